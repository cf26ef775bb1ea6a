/*
 * AV sync preference screen built from preference_av_sync, with a delay seek bar and a guide
 * video. An A2dpController is started with this fragment as its PanelListener in onResume and
 * stopped in onPause. Its callbacks update hasSyncSupport and syncLabel, and refreshPreferences
 * pushes both into the two preferences. The guide video's player is paused and restarted with the
 * fragment, each time under a lock on its holder.
 */
package app.volume.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.samsung.android.soundassistant.R;
import com.samsung.android.soundassistant.widget.AvSyncSeekBarPreference;
import com.samsung.android.soundassistant.widget.AvSyncVideoPreference;

import app.audio.AudioUtils;
import app.appbar.AppBarHelper;
import app.audio.device.PrefsRaltaTixSettings;
import app.bluetooth.A2dpController;
import app.callback.PanelListener;
import app.media.PlayerHolder;

/**
 * Shows AV Sync options.
 *
 * @see PrefsRaltaTixSettings
 * @see AvSyncVideoPreference
 * @see AvSyncSeekBarPreference
 */
public class AvSyncFragment extends PreferenceFragmentCompat implements PanelListener {

    public PrefsRaltaTixSettings avSyncSettings;
    public A2dpController broadcastHelper;

    /**
     * Set in onResume from the device type and replaced by each onExpandedChanged call until the
     * next resume.
     */
    public boolean hasSyncSupport;
    public Context context = null;
    /**
     * Null until the first onMessageChanged; refreshPreferences passes it on unchanged before
     * then.
     */
    public String syncLabel;
    public AvSyncSeekBarPreference seekBarPreference;
    public AvSyncVideoPreference videoPreference;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        // Preferences are added here, so onCreatePreferences below has nothing left to do and the
        // lookups that follow can find their keys.
        addPreferencesFromResource(R.xml.preference_av_sync);

        seekBarPreference = (AvSyncSeekBarPreference) findPreference(
                "pref_key_av_sync_seekbar"
        );

        videoPreference = (AvSyncVideoPreference) findPreference(
                "pref_key_av_sync_guide_video"
        );

        avSyncSettings = new PrefsRaltaTixSettings(context);

        broadcastHelper = new A2dpController(context);
    }

    @Override
    public void onCreatePreferences(Bundle b, String preference) {}

    @Override
    public void onPause() {
        super.onPause();

        broadcastHelper.stop();
        if (videoPreference != null) {
            PlayerHolder holder = videoPreference.mediaHolder;
            if (holder != null) {
                // Reading the player and pausing it happen under the holder's lock, so code that
                // locks the same holder cannot interleave.
                synchronized (holder) {
                    MediaPlayer player = holder.mediaPlayer;
                    if (player != null) {
                        player.pause();
                    }
                }
            }
        }
    }

    @Override
    public boolean onPreferenceTreeClick(@NonNull Preference preference) {
        // Returning true reports every click as handled, so the base class's default click
        // handling never runs.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        broadcastHelper.start(this, new IntentFilter());

        AppBarHelper.setupToolbar(getActivity(), getString(R.string.av_sync_title),
                false);

        // Only a device type equal to 8 enables the seek bar and the video's sync state.
        hasSyncSupport = (8 == AudioUtils.getCurrentDeviceType(context));
        if (seekBarPreference != null) {
            seekBarPreference.setEnabled(hasSyncSupport);
        }

        refreshPreferences();

        if (videoPreference != null) {
            PlayerHolder holder = videoPreference.mediaHolder;
            if (holder != null) {
                synchronized (holder) {
                    MediaPlayer player = holder.mediaPlayer;
                    if (player != null) {
                        player.start();
                    }
                }
            }
        }
    }

    @Override
    public void onExpandedChanged(boolean state) {
        // The panel's expanded state overrides the value computed in onResume.
        hasSyncSupport = state;
        if (seekBarPreference != null) {
            seekBarPreference.setEnabled(hasSyncSupport);
        }
        refreshPreferences();
    }

    @Override
    public void onVisibilityChanged(boolean state) {
    }

    @Override
    public void onDismissed() {
        refreshPreferences();
    }

    @Override
    public void onMessageChanged(@Nullable String message) {
        // A null message is stored as an empty string before refreshing.
        this.syncLabel = message != null ? message : "";
        refreshPreferences();
    }

    @Override
    public void onTitleChanged(@Nullable String title) {
        String prevAddress = seekBarPreference.deviceAddress;
        // The saved delay is reloaded when the stored address is empty or differs from the new
        // title. For example, a change from "A" to "B" reloads it, while "A" to "A" leaves the
        // seek bar as it is, though the broadcast below is still sent.
        if (prevAddress == null || prevAddress.isEmpty() || !seekBarPreference.deviceAddress.equals(title)) {
            seekBarPreference.deviceAddress = title;
            seekBarPreference.delayOffset = seekBarPreference.readSavedDelay();
            seekBarPreference.updateValueLabel();
            ProgressBar progressBar = seekBarPreference.seekBar;
            if (progressBar != null) {
                // The bar's position is derived from the delayOffset that was just reloaded.
                progressBar.setProgress(seekBarPreference.getProgressFromDelay());
            }
        }

        // The change broadcast is sent only when the AV sync setting is on.
        if (avSyncSettings.isShowAvSync()) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.RALTATIX_SETTING_CHANGED");
            intent.putExtra("changed_setting", "raltatix_change_av_sync_changed");
            context.sendBroadcast(intent);
        }
    }

    /**
     * Both preferences receive the same support flag; the seek bar also gets the current label.
     */
    public final void refreshPreferences() {
        if (videoPreference != null) {
            videoPreference.applyVolume(hasSyncSupport);
        }
        if (seekBarPreference != null) {
            seekBarPreference.updateSummary(this.syncLabel, hasSyncSupport);
        }
    }
}
