/*
 * Builds a custom voice changer effect from seven parameters whose titles come from paramNameIds.
 * levels holds one 0..100 seek position per parameter, refreshParam scales each level into values
 * and updates its hint, and buildParamString turns values into the string that the play button
 * hands to VoiceChangerPlayer. Preset rows, handled by PresetClickListener, overwrite all seven
 * levels at once and mark their row as chosen. onCreate must run before onCreateView, because the
 * view setup calls refreshParam, which reads levels and values. The Save menu item stops playback
 * and opens a naming dialog whose text NameTextWatcher checks.
 */
package app.pattern;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;

import app.appbar.AppBarHelper;
import app.audio.SoundFeatures;
import app.db.SoundAssistantDb;
import app.effect.SeekBarRouter;
import app.volume.ui.VolumeDialogClickListener;

import com.google.android.material.appbar.AppBarLayout;
import com.samsung.android.soundassistant.R;

public class CreateVoiceChangerFragment extends PreferenceFragmentCompat {
    public View rootView;
    public Context context = null;
    public AlertDialog saveDialog = null;
    public EditText nameInput = null;
    public TextView infoText = null;
    public TextView warningText = null;
    public Button saveButton = null;
    /**
     * Database helper, fetched in onCreate only when still null and a context exists;
     * NameTextWatcher reads the saved items from it.
     */
    public SoundAssistantDb prefs = null;
    /**
     * Handed to AppBarHelper.applyBehavior when the view is destroyed.
     */
    public AppBarLayout.Behavior appBarBehavior = null;
    public VoiceChangerPlayer voiceController;
    public LinearLayout[] paramRows;
    public TextView[] titles;
    public TextView[] hints;
    public SeekBar[] seekBars;
    /**
     * Scaled values, each in its parameter's own range; refreshParam derives them from levels and
     * buildParamString reads them.
     */
    public float[] values;
    /**
     * Seek positions from 0 to 100, in paramNameIds order. onCreate resets them, and choosing a
     * preset replaces the whole array.
     */
    public int[] levels;
    public RelativeLayout[] presetRows;
    public ImageView[] presetIcons;
    /**
     * Index of the chosen preset row, or -1 when none is chosen; PresetClickListener writes it.
     */
    public int selectedIndex = -1;
    public final int[] paramNameIds = {R.string.voice_changer_param_echo_delay, R.string.voice_changer_param_echo_ratio, R.string.voice_changer_param_tremolo_freq,
            R.string.voice_changer_param_tremolo_intensity, R.string.voice_changer_param_vibrato_freq, R.string.voice_changer_param_vibrato_intensity,
            R.string.voice_changer_param_pitch_level};
    /**
     * Range ends for each parameter. Every parameter spans 0..100 except the first, which spans
     * 0..1000.
     */
    public final float[] minValues = {0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f};
    public final float[] maxValues = {1000.0f, 100.0f, 100.0f, 100.0f, 100.0f, 100.0f, 100.0f};
    public final int[] iconIds = {R.drawable.ic_vc_custom_1, R.drawable.ic_vc_custom_2, R.drawable.ic_vc_custom_3, R.drawable.ic_vc_custom_4, R.drawable.ic_vc_custom_5, R.drawable.ic_vc_custom_6, R.drawable.ic_vc_custom_7, R.drawable.ic_vc_custom_8, R.drawable.ic_vc_custom_9, R.drawable.ic_vc_custom_10};
    /**
     * Preset row ids and their matching check-mark icon ids. Both arrays line up by index with
     * each other and with presetValues.
     */
    public final int[] presetIds = {R.id.voice_type_little_girl, R.id.voice_type_middle_aged_man, R.id.voice_type_sci_fi_horror, R.id.voice_type_ethereal, R.id.voice_type_warbling, R.id.voice_type_baby, R.id.voice_type_robot};
    public final int[] presetSelectedIds = {R.id.voice_type_little_girl_selected, R.id.voice_type_middle_aged_man_selected, R.id.voice_type_sci_fi_horror_selected, R.id.voice_type_ethereal_selected, R.id.voice_type_warbling_selected, R.id.voice_type_baby_selected, R.id.voice_type_robot_selected};
    /**
     * Seek levels for each preset, one row per presetIds entry, in parameter order; for example,
     * the last row sets pitch to 14 and leaves the rest at 0.
     */
    public final int[][] presetValues = {new int[]{0, 0, 0, 0, 0, 0, 68}, new int[]{0, 0, 0, 0, 0, 0, 32}, new int[]{0, 0, 0, 0, 60, 10, 50}, new int[]{15, 60, 0, 0, 0, 0, 50}, new int[]{0, 0, 70, 70, 0, 0, 50}, new int[]{0, 0, 0, 0, 0, 0, 86}, new int[]{0, 0, 0, 0, 0, 0, 14}};
    /**
     * playListener (mode 0) reacts only to the play button, and presetListener (mode 1) maps a
     * preset row's view id to its index.
     */
    public final SeekBarRouter seekListener = new SeekBarRouter(2, this);
    public final PresetClickListener playListener = new PresetClickListener(this, 0);
    public final PresetClickListener presetListener = new PresetClickListener(this, 1);

