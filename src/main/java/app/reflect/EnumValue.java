/*
 * ElementBase that pairs an h8.g_2 element with one enum constant.
 */
package app.reflect;

public final class EnumValue extends ElementBase implements y7.a_2 {

    public final Enum enumConstant;

    public EnumValue(h8.g_2 element, Enum enumConstant) {
        super(element);
        this.enumConstant = enumConstant;
    }

}
