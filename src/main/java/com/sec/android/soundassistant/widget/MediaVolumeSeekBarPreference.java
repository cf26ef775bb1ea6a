/*
 * Preference whose seek bar chooses a volume step from 1 to 10, shown as progress 0 to 9. Each
 * progress change, programmatic ones included, writes the step to VolumeSettings, and user changes
 * are also stored in the shared preferences from LayoutUtils. It replaces the SeekbarPreference
 * listener methods with its own, so the parent's tracking, persisting and veto logic does not run
 * here. Releasing the thumb shows a toast of the step and records an analytics value.
 */
package com.sec.android.soundassistant.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.preference.PreferenceViewHolder;

import com.samsung.android.soundassistant.R;
import com.samsung.systemui.volumestar.util.VolumeSettings;

import p5.AnalyticsSdk;

import u5.LayoutUtils;

public class MediaVolumeSeekBarPreference
        extends SeekbarPreference {
    private static final String TAG = MediaVolumeSeekBarPreference.class.getSimpleName();
    private int currentStep;
    private SharedPreferences prefs = null;
    private SharedPreferences.Editor prefsEditor = null;
    private SeekBar volumeSeekBar;
    private VolumeSettings volumeManager = null;
    private AudioManager audioManager = null;
    private Toast toast = null;

    public MediaVolumeSeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.layout_media_volume_seekber);

        if (this.audioManager == null) {
            this.audioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
        }

        this.volumeManager = new VolumeSettings(context);
        this.currentStep = this.volumeManager.getStep();
        this.prefs = LayoutUtils.getPreferences(context);
        this.prefsEditor = this.prefs.edit();
    }

    /**
     * Re-reads the step from VolumeSettings and moves the bar if the step differs; setProgress
     * then calls onProgressChanged, which updates currentStep. Before a view is bound, only the
     * read happens.
     */
    public void syncProgress() {
        int step = this.volumeManager.getStep();
        if (step == this.currentStep) {
            return;
        }
        if (this.volumeSeekBar != null) {
            this.volumeSeekBar.setProgress(step - 1);
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        this.volumeSeekBar = (SeekBar) holder.itemView.findViewById(R.id.change_step_volume_seekbar);
        // Max 9 gives progress 0 to 9 for steps 1 to 10, hence the minus one.
        this.volumeSeekBar.setMax(9);
        this.volumeSeekBar.setOnSeekBarChangeListener(this);
        this.volumeSeekBar.setProgress(this.currentStep - 1);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.currentStep = (progress + 1);
        this.volumeManager.setStep(this.currentStep);

        if (fromUser) {
            this.prefsEditor.putInt("soundassistant_volume_step_progress", this.currentStep);
            this.prefsEditor.apply();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The toast shows the step, so progress 4 displays 5.
        String progressString = String.valueOf(seekBar.getProgress() + 1);
        // The previous toast is cancelled so that quick drags do not queue several.
        if (this.toast != null) {
            this.toast.cancel();
        }

        this.toast = Toast.makeText(getContext(), progressString, Toast.LENGTH_SHORT);
        this.toast.show();

        // Stores the analytics value indexed by progress, so the array needs at least ten entries.
        getContext().getSharedPreferences("media_volume_step", 0)
                .edit()
                .putString("SATS5100", AnalyticsSdk.VOLUME_STEP_VALUES[seekBar.getProgress()])
                .apply();
    }
}
