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
import app.audio.device.RaltaTixSettings2;
import app.control.ControlType;
import app.raltatix.mode.ExtensionModel;

import com.samsung.systemui.raltatix.RaltaTixImpl;
import com.samsung.systemui.raltatix.extension.view.bar.VolumeEffectBarView;
import com.samsung.systemui.raltatix.extension.view.knob.VolumeEffectKnobView;
import com.samsung.systemui.raltatix.view.VolumeOrigSeekBar;
import com.samsung.systemui.raltatix.view.row.RaltaTixRowView;
import com.samsung.systemui.raltatix.view.standard.appdualview.AppDualVolumeRowView;
import com.samsung.systemui.splugins.volume.ExtendableVolumePanel;
import com.samsung.systemui.splugins.volume.RaltaTixDependency;
import com.samsung.systemui.splugins.volume.VolumeInfraMediator;
import com.samsung.systemui.splugins.volume.VolumePanelAction;
import com.samsung.systemui.splugins.volume.VolumePanelReducerBase;
import com.samsung.systemui.splugins.volume.VolumePanelState;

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
    private final boolean effectView = ExtensionModel.DEFAULT.isEffectViewEnabled();
    private final ControlType controlType = ExtensionModel.DEFAULT.getControlType();

    /**
     * The host example, handed to the plug-in with its reducer behind a recorder of the actions that
     * reach the host. The recorder answers, as the host does, a slider's volume (UPDATE_PROGRESS_BAR
     * sets the stream's volume), a row's progress check (the row moves to its level) and the expand
     * button (the panel turns expanded); it passes the rest on.
     */
    public static final class RecordingHost implements RaltaTixDependency, VolumePanelReducerBase {
        public final Host host;
        public final List<VolumePanelAction> actions = new ArrayList<>();
        public final RaltaTixImpl plugin = new RaltaTixImpl();
        /** While set, the host shows its panel on the cover screen (STATE_SHOW_SUB_DISPLAY_VOLUME_PANEL). */
        public boolean onCover;
        private final AudioManager audioManager;

        public RecordingHost() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            host = new Host(app);
            audioManager = host.context.getSystemService(AudioManager.class);
            new RaltaTixSettings2(app).setEnabled2(true);
            plugin.init(host.context, app, this);
            plugin.start();
            assertTrue(host.awaitTakeOver());
        }

        /** The host shows its panel for the media stream; the plug-in's panel window comes up. */
        @SuppressWarnings("unchecked")
        public <T extends Dialog> T showPanel() {
            host.panel.showPanel(AudioManager.STREAM_MUSIC);
            shadowMainLooper().idle();
            return (T) ShadowDialog.getLatestDialog();
        }

        @Override
        public ExtendableVolumePanel getVolumePanel() {
            return host.getVolumePanel();
        }

        @Override
        public VolumeInfraMediator getInfraMediator() {
            return host.getInfraMediator();
        }

        @Override
        public VolumePanelReducerBase getVolumePanelReducer() {
            return this;
        }

        @Override
        public VolumePanelState reduce(VolumePanelAction action, VolumePanelState state) {
            actions.add(action);
            switch (action.getActionType()) {
                case ACTION_UPDATE_PROGRESS_BAR:
                    int stream = action.getIntegerValue(VolumePanelAction.IntegerStateKey.STREAM);
                    audioManager.setStreamVolume(stream, action.getIntegerValue(VolumePanelAction.IntegerStateKey.PROGRESS) / 100, 0);
                    return host.reducer.reduce(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_VOLUME_CHANGED)
                            .setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, stream).build(), state);
                case ACTION_PANEL_SHOW:
                    VolumePanelState shown = host.reducer.reduce(action, state);
                    return onCover ? new VolumePanelState.Builder(shown).setStateType(VolumePanelState.StateType.STATE_SHOW_SUB_DISPLAY_VOLUME_PANEL).build() : shown;
                case ACTION_CHECK_IF_NEED_TO_SET_PROGRESS:
                    return new VolumePanelState.Builder(state).setStateType(VolumePanelState.StateType.STATE_UPDATE_PROGRESS_BAR)
                            .setIntegerValue(VolumePanelState.IntegerStateKey.STREAM, action.getIntegerValue(VolumePanelAction.IntegerStateKey.STREAM)).build();
                case ACTION_EXPAND_BUTTON_CLICKED:
                    return new VolumePanelState.Builder(state).setStateType(VolumePanelState.StateType.STATE_EXPAND_STATE_CHANGED)
                            .setEnabled(VolumePanelState.BooleanStateKey.EXPANDED, true).build();
                default:
                    return host.reducer.reduce(action, state);
            }
        }
    }

    @After
    public void restoreModel() {
        ExtensionModel.DEFAULT.setEffectViewEnabled(effectView);
        ExtensionModel.DEFAULT.setControlType(controlType);
    }

    static List<View> rows(RaltaTixDialog dialog) {
        LinearLayout container = dialog.getWindow().getDecorView().findViewById(com.samsung.android.soundassistant.R.id.volume_star_row_container);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) rows.add(container.getChildAt(i));
        return rows;
    }

    @Test
    public void showDrawsAStandardRowPerStreamThatSetsAndFollowsTheVolume() throws Exception {
        RecordingHost host = new RecordingHost();
        AudioManager audio = host.host.context.getSystemService(AudioManager.class);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        RaltaTixDialog dialog = host.showPanel();
        assertTrue(dialog.isShowing());
        List<View> rows = rows(dialog);
        assertEquals(5, rows.size());
        RaltaTixRowView media = null;
        for (View row : rows) {
            assertTrue(row instanceof RaltaTixRowView);
            if (((RaltaTixRowView) row).getStreamType() == AudioManager.STREAM_MUSIC) media = (RaltaTixRowView) row;
        }
        VolumeOrigSeekBar seekBar = media.getViewBinding().seekBar;
        seekBar.layout(0, 0, 1000, 100);

        // Dragging the media row across 70% of its width sets 70% of the media volume.
        long now = SystemClock.uptimeMillis();
        seekBar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 50, 0));
        seekBar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 700, 50, 0));
        seekBar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 700, 50, 0));
        shadowMainLooper().idle();
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        assertEquals(Math.round(max * 0.7f * 100) / 100, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // A volume change on the host's side moves the row.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        host.host.panel.onStreamVolumeChanged(AudioManager.STREAM_MUSIC);
        shadowMainLooper().idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(300, seekBar.getProgress());
    }

    @Test
    public void knobControlTypeDrawsKnobs() throws Exception {
        // The look the plug-in reads from the app's settings at start (initSettings).
        ExtensionModel.DEFAULT.setControlType(ControlType.KNOB);
        RaltaTixDialog dialog = new RecordingHost().showPanel();
        for (View row : rows(dialog)) assertTrue(row instanceof VolumeEffectKnobView);
    }

    @Test
    public void effectViewDrawsEffectBars() throws Exception {
        ExtensionModel.DEFAULT.setEffectViewEnabled(true);
        RaltaTixDialog dialog = new RecordingHost().showPanel();
        List<View> rows = rows(dialog);
        assertEquals(5, rows.size());
        for (View row : rows) assertTrue(row instanceof VolumeEffectBarView);
    }

    /** All rows lie whole inside the panel's window, each with room of its own. */
    static void assertRowsFitThePanel(RaltaTixDialog dialog) {
        List<View> rows = rows(dialog);
        assertEquals(5, rows.size());
        Rect seen = new Rect();
        for (View row : rows) {
            assertTrue(row.getGlobalVisibleRect(seen));
            assertEquals(row.getWidth(), seen.width());
            assertEquals(row.getHeight(), seen.height());
        }
    }

    @Test
    public void standardRowsFitThePanelEachWithAnUprightSliderAsThickAsItsTrack() throws Exception {
        RaltaTixDialog dialog = new RecordingHost().showPanel();
        assertRowsFitThePanel(dialog);
        Rect drawn = new Rect();
        for (View row : rows(dialog)) {
            VolumeOrigSeekBar slider = ((RaltaTixRowView) row).getViewBinding().seekBar;
            assertTrue(slider.getGlobalVisibleRect(drawn));
            assertTrue(drawn.height() > drawn.width());
            assertEquals(slider.getHeight(), slider.getProgressDrawable().getBounds().height());
        }
    }

    @Test
    public void knobRowsFitThePanel() throws Exception {
        ExtensionModel.DEFAULT.setControlType(ControlType.KNOB);
        assertRowsFitThePanel(new RecordingHost().showPanel());
    }

    @Test
    public void effectBarRowsFitThePanel() throws Exception {
        ExtensionModel.DEFAULT.setEffectViewEnabled(true);
        assertRowsFitThePanel(new RecordingHost().showPanel());
    }

    @Test
    public void pinnedAppShowsItsRowBesideTheActiveRow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A player app in front, pinned as the app stores its pick ("velraro_app"), with the dual
        // app volume on in the app's settings.
        String pkg = "com.example.player";
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = pkg;
        Shadows.shadowOf(app.getPackageManager()).installPackage(packageInfo);
        packageInfo.applicationInfo.uid = 10123;
        Shadows.shadowOf(app.getPackageManager()).setPackagesForUid(10123, pkg);
        Shadows.shadowOf(app.getPackageManager()).setNameForUid(10123, pkg);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(pkg, pkg + ".Main");
        task.isFocused = true;
        task.isVisible = true;
        Shadows.shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
        Settings.System.putString(app.getContentResolver(), "velraro_app", pkg);
        new RaltaTixProvider(app).putSetting(true, "raltatix_dual_app_volume");

        RaltaTixDialog dialog = new RecordingHost().showPanel();
        List<View> rows = rows(dialog);
        assertEquals(2, rows.size());
        assertTrue(rows.get(0) instanceof AppDualVolumeRowView);
        assertTrue(rows.get(1) instanceof RaltaTixRowView);
    }
}
