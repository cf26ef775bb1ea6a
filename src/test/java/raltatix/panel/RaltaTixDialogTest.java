/*
 * Robolectric tests that start the volume-panel plug-in inside a Host, have the host show its
 * panel for the media stream, and check the dialog that comes up. startedHost turns the custom
 * panel on in the app's settings, runs init and then start on a RaltaTixImpl, and waits for
 * Host.awaitTakeOver before anything is shown. showPanel then idles the main looper and returns
 * the latest dialog. rows and mediaRow read that dialog's row container, and the tests check which
 * row view class each setting draws, how a slider sets and follows the volume, and that the icon
 * toggles mute.
 */
package raltatix.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.provider.Settings;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import app.audio.device.RaltaTixProvider;
import app.audio.device.PrefsRaltaTixSettings;
import app.control.ControlType;
import app.raltatix.mode.ExtensionModel;

import com.samsung.systemui.raltatix.RaltaTixImpl;
import com.samsung.systemui.raltatix.extension.view.bar.VolumeEffectBarView;
import com.samsung.systemui.raltatix.extension.view.knob.VolumeEffectKnobView;
import com.samsung.systemui.raltatix.view.VolumeOrigSeekBar;
import com.samsung.systemui.raltatix.view.row.RaltaTixRowView;
import com.samsung.systemui.raltatix.view.standard.appdualview.AppDualVolumeRowView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import start.host.Host;
import start.host.ShadowAudioParameters;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAudioParameters.class)
public class RaltaTixDialogTest {
    /**
     * Captured when each test instance is created, before the test body runs; restoreModel writes
     * these two values back afterwards so one test's model changes do not carry into the next.
     */
    private final boolean effectView = ExtensionModel.DEFAULT.isEffectViewEnabled();
    private final ControlType controlType = ExtensionModel.DEFAULT.getControlType();

