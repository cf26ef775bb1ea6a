package app.routine.sdk;

/**
 * NOT_SUPPORTED is 0xFFFFFFFF, which is -1 as an int.
 */
public enum SupportStatus {
    SUPPORTED(1),
    NOT_SUPPORTED(0xFFFFFFFF);

    public final int value;

    SupportStatus(int val) {
        value = val;
    }

    public int getValue() {
        return this.value;
    }
}
