package app.vibration;

/**
 * One row of a vibration pattern list. kind 0 is the list's header (label), kind 1 a custom
 * pattern (text is its name, value its pattern index) and kind 2 the add-pattern row; code is the
 * list the row belongs to (0 ringtone, 1 notification).
 */
public final class CommandType {
    public final String label;
    public final int code;
    public final String text;
    public final int kind;
    public final int value;

    public CommandType(String label, int code, String text, int kind, int value) {
        this.label = label;
        this.code = code;
        this.text = text;
        this.kind = kind;
        this.value = value;
    }
}