    /**
     * Starts with a fixed mode prefix of 9999, then adds one key=value pair for each key in
     * SoundFeatures.voiceChangerEffects, taking the value from values at the same index.
     */
    public final String buildParamString() {
        StringBuilder builder = new StringBuilder("l_voice_changer_mode=9999;");
        int index = 0;
        while (true) {
            String[] effectKeys = SoundFeatures.voiceChangerEffects;
            if (index >= effectKeys.length) {
                return builder.toString();
            }
            // Index 1 is capped at 95, so a value of 100.0 is written as 95.0.
            if (index == 1) {
                builder.append(effectKeys[index]);
                builder.append("=");
                builder.append(Math.min(values[index], 95.0f));
                builder.append(";");
            } else if (index == 4) {
                // Index 4 is halved, so 60.0 is written as 30.0.
                builder.append(effectKeys[index]);
                builder.append("=");
                builder.append(values[index] / 2.0f);
                builder.append(";");
            } else if (index == 6) {
                // Index 6 is recentred on 50 and divided by 4, so 0..100 maps to -12.5..12.5:
                // level 68 gives (68-50)/4 = 4.5, and level 50 gives 0.0. No semicolon is added
                // after this pair.
                builder.append(effectKeys[index]);
                builder.append("=");
                builder.append((values[index] - 50.0f) / 4.0f);
            } else {
                builder.append(effectKeys[index]);
                builder.append("=");
                builder.append(values[index]);
                builder.append(";");
            }
            index++;
        }
    }

    /**
     * Returns without touching values[index] until onCreateView has bound the hint views. Example: an
     * echo delay level of 15 gives 1000*15/100 = 150.0. A level of 33 on 0..100 gives 33.0.
     */
    public final void refreshParam(int index) {
        if (this.hints[index] == null) {
            return;
        }
        float[] values = this.values;
        float max = this.maxValues[index];
        float min = this.minValues[index];
        float level = this.levels[index];
        // Map the 0..100 seek level onto the parameter's range, rounded to one decimal.
        values[index] = Math.round((((max - min) * level) / 100.0f + min) * 10.0f) / 10.0f;
        // The int cast drops the one-decimal part for display only; values keeps the rounded
        // float.
        this.hints[index].setText(String.valueOf((int) this.values[index]));
    }

    /**
     * Caches the context and the database, and keeps values if it already exists. levels is always
     * reset to its defaults, with pitch at the midpoint 50, which buildParamString turns into a
     * 0.0 pitch offset. A new VoiceChangerPlayer is created on every call.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
        Context context = getContext();
        this.context = context;
        if (this.prefs == null && context != null) {
            this.prefs = SoundAssistantDb.getInstance(context);
        }
        if (this.values == null) {
            this.values = new float[7];
        }
        this.levels = new int[]{0, 0, 0, 0, 0, 0, 50};
        this.voiceController = new VoiceChangerPlayer(this.context);
    }

    /**
     * Inflates the menu that holds the Save action handled in onOptionsItemSelected.
     */
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_create_voice_changer, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    /**
     * Adds no preferences; the screen's content comes from the layout inflated in onCreateView.
     */
    @Override
    public final void onCreatePreferences(Bundle bundle, String rootKey) {
    }

