/*
 * Exposes the annotated type that a receiver value stands for.
 */
package descriptor.wrappers;

import app.conflict.AnnotatedType;

public interface ReceiverValue {
    AnnotatedType type();
}
