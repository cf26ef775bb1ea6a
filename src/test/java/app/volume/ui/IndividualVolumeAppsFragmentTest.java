/*
 * Tests the per-app volume list, built through the static helpers of testutil.Screens rather than
 * a base class. Apps are installed with fixed uids, added through the "add apps" picker, and have
 * their volume set by dragging a row's bar. The volume is then read through SoundAssistantWrapper
 * and SoundAssistantDb. Adapter position 0 is the "add apps" row, so app rows start at position 1
 * while adapter items start at index 0. The database instance and InstallReceiver.instance are
 * static, so they are cleared before each test, and Screens.closeAll runs after each one.
 */
package app.volume.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Screens.current;
import static testutil.Screens.findText;
import static testutil.Screens.installApp;
import static testutil.Screens.open;
import static testutil.Screens.settle;
import static testutil.Screens.startAtSettingsList;
import static testutil.Screens.tapRow;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.audio.device.SoundAssistantWrapper;
import app.audio2.AppEntry;
import app.db.SoundAssistantDb;
import com.samsung.android.soundassistant.receivers.InstallReceiver;
import app.equalizer.AppVolumeViewHolder;
import app.equalizer.IndividualVolumeAdapter;

import com.samsung.android.soundassistant.R;
import com.samsung.android.soundassistant.activities.MainActivity;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import testutil.Screens;

@RunWith(RobolectricTestRunner.class)
public class IndividualVolumeAppsFragmentTest {
    @After
    public void close() {
        Screens.closeAll();
    }

    @Before
    public void freshDb() {
        // With both statics cleared, no apps or receiver carry over from another test.
        SoundAssistantDb.Companion.setInstance(null);
        InstallReceiver.instance = null;
    }

    /** Drags the row's volume bar to the given share of its width. */
    private static void drag(IndividualVolumeAppsFragment list, int row, float share) {
        View bar = ((AppVolumeViewHolder) list.appList.findViewHolderForAdapterPosition(row)).volumeSeekBar;
        // Down, move and up all land at the same point, mid-height, so the bar jumps straight to
        // that share of its width.
        float x = bar.getWidth() * share, y = bar.getHeight() / 2f;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
        settle();
    }

    @Test
    public void addTwoAppsSetTheirVolumesAndDeleteOne() {
        // Three apps are installed, but only Alpha and Beta are added; Gamma is there so the
        // picker holds more than the chosen rows.
        installApp("com.example.alpha", "Alpha", 10201, false);
        installApp("com.example.beta", "Beta", 10202, false);
        installApp("com.example.gamma", "Gamma", 10203, false);
        MainActivity activity = startAtSettingsList().get();
        IndividualVolumeAppsFragment empty = (IndividualVolumeAppsFragment) open(activity, "pref_key_individual");
        View screen = activity.findViewById(R.id.fragment);
        // With no apps the list holds only its "add apps" row, under the tutorial.
        assertEquals(1, empty.adapter.getItemCount());
        assertTrue(empty.tutorialView.isShown());

        tapRow(screen, activity.getString(R.string.individual_app_add_app_text));
        tapRow(activity.findViewById(R.id.fragment), "Alpha");
        tapRow(activity.findViewById(R.id.fragment), "Beta");
        // Done in the menu adds the picked apps and brings back the list.
        shadowOf(activity).clickMenuItem(R.id.action_done);
        settle();
        IndividualVolumeAppsFragment list = (IndividualVolumeAppsFragment) current(activity);
        drag(list, 1, 0.3f);
        drag(list, 2, 0.6f);

        SoundAssistantWrapper wrapper = new SoundAssistantWrapper(activity);
        int alpha = wrapper.getApplicationVolume(10201), beta = wrapper.getApplicationVolume(10202);
        // Only the order is asserted, since dragging to 0.3 and 0.6 of the width must give two
        // volumes strictly between 0 and 100 with Alpha below Beta.
        assertTrue(alpha > 0 && alpha < beta && beta < 100);
        assertEquals(beta, SoundAssistantDb.getInstance(activity).getAppByPackage("com.example.beta").volume);

        activity.getSupportFragmentManager().popBackStackImmediate();
        list = (IndividualVolumeAppsFragment) open(activity, "pref_key_individual");
        // The reopened list shows Beta's volume as a percentage in its row.
        assertNotNull(findText(list.appList, beta + "%"));

        // The first delete press enters selection mode, and the second, after a row is picked,
        // asks for confirmation.
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        settle();
        // Item order is not fixed, so Alpha's row is found from the first item's uid: row 1 if it
        // is Alpha, otherwise row 2.
        int alphaRow = ((AppEntry) list.adapter.items.get(0)).uid == 10201 ? 1 : 2;
        list.appList.findViewHolderForAdapterPosition(alphaRow).itemView.performClick();
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Time is advanced one second so that work the deletion posts with a delay gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();

        assertEquals(1, list.adapter.items.size());
        assertEquals(10202, ((AppEntry) list.adapter.items.get(0)).uid);
        assertNull(SoundAssistantDb.getInstance(activity).getAppByPackage("com.example.alpha"));
    }

