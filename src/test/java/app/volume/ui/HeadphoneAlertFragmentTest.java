/*
 * Tests that the headphone alert switches route streams through the headphones. Turning alarm on
 * sends stream 4 to 3, turning notification off leaves stream 5 at 0, and the alarm status "On" is
 * recorded under SATS5082.
 */
package app.volume.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.audio.device.SoundAssistantWrapper;

import com.samsung.android.soundassistant.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeadphoneAlertFragmentTest extends SettingsScreens {
    @Test
    public void eachSwitchRoutesItsStreamThroughTheHeadphones() {
        MainActivity host = start();
        HeadphoneAlertFragment fragment = (HeadphoneAlertFragment) open(host, "pref_key_headphone_alert_option");

        // callChangeListener runs the preference's listener directly, and the true it returns
        // means the change was accepted.
        assertTrue(fragment.alarmSwitch.callChangeListener(true));
        fragment.notificationSwitch.callChangeListener(false);

        SoundAssistantWrapper wrapper = new SoundAssistantWrapper(host);
        assertEquals(3, wrapper.getDeviceForStream(4));
        assertEquals(0, wrapper.getDeviceForStream(5));
        assertTrue(fragment.alarmSwitch.isChecked());
        assertEquals("On", host.getSharedPreferences("alert_through_headphones_alarm", 0).getString("SATS5082", null));
    }
}
