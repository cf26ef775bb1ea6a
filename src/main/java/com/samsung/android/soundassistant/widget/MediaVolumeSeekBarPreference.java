/*
 * Shows a seek bar that sets the media volume step. Progress 0 to 9 maps to steps 1 to 10. The
 * constructor reads the current interval from SoundAssistantWrapper, and binding turns that
 * interval into a zero-based progress. Every progress change writes the step back through the
 * wrapper, and user moves are also saved to device-protected preferences. Lifting the finger shows
 * the chosen step in a toast and stores a label for it in a separate preferences file.
 */
package com.samsung.android.soundassistant.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.preference.PreferenceViewHolder;

import com.samsung.android.soundassistant.R;

import app.audio.device.SoundAssistantWrapper;

import app.settings.SettingsRescuer;

import app.prefs.PrefsLogUtils;

public class MediaVolumeSeekBarPreference extends SeekbarPreference implements SeekBar.OnSeekBarChangeListener, View.OnKeyListener {
    /**
     * Current volume step, always one more than the bar's progress once a change arrives; it
     * starts as the wrapper's interval at construction.
     */
    public int step;
    public SharedPreferences.Editor editor = null;
    public SoundAssistantWrapper volumeStep = null;
    public SeekBar seekBar;
    public Toast toast;

    public MediaVolumeSeekBarPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.toast = null;
        setLayoutResource(R.layout.layout_media_volume_seekber);
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.volumeStep = new SoundAssistantWrapper(context);
        this.step = volumeStep.getMediaVolumeInterval();
        // One editor is kept and reused, and each user change calls apply on it.
        this.editor = PrefsLogUtils.getDeviceProtectedPrefs(context).edit();
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View itemView = holder.itemView;
        holder.itemView.setClickable(false);

        seekBar = itemView.findViewById(R.id.change_step_volume_seekbar);
        // Max 9 gives progress 0 to 9, which is steps 1 to 10.
        seekBar.setMax(9);
        seekBar.setOnSeekBarChangeListener(this);
        // Seek bar progress is zero-based while the volume step starts at one
        seekBar.setProgress(step - 1);
    }

    @Override
    public final void onDetached() {
        if (seekBar != null) {
            // Clearing the listener stops the bar from calling back into a detached preference.
            seekBar.setOnSeekBarChangeListener(null);
        }
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int mProgress, boolean fromUser) {
        // Example: progress 4 becomes step 5. The wrapper is updated for programmatic changes too,
        // such as a setProgress during binding, but only user changes are written to preferences.
        int i = mProgress + 1;
        step = i;

        volumeStep.setMediaVolumeInterval(i);
        if (fromUser) {
            editor.putInt("soundassistant_volume_step_progress", i);
            editor.apply();
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // The toast shows the step, which is progress plus one; a toast still on screen is
        // cancelled first so only the newest one is visible.
        String i = String.valueOf(seekBar.getProgress() + 1);
        Toast toast = this.toast;

        if (toast != null) {
            toast.cancel();
        }
        Toast make = Toast.makeText(getContext(), i, Toast.LENGTH_SHORT);
        this.toast = make;
        make.show();
        // The label is picked by the zero-based progress, so numberLabels needs at least ten
        // entries to cover progress 9.
        getContext().getSharedPreferences("media_volume_step", Context.MODE_PRIVATE).edit().putString("SATS5100", SettingsRescuer.numberLabels[seekBar.getProgress()]).apply();
    }
}
