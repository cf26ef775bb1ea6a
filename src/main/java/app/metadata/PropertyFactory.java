/*
 * Factory that creates a property from a ClassContext, a name and two KotlinType values.
 */
package app.metadata;

import app.conflict.AnnotatedType;
import app.conflict.KotlinType;
import app.proto.ClassContext;

public interface PropertyFactory {
    AnnotatedType createPropertyDescriptor(ClassContext classContext, String name, KotlinType kotlinType, KotlinType kotlinType2);
}
