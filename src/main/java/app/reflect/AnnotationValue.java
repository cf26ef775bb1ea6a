/*
 * ElementBase that pairs an h8.g_2 element with an Annotation instance, both held in final fields.
 */
package app.reflect;

import java.lang.annotation.Annotation;

public final class AnnotationValue extends ElementBase implements y7.a_2 {

    public final Annotation annotation;

    public AnnotationValue(h8.g_2 element, Annotation annotation) {
        super(element);
        this.annotation = annotation;
    }

}
