/*
 * Drives one user flow through the activity with Robolectric. From the settings list it opens the
 * pref_key_raltatix screen and turns its toggle on, then opens the editor pager and uses the first
 * page's align, floating, move and drag controls, then the second page's av_sync and toolbar rows.
 * After each action it reads the value back through PrefsRaltaTixSettings and, where one is sent,
 * the changed_setting extra of the newest broadcast. Each fragment lookup follows a main-looper
 * idle, because the clicks only queue their fragment transactions.
 */
package app.volume.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceFragmentCompat;

import app.audio.device.PrefsRaltaTixSettings;
import app.prefs.PrefsLogUtils;

import com.samsung.android.soundassistant.R;
import com.samsung.android.soundassistant.activities.MainActivity;
import com.samsung.android.soundassistant.services.FloatingButtonService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class RaltaTixEditorTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PrefsRaltaTixSettings settings = new PrefsRaltaTixSettings(app);

    /**
     * Returns the changed_setting extra of the most recent broadcast the app sent; if no broadcast
     * has been sent yet, get(-1) throws IndexOutOfBoundsException.
     */
    private String lastChangedSetting() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.get(sent.size() - 1).getStringExtra("changed_setting");
    }

    /**
     * Sends down, move and up at a fixed x of 10 with one timestamp, so the view sees a single
     * vertical drag of toY minus fromY pixels, which is 60 for 100 to 160.
     */
    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    @Test
    public void theUserTurnsThePanelOnPlacesDragsAndTrimsIt() {
        // The permission, the overlay grant and the stored consent flag let the activity open
        // straight on the settings list, which the cast to PreferenceFragmentCompat below relies
        // on.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        ShadowSettings.setCanDrawOverlays(true);
        PrefsLogUtils.getDeviceProtectedPrefs(app).edit().putBoolean("soundassistant_permission_check_state", true).commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        FragmentManager fm = activity.getSupportFragmentManager();
        PreferenceFragmentCompat list = (PreferenceFragmentCompat) fm.findFragmentById(R.id.fragment);
        list.onPreferenceTreeClick(list.findPreference("pref_key_raltatix"));
        shadowOf(Looper.getMainLooper()).idle();

        RaltaTixFragment panel = (RaltaTixFragment) fm.findFragmentById(R.id.fragment);
        panel.toggle.setChecked(true);
        assertTrue(settings.isEnabled2());
        assertEquals("raltatix_enabled", lastChangedSetting());
        assertTrue(panel.settingsFragment.editPreference.isEnabled());

        panel.settingsFragment.onPreferenceTreeClick(panel.settingsFragment.editPreference);
        shadowOf(Looper.getMainLooper()).idle();
        RaltaTixPagerFragment pager = (RaltaTixPagerFragment) fm.findFragmentById(R.id.fragment);
        // The pager's pages are child fragments tagged f0 and f1 for its first and second page.
        RaltaTixCustomFragment one = (RaltaTixCustomFragment) pager.getChildFragmentManager().findFragmentByTag("f0");
        one.alignButton.performClick();
        assertEquals(1, settings.getAligned());
        assertEquals("raltatix_aligned", lastChangedSetting());

        one.floatingButton.performClick();
        assertEquals(1, settings.getFloatingState());
        assertEquals(FloatingButtonService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Outside move mode the seek bar keeps the touch; in move mode a drag moves the frame.
        drag(one.volumeSeekBar, 100, 160);
        assertEquals(0f, one.borderFrame.getY(), 0f);
        one.moveButton.performClick();
        drag(one.volumeSeekBar, 100, 160);
        assertEquals(60f, one.borderFrame.getY(), 0f);
        // The stored location is the on-screen offset divided by previewScale and truncated to an
        // int: with a scale of 0.5, the 60 pixel move stores 120.
        assertEquals((int) (60f / one.previewScale), settings.getYLocation());
        assertEquals("raltatix_y_location", lastChangedSetting());

        pager.viewPager.setCurrentItem(1, false);
        View root = activity.getWindow().getDecorView();
        // Measuring and laying out the window at 1080 by 2280, then idling, gives the pager a size
        // so the second page's fragment exists when it is looked up by tag f1.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2280);
        shadowOf(Looper.getMainLooper()).idle();
        View two = pager.getChildFragmentManager().findFragmentByTag("f1").requireView();
        two.findViewById(R.id.setting_av_sync).performClick();
        two.findViewById(R.id.setting_toolbar).performClick();
        assertTrue(settings.isShowAvSync());
        assertFalse(settings.isShowToolbar());
        // A hidden preview is INVISIBLE rather than GONE, so it keeps its space in the preview
        // layout.
        assertEquals(View.VISIBLE, two.findViewById(R.id.preview_av_sync_container).getVisibility());
        assertEquals(View.INVISIBLE, two.findViewById(R.id.preview_toolbar_container).getVisibility());
        // Destroys the activity so it does not carry over into later tests.
        controller.destroy();
    }
}
