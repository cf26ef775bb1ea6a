/*
 * A base type holding one int that is fixed at construction and never reassigned.
 */
package app.base;

public abstract class IntHolder {
    public final int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
