/*
 * Drives the volume panel of a started host through its expand dialog and the dialogs opened from
 * it, most tests in a landscape configuration. The expand helper shows the panel, clicks its
 * expand button and takes the newest dialog. The tests then check the per-app rows and a drag on
 * one of them, the toolbar buttons that open the main screen or add an equalizer overlay, the AV
 * sync row for a Bluetooth A2DP output, and that the safety warning's OK click reaches the host
 * reducer as an action.
 */
package app.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;
import static raltatix.panel.RaltaTixDialogTest.showPanel;
import static raltatix.panel.RaltaTixDialogTest.startedHost;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.audio.device.PrefsRaltaTixSettings;
import app.audio.device.SoundAssistantWrapper;
import equalizer.ui.ViewOverlayManager;
import app.volume.state.VolumeSafetyWarningDialog;

import com.samsung.android.soundassistant.R;
import com.samsung.android.soundassistant.activities.MainActivity;
import com.samsung.systemui.raltatix.view.expand.appvolume.AppVolumeRowView;
import com.samsung.systemui.raltatix.view.expand.appvolume.AppVolumeSeekBar;
import com.samsung.systemui.raltatix.view.expand.avsync.AvSyncRowView;
import com.samsung.systemui.splugins.volume.VolumePanelAction;
import com.samsung.systemui.splugins.volume.VolumePanelReducerBase;
import com.samsung.systemui.splugins.volume.VolumePanelState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import raltatix.panel.RaltaTixDialog;
import start.host.Host;
import start.host.ShadowAudioParameters;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAudioParameters.class)
public class VolumeExpandDialogTest {
    @Test
    @Config(qualifiers = "land")
    public void expandButtonListsTheAppsAndADragSetsThatAppsVolume() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Two apps are on screen.
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
        String[] names = {"com.example.video", "com.example.music"};
        for (int i = 0; i < names.length; i++) {
            PackageInfo info = new PackageInfo();
            info.packageName = names[i];
            packages.installPackage(info);
            info.applicationInfo.uid = 10101 + i;
            packages.setNameForUid(10101 + i, names[i]);
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.baseActivity = new ComponentName(names[i], names[i] + ".Main");
            task.isVisible = true;
            tasks.add(task);
        }
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(tasks);

