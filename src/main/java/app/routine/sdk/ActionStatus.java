package app.routine.sdk;

/**
 * As ints the failure values are negative: 0xFFFFFFFF is -1, down to 0xFFFFFFFC as -4.
 */
public enum ActionStatus {
    SUCCESS(1),
    SUSPENDED(2),
    FAIL_INVALID_PARAMETER(0xFFFFFFFF),
    FAIL_NOT_AVAILABLE(0xFFFFFFFE),
    FAIL_NOT_SUPPORTED(0xFFFFFFFD),
    FAIL_TIMEOUT(0xFFFFFFFC);

    public final int value;

    ActionStatus(int val) {
        value = val;
    }
}
