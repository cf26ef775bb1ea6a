/*
 * Opens MainActivity's settings list, picks the preference that leads to the pager, and lays out
 * the custom look page, FenraRexFragment, on a 1080 × 2280 screen. Picks in its category choosers
 * must be stored in the volume preferences and broadcast as an ExtensionModel. The switch bar and
 * the knob preview are checked as well. The last test starts the plug-in, broadcasts a knob model
 * and checks that the panel's dialog draws a VolumeEffectKnobView. ExtensionModel.DEFAULT is
 * static and shared, so each test swaps in a parcel copy and puts the original back afterwards.
 */
package fenrarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Parcel;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.device.PrefsRaltaTixSettings;
import app.control.ControlType;
import app.prefs.PrefsLogUtils;
import app.raltatix.mode.ExtensionModel;
import app.shape.BarShapeType;

import com.samsung.android.soundassistant.R;
import com.samsung.android.soundassistant.activities.MainActivity;
import com.samsung.systemui.raltatix.RaltaTixImpl;
import com.samsung.systemui.raltatix.extension.view.knob.VolumeEffectKnobView;

import java.time.Duration;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import start.host.Host;
import start.host.ShadowAudioParameters;

import testutil.Screens;

import viewpager.FragmentData;

@RunWith(RobolectricTestRunner.class)
public class FenraRexFragmentTest {
    // The app and the plug-in share one model object in this process: each test works on a copy.
    private final ExtensionModel shared = ExtensionModel.DEFAULT;
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;

    @Before
    public void copyTheSharedModel() {
        // The copy replaces DEFAULT before each test, so picks and setters change only the copy,
        // never the object kept in shared.
        ExtensionModel.DEFAULT = parcelled(shared);
    }

    @After
    public void restoreTheSharedModel() {
        // The activity is destroyed before the original model is restored.
        if (controller != null) controller.destroy();
        ExtensionModel.DEFAULT = shared;
    }

