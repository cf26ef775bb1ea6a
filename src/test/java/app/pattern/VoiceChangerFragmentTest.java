/*
 * Walks the voice changer from the app's main activity. open() switches the VoiceDevice shadow on,
 * sets two device-protected preference flags, opens the settings entry, grants the record
 * permission and turns the fragment's switch on. The first test picks effects and checks the
 * parameter sent to the device, records a generated tone and previews it through the chosen
 * effect; the second builds a custom effect, saves it under a name and deletes it. tearDown
 * switches the shadow off and destroys the activity so neither carries into the next test.
 */
package app.pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.prefs.PrefsLogUtils;
import app.volume.ui.SoundAssistantSettingsFragment;

import com.samsung.android.soundassistant.R;
import com.samsung.android.soundassistant.activities.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = VoiceDevice.class)
public class VoiceChangerFragmentTest {
    private ActivityController<MainActivity> activity;

    @After
    public void tearDown() throws Exception {
        VoiceDevice.switchVoiceChanger(false);
        if (activity != null) {
            activity.destroy();
        }
    }

    /** From the app's start: the settings list, the voice changer entry, the record permission granted. */
    private VoiceChangerFragment open() throws Exception {
        VoiceDevice.switchVoiceChanger(true);
        // The service flag stands for an app recording now, so the chosen mode reaches the device.
        PrefsLogUtils.getDeviceProtectedPrefs(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("soundassistant_permission_check_state", true)
                .putBoolean("soundassistant_voice_changer_service", true).commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup();
        SoundAssistantSettingsFragment settings = (SoundAssistantSettingsFragment) current();
        // Clicking the entry and then reporting the permission as granted (0 is
        // PackageManager.PERMISSION_GRANTED) is expected to put VoiceChangerFragment in the
        // container once the looper idles.
        settings.onPreferenceTreeClick(settings.findPreference("pref_key_voice_changer"));
        settings.onRequestPermissionsResult(202, new String[]{"android.permission.RECORD_AUDIO"}, new int[]{0});
        shadowOf(Looper.getMainLooper()).idle();
        VoiceChangerFragment fragment = (VoiceChangerFragment) current();
        fragment.toggleSwitch.setChecked(true);
        return fragment;
    }

    /**
     * Idles the main looper first so pending fragment transactions are done before reading which
     * fragment is in R.id.fragment.
     */
    private Object current() {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.get().getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    private static VcItemViewHolder row(RecyclerView list, int position) {
        // The list is measured and laid out by hand at 1080 by 4000 so the rows asked for have
        // holders to find.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return (VcItemViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    private String deviceMode() {
        // Reads the value last set for l_voice_changer_mode on the activity's AudioManager shadow.
        return shadowOf((AudioManager) activity.get().getSystemService("audio")).getParameter("l_voice_changer_mode");
    }

    @Test
    public void theUserChoosesEffectsRecordsAndPreviewsThroughTheEffect() throws Exception {
        VoiceChangerFragment fragment = open();
        // Turning the switch on in open() is expected to set the notification preference; rows 2
        // and 4 then send modes 1 and 3, each click replacing the previous value.
        assertTrue(PrefsLogUtils.getDeviceProtectedPrefs(activity.get()).getBoolean("soundassistant_voice_changer_notification", false));
        row(fragment.recyclerView, 2).itemLayout.performClick();
        assertEquals("1", deviceMode());
        row(fragment.recyclerView, 4).itemLayout.performClick();
        assertEquals("3", deviceMode());

        // The fake source writes a sine wave of amplitude 8000 as 16-bit samples, low byte first,
        // with t counting samples across reads, and always reports the full requested size as
        // read.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            int t;

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i + 1 < size; i += 2, t++) {
                    short v = (short) (8000 * Math.sin(t / 10.0));
                    data[offset + i] = (byte) v;
                    data[offset + i + 1] = (byte) (v >> 8);
                }
                return size;
            }
        });
        fragment.recordButton.performClick();
        assertTrue(fragment.recording);
        // The 100 ms sleep lets the recorder read samples before the second click stops it; the
        // source file must then be non-empty.
        Thread.sleep(100);
        fragment.recordButton.performClick();
        File recorded = new File(fragment.fileStore.sourcePath);
        assertTrue(recorded.length() > 0);

        // Registers a 1000 ms duration for the playback path so the shadow media player can
        // prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(fragment.fileStore.playbackPath), new ShadowMediaPlayer.MediaInfo(1000, 0));
        row(fragment.recyclerView, 4).playButton.performClick();
        // Waits for an empty task on VoiceChangerPlayer's executor; after that a player must
        // exist, and the processed file must be non-empty and differ from the recording, showing
        // the effect changed the audio.
        VoiceChangerPlayer.executor.submit(() -> { }).get();
        assertNotNull(fragment.fileStore.mediaPlayer);
        byte[] processed = Files.readAllBytes(new File(fragment.fileStore.processedPath).toPath());
        assertTrue(processed.length > 0);
        assertFalse(Arrays.equals(Files.readAllBytes(recorded.toPath()), processed));
    }

    @Test
    public void aCustomEffectIsSavedUnderANameListedAndDeleted() throws Exception {
        VoiceChangerFragment fragment = open();
        int rows = fragment.items.size();
        // The last row opens CreateVoiceChangerFragment, where a preset row is chosen and seek bar
        // 6 is set to 80, with the listener also called directly as a user change.
        row(fragment.recyclerView, rows - 1).itemLayout.performClick();
        CreateVoiceChangerFragment create = (CreateVoiceChangerFragment) current();
        create.presetRows[2].performClick();
        create.seekBars[6].setProgress(80);
        create.seekListener.onProgressChanged(create.seekBars[6], 80, true);

        // The first save, with no name yet, must show the info text instead of saving; appending
        // "!" after Mine leaves Mine, so the input refuses that character.
        create.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        create.saveButton.performClick();
        assertEquals(View.VISIBLE, create.infoText.getVisibility());
        create.nameInput.getText().append("Mine");
        create.nameInput.getText().append("!");
        assertEquals("Mine", create.nameInput.getText().toString());
        create.saveButton.performClick();

        // Back in the list there is one more row, the new item sits just before the last row, and
        // its parameter joins mode 9999 with the echo, tremolo, vibrato and pitch values set in
        // the editor.
        fragment = (VoiceChangerFragment) current();
        assertEquals(rows + 1, fragment.items.size());
        VcItem saved = (VcItem) fragment.items.get(rows - 1);
        assertEquals("Mine", saved.name);
        assertEquals("l_voice_changer_mode=9999;echo_delay=0.0;echo_ratio=0.0;tremolo_freq=0.0;tremolo_intensity=0.0;"
                + "vibrato_freq=30.0;vibrato_intensity=10.0;pitch_level=7.5", saved.param);

        // Deleting restores the row count, and the repository holds one item fewer than the list,
        // whose last row is the one that opened the editor.
        row(fragment.recyclerView, rows - 1).deleteButton.performClick();
        assertEquals(rows, fragment.items.size());
        assertEquals(rows - 1, fragment.presetRepository.getAllVcItems().size());
    }
}
