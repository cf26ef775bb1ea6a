/*
 * Holds only an annotated type in the base holder and prints it after the prefix "{Transient} : ".
 */
package descriptor.wrappers;

import app.conflict.AnnotatedType;
import graphics.AbstractAttributeHolder;

public final class TransientReceiver extends AbstractAttributeHolder {
    public TransientReceiver(AnnotatedType annotatedType) {
        super(annotatedType);
    }

    public String toString() {
        return "{Transient} : " + type();
    }
}
