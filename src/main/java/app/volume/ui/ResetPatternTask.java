/*
 * Two deletions, one per provider list, run one after the other off the main thread; onPostExecute
 * then runs on the main thread and reloads the owner's patterns.
 */
package app.volume.ui;

import android.os.AsyncTask;

import app.audio.CustomVibrationUtil;

/**
 * Deletes the custom patterns of both lists in the background, then reloads the picker.
 */
public final class ResetPatternTask extends AsyncTask<Integer, Void, Void> {
    public final VibrationPickerFragment owner;
    public final int type;

    public ResetPatternTask(VibrationPickerFragment owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    protected Void doInBackground(Integer... params) {
        CustomVibrationUtil.deleteCustomVibrations(owner.context, "content://com.android.settings.personalvibration.PersonalVibrationProvider/registerinfo", false);
        CustomVibrationUtil.deleteCustomVibrations(owner.context, "content://com.android.settings.personalvibration.PersonalVibrationProvider/notification", false);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // The fragment may have been removed while the deletions ran; the reload is skipped then,
        // and the deletions still stand.
        if (owner.isAdded()) {
            owner.loadPatterns();
        }
    }
}
