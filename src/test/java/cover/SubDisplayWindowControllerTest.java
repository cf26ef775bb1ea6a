/*
 * Opens the volume panel on a simulated device whose floating feature reports cover display
 * support, with the reducer's onCover flag set. Once media is set to 6, the shown panel must hold
 * a single SubDisplayVolumeRowView, for the music stream, whose slider sits at 40%. startedHost
 * and showPanel come from RaltaTixDialogTest, and ShadowAudioParameters is installed with the
 * cover shadow.
 */
package cover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static raltatix.panel.RaltaTixDialogTest.showPanel;
import static raltatix.panel.RaltaTixDialogTest.startedHost;

import android.media.AudioManager;
import android.widget.SeekBar;

import app.volume.handlers.DualBlurPanel;

import com.samsung.android.feature.SemFloatingFeature;
import com.samsung.systemui.raltatix.view.subscreen.simple.small.SubDisplayVolumeRowView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import start.host.Host;
import start.host.ShadowAudioParameters;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowAudioParameters.class, SubDisplayWindowControllerTest.CoverDevice.class},
        instrumentedPackages = "com.samsung.android.feature")
public class SubDisplayWindowControllerTest {
    /** A device with a cover screen that shows no watch face. */
    @Implements(SemFloatingFeature.class)
    public static class CoverDevice {
        @Implementation
        public boolean getBoolean(String key) {
            // Only this one key reads true, so every other floating feature flag reads false.
            return key.equals("SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_SUBDISPLAY_COVER");
        }
    }

    @Test
    public void coverScreenShowsTheActiveStreamsRowAtItsLevel() throws Exception {
        Host host = startedHost();
        AudioManager audio = host.context.getSystemService(AudioManager.class);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
        // onCover is set before the panel is shown, so the panel is built in its cover form.
        host.reducer.onCover = true;
        DualBlurPanel panel = showPanel(host);
        assertTrue(panel.isShowing());
        assertEquals(1, panel.rowContainer.getChildCount());
        SubDisplayVolumeRowView row = (SubDisplayVolumeRowView) panel.rowContainer.getChildAt(0);
        assertEquals(AudioManager.STREAM_MUSIC, row.streamType);
        // Media at 6 of 15 puts the thumb at 40%.
        SeekBar slider = row.slider;
        // The 40% below relies on the stream maximum being 15.
        assertEquals(15, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        // Subtracting the slider minimum makes the check hold for any slider scale, and integer
        // division truncates. For example, min 0, max 150 and progress 60 gives 100 × 60 / 150 =
        // 40.
        assertEquals(40, 100 * (slider.getProgress() - slider.getMin()) / (slider.getMax() - slider.getMin()));
    }
}
