/*
 * Lets the user tune an audio/video sync offset on a centre-zero seek bar and keeps it in step
 * with the audio system and a per-device store. The signed syncLevel is the shared state. It is
 * loaded from the store or an audio parameter, drawn as the bar's centre plus the level rounded to
 * hundreds, echoed in a hint, and written back through applySyncLevel. A receiver registered on
 * bind and removed on detach picks up changes made elsewhere.
 */
package com.sec.android.soundassistant.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceViewHolder;

import com.samsung.android.soundassistant.R;

import store.AppInfoStore;
import util.LayoutUtils;

public class AvSyncSeekBarPreference extends SeekbarPreference {
    private static final String TAG = AvSyncSeekBarPreference.class.getSimpleName();

    private final Context context;
    private int syncLevel;

    private AudioManager audioManager = null;
    private String deviceKey = null;
    private AppInfoStore syncStore = null;
    private View itemView;
    private Toast toast;
    private AvSyncCenterMarkerSeekBar centerSeekBar;
    private TextView levelHint;
    /**
     * Takes the new level from the broadcast extra, or 0 if it is absent, and redraws the hint.
     * The bar is only redrawn once it has been bound.
     */
    private final BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent i) {
            syncLevel = i.getIntExtra("av_sync_level", 0);
            if (centerSeekBar != null) {
                centerSeekBar.setProgress(toProgress());
            }
            updateLevelHint();
        }
    };

    public AvSyncSeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setLayoutResource(R.layout.av_sync_seekbar);

        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        if (syncStore == null) {
            syncStore = AppInfoStore.getInstance(context);
        }
    }

    /**
     * Once a key is set, the stored per-device level is used. Otherwise the text after '=' in the
     * audio parameter reply is parsed, so "g_a2dp_av_sync=300" gives 300. A null or non-numeric
     * reply gives 0.
     */
    private int readSyncLevel() {
        if (deviceKey != null) {
            return syncStore.getAvSyncLevel(deviceKey);
        }

        try {
            String param = audioManager.getParameters("g_a2dp_av_sync");
            return param == null ? 0 : Integer.parseInt(param.substring(param.indexOf('=') + 1).trim());
        } catch (NumberFormatException ne) {
            return 0;
        }
    }

    private int toProgress() {
        if (centerSeekBar == null) {
            return 0;
        }
        // Snaps to the nearest multiple of 100 and shifts by the centre. 249 gives round(2.49)=2,
        // so 1200. -150 gives round(-1.5)=-1, so 900.
        return Math.round((float) syncLevel / 100) * 100 + centerSeekBar.getReferencePointCenter();
    }

    private void showNeedBtToast(View v) {
        // The toast is only created in onBindViewHolder. Cancelling first lets repeated taps
        // restart it.
        if (8 != LayoutUtils.getOutputDeviceType(context)) {
            toast.cancel();
            toast.show();
        }
    }

    private void registerSyncReceiver() {
        ContextCompat.registerReceiver(context, syncReceiver, new IntentFilter("av_sync_changed"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void applySyncLevel() {
        // Always pushes to the audio system; the per-device store is only written once a key is
        // known.
        audioManager.setParameters("g_a2dp_av_sync="+syncLevel);
        if (deviceKey != null) {
            syncStore.setAvSyncLevel(deviceKey, syncLevel);
        }
    }

    private void unregisterSyncReceiver() {
        try {
            context.unregisterReceiver(syncReceiver);
        } catch (Exception e) {
            Log.e(TAG, "Error unregister av sync change broadcast.");
        }
    }

    private void updateLevelHint() {
        if (levelHint != null) {
            // Shows the level in hundreds, with '+' for positive values: 250 becomes "+3", -250
            // becomes "-2" because Math.round rounds halves up, and 0 stays "0".
            int lvl = Math.round((float) syncLevel / 100);
            String hintStr = String.valueOf(lvl);
            if (lvl > 0) {
                hintStr = "+" + hintStr;
            }
            levelHint.setText(hintStr);
        }
    }

    public void setDeviceKey(String key) {
        // Reloads only for a different key or when none is set. It then pushes that device's level
        // to the audio system so the output matches the stored value.
        if (deviceKey == null || deviceKey.isEmpty() || !deviceKey.equals(key)) {
            deviceKey = key;
            syncLevel = readSyncLevel();
            applySyncLevel();
            updateLevelHint();
            if (centerSeekBar != null) {
                centerSeekBar.setProgress(toProgress());
            }
        }
    }

    @Override
    public void onAttached() {
        super.onAttached();
        if (centerSeekBar != null) {
            syncLevel = readSyncLevel();
            centerSeekBar.setProgress(toProgress());
            updateLevelHint();
            // The bar is enabled only while the output device type is 8.
            setEnabled(8 == LayoutUtils.getOutputDeviceType(context));
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        toast = Toast.makeText(context, R.string.need_bt_device_info, Toast.LENGTH_SHORT);
        itemView = holder.itemView;
        itemView.setOnClickListener(v -> showNeedBtToast(v));
        syncLevel = readSyncLevel();
        centerSeekBar = (AvSyncCenterMarkerSeekBar) itemView.findViewById(R.id.av_sync_seekbar);
        centerSeekBar.setOnSeekBarChangeListener(this);
        centerSeekBar.setClickable(true);
        centerSeekBar.setProgress(toProgress());
        setEnabled(8 == LayoutUtils.getOutputDeviceType(context));
        levelHint = itemView.findViewById(R.id.av_sync_seekbar_level_hint);
        registerSyncReceiver();
        updateLevelHint();
    }

    @Override
    public void onDetached() {
        super.onDetached();
        unregisterSyncReceiver();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic setProgress calls are ignored here, so redrawing from a broadcast does not
        // feed back into syncLevel.
        if (fromUser) {
            syncLevel = progress - centerSeekBar.getReferencePointCenter();
            updateLevelHint();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // On release the thumb snaps to its 100-step position, then the level is applied.
        centerSeekBar.setProgress(toProgress());
        applySyncLevel();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the bar's enabled state changes. Because super.setEnabled is not called, the row
        // itself stays enabled and its click listener can still show the toast.
        if (centerSeekBar != null) {
            centerSeekBar.setEnabled(enabled);
        }
    }
}
