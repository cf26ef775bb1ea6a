/*
 * Saves the current equalizer state as a named preset on a background thread while a progress
 * dialog is shown. onPreExecute dismisses the naming dialog and shows a progress-only dialog.
 * doInBackground reads ten effect value arrays from the panel's preset manager, turns them into
 * text lines, and saves them either through the preset manager or through RemoteCalls, depending
 * on the process name. onPostExecute shows a result toast, schedules the panel's deferred task and
 * dismisses the progress dialog, which is the confirmDialog field shared with onPreExecute.
 */
package equalizer.ui;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.samsung.android.soundassistant.R;

import java.util.Arrays;

import app.context.DisplayContextWrapper;
import app.wellavo.AafPresetManager;
import app.util.StringHelpers;
import app.volume.model.RaltaTixUiKt;
import remote.RemoteCalls;

public final class SaveEqualizerTask extends AsyncTask<String, Void, Boolean> {
    public final EqualizerPanel panel;
    /**
     * Taken from the first execute argument and kept so that onPostExecute can show it in the
     * success message.
     */
    public String presetName = null;

    public SaveEqualizerTask(EqualizerPanel equalizerPanel) {
        this.panel = equalizerPanel;
    }

    @Override // android.os.AsyncTask
    public Boolean doInBackground(String... names) {
        boolean saved;
        this.presetName = names[0];
        AafPresetManager aafPresetManager = this.panel.presetStore;
        int[][] effectValues = new int[10][];
        for (int i = 0; i < 10; i++) {
            effectValues[i] = aafPresetManager.getEffectValues(i, -1);
        }
        String[] lines = new String[10];
        Arrays.fill(lines, "");
        // Each effect gets seven lines that repeat the same values with row numbers 0 to 6. For
        // example, effect 2 with values [1,5] yields 2,0:1,5 through 2,6:1,5, each ending in a
        // newline, all in one string, and an empty array yields only the prefixes.
        for (int effect = 0; effect < 10; effect++) {
            for (int row = 0; row < 7; row++) {
                lines[effect] = lines[effect] + effect + "," + row + ":";
                for (int v = 0; v < effectValues[effect].length; v++) {
                    lines[effect] = lines[effect] + effectValues[effect][v];
                    // Commas go only between values, never after the last one.
                    if (v != effectValues[effect].length - 1) {
                        lines[effect] = StringHelpers.appendStrings(new StringBuilder(), lines[effect], ",");
                    }
                }
                lines[effect] = StringHelpers.appendStrings(new StringBuilder(), lines[effect], "\n");
            }
        }
        // In the SystemUI process the preset is handed over through a remote call
        if ("com.android.systemui".equals(Application.getProcessName())) {
            Context context = aafPresetManager.context;
            Bundle bundle = new Bundle();
            bundle.putStringArray("bundle_save_eq", lines);
            bundle.putString("bundle_save_eq_name", this.presetName);
            BaseBundle result = RemoteCalls.call(context, "soundassistant_save_equalizer", bundle);
            // A null result, or a result whose bundle_result is missing or false, counts as a
            // failed save.
            if (result == null || !result.getBoolean("bundle_result", false)) {
                saved = false;
            } else {
                saved = true;
            }
        } else {
            saved = aafPresetManager.savePreset(this.presetName, lines);
        }
        return Boolean.valueOf(saved);
    }

    @Override // android.os.AsyncTask
    public void onPostExecute(Boolean bool) {
        Context context = this.panel.context;
        super.onPostExecute(bool);
        if (bool.booleanValue()) {
            Toast.makeText(context, context.getString(R.string.eq_preset_save_success, StringHelpers.appendStrings(new StringBuilder(), this.presetName, ".aaf")), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, context.getString(R.string.eq_preset_not_save), Toast.LENGTH_SHORT).show();
        }
        // Runs on the main thread; the panel's deferred task is posted 500 ms later whether or not
        // the save succeeded.
        this.panel.mainHandler.postDelayed(this.panel.deferredTask, 500);
        this.panel.confirmDialog.dismiss();
    }

    @Override // android.os.AsyncTask
    public void onPreExecute() {
        super.onPreExecute();
        // Any open naming dialog is dismissed and its input reference cleared before the progress
        // dialog takes its place.
        if (this.panel.saveDialog != null) {
            this.panel.saveNameInput = null;
            this.panel.saveDialog.dismiss();
        }
        DisplayContextWrapper context = this.panel.context;
        LayoutInflater from = LayoutInflater.from(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, RaltaTixUiKt.isDarkMode(context)
                ? android.R.style.Theme_DeviceDefault_Dialog_Alert
                : android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        View inflate = from.inflate(R.layout.equalizer_dialog_save_input_text, null);
        // Removes the horizontal padding and reuses the top padding as the bottom padding.
        int paddingTop = inflate.getPaddingTop();
        inflate.setPadding(0, paddingTop, 0, paddingTop);
        builder.setView(inflate);
        this.panel.confirmDialog = builder.create();
        // The save input layout is reused as a progress view: only the progress indicator stays
        // visible.
        inflate.findViewById(androidx.appcompat.R.id.progress).setVisibility(View.VISIBLE);
        inflate.findViewById(R.id.dialog_header).setVisibility(View.GONE);
        inflate.findViewById(R.id.edit_text).setVisibility(View.GONE);
        inflate.findViewById(R.id.override_text).setVisibility(View.GONE);
        // An overlay window lets the dialog appear above other windows.
        this.panel.confirmDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        this.panel.confirmDialog.show();
    }
}
