/*
 * Builds EqualizerPanel through ServiceLocator and RaltaTixBridge, then works it with touch events
 * on its band sliders and clicks on its save, load and delete buttons. Each test checks the preset
 * files in AudioUtils' preset folder. The main looper is idled after each step, and saves are
 * polled in short sleeps until their result shows. ShadowRename is installed so that a rename
 * replaces an existing target. A further test starts the plug-in and checks that the EQ button's
 * custom action shows the equalizer overlay.
 */
package equalizer.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.samsung.android.soundassistant.R;

import app.audio.AudioUtils;
import app.audio.device.PrefsRaltaTixSettings;
import app.volume.animation.RaltaTixBridge;
import app.volume.animation.ServiceLocator;
import app.volume.animation.VolumeAction;
import app.volume.animation.VolumeSettingsStore;
import com.samsung.systemui.splugins.volume.VolumePanelAction;
import com.samsung.systemui.raltatix.RaltaTixImpl;
import com.samsung.systemui.raltatix.provider.RaltaTixContentProvider;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.time.Duration;

import start.host.Host;
import start.host.ShadowAudioParameters;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowRename.class, ShadowAudioParameters.class})
public class EqualizerPanelTest {
    // The property is set once for the class, before any test builds a spinner, and cleared after
    // the last one.
    @BeforeClass
    public static void spinnersAsOnADevice() {
        // a spinner tells its listener of a new selection at its next layout, not at once
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @AfterClass
    public static void spinnersAsBefore() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    private final Application app = RuntimeEnvironment.getApplication();

    private static void idle() {
        // idleFor runs main looper tasks due within the next second, so short posted delays run
        // too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A finger put down on the bar at the given fraction of its length and lifted. */
    private static void drag(SeekBar bar, float fraction) {
        long now = SystemClock.uptimeMillis();
        // The point lies in the bar's content area between its paddings. For example, width 500,
        // paddings 20 and fraction 0.8 give 20 + 460 × 0.8 = 388.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * fraction;
        // Down, move and up all go to the same point, so the bar ends at that position with the
        // finger lifted.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, bar.getHeight() / 2f, 0);
            bar.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** The name typed in the save dialog and the save button pressed; false if the dialog stays. */
    private static boolean typeAndSave(EqualizerPanel panel, String name) throws InterruptedException {
        idle();
        // Clearing confirmDialog lets the loop tell a confirm dialog raised by this save from an
        // earlier one.
        panel.confirmDialog = null;
        panel.saveNameInput.setText(name);
        panel.saveDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The loop runs at most 100 rounds of 20 ms, and it ends once a confirm dialog has
        // appeared and is no longer showing.
        for (int i = 0; i < 100 && (panel.confirmDialog == null || panel.confirmDialog.isShowing()); i++) {
            // With no confirm dialog and the save dialog still up, the name was not accepted, as
            // with a taken name.
            if (panel.confirmDialog == null && panel.saveDialog.isShowing()) {
                return false;
            }
            Thread.sleep(20);
            idle();
        }
        return true;
    }

    /** The panel as the plug-in builds it, opened by the EQ button, on its band sliders. */
    private EqualizerPanel open() {
        // The overlay manager singleton is reset, so views added by an earlier test are not
        // reused.
        ViewOverlayManager.mInstance = null;
        // the system UI, signed with the app's key, has the app's provider delete preset files
        Signature key = new Signature("0a0b0c");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{key};
        PackageInfo systemUi = new PackageInfo();
        systemUi.packageName = "com.android.systemui";
        systemUi.signatures = new Signature[]{key};
        packages.installPackage(systemUi);
        shadowOf(Robolectric.setupContentProvider(RaltaTixContentProvider.class,
                "com.samsung.systemui.raltatix.volumestarprovider")).setCallingPackage("com.android.systemui");
        // The panel is obtained through the plug-in's service locator, so it is built the same way
        // the plug-in builds it.
        EqualizerPanel panel = new ServiceLocator(new Host(app).context, app).getInstance(RaltaTixBridge.class).getEffectStore();
        panel.initEqLayout2();
        idle();
        // viewAdded is checked only after idling, because adding the view runs on the main looper.
        assertTrue(panel.viewAdded);
        panel.advancedModeButton.performClick();
        idle();
        return panel;
    }

    private static View presetRow(EqualizerPanel panel) {
        panel.loadPresetButton.performClick();
        idle();
        // Exactly one preset must be listed, so each test that uses this starts from a folder with
        // no preset and saves just one.
        assertEquals(1, panel.presetList.getAdapter().getItemCount());
        return panel.presetList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.main_container);
    }

    @Test
    public void theEqButtonsActionOpensTheEqualizer() throws Exception {
        // The overlay manager is reset here too, because this test reads its addedViews list.
        ViewOverlayManager.mInstance = null;
        new PrefsRaltaTixSettings(app).setEnabled2(true);
        Host host = new Host(app);
        RaltaTixImpl plugin = new RaltaTixImpl();
        plugin.init(host.context, app, host);
        plugin.start();
        assertTrue(host.awaitTakeOver());

        // what the expanded panel's EQ button sends (the host example does not expand the panel)
        VolumeSettingsStore eqClicked = new VolumeSettingsStore();
        // All three value maps are given empty HashMaps.
        eqClicked.intValues = new HashMap<>();
        eqClicked.booleanValues = new HashMap<>();
        eqClicked.stringValues = new HashMap<>();
        eqClicked.action = VolumeAction.ACTION_EQ_BUTTON_CLICKED;
        host.panel.dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CUSTOM)
                .setEnabled(VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true).setCustomAction(eqClicked).build(), false);
        idle();
        boolean shown = false;
        // Each added overlay view is checked, and the flag turns true only for the equalizer's tag
        // on a visible view.
        for (View view : ViewOverlayManager.getInstance(app).addedViews) {
            shown |= "SoundAssistant Equalizer".equals(view.getTag()) && view.getVisibility() == View.VISIBLE;
        }
        // The plug-in is stopped before the assert, so a failing check does not leave it running.
        plugin.stop();
        assertTrue(shown);
    }

