/*
 * Abstract base keeping the h8.g_2 element for AnnotationValue, ClassValue, EnumValue and
 * ObjectValue.
 */
package app.reflect;

public abstract class ElementBase implements y7.a_2 {

    public final h8.g_2 element;

    public ElementBase(h8.g_2 element) {
        this.element = element;
    }

}