    @Test
    public void anAppTakenOffTheListIsOfferedAgain() {
        installApp("com.example.alpha", "Alpha", 10201, false);
        installApp("com.example.beta", "Beta", 10202, false);
        // Alpha is already in the database, so the picker must leave it out.
        SoundAssistantDb.getInstance(RuntimeEnvironment.getApplication()).insertOrUpdateApp(new AppEntry(10201, "com.example.alpha"));
        MainActivity activity = startAtSettingsList().get();
        open(activity, "pref_key_individual");
        tapRow(activity.findViewById(R.id.fragment), activity.getString(R.string.individual_app_add_app_text));
        assertNull(findText(activity.findViewById(R.id.fragment), "Alpha"));
        activity.getSupportFragmentManager().popBackStackImmediate();
        settle();

        // Once Alpha is deleted from the database directly, the picker offers it again.
        SoundAssistantDb.getInstance(activity).deleteAppByUid(10201);
        tapRow(activity.findViewById(R.id.fragment), activity.getString(R.string.individual_app_add_app_text));
        assertNotNull(findText(activity.findViewById(R.id.fragment), "Alpha"));
    }

    @Test
    public void aRowOfTwoPackagesSharingAUidKeepsItsBar() {
        installApp("com.example.alpha", "Alpha", 10201, false);
        SoundAssistantDb.getInstance(RuntimeEnvironment.getApplication()).insertOrUpdateApp(new AppEntry(10201, "com.example.alpha"));
        MainActivity activity = startAtSettingsList().get();
        // A second package is installed with Alpha's uid after start, and ACTION_PACKAGE_ADDED is
        // broadcast carrying that uid.
        installApp("com.example.alpha.plus", "Alpha plus", 10201, false);
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.alpha.plus"))
                .putExtra(Intent.EXTRA_UID, 10201));
        settle();
        IndividualVolumeAppsFragment list = (IndividualVolumeAppsFragment) open(activity, "pref_key_individual");
        // Both packages still make a single item, and its multi-app image is shown.
        assertEquals(1, list.adapter.items.size());
        assertTrue(((AppVolumeViewHolder) list.appList.findViewHolderForAdapterPosition(1)).appImageMulti.isShown());

        drag(list, 1, 0.5f);
        int volume = new SoundAssistantWrapper(activity).getApplicationVolume(10201);
        // The bounds are loose because only a drag to half the width is known.
        assertTrue(String.valueOf(volume), volume > 20 && volume < 80);
    }

    @Test
    public void selectionIsKeptByUidAndDroppedOnLeavingSelectionMode() {
        MainActivity activity = startAtSettingsList().get();
        IndividualVolumeAppsFragment list = (IndividualVolumeAppsFragment) open(activity, "pref_key_individual");
        IndividualVolumeAdapter adapter = list.adapter;
        adapter.setSelectionMode(true);
        // Selection is toggled by uid: 10300 on, 10100 on, then 10300 off, leaving only 10100,
        // even though no apps are installed.
        IndividualVolumeAdapter.toggleSelection(adapter, 10300);
        IndividualVolumeAdapter.toggleSelection(adapter, 10100);
        IndividualVolumeAdapter.toggleSelection(adapter, 10300);
        assertEquals(Arrays.asList(10100), adapter.getSelectedPositions());

        // Back first leaves selection mode and stays on the list.
        activity.onBackPressed();
        settle();
        // After back, selection mode is off, the same fragment is still current, and the selection
        // is cleared.
        assertFalse(adapter.selectionMode);
        assertSame(list, current(activity));
        assertTrue(adapter.getSelectedPositions().isEmpty());
    }
}
