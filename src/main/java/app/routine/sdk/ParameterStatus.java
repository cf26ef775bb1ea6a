package app.routine.sdk;

/**
 * Same scheme as ActionStatus: VALID is 1, and failures run from -1 to -3.
 */
public enum ParameterStatus {
    VALID(1),
    INVALID_PARAMETER(0xFFFFFFFF),
    NOT_AVAILABLE(0xFFFFFFFE),
    NOT_SUPPORTED(0xFFFFFFFD);

    public final int value;

    ParameterStatus(int val) {
        value = val;
    }
}
