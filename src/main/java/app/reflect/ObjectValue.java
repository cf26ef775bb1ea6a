/*
 * ElementBase that pairs an h8.g_2 element with an arbitrary object value.
 */
package app.reflect;

public final class ObjectValue extends ElementBase implements y7.a_2 {

    public final Object value;

    public ObjectValue(h8.g_2 element, Object value) {
        super(element);
        this.value = value;
    }

}
