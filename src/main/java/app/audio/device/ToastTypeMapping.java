/*
 * Abstract class with no members; it holds neither state nor behavior.
 */
package app.audio.device;

public abstract class ToastTypeMapping {
}
