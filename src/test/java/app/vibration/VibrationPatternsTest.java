/*
 * Tests custom vibration patterns on the screens that MainActivity hosts, using start, open and
 * current from the SettingsScreens base class. The record helper opens the create screen from the
 * picker, taps weak then strong, stops, names the pattern and saves it. Control then returns to
 * the picker, so tests fetch the picker again after each save. The first test goes through
 * recording, per-list membership, selection with playback, and the reset rule that depends on the
 * stored selection. The second test goes through the toasts that refuse a bad name, an empty name
 * or an empty pattern.
 */
package app.vibration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;

import app.audio.CustomVibrationUtil;
import app.volume.ui.SettingsScreens;
import app.volume.ui.VibrationPickerFragment;

import com.samsung.android.soundassistant.R;
import com.samsung.android.soundassistant.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // tall enough to lay out every row
public class VibrationPatternsTest extends SettingsScreens {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Each touch is a single event at 0,0 with equal down and event times. The main looper is
     * idled afterwards so that handlers posted by the button run before the next touch.
     */
    private static void touch(View button, int action) {
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps weak then strong on a new pattern screen opened from the picker, names the pattern and saves it. */
    private CreateVibrationPatternFragment record(MainActivity activity, VibrationPickerFragment picker, String name, boolean ringtone) {
        picker.getView().findViewById(R.id.pattern_card).performClick();
        CreateVibrationPatternFragment create = (CreateVibrationPatternFragment) current(activity);
        create.binding.patternBar.draw(new Canvas(Bitmap.createBitmap(100, 10, Bitmap.Config.ARGB_8888))); // sets the bar up
        touch(create.binding.weakIntensityButton, MotionEvent.ACTION_DOWN);
        touch(create.binding.weakIntensityButton, MotionEvent.ACTION_UP);
        touch(create.binding.strongIntensityButton, MotionEvent.ACTION_DOWN);
        touch(create.binding.strongIntensityButton, MotionEvent.ACTION_UP);
        create.binding.vibBtnStop.performClick();
        // Clicking the ringtone item unticks it, so a pattern saved with ringtone false lands only
        // in the second list.
        if (!ringtone) create.binding.ringVibrationItem.performClick();
        create.patternNameEntry.setText(name);
        create.binding.saveApplyButton.performClick();
        // Idling completes the save and the return to the picker.
        shadowOf(Looper.getMainLooper()).idle();
        return create;
    }

    private static List<String> names(VibrationPickerFragment picker, int list) {
        List<String> names = new ArrayList<>();
        // Each row's CommandType text is collected; the first row's text is null in both lists.
        for (Object item : picker.adapters[list].items) names.add(((CommandType) item).text);
        return names;
    }

    @Test
    public void patternsAreRecordedSavedSelectedAndReset() {
        MainActivity activity = start();
        VibrationPickerFragment picker = (VibrationPickerFragment) open(activity, "pref_key_create_vibration");

        CreateVibrationPatternFragment create = record(activity, picker, "Beat", true);
        String data = create.binding.patternBar.getPatternData();
        // The timing numbers before '#' vary from run to run, so only their shape is matched,
        // while the part after '#' is fixed for a weak tap followed by a strong one.
        assertTrue(data, data.matches("\\d+ \\d+ \\d+ \\d+#85 0 255 0"));
        picker = (VibrationPickerFragment) current(activity);
        record(activity, picker, "Pulse", false);
        picker = (VibrationPickerFragment) current(activity);
        // Beat appears in both lists, but Pulse only in list 1 because it was saved with the
        // ringtone item unticked.
        assertEquals(Arrays.asList(null, "Beat"), names(picker, 0));
        assertEquals(Arrays.asList(null, "Beat", "Pulse"), names(picker, 1));

        // Selecting a row plays it and stores it for its list.
        ItemViewHolder pulse = (ItemViewHolder) picker.recyclerViews[1].findViewHolderForAdapterPosition(2);
        // Tapping Pulse's radio button selects it, and its CommandType value becomes the stored
        // index.
        pulse.radioButton.performClick();
        int pulseIndex = ((CommandType) picker.adapters[1].items.get(2)).value;
        assertEquals(pulseIndex, Settings.System.getInt(context.getContentResolver(), "notification_vibration_sep_index", 0));
        assertTrue(shadowOf(context.getSystemService(Vibrator.class)).isVibrating());

        // A selected custom pattern can't be reset away; once the device's own is selected, reset removes them all.
        PopupMenu menu = new PopupMenu(activity, picker.getView());
        // The picker's options menu is inflated into a PopupMenu's Menu so that reset can be
        // invoked without a toolbar.
        picker.onCreateOptionsMenu(menu.getMenu(), activity.getMenuInflater());
        menu.getMenu().performIdentifierAction(R.id.action_reset, 0);
        // The first reset is refused with a toast while a custom pattern is selected, and the
        // count for argument 0 stays at 1.
        assertEquals(context.getString(R.string.selected_item_is_custom_pattern), ShadowToast.getTextOfLatestToast());
        assertEquals(1, CustomVibrationUtil.getCustomVibrationCount(context.getContentResolver(), 0));
        // Once the stored selection is replaced with 50034, the second reset goes ahead.
        Settings.System.putInt(context.getContentResolver(), "notification_vibration_sep_index", 50034);
        menu.getMenu().performIdentifierAction(R.id.action_reset, 0);
        // The reset is polled up to 50 times at 20 ms, about one second in all. The loop stops
        // early once list 1 is down to a single row.
        for (int i = 0; i < 50 && picker.adapters[1].items.size() > 1; i++) { // the reset runs in the background
            SystemClock.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList((String) null), names(picker, 1));
        assertEquals(0, CustomVibrationUtil.getCustomVibrationCount(context.getContentResolver(), 0));
    }

    @Test
    public void saveIsRefusedWithoutAValidNameOrAPattern() {
        MainActivity activity = start();
        VibrationPickerFragment picker = (VibrationPickerFragment) open(activity, "pref_key_create_vibration");
        picker.getView().findViewById(R.id.pattern_card).performClick();
        CreateVibrationPatternFragment create = (CreateVibrationPatternFragment) current(activity);
        create.binding.patternBar.draw(new Canvas(Bitmap.createBitmap(100, 10, Bitmap.Config.ARGB_8888)));

        // Appending "a-b!" the way typing would is rejected by the field, which stays empty and
        // shows the wrong-name toast.
        create.patternNameEntry.getText().append("a-b!"); // typed
        assertEquals("", create.patternNameEntry.getText().toString());
        assertEquals(context.getString(R.string.guide_for_wrong_pattern_name), ShadowToast.getTextOfLatestToast());
        // Saving with an empty name gives the null-name toast; with a valid name but no taps, it
        // gives the not-created toast, and nothing is stored.
        create.binding.saveApplyButton.performClick();
        assertEquals(context.getString(R.string.guide_for_null_pattern_name), ShadowToast.getTextOfLatestToast());
        create.patternNameEntry.setText("Beat");
        create.binding.saveApplyButton.performClick();
        assertEquals(context.getString(R.string.guide_for_pattern_not_created), ShadowToast.getTextOfLatestToast());
        assertEquals(0, CustomVibrationUtil.getCustomVibrationCount(context.getContentResolver(), 0));
    }
}
