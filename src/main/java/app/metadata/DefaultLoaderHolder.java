/*
 * Holds one shared ActionStringKey, created when the class is first initialized.
 */
package app.metadata;

public final class DefaultLoaderHolder {
    public static final ActionStringKey defaultInstance = new ActionStringKey();
}
