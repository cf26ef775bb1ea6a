/*
 * Tests the advanced volume step screen, whose ranges are "start,end,step" triples joined by ';'.
 * Dragging a divider moves a boundary and tapping a step button adds one to that range's step. The
 * result is stored and read again when the screen reopens. It then sets how far a volume key moves
 * the volume inside each range. Reset goes through a confirmation dialog back to DEFAULTS, and a
 * stored string that cannot be parsed also yields DEFAULTS.
 */
package app.volume.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.volumestep.VolumeStepManager;

import com.samsung.android.soundassistant.R;
import com.samsung.android.soundassistant.activities.MainActivity;
import com.samsung.android.soundassistant.volumestep.widget.AdvancedVolumeStepPanelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdvancedVolumeStepFragmentTest extends SettingsScreens {
    /**
     * 0 to 30 steps by 1, 30 to 90 by 5, and 90 to 150 by 10.
     */
    private static final String DEFAULTS = "0,30,1;30,90,5;90,150,10";
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Unlike the vibration test's helper, this one does not idle the looper, and x is always 0.
     */
    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0, y, 0));
    }

    private static String shown(AdvancedVolumeStepFragment screen) {
        return VolumeStepManager.serializeRanges(screen.advancedVolumePanelView.getRanges());
    }

    @Test
    public void editedRangesAreKeptAndStepTheVolumeKeys() {
        MainActivity activity = start();
        AdvancedVolumeStepFragment screen = (AdvancedVolumeStepFragment) open(activity, "pref_key_advanced_volume_step");
        AdvancedVolumeStepPanelView panel = screen.advancedVolumePanelView;
        assertEquals(DEFAULTS, shown(screen));

        // Drag the first divider up from 30 to 45, then tap the first two step buttons once each.
        float height = context.getResources().getDimensionPixelSize(R.dimen.advanced_volume_seekbar_height);
        View divider = panel.dividersContainer.getChildAt(0);
        touch(divider, MotionEvent.ACTION_DOWN, 0);
        // The bar spans 150 volume units over height pixels, so 15 units is a tenth of the height;
        // a height of 600 gives a move of -60. A negative y moves the divider up, from 30 to 45.
        touch(divider, MotionEvent.ACTION_MOVE, -height * 15 / 150);
        touch(divider, MotionEvent.ACTION_UP, 0);
        // One tap on each of the first two step buttons raises their steps from 1 to 2 and from 5
        // to 6.
        for (int i = 0; i < 2; i++) {
            touch(panel.stepButtonsContainer.getChildAt(i), MotionEvent.ACTION_DOWN, 0);
            touch(panel.stepButtonsContainer.getChildAt(i), MotionEvent.ACTION_UP, 0);
        }
        assertEquals("0,45,2;45,90,6;90,150,10", VolumeStepManager.serializeRanges(screen.ranges.ranges));

        // Popping and reopening builds a new fragment, which must read the edited ranges back.
        activity.getSupportFragmentManager().popBackStackImmediate();
        screen = (AdvancedVolumeStepFragment) open(activity, "pref_key_advanced_volume_step");
        assertEquals("0,45,2;45,90,6;90,150,10", shown(screen));

        // Volume 50 lies in 45..90, whose step is 6.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        // The result is 56, that is 50 plus the step of 6.
        assertEquals(56, screen.advancedVolumePanelView.getCurrentVolume());

        // Reset only takes effect after the dialog's positive button is pressed and the main
        // looper is idled.
        screen.btnReset.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DEFAULTS, shown(screen));
    }

    @Test
    public void aStoredStringThatCannotBeReadGivesTheDefaults() {
        // The first range has two fields and the second has "x" as its end, so the string cannot
        // be read.
        Settings.System.putString(context.getContentResolver(), "advanced_volume_step_information", "0,30;30,x,5");
        MainActivity activity = start();
        AdvancedVolumeStepFragment screen = (AdvancedVolumeStepFragment) open(activity, "pref_key_advanced_volume_step");
        assertEquals(DEFAULTS, shown(screen));
    }
}