    /** The host example with the plug-in started in it, the custom panel turned on in the app. */
    public static Host startedHost(Host host) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The setting is written before the plug-in starts, because the plug-in reads its settings
        // after start().
        new PrefsRaltaTixSettings(app).setEnabled2(true);
        RaltaTixImpl plugin = new RaltaTixImpl();
        // init must come before start: it hands over the host's context, the app and the host
        // itself as the dependency that supplies panel, mediator and reducer.
        plugin.init(host.context, app, host);
        plugin.start();
        // Fails here if the plug-in never replaced the panel's store, instead of failing later
        // with no dialog to inspect.
        assertTrue(host.awaitTakeOver());
        return host;
    }

    public static Host startedHost() throws Exception {
        return startedHost(new Host(RuntimeEnvironment.getApplication()));
    }

    /** The host shows its panel for the media stream; the plug-in's panel window comes up. */
    @SuppressWarnings("unchecked")
    public static <T extends Dialog> T showPanel(Host host) {
        host.panel.showPanel(AudioManager.STREAM_MUSIC);
        // Runs the main-thread work queued by showPanel so the dialog is created and shown before
        // it is read.
        shadowMainLooper().idle();
        // An unchecked cast, so the caller's chosen T is only checked at the assignment, where a
        // wrong type throws ClassCastException; the result is null if no dialog was shown.
        return (T) ShadowDialog.getLatestDialog();
    }

    @After
    public void restoreModel() {
        ExtensionModel.DEFAULT.setEffectViewEnabled(effectView);
        ExtensionModel.DEFAULT.setControlType(controlType);
    }

    static List<View> rows(RaltaTixDialog dialog) {
        // The rows are the direct children of this container in the dialog window, taken in child
        // order.
        LinearLayout container = dialog.getWindow().getDecorView().findViewById(com.samsung.android.soundassistant.R.id.volume_star_row_container);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) rows.add(container.getChildAt(i));
        return rows;
    }

    /**
     * Every row must be a RaltaTixRowView or the assertion fails; the result is the last row whose
     * stream type is music, or null if none is.
     */
    static RaltaTixRowView mediaRow(RaltaTixDialog dialog) {
        RaltaTixRowView media = null;
        for (View row : rows(dialog)) {
            assertTrue(row instanceof RaltaTixRowView);
            if (((RaltaTixRowView) row).getStreamType() == AudioManager.STREAM_MUSIC) media = (RaltaTixRowView) row;
        }
        return media;
    }

    /** All rows lie whole inside the panel's window, each with room of its own. */
    static void assertRowsFitThePanel(RaltaTixDialog dialog) {
        List<View> rows = rows(dialog);
        // Standard, knob and effect-bar panels all draw five rows here.
        assertEquals(5, rows.size());
        Rect seen = new Rect();
        for (View row : rows) {
            // getGlobalVisibleRect returns false for a row with nothing visible, and equal width
            // and height mean no part of the row is clipped by its parents or the window.
            assertTrue(row.getGlobalVisibleRect(seen));
            assertEquals(row.getWidth(), seen.width());
            assertEquals(row.getHeight(), seen.height());
        }
    }

    @Test
    public void showDrawsAStandardRowPerStreamThatSetsAndFollowsTheVolume() throws Exception {
        Host host = startedHost();
        AudioManager audio = host.context.getSystemService(AudioManager.class);
        // Starts the media volume at 0, so the later check can only pass if the drag itself
        // changed it.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        RaltaTixDialog dialog = showPanel(host);
        assertTrue(dialog.isShowing());
        assertRowsFitThePanel(dialog);
        Rect drawn = new Rect();
        for (View row : rows(dialog)) {
            // Upright, with a track as thick as the slider.
            VolumeOrigSeekBar slider = ((RaltaTixRowView) row).getViewBinding().seekBar;
            assertTrue(slider.getGlobalVisibleRect(drawn));
            // A drawn rect taller than it is wide means the slider stands upright, and the
            // progress drawable filling the full height gives the track the slider's thickness.
            assertTrue(drawn.height() > drawn.width());
            assertEquals(slider.getHeight(), slider.getProgressDrawable().getBounds().height());
        }
        VolumeOrigSeekBar seekBar = mediaRow(dialog).getViewBinding().seekBar;
        // A 1000 by 100 layout makes a touch x map straight to a fraction: x 700 is 70% of the
        // width, and y 50 is the vertical middle.
        seekBar.layout(0, 0, 1000, 100);

        // Dragging the media row across 70% of its width sets 70% of the media volume.
        long now = SystemClock.uptimeMillis();
        // Down at x 0, move to 700 and up at 700, all with one timestamp, form the drag; idling
        // afterwards delivers the volume change.
        seekBar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 50, 0));
        seekBar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 700, 50, 0));
        seekBar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 700, 50, 0));
        shadowMainLooper().idle();
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Mirrors the slider's scale of 100 progress units per volume step: for a maximum of 15,
        // 15 × 0.7 × 100 rounds to 1050, and integer division by 100 expects volume 10.
        assertEquals(Math.round(max * 0.7f * 100) / 100, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // A volume change on the host's side moves the row.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        // The host reports the change to its panel, and the two-second idle lets delayed work run
        // before the progress is read; volume 3 shows as progress 300 on the same scale of 100.
        host.panel.onStreamVolumeChanged(AudioManager.STREAM_MUSIC);
        shadowMainLooper().idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(300, seekBar.getProgress());
    }

    @Test
    public void aTapOnARowsIconTogglesItsStreamsMute() throws Exception {
        Host host = startedHost();
        AudioManager audio = host.context.getSystemService(AudioManager.class);
        RaltaTixRowView media = mediaRow(showPanel(host));
        View icon = media.getViewBinding().volumeIcon;
        int[] at = new int[2];
        icon.getLocationOnScreen(at);
        // The centre of the icon in screen coordinates, used as the tap point sent to the row.
        float x = at[0] + icon.getWidth() / 2f;
        float y = at[1] + icon.getHeight() / 2f;
        // The first tap must mute the stream and the second must unmute it, so a tap that only
        // ever mutes fails on the second pass.
        for (boolean muted : new boolean[] {true, false}) {
            long now = SystemClock.uptimeMillis();
            media.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            media.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
            shadowMainLooper().idle();
            assertEquals(muted, audio.isStreamMute(AudioManager.STREAM_MUSIC));
        }
    }

    @Test
    public void theKnobLookChosenInTheAppDrawsKnobs() throws Exception {
        // The app stores the pick; the plug-in reads it through the app's settings provider.
        new PrefsRaltaTixSettings(RuntimeEnvironment.getApplication()).setFenraRexControlType(ControlType.KNOB.name());
        RaltaTixDialog dialog = showPanel(startedHost());
        assertRowsFitThePanel(dialog);
        for (View row : rows(dialog)) assertTrue(row instanceof VolumeEffectKnobView);
    }

    @Test
    public void effectViewDrawsEffectBars() throws Exception {
        // With this setting on, every row must be an effect bar view instead of a standard row.
        new PrefsRaltaTixSettings(RuntimeEnvironment.getApplication()).setFenraRexEnabled(true);
        RaltaTixDialog dialog = showPanel(startedHost());
        assertRowsFitThePanel(dialog);
        for (View row : rows(dialog)) assertTrue(row instanceof VolumeEffectBarView);
    }

    @Test
    public void pinnedAppShowsItsRowBesideTheActiveRow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A player app in front, pinned as the app stores its pick ("velraro_app"), with the dual
        // app volume on in the app's settings.
        String pkg = "com.example.player";
        // Installs the player package, then ties uid 10123 to it in both directions, so a uid
        // lookup finds the package and the package reports that uid.
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = pkg;
        Shadows.shadowOf(app.getPackageManager()).installPackage(packageInfo);
        packageInfo.applicationInfo.uid = 10123;
        Shadows.shadowOf(app.getPackageManager()).setPackagesForUid(10123, pkg);
        Shadows.shadowOf(app.getPackageManager()).setNameForUid(10123, pkg);
        // A focused, visible task whose base activity belongs to the player makes it the app in
        // front.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(pkg, pkg + ".Main");
        task.isFocused = true;
        task.isVisible = true;
        Shadows.shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
        Settings.System.putString(app.getContentResolver(), "velraro_app", pkg);
        // With the pinned app and the dual-volume setting both in place before the host starts,
        // the panel draws just two rows.
        new RaltaTixProvider(app).putSetting(true, "raltatix_dual_app_volume");

        List<View> rows = rows(showPanel(startedHost()));
        assertEquals(2, rows.size());
        // The pinned app's row comes first, and the active stream's standard row follows it.
        assertTrue(rows.get(0) instanceof AppDualVolumeRowView);
        assertTrue(rows.get(1) instanceof RaltaTixRowView);
    }
}
