package equalizer.ui;

/**
 * The four states a removal target can be in.
 */
public enum RemoveState {
    REMOVE_IN,
    REMOVE_OUT,
    REMOVE,
    OUT
}
