/*
 * Checked exception carrying only a message for a conflict.
 */
package app.conflict;

public final class ConflictException extends Exception {
    public ConflictException(String msg) {
        super(msg);
    }
}
