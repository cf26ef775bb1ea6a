/*
 * Unboxes an Integer to an int. Any other object type throws ClassCastException, and null throws
 * NullPointerException.
 */
package app.bytecode.recorder;

import java.util.function.ToIntFunction;

public final class UnboxingIntConverter implements ToIntFunction
{
    @Override
    public final int applyAsInt(Object it)
    {
        return (Integer) it;
    }
}
