/*
 * Shows a seek bar inside a preference for an audio-video sync offset held in delayOffset.
 * Progress runs 0..2000 and 1000 means zero offset. The saved offset comes from the per-device
 * store when a device address is set, and otherwise from the audio manager. Dragging only updates
 * the offset and its label; releasing snaps the offset to a step of 100 and writes it to the audio
 * parameters and the store. The control is enabled only while the current device type is 8. A
 * receiver for the "av_sync_changed" broadcast is registered on each bind and unregistered on
 * detach.
 */
package com.samsung.android.soundassistant.widget;

import app.db.SoundAssistantDb;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.picker.features.composable.SharedClickListener;
import androidx.preference.PreferenceViewHolder;

import app.volume.ui.AppEventReceiver;

import app.audio.AudioUtils;

import com.samsung.android.soundassistant.R;

public class AvSyncSeekBarPreference extends SeekbarPreference implements SeekBar.OnSeekBarChangeListener {
    public SeekBar seekBar;
    /**
     * Offset in the seek bar's units, equal to progress minus 1000, so progress 0..2000 covers
     * -1000..1000.
     */
    public int delayOffset;
    public TextView deviceSummary;
    public TextView valueText;

    public AudioManager audioManager = null;
    public String deviceAddress = null;
    public String deviceName = "";
    public SoundAssistantDb delayStore = null;
    public final Context context;
    /**
     * Registered in onBindViewHolder and unregistered in onDetached.
     */
    public final AppEventReceiver delayReceiver = new AppEventReceiver(8, this);
    public Toast toast;
    public View itemView;

    /**
     * Uses the per-device stored level when a device address is set, and otherwise the level
     * reported through the audio manager.
     */
    public final int readSavedDelay() {
        if (this.deviceAddress != null) {
            return delayStore.getAvSyncLevel(this.deviceAddress);
        } else {
            return AudioUtils.getAvSyncLevel(audioManager);
        }
    }

    /**
     * Snaps the offset to the nearest multiple of 100 and shifts it to progress. For example, 437
     * gives round(4.37) = 4 and progress 1400, and -250 gives Math.round(-2.5f) = -2 and progress
     * 800.
     */
    public final int getProgressFromDelay() {
        float scale = 100.0f;
        return Math.round(this.delayOffset / scale) * 100 + 1000;
    }

    /**
     * Sends the raw offset as a key=value audio parameter, so 300 becomes "g_a2dp_av_sync=300". It
     * is stored per device only when an address is known.
     */
    public final void saveDelay() {
        int delay = this.delayOffset;
        String setString = "g_a2dp_av_sync=" + delay;

        audioManager.setParameters(setString);
        if (this.deviceAddress != null) {
            this.delayStore.updateAvSync(delay, this.deviceAddress);
        }
    }

    public final void updateDeviceSummary() {
        // The device counts as connected only when the current device type is 8.
        boolean connected = 8 == AudioUtils.getCurrentDeviceType(this.context);

        updateSummary(this.deviceName, connected);
    }

    /**
     * A null name keeps the cached one, and the cache is updated even before the summary view
     * exists. The name is shown only when connected and non-empty; otherwise the
     * need_bt_device_info text is shown.
     */
    public final void updateSummary(String deviceName, boolean connected) {
        if (deviceName != null) {
            this.deviceName = deviceName;
        }
        if (this.deviceSummary == null) {
            return;
        }

        if (connected && !this.deviceName.isEmpty()) {
            this.deviceSummary.setText(this.deviceName);
        } else {
            this.deviceSummary.setText(R.string.need_bt_device_info);
        }
    }

    public final void updateValueLabel() {
        float scale = 100.0f;
        float raw = this.delayOffset / scale;

        if (this.valueText != null) {
            // Shows the offset in hundreds, rounded and clamped to -10..10. For example, 437 shows
            // 4 and -1000 shows -10.
            int value = Math.max(-10, Math.min(10, Math.round(raw)));
            this.valueText.setText(String.valueOf(value));
        }
    }

    public AvSyncSeekBarPreference(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        this.context = ctx;
        this.setLayoutResource(R.layout.av_sync_seekbar);
        this.audioManager = (AudioManager)ctx.getSystemService(Context.AUDIO_SERVICE);
        this.delayStore = SoundAssistantDb.getInstance(ctx);
    }

    @Override
    public final void onAttached() {
        super.onAttached();
        // Acts only once a bind has found the seek bar, and re-reads the saved delay so the
        // position matches it.
        if (this.seekBar != null) {
            this.delayOffset = this.readSavedDelay();
            this.seekBar.setProgress(this.getProgressFromDelay());
            this.updateDeviceSummary();
            this.setEnabled(8 == AudioUtils.getCurrentDeviceType(this.context));
        }
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        holder.setDividerAllowedAbove(false);
        holder.setDividerAllowedBelow(false);
        this.toast = Toast.makeText(this.context, R.string.need_bt_device_info, Toast.LENGTH_SHORT);
        this.itemView = holder.itemView;
        this.itemView.setOnClickListener(new SharedClickListener(15, this));
        // Read before setProgress, because getProgressFromDelay works from delayOffset.
        this.delayOffset = this.readSavedDelay();
        this.seekBar = (SeekBar)this.itemView.findViewById(R.id.av_sync_seekbar);
        this.seekBar.setMax(2000);
        this.seekBar.setOnSeekBarChangeListener(this);
        this.seekBar.setClickable(true);
        // onProgressChanged fires with fromUser false here, so this call leaves delayOffset as it
        // is.
        this.seekBar.setProgress(this.getProgressFromDelay());
        // On the first bind deviceSummary is still null, so the summary refresh inside setEnabled
        // does nothing; the refresh at the end of this method covers it.
        this.setEnabled(8 == AudioUtils.getCurrentDeviceType(this.context));
        this.deviceSummary = (TextView)this.itemView.findViewById(R.id.av_sync_device_summary);
        this.valueText = (TextView)this.itemView.findViewById(R.id.av_sync_seekbar_value);
        this.updateValueLabel();
        IntentFilter filter = new IntentFilter("av_sync_changed");

        // RECEIVER_NOT_EXPORTED keeps other apps from delivering to this receiver.
        this.context.registerReceiver(this.delayReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        this.updateDeviceSummary();
    }

    @Override
    public final void onDetached() {
        super.onDetached();
        // Unregistering a receiver that was never registered, such as after detaching without a
        // bind, throws; that case is logged and ignored.
        try {
            this.context.unregisterReceiver(this.delayReceiver);
        } catch (Exception e) {
            Log.e("AvSyncSeekBarPreference", "Error unregister av sync change broadcast.");
        }
    }

    @Override
    public final void onProgressChanged(SeekBar arg0, int progress, boolean fromUser) {
        // Programmatic setProgress calls are ignored here, so only dragging moves the offset.
        // Nothing is saved until the touch ends.
        if (fromUser) {
            this.delayOffset = progress - 1000;
            this.updateValueLabel();
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar arg0) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar arg0) {
        // Snaps on release. A drag ending at progress 1437 leaves offset 437, which becomes
        // progress 1400 and offset 400, and that value is saved.
        int progress = this.getProgressFromDelay();
        this.delayOffset = progress - 1000;
        this.seekBar.setProgress(progress);
        this.saveDelay();
    }

    @Override
    public final void setEnabled(boolean enable) {
        super.setEnabled(enable);
        if (this.seekBar != null) {
            this.seekBar.setEnabled(enable);
        }
        this.updateDeviceSummary();
    }
}
