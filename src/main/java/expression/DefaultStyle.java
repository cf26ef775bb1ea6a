/*
 * Lists three style choices: none, default, or custom.
 */
package expression;

public enum DefaultStyle {
    NONE,
    DEFAULT,
    CUSTOM
}
