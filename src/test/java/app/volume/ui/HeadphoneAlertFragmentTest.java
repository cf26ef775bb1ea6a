package app.volume.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.audio.device.SoundAssistantWrapper;

import com.samsung.android.soundassistant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeadphoneAlertFragmentTest {
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.Theme_SoundAssistant);
            super.onCreate(savedInstanceState);
        }
    }

    @Test
    public void eachSwitchRoutesItsStreamThroughTheHeadphones() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        HeadphoneAlertFragment fragment = new HeadphoneAlertFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        assertTrue(fragment.alarmSwitch.callChangeListener(true));
        fragment.notificationSwitch.callChangeListener(false);

        SoundAssistantWrapper wrapper = new SoundAssistantWrapper(host);
        assertEquals(3, wrapper.getDeviceForStream(4));
        assertEquals(0, wrapper.getDeviceForStream(5));
        assertTrue(fragment.alarmSwitch.isChecked());
        assertEquals("On", host.getSharedPreferences("alert_through_headphones_alarm", 0).getString("SATS5082", null));
    }
}
