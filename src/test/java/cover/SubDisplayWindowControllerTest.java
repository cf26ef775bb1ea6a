package cover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.AudioManager;
import android.view.View;

import app.volume.handlers.DualBlurPanel;

import com.samsung.android.feature.SemFloatingFeature;
import com.samsung.systemui.raltatix.view.subscreen.simple.large.SubLargeDisplayVolumeRowView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import raltatix.panel.RaltaTixDialogTest.RecordingHost;
import start.host.ShadowAudioParameters;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowAudioParameters.class, SubDisplayWindowControllerTest.CoverDevice.class},
        instrumentedPackages = "com.samsung.android.feature")
public class SubDisplayWindowControllerTest {
    /** A device with a watch-face cover screen. */
    @Implements(SemFloatingFeature.class)
    public static class CoverDevice {
        @Implementation
        public boolean getBoolean(String key) {
            return key.equals("SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_SUBDISPLAY_WATCHFACE")
                    || key.equals("SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_SUBDISPLAY_COVER");
        }
    }

    @Test
    public void coverScreenShowsTheActiveStreamsRow() throws Exception {
        RecordingHost host = new RecordingHost();
        host.onCover = true;
        DualBlurPanel panel = host.showPanel();
        assertTrue(panel.isShowing());
        assertEquals(1, panel.rowContainer.getChildCount());
        View row = panel.rowContainer.getChildAt(0);
        assertTrue(row instanceof SubLargeDisplayVolumeRowView);
        assertEquals(AudioManager.STREAM_MUSIC, ((SubLargeDisplayVolumeRowView) row).stream);
    }
}
