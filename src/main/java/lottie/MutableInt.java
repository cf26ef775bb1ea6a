/*
 * Holder for one int whose value field callers read and write directly.
 */
package lottie;

public final class MutableInt {

    public int value;

}
