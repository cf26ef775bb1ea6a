/*
 * Tests the AV sync screen, whose seek bar sets a delay per Bluetooth device. The nested
 * AudioParameters shadow makes AudioManager take and answer parameters the way the device does,
 * and connectHeadset fakes a connected A2DP output and profile. With a device connected, moving
 * the bar stores the level in SoundAssistantDb under that device's address. Without an address,
 * the bar shows the g_a2dp_av_sync audio parameter instead. Without any Bluetooth device, the bar
 * is disabled and explains why.
 */
package app.volume.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Looper;

import app.db.SoundAssistantDb;

import com.samsung.android.soundassistant.R;
import com.samsung.android.soundassistant.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AvSyncFragmentTest.AudioParameters.class)
public class AvSyncFragmentTest extends SettingsScreens {
    /** The device's AudioManager takes "key=value" without the closing ';' that Robolectric's asks for. */
    @Implements(AudioManager.class)
    public static class AudioParameters extends ShadowAudioManager {
        @Implementation
        @Override
        protected void setParameters(String keyValuePairs) {
            // A string that already ends in ';' is passed through as it is, so the ';' is never
            // doubled.
            super.setParameters(keyValuePairs.endsWith(";") ? keyValuePairs : keyValuePairs + ";");
        }

        /** It answers "key=value", as the device does; Robolectric's answers null. */
        @Implementation
        @Override
        protected String getParameters(String keys) {
            // The whole argument is looked up as a single key, so an unset key gives null rather
            // than "key=".
            String value = getParameter(keys);
            return value == null ? null : keys + "=" + value;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Dropping the cached database instance makes getInstance build a new one for this test's
        // application.
        SoundAssistantDb.Companion.setInstance(null);
    }

    private void connectHeadset(String address) {
        // The A2DP output device is added to AudioManager's output list, and a proxy is set up
        // that reports the device at this address as connected.
        AudioDeviceInfo output = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BLUETOOTH_A2DP).build();
        shadowOf(context.getSystemService(AudioManager.class)).setOutputDevices(Collections.singletonList(output));
        BluetoothA2dp a2dp = Shadow.newInstanceOf(BluetoothA2dp.class);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(a2dp).addDevice(device, BluetoothProfile.STATE_CONNECTED);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileProxy(BluetoothProfile.A2DP, a2dp);
    }

    @Test
    public void delayIsStoredForTheConnectedDeviceAndReadBack() {
        connectHeadset("00:11:22:33:44:55");
        MainActivity activity = start();
        AvSyncFragment screen = (AvSyncFragment) open(activity, "pref_key_av_sync");
        com.samsung.android.soundassistant.widget.AvSyncSeekBarPreference bar = screen.seekBarPreference;
        assertTrue(bar.isEnabled());
        assertEquals("00:11:22:33:44:55", bar.deviceAddress);

        // Progress 1300 is stored as level 300, so the progress runs 1000 above the level.
        bar.onProgressChanged(bar.seekBar, 1300, true);
        bar.onStopTrackingTouch(bar.seekBar);
        assertEquals(300, SoundAssistantDb.getInstance(context).getAvSyncLevel("00:11:22:33:44:55"));

        activity.getSupportFragmentManager().popBackStackImmediate();
        connectHeadset("00:11:22:33:44:55"); // leaving closed the profile proxy
        screen = (AvSyncFragment) open(activity, "pref_key_av_sync");
        // The reopened screen applies the stored level only after the main looper idles; it then
        // shows progress 1300 and the label "3".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1300, screen.seekBarPreference.seekBar.getProgress());
        assertEquals("3", screen.seekBarPreference.valueText.getText().toString());
    }

    @Test
    public void withoutADeviceAddressTheCurrentAudioParameterIsShown() {
        // Written without a ';', which the shadow adds. Read back through getParameters as
        // "g_a2dp_av_sync=300", it gives progress 1300.
        context.getSystemService(AudioManager.class).setParameters("g_a2dp_av_sync=300");
        AvSyncFragment screen = (AvSyncFragment) open(start(), "pref_key_av_sync");
        assertEquals(1300, screen.seekBarPreference.seekBar.getProgress());
    }

    @Test
    public void withoutABluetoothDeviceTheScreenSaysSo() {
        MainActivity activity = start();
        AvSyncFragment screen = (AvSyncFragment) open(activity, "pref_key_av_sync");
        // With no device connected, the bar is disabled, and both its summary and the toast shown
        // on a click carry need_bt_device_info.
        assertFalse(screen.seekBarPreference.isEnabled());
        assertEquals(context.getString(R.string.need_bt_device_info), screen.seekBarPreference.deviceSummary.getText().toString());
        screen.seekBarPreference.itemView.performClick();
        assertEquals(context.getString(R.string.need_bt_device_info), ShadowToast.getTextOfLatestToast());
    }
}