    @Test
    public void aPresetIsSavedListedLoadedBackAndDeleted() throws Exception {
        EqualizerPanel panel = open();
        // 0.8 and 0.2 put bands 1 and 4 on opposite sides of zero, as the next assert checks.
        drag(panel.eqSeekBars[1], 0.8f);
        drag(panel.eqSeekBars[4], 0.2f);
        int[] levels = panel.presetStore.getEffectValues(6, -1);
        assertTrue(levels[1] > 0 && levels[4] < 0);

        panel.savePresetButton.performClick();
        assertTrue(typeAndSave(panel, "Rock"));
        // The typed name "Rock" is saved as rock.aaf, lower-cased with the .aaf extension.
        File preset = new File(AudioUtils.getPresetFolder(app), "rock.aaf");
        assertTrue(preset.exists());

        // Band 1 is moved back to the middle first, so that loading the preset must restore it.
        drag(panel.eqSeekBars[1], 0.5f);
        assertNotEquals(levels[1], panel.presetStore.getEffectValues(6, -1)[1]);
        presetRow(panel).performClick();
        idle();
        assertArrayEquals(levels, panel.presetStore.getEffectValues(6, -1));

        // A long press selects the row, and delete then removes the file through the provider set
        // up in open.
        presetRow(panel).performLongClick();
        panel.deletePresetButton.performClick();
        assertFalse(preset.exists());
    }

    @Test
    public void savingUnderATakenNameAsksFirstThenOverwrites() throws Exception {
        EqualizerPanel panel = open();
        panel.savePresetButton.performClick();
        assertTrue(typeAndSave(panel, "Jazz"));
        // The name "Jazz" is stored as jazz.aaf.
        File preset = new File(AudioUtils.getPresetFolder(app), "jazz.aaf");
        String first = new String(Files.readAllBytes(preset.toPath()));

        drag(panel.eqSeekBars[2], 0.9f);
        panel.savePresetButton.performClick();
        // "jazz" lower-cases to the same file, so the dialog stays open and the file keeps its
        // first content.
        assertFalse(typeAndSave(panel, "jazz"));
        assertEquals(View.VISIBLE, panel.saveDialog.findViewById(R.id.override_text).getVisibility());
        assertEquals(first, new String(Files.readAllBytes(preset.toPath())));

        // A second press of save confirms the overwrite. The loop then waits up to 100 × 20 ms for
        // the file content to change.
        panel.saveDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 100 && first.equals(new String(Files.readAllBytes(preset.toPath()))); i++) {
            Thread.sleep(20);
            idle();
        }
        assertNotEquals(first, new String(Files.readAllBytes(preset.toPath())));
    }
}
