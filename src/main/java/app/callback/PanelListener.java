/*
 * Listener interface for panel events, with separate methods for visibility, title, status
 * message, expanded state and dismissal.
 */
package app.callback;

public interface PanelListener {

    void onVisibilityChanged(boolean visible);
    void onTitleChanged(String newTitle);
    void onMessageChanged(String statusMessage);
    void onExpandedChanged(boolean expanded);
    void onDismissed();

}
