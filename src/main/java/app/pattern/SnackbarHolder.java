/*
 * Carries what SnackbarHostView needs to show a snackbar: the app context, the message, an
 * optional action pair, and the WindowManager looked up from the app at construction.
 */
package app.pattern;

import android.content.Context;
import android.view.WindowManager;

import com.samsung.android.soundassistant.SoundAssistantApp;

import property.constants.JsonOptions;

public final class SnackbarHolder {
    public final Context context;
    public final CharSequence message;
    /**
     * Optional. When set, its first item is the action label and its second is the click listener.
     */
    public JsonOptions action;
    public final WindowManager windowManager;

    public SnackbarHolder(SoundAssistantApp soundAssistantApp, String message) {
        this.context = soundAssistantApp;
        this.windowManager = (WindowManager) soundAssistantApp.getSystemService("window");
        this.message = message;
    }
}
