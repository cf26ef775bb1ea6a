/*
 * Runs routine actions end to end. Each test gets its parameters in one of two ways: it drives a
 * parameter screen to its Done result, or it builds a JSON string with ParameterStore. That same
 * string goes to RoutineSdkHolder.impl for performAction, requestSummary and reverseAction. The
 * effect is then read back through SoundAssistantWrapper or AafPresetManager. The done and value
 * helpers turn a finished screen into one parameter value, and later calls reuse the string the
 * screen returned. Each call passes an instance id, which the action echoes back in its result
 * bundle.
 */
package app.routine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import app.audio.AudioUtils;
import app.audio.device.SoundAssistantWrapper;
import app.routine.sdk.ParameterStore;
import app.wellavo.AafPresetManager;

import com.samsung.android.soundassistant.R;
import com.samsung.android.soundassistant.action.ui.EqualizerChooseActivity;
import com.samsung.android.soundassistant.action.ui.HeadphoneAlertActivity;
import com.samsung.android.soundassistant.action.ui.VolumeStepActivity;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import equalizer.ui.ShadowRename;
import sdk.RoutineSdkHolder;

/** The routines host's part: open a parameter screen, take its result, run the action with it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRename.class)
public class RoutineActionsTest {
    /**
     * The Robolectric application serves as the context for every action call, wrapper and preset
     * manager here.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Presses Done and returns the "intent_params" the screen hands back with RESULT_OK. */
    private static String done(Activity activity) {
        activity.findViewById(R.id.btn_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // A finishing activity shows that Done both set the result and closed the screen.
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getResultIntent().getStringExtra("intent_params");
    }

    /**
     * Each entry of intent_params is a string that holds another JSON object, hence the second
     * parse before "VALUE" is read. A missing key throws JSONException and fails the test.
     */
    private static String value(String intentParams, String key) throws Exception {
        return new JSONObject(new JSONObject(intentParams).getString(key)).getString("VALUE");
    }

    @Test
    public void volumeStepScreenAndAction() throws Exception {
        VolumeStepActivity screen = Robolectric.buildActivity(VolumeStepActivity.class, new Intent()).setup().get();
        ((SeekBar) screen.findViewById(R.id.change_step_volume_seekbar)).setProgress(4);
        // Seek bar progress 4 comes back as the parameter "5", so the stored step is one more than
        // the progress.
        String params = done(screen);
        assertEquals("5", value(params, "volume_step"));

        // The instance id 7 goes in with the call and must come back as instance_id; result_int 1
        // is the outcome the successful cases expect.
        Bundle result = RoutineSdkHolder.impl.performAction(context, "volume_interval", params, 7L);
        assertEquals(1, result.getInt("result_int"));
        assertEquals(7L, result.getLong("instance_id"));
        // The action writes the chosen step into the media volume interval, and the summary
        // repeats the same "5".
        assertEquals(5, new SoundAssistantWrapper(context).getMediaVolumeInterval());
        assertEquals("5", RoutineSdkHolder.impl.requestSummary(context, "volume_interval", params, 7L).getString("summary"));
    }

    @Test
    public void headphoneAlertScreenAndAction() throws Exception {
        HeadphoneAlertActivity screen = Robolectric.buildActivity(HeadphoneAlertActivity.class, new Intent()).setup().get();
        // The alert is turned on with ringtone on and alarm off; the notification choice is left
        // as the screen set it up.
        screen.radioOn.setChecked(true);
        screen.ringtoneSwitch.setChecked(true);
        screen.alarmSwitch.setChecked(false);
        String params = done(screen);
        assertEquals("true", value(params, "headphone_alert_state"));
        assertEquals("false", value(params, "alarm_state"));

        assertEquals(1, RoutineSdkHolder.impl.performAction(context, "headphone_alert", params, 1L).getInt("result_int"));
        SoundAssistantWrapper wrapper = new SoundAssistantWrapper(context);
        // Streams 2 and 5 are routed to 3, while stream 4, the alarm, stays at 0 because its
        // switch was cleared. This matches the summary "Ringtone, Notification".
        assertEquals(3, wrapper.getDeviceForStream(2));
        assertEquals(0, wrapper.getDeviceForStream(4));
        assertEquals(3, wrapper.getDeviceForStream(5));
        assertEquals("Ringtone, Notification",
                RoutineSdkHolder.impl.requestSummary(context, "headphone_alert", params, 1L).getString("summary"));

        // Reversing puts both routed streams back to 0.
        RoutineSdkHolder.impl.reverseAction(context, "headphone_alert", params, 1L);
        assertEquals(0, wrapper.getDeviceForStream(2));
        assertEquals(0, wrapper.getDeviceForStream(5));
    }

    @Test
    public void equalizerPresetScreenAndAction() throws Exception {
        // Two presets are exported: rock.aaf holding 3 and jazz.aaf holding 1. The live value is
        // left at 1, so loading rock is visible as a change to 3.
        AafPresetManager aaf = new AafPresetManager(context);
        aaf.setEffectValues(4, 0, new int[]{3});
        File preset = new File(AudioUtils.getPresetFolder(context), "rock.aaf");
        aaf.exportPresets(preset);
        aaf.setEffectValues(4, 0, new int[]{1});
        aaf.exportPresets(new File(AudioUtils.getPresetFolder(context), "jazz.aaf"));

        EqualizerChooseActivity screen = Robolectric.buildActivity(EqualizerChooseActivity.class, new Intent()).setup().get();
        RecyclerView list = screen.findViewById(R.id.equalizer_file);
        // The list is measured and laid out by hand so that view holders exist. Without this,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 500, 1000);
        // The row at adapter position 1 is the one the assertion below expects to be rock.aaf.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.preset_name).performClick();
        String params = done(screen);
        assertEquals(preset.getAbsolutePath(), value(params, "equalizer_preset"));

        assertEquals(1, RoutineSdkHolder.impl.performAction(context, "equalizer_preset", params, 2L).getInt("result_int"));
        // Performing the action loads rock's 3, and reversing it brings back the 1 that was live
        // before.
        assertArrayEquals(new int[]{3}, aaf.getEffectValues(4, 0));
        assertEquals(preset.getAbsolutePath(),
                RoutineSdkHolder.impl.requestSummary(context, "equalizer_preset", params, 2L).getString("summary"));

        RoutineSdkHolder.impl.reverseAction(context, "equalizer_preset", params, 2L);
        assertArrayEquals(new int[]{1}, aaf.getEffectValues(4, 0));
    }

    @Test
    public void toggleActionsSetTheirSettingAndReverseIt() {
        // One parameter string with toggle_value true serves all four tags. Each tag must report
        // success and the summary "On".
        ParameterStore on = new ParameterStore();
        on.putBoolean("toggle_value", true);
        String params = on.toJson();
        SoundAssistantWrapper wrapper = new SoundAssistantWrapper(context);
        for (String tag : new String[]{"ignore_ducking", "concert_hall", "adjust_media_volume_only", "media_manner_mode"}) {
            assertEquals(tag, 1, RoutineSdkHolder.impl.performAction(context, tag, params, 3L).getInt("result_int"));
            assertEquals("On", RoutineSdkHolder.impl.requestSummary(context, tag, params, 3L).getString("summary"));
        }
        // Each setting is checked once the whole loop has run: the ignore_ducking property reads
        // "1", concert hall is on, and volume modes 1 and 2 are both set.
        assertEquals("1", wrapper.getSoundAssistantProperty("ignore_ducking"));
        assertTrue(new AafPresetManager(context).isConcertHallEnabled());
        assertTrue(wrapper.getVolumeMode(1));
        assertTrue(wrapper.getVolumeMode(2));

        // Reversing adjust_media_volume_only clears volume mode 1 only.
        RoutineSdkHolder.impl.reverseAction(context, "adjust_media_volume_only", params, 3L);
        assertFalse(wrapper.getVolumeMode(1));
    }

    @Test
    public void reverseUndoesIgnoreDuckingAndConcertHall() {
        ParameterStore on = new ParameterStore();
        on.putBoolean("toggle_value", true);
        String params = on.toJson();
        // Each tag is performed and then reversed in turn, so both settings must end up off: the
        // property reads "0" and concert hall is disabled.
        for (String tag : new String[]{"ignore_ducking", "concert_hall"}) {
            RoutineSdkHolder.impl.performAction(context, tag, params, 6L);
            RoutineSdkHolder.impl.reverseAction(context, tag, params, 6L);
        }
        assertEquals("0", new SoundAssistantWrapper(context).getSoundAssistantProperty("ignore_ducking"));
        assertFalse(new AafPresetManager(context).isConcertHallEnabled());
    }

    @Test
    public void failuresComeBackAsCustomCodes() {
        ParameterStore on = new ParameterStore();
        on.putBoolean("toggle_value", true);
        // The first call turns concert hall on, so the identical second call meets the already-on
        // case.
        RoutineSdkHolder.impl.performAction(context, "concert_hall", on.toJson(), 4L);
        // Concert hall already on: custom code 1000.
        Bundle result = RoutineSdkHolder.impl.performAction(context, "concert_hall", on.toJson(), 4L);
        // Result type 16 comes with both custom codes.
        assertEquals(16, result.getInt("result_type"));
        assertEquals(1000, result.getInt("result_int"));

        // A preset parameter that can't be parsed loads nothing: custom code 1002.
        result = RoutineSdkHolder.impl.performAction(context, "equalizer_preset", "{\"equalizer_preset\":\"rock\"}", 5L);
        // "rock" is a bare name rather than a JSON object with a VALUE, and it yields code 1002.
        assertEquals(16, result.getInt("result_type"));
        assertEquals(1002, result.getInt("result_int"));
    }
}
