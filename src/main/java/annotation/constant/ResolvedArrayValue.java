/*
 * Array constant that keeps its resolved type both in a public field and inside the
 * ChildrenFunction tagged 7 that it passes to the superclass.
 */
package annotation.constant;

import app.conflict.AnnotatedType;
import property.constants.ChildrenFunction;

import java.util.List;

/**
 * Array constant value that carries its resolved array type.
 */
public final class ResolvedArrayValue extends ConstantValue {

    public final AnnotatedType annotationType;

    public ResolvedArrayValue(List<? extends ConstantBase> value, AnnotatedType annotationType) {
        super(value, new ChildrenFunction(7, annotationType));
        this.annotationType = annotationType;
    }
}
