/*
 * Click listener with two behaviours chosen by mode. Mode 0 is the cancel button of the
 * save-preset dialog, and every other mode starts an Intent through an ActivityLauncher's context.
 * The types of source and dialogOrIntent depend on the mode, so callers must pass matching objects
 * or the casts fail.
 */
package equalizer.ui;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import app.links.ActivityLauncher;

public final class DialogButtonClickListener implements View.OnClickListener {
    public final int mode;
    public final Object dialogOrIntent;
    public final Object source;

    public DialogButtonClickListener(int mode, Object source, Object dialogOrIntent) {
        this.mode = mode;
        this.source = source;
        this.dialogOrIntent = dialogOrIntent;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // Cancel: the panel's deferred task is posted to run 500 ms later, the stored name
                // input is cleared and the dialog is dismissed.
                EqualizerPanel equalizerPanel = ((DialogShowListener) this.source).owner;
                equalizerPanel.mainHandler.postDelayed(equalizerPanel.deferredTask, 500L);
                equalizerPanel.saveNameInput = null;
                ((DialogInterface) this.dialogOrIntent).dismiss();
                break;
            default:
                ActivityLauncher activityLauncher = (ActivityLauncher) this.source;
                Intent intent = (Intent) this.dialogOrIntent;
                try {
                    activityLauncher.context.startActivity(intent);
                    break;
                } catch (ActivityNotFoundException e) {
                    Log.d("RelativeLinkView", "Can not found activity");
                    break;
                }
        }
    }
}
