package property.constants;

/**
 * Merged holder; kind selects what it holds. Kind 16 is a snackbar action: its text and its click
 * listener.
 */
public final class JsonOptions {
    public final int kind;
    public final Object actionText;
    public final Object actionListener;

    public JsonOptions(int kind, Object actionText, Object actionListener) {
        this.kind = kind;
        this.actionText = actionText;
        this.actionListener = actionListener;
    }
}