    /**
     * Arrays are allocated only when null, so a recreated view refills the same arrays with the
     * new views.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.fragment_create_voice_changer, viewGroup, false);
        AppBarHelper.setupToolbar(getActivity(), getString(R.string.create_voice_changer_title), false);
        new Handler(Looper.getMainLooper()).post(new androidx.constraintlayout.helper.widget.SharedRunnable(21, this));
        if (this.paramRows == null) {
            this.paramRows = new LinearLayout[7];
        }
        LinearLayout[] paramRows = this.paramRows;
        paramRows[0] = (LinearLayout) this.rootView.findViewById(R.id.vc_echo_delay);
        paramRows[1] = (LinearLayout) this.rootView.findViewById(R.id.vc_echo_ratio);
        paramRows[2] = (LinearLayout) this.rootView.findViewById(R.id.vc_tremolo_freq);
        paramRows[3] = (LinearLayout) this.rootView.findViewById(R.id.vc_tremolo_intensity);
        paramRows[4] = (LinearLayout) this.rootView.findViewById(R.id.vc_vibrato_freq);
        paramRows[5] = (LinearLayout) this.rootView.findViewById(R.id.vc_vibrato_intensity);
        paramRows[6] = (LinearLayout) this.rootView.findViewById(R.id.vc_pitch_level);
        if (this.titles == null) {
            this.titles = new TextView[7];
        }
        if (this.hints == null) {
            this.hints = new TextView[7];
        }
        if (this.seekBars == null) {
            this.seekBars = new SeekBar[7];
        }
        // refreshParam runs only after the hint is bound, so each hint shows the value for the
        // current level, whether from onCreate or from the last preset.
        for (int i = 0; i < 7; i++) {
            this.titles[i] = (TextView) this.paramRows[i].findViewById(R.id.vc_title);
            this.titles[i].setText(getString(this.paramNameIds[i]));
            this.hints[i] = (TextView) this.paramRows[i].findViewById(R.id.vc_hint);
            this.seekBars[i] = (SeekBar) this.paramRows[i].findViewById(R.id.vc_seekbar);
            this.seekBars[i].post(new androidx.core.content.res.IndexedRunnable(i, 6, this));
            this.seekBars[i].setOnSeekBarChangeListener(this.seekListener);
            refreshParam(i);
        }
        View playButton = this.rootView.findViewById(R.id.play_button);
        // The play button may be absent from the layout; in that case only the preview stays
        // unwired.
        if (playButton != null) {
            playButton.setOnClickListener(this.playListener);
        }
        if (this.presetRows == null) {
            this.presetRows = new RelativeLayout[this.presetIds.length];
        }
        if (this.presetIcons == null) {
            this.presetIcons = new ImageView[this.presetSelectedIds.length];
        }
        // Preset rows and check-mark icons are looked up in separate loops; both id arrays have
        // seven entries here.
        for (int i2 = 0; i2 < this.presetIds.length; i2++) {
            this.presetRows[i2] = (RelativeLayout) this.rootView.findViewById(this.presetIds[i2]);
            this.presetRows[i2].setOnClickListener(this.presetListener);
        }
        for (int i3 = 0; i3 < this.presetIcons.length; i3++) {
            this.presetIcons[i3] = (ImageView) this.rootView.findViewById(this.presetSelectedIds[i3]);
        }
        return this.rootView;
    }

    /**
     * Stops any preview when the view goes away, and passes appBarBehavior back to AppBarHelper.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        AppBarHelper.applyBehavior(getActivity(), this.appBarBehavior);
        this.voiceController.stopPlayback();
    }

    /**
     * Save stops the preview and builds the naming dialog only when saveDialog is null.
     * DialogDismissListener clears that field, so extra taps while the dialog is open do nothing,
     * and a tap after dismissal builds a new dialog.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_save) {
            this.voiceController.stopPlayback();
            if (this.saveDialog == null) {
                View inflate = View.inflate(this.context, R.layout.voice_changer_dialog, null);
                // Cancel is routed through VolumeDialogClickListener. OK gets a null listener here
                // and its real listener after show().
                AlertDialog create = new AlertDialog.Builder(this.context).setTitle(R.string.voice_changer_save_voice_effect_title).setView(inflate).setNegativeButton(R.string.cancel, new VolumeDialogClickListener(this, 2)).setPositiveButton(R.string.ok, null).setOnDismissListener(new DialogDismissListener(this)).create();
                this.saveDialog = create;
                create.show();
                // The positive button is fetched after show(). Giving the button its own click
                // listener stops OK from dismissing the dialog by itself.
                Button button = this.saveDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                this.saveButton = button;
                button.setOnClickListener(new androidx.picker.features.composable.SharedClickListener(4, this));
                this.infoText = inflate.findViewById(R.id.vc_dialog_info);
                // The warning stays invisible, keeping its space, so the layout does
                // not shift when NameTextWatcher shows it.
                this.infoText.setVisibility(View.GONE);
                this.warningText = inflate.findViewById(R.id.vc_same_name_warning);
                this.warningText.setVisibility(View.INVISIBLE);
                EditText editText = inflate.findViewById(R.id.vc_name);
                this.nameInput = editText;
                // Names pass through PatternNameFilter and are capped at 10 characters.
                editText.setFilters(new InputFilter[]{new PatternNameFilter(this, 0), new InputFilter.LengthFilter(10)});
                if (this.saveDialog.getWindow() != null) {
                    // Keeps the soft keyboard shown while the dialog has focus.
                    this.saveDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
                // The watcher is added only after warningText and saveButton are set, because it
                // writes to both on every edit.
                this.nameInput.addTextChangedListener(new NameTextWatcher(this));
            }
            return true;
        }
        // Any other menu item falls through to the default handling.
        return super.onOptionsItemSelected(menuItem);
    }
}
