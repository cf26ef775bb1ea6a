/*
 * ElementBase that pairs an h8.g_2 element with a Class value.
 */
package app.reflect;

public final class ClassValue extends ElementBase implements y7.a_2 {

    public final Class type;

    public ClassValue(h8.g_2 element, Class type) {
        super(element);
        this.type = type;
    }

}
