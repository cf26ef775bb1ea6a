package app.routine.sdk;

/**
 * Two kinds of error: the default and a custom one.
 */
public enum ErrorType {
    DEFAULT,
    CUSTOM_ERROR
}