    private static ExtensionModel parcelled(ExtensionModel model) {
        Parcel parcel = Parcel.obtain();
        model.writeToParcel(parcel, 0);
        // The position is rewound to 0 so that createFromParcel reads from the first written byte.
        parcel.setDataPosition(0);
        ExtensionModel copy = ExtensionModel.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    private static boolean shows(View view, Class<?> type) {
        // A depth-first search matches the view itself before any of its descendants.
        if (type.isInstance(view)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), type)) return true;
            }
        }
        return false;
    }

    private static View clickable(View view) {
        // The first view with a click listener is returned, in depth-first order with the parent
        // before its children, or null if there is none.
        if (view.hasOnClickListeners()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps item {@code position} of the chooser in the category row of the given view type. */
    private static void pick(RecyclerView categories, int viewType, int position) {
        // Only attached row views are searched, which is why openEditor lays the screen out. If
        // several rows share the view type, each one gets a tap.
        for (int i = 0; i < categories.getChildCount(); i++) {
            EffectCategoryViewHolder row = (EffectCategoryViewHolder) categories.getChildViewHolder(categories.getChildAt(i));
            if (row.getViewType() == viewType) {
                RecyclerView chooser = row.itemView.findViewById(R.id.chooser);
                // position is a child index within the chooser, so it matches an item only while
                // the chooser shows its items from the first.
                clickable(chooser.getChildAt(position)).performClick();
            }
        }
    }

    /** Opens the custom look tab from the settings list, laid out on a phone-sized screen. */
    private FenraRexFragment openEditor() {
        // The permission check state is stored as done before the activity is built.
        PrefsLogUtils.getDeviceProtectedPrefs(app).edit().putBoolean("soundassistant_permission_check_state", true).commit();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        PreferenceFragmentCompat list = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
        list.onPreferenceTreeClick(list.findPreference("pref_key_selmevio"));
        // Idling commits the fragment transaction started by the preference click before the
        // fragment is looked up again.
        shadowOf(Looper.getMainLooper()).idle();
        FragmentData host = (FragmentData) activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
        // The pager moves to page 1 without smooth scrolling, and ViewPager2's adapter tags that
        // page's fragment "f1".
        host.binding.viewPager.setCurrentItem(1, false);
        View root = activity.getWindow().getDecorView();
        // Exact measure specs give the decor view a fixed phone size, so the recycler views attach
        // their rows.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2280);
        shadowOf(Looper.getMainLooper()).idle();
        return (FenraRexFragment) host.getChildFragmentManager().findFragmentByTag("f1");
    }

    @Test
    public void eachPickIsStoredAndBroadcastWithTheModel() {
        FenraRexFragment editor = openEditor();
        // The switch is turned on before any pick.
        editor.binding.switchBar.getSwitch().setChecked(true);
        RecyclerView categories = editor.binding.categoryList;
        // Five category rows are expected, and the picks below use view types 0, 1 and 2.
        assertEquals(5, categories.getAdapter().getItemCount());

        pick(categories, 0, BarShapeType.NORMAL.ordinal());
        pick(categories, 1, ControlType.KNOB.ordinal());
        // Item 1 of the view type 2 chooser is picked, and it is checked through the effect type
        // preference below.
        pick(categories, 2, 1);

        SharedPreferences prefs = PrefsLogUtils.getVolumePrefs(app);
        assertEquals("NORMAL", prefs.getString("RaltaTixFenraRexBarShapeType", null));
        assertEquals("KNOB", prefs.getString("RaltaTixFenraRexControlType", null));
        // The last broadcast is taken as the one carrying the model after all three picks.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        ExtensionModel model = sent.get(sent.size() - 1).getParcelableExtra("raltatix_effect_ui_model");
        assertEquals(ControlType.KNOB, model.getControlType());
        assertEquals(BarShapeType.NORMAL, model.getBarShapeModel().getType());
        // Whatever effect the third pick chose, its stored name must match the type in the
        // broadcast model.
        assertEquals(model.getVolumeEffectModel().getType().name(), prefs.getString("RaltaTixFenraRexEffectType", null));
    }

    @Test
    public void theSwitchBarReadsOnWhileOn() {
        FenraRexFragment editor = openEditor();
        editor.binding.switchBar.getSwitch().setChecked(true);
        assertTrue(new PrefsRaltaTixSettings(app).isFenraRexEnabled());
        // Screens.findText looks inside the switch bar for the string resource shown while the
        // switch is on.
        assertNotNull(Screens.findText(editor.binding.switchBar, app.getString(R.string.sesl_switchbar_on_text)));
    }

    @Test
    public void choosingTheKnobControlTypeShowsAKnobInThePreview() {
        FenraRexFragment editor = openEditor();
        editor.binding.switchBar.getSwitch().setChecked(true);
        pick(editor.binding.categoryList, 1, ControlType.KNOB.ordinal());
        // Idling lets the preview update before its visibilities are read.
        shadowMainLooper().idle();
        assertEquals(View.VISIBLE, editor.binding.wrapperRow.knobView.getVisibility());
        assertEquals(View.GONE, editor.binding.effectRow.container.getVisibility());
    }

    @Test
    @Config(shadows = ShadowAudioParameters.class)
    public void thePluginDrawsItsRowsInTheBroadcastLook() throws Exception {
        // The plug-in's receiver takes broadcasts only from holders of the system UI's plug-in
        // permission, which the app holds.
        shadowOf(app).grantPermissions("com.samsung.systemui.permission.SPLUGIN");
        new PrefsRaltaTixSettings(app).setEnabled2(true);
        new PrefsRaltaTixSettings(app).setFenraRexEnabled(true);
        Host host = new Host(app);
        RaltaTixImpl plugin = new RaltaTixImpl();
        plugin.init(host.context, app, host);
        plugin.start();
        assertTrue(host.awaitTakeOver());

        // The copy is made from the per-test DEFAULT, so changing it to a knob leaves the
        // plug-in's current model alone until the broadcast arrives.
        ExtensionModel knob = parcelled(ExtensionModel.DEFAULT);
        knob.setControlType(ControlType.KNOB);
        knob.setEffectViewEnabled(true);
        // The model travels under the same extra key the editor broadcast is read with above.
        app.sendBroadcast(new Intent("android.intent.action.RALTATIX_EFFECT_UI_MODEL_CHANGED").putExtra("raltatix_effect_ui_model", knob));
        // A one-second idle lets the receiver handle the broadcast before the panel is shown.
        shadowMainLooper().idleFor(Duration.ofSeconds(1));
        host.panel.showPanel(AudioManager.STREAM_MUSIC);
        shadowMainLooper().idle();

        // The latest dialog is taken as the volume panel, and its whole view tree is searched for
        // a knob view.
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), VolumeEffectKnobView.class));
        plugin.stop();
        // onDestroy follows stop, so the plug-in is fully torn down.
        plugin.onDestroy();
    }
}