        VolumeExpandDialog expand = expand(startedHost());
        assertTrue(expand.isShowing());
        ViewGroup apps = expand.mediaVolumeView;
        assertEquals(2, apps.getChildCount());
        Rect drawn = new Rect();
        // For each slider the visible rect has width and height swapped against the view's size,
        // meaning it is drawn turned a quarter turn, and getGlobalVisibleRect returning true means
        // it is on screen.
        for (int i = 0; i < apps.getChildCount(); i++) {
            // Seen whole in the panel's window, standing up.
            AppVolumeSeekBar slider = ((AppVolumeRowView) apps.getChildAt(i)).seekBar;
            assertTrue(slider.getGlobalVisibleRect(drawn));
            assertEquals(slider.getWidth(), drawn.height());
            assertEquals(slider.getHeight(), drawn.width());
        }
        AppVolumeRowView row = (AppVolumeRowView) apps.getChildAt(1);
        AppVolumeSeekBar seekBar = row.seekBar;
        // A fixed 1000 by 100 layout and progress 0 make the drag predictable: moving from x 0 to
        // x 400 along the 1000-pixel length is expected to give volume 40 for that row's uid.
        seekBar.layout(0, 0, 1000, 100);
        seekBar.setProgress(0);
        long now = SystemClock.uptimeMillis();
        seekBar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 50, 0));
        seekBar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 400, 50, 0));
        seekBar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 400, 50, 0));
        // Idling the main looper runs anything the drag queued on the main thread before the
        // volume is read.
        shadowMainLooper().idle();
        assertEquals(40, new SoundAssistantWrapper(app).getApplicationVolume(seekBar.uid));
    }

    /** Shows the panel and taps its expand button. */
    private static VolumeExpandDialog expand(Host host) {
        RaltaTixDialog panel = showPanel(host);
        // The panel's own expand button follows its rows (which carry buttons of the same id).
        ViewGroup frame = (ViewGroup) panel.findViewById(R.id.volume_star_dual_view).getParent();
        frame.getChildAt(frame.getChildCount() - 1).performClick();
        shadowMainLooper().idle();
        // Relies on the click having shown the expand dialog as the newest dialog Robolectric
        // recorded.
        return (VolumeExpandDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    @Config(qualifiers = "land")
    public void toolbarSettingsButtonOpensTheApp() throws Exception {
        VolumeExpandDialog expand = expand(startedHost());
        // The function button opens a further dialog whose settings button must start
        // MainActivity, checked through the next started activity.
        expand.functionButton.performClick();
        shadowMainLooper().idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.sound_assistant_button_container).performClick();
        shadowMainLooper().idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "land")
    public void toolbarEqButtonOpensTheEqualizer() throws Exception {
        VolumeExpandDialog expand = expand(startedHost());
        expand.functionButton.performClick();
        shadowMainLooper().idle();
        // The overlay manager may not exist before the click, so the starting count is zero then;
        // the click must add exactly one visible view at the end of its list.
        int before = ViewOverlayManager.mInstance == null ? 0 : ViewOverlayManager.mInstance.addedViews.size();
        ShadowDialog.getLatestDialog().findViewById(R.id.volume_eq_button_container).performClick();
        shadowMainLooper().idle();
        List<View> added = ViewOverlayManager.mInstance.addedViews;
        assertEquals(before + 1, added.size());
        assertEquals(View.VISIBLE, added.get(before).getVisibility());
    }

    @Test
    @Config(qualifiers = "land")
    public void avSyncRowShowsForAConnectedA2dpDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The AV sync preference is set before the host starts, and both the application's and the
        // host's AudioManager report an A2DP output, so whichever context the row checks sees it.
        new PrefsRaltaTixSettings(app).setShowAvSync(true);
        Host host = startedHost();
        AudioDeviceInfo headset = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BLUETOOTH_A2DP).build();
        for (Context context : new Context[] {app, host.context}) {
            shadowOf(context.getSystemService(AudioManager.class)).setOutputDevices(Collections.singletonList(headset));
        }
        // The AV sync container in the function dialog must be visible, and the row's title must
        // be av_sync_title.
        expand(host).functionButton.performClick();
        shadowMainLooper().idle();
        Dialog function = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, function.findViewById(R.id.volume_star_expand_function_av_sync_container).getVisibility());
        AvSyncRowView row = function.findViewById(R.id.volume_star_av_sync_view);
        assertEquals(app.getString(R.string.av_sync_title), ((TextView) row.findViewById(R.id.volume_star_av_sync_title)).getText().toString());
    }

    @Test
    public void safetyWarningStateShowsTheDialogWhoseOkReportsTheClick() throws Exception {
        List<VolumePanelAction> actions = new ArrayList<>();
        // The host is subclassed so its panel reducer records each action before handing it to the
        // host's own reducer, letting the test see what the panel sends on.
        RaltaTixDialog panel = showPanel(startedHost(new Host(RuntimeEnvironment.getApplication()) {
            @Override
            public VolumePanelReducerBase getVolumePanelReducer() {
                return (action, state) -> {
                    actions.add(action);
                    return reducer.reduce(action, state);
                };
            }
        }));
        // A state copied from the store's current one but typed
        // STATE_SHOW_VOLUME_SAFETY_WARNING_DIALOG must make the panel show the warning dialog.
        panel.onChanged(new VolumePanelState.Builder(panel.getStore().currentState)
                .setStateType(VolumePanelState.StateType.STATE_SHOW_VOLUME_SAFETY_WARNING_DIALOG).build());
        VolumeSafetyWarningDialog warning = (VolumeSafetyWarningDialog) ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());

        // The looper idle runs any action dispatched through the main thread's queue; the loop ORs
        // over every recorded action, so extra actions or their order do not matter as long as one
        // is the OK click.
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowMainLooper().idle();
        boolean reported = false;
        for (VolumePanelAction action : actions) {
            reported |= action.getActionType() == VolumePanelAction.ActionType.ACTION_VOLUME_SAFETY_WARNING_DIALOG_OK_CLICKED;
        }
        assertTrue(reported);
    }
}
