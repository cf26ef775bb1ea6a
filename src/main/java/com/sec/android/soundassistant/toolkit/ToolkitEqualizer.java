package com.sec.android.soundassistant.toolkit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.os.UserHandle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.soundassistant.R;
import com.samsung.systemui.volumestar.util.BlurHelper;
import com.samsung.systemui.volumestar.util.ColorProvider;
import com.samsung.systemui.volumestar.util.LiveCaptionController;
import com.samsung.systemui.volumestar.util.SoundAssistantSource;
import com.samsung.systemui.volumestar.util.VolumeBlurConfig;
import com.sec.android.soundassistant.store.DefaultPresetStore;
import com.sec.android.soundassistant.store.PresetStore;
import com.sec.android.soundassistant.bean.EqSettings;
import com.sec.android.soundassistant.bean.KnobMapper;
import com.sec.android.soundassistant.bean.PresetBean;
import com.sec.android.soundassistant.bean.PresetSet;
import com.sec.android.soundassistant.adapter.PresetAdapter;
import com.sec.android.soundassistant.util.AppFeatures;
import com.sec.android.soundassistant.util.ButtonTransition;
import com.sec.android.soundassistant.util.SoundUtils;
import com.sec.android.soundassistant.widget.DbScaleView;
import com.sec.android.soundassistant.widget.KnobButtonView;
import com.sec.android.soundassistant.widget.LevelLineView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

// Overlay equalizer panel with a seek bar layout, a knob layout and a preset list.
public class ToolkitEqualizer {
    private static final String LOG_TAG = "ToolkitEqualizer";
    private View rootView;
    private Context context;
    private LayoutInflater inflater;
    private LinearLayout eqContainer;
    private WindowManager.LayoutParams windowParams;

    private LinearLayout advancedLayout = null;
    private LinearLayout basicKnobLayout = null;
    private LinearLayout basicAdvancedLayout = null;
    private LinearLayout basicButtonsLayout = null;
    private LinearLayout advancedButtonsLayout = null;

    private ScrollView presetScrollView = null;
    private LinearLayout buttonContainer = null;
    private ImageView fullViewButton = null;
    private ImageView savePresetButton = null;
    private ImageView loadPresetButton = null;
    private ImageView shareButton = null;
    private ImageView basicModeButton = null;
    private ImageView advancedModeButton = null;
    private Button cancelLoadButton = null;
    private Button deletePresetButton = null;
    private Button sharePresetButton = null;
    private Switch uhqSwitch = null;
    private Switch surroundSwitch = null;
    private Switch dolbySwitch = null;
    private Switch tubeAmpSwitch = null;
    private Switch concertHallSwitch = null;
    private TextView chooseFileText = null;
    private int layoutMode = 1;
    private SeekBar[] eqSeekBars = null;
    private int bandCount = 7;
    private boolean animating = false;
    private boolean permissionAllowed = false;
    private boolean eqShowing = false;
    private boolean presetListShown = false;
    private boolean dialogShowing = false;
    private boolean viewAdded = false;
    private boolean shareMode = false;
    private EqSettings eqSettings = null;
    private final Object uiLock = new Object();
    private Object observerLock = new Object();
    private PresetStore presetStore = null;
    private KnobMapper knobMapper = null;
    private PresetAdapter presetAdapter = null;
    private RecyclerView presetList = null;
    private RecyclerView.LayoutManager presetLayoutManager = null;
    private List<PresetBean> presetBeans = null;
    private LinearLayout noPresetsView = null;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private String bassLabelText = null;
    private String trebleLabelText = null;
    private String instrumentLabelText = null;
    private String vocalLabelText = null;
    private String normalText = null;
    private String dialText = null;
    private String rotateHintText = null;
    private Runnable spinnerUpdater = () -> this.updateSpinnerState();
    private Runnable dialogResetter = () -> {this.clearDialogFlag();};
    private AlertDialog saveDialog = null;
    /**
     * new Handler() binds to the looper of the thread that constructs this object, so onChange
     * runs there.
     */
    private ContentObserver presetObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Self changes are ignored. Any other change to the preset URI reloads settings and
            // redraws the panel while holding observerLock.
            synchronized (observerLock) {
                if (selfChange) {
                    return;
                }
                Log.e(LOG_TAG, "Preset value updated in Settings");
                loadSettings();
                refreshUi();
                invalidateViews();
            }
        }
    };


    AdapterView.OnItemSelectedListener modeSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
            int storeMode;
            // The tag holds the last handled index. refreshUi and the seek bar listener set it
            // together with the selection, so their own programmatic changes stop here.
            if (position == (Integer)modeSpinner.getTag()) {
                return;
            }
            // Maps spinner index to stored mode: 1→1, 2→4, 3→3, 4→2, 5→5, and anything else to 0.
            // modeToIndex uses the same swap of 2 and 4, so the two maps must be changed together
            // to stay inverses.
            switch (position) {
                case 1:
                    storeMode = 1;
                    break;
                case 2:
                    storeMode = 4;
                    break;
                case 3:
                    storeMode = 3;
                    break;
                case 4:
                    storeMode = 2;
                    break;
                case 5:
                    storeMode = 5;
                    break;
                default:
                    storeMode = 0;
                    break;
            }
            // The mode is written to key 4 before the band levels are read back from key 6 into
            // eqSettings.
            presetStore.setValues(4, new int[] {
                    storeMode
            }, -1);
            modeSpinner.setTag(Integer.valueOf(position));
            if (eqSettings != null) {
                eqSettings.setMode(storeMode);
                eqSettings.setBandLevels(presetStore.getValues(6, -1));
                syncKnobFromMode();
            }
            refreshUi();
            ((TextView)adapter.getChildAt(0)).setTextColor(colorTheme.getColor(ColorProvider.Role.ON_BACKGROUND));
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
    };


    CompoundButton.OnCheckedChangeListener switchCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int feature;
            // setSwitchEnabled(false) deactivates a switch before unchecking it. That programmatic
            // uncheck arrives here and is neither applied to eqSettings nor stored.
            if (!buttonView.isActivated()) {
                Log.w(LOG_TAG, "deactivate button");
                return;
            }
            // Feature ids match the store keys read in loadSettingsFromStore: 0 UHQ, 1 surround, 2
            // tube amp, 3 concert hall, 8 Dolby. Dolby goes through setDolbyState instead of a
            // plain write.
            switch (buttonView.getId()) {
                case R.id.switch_concert_hall:
                    feature = 3;
                    eqSettings.setConcertHall(isChecked ? 1 : 0);
                    break;
                case R.id.switch_dolby:
                    feature = 8;
                    break;
                case R.id.switch_surround:
                    eqSettings.setSurround(isChecked ? 1 : 0);
                    feature = 1;
                    break;
                case R.id.switch_tube_amp:
                    feature = 2;
                    eqSettings.setTubeAmp(isChecked ? 1 : 0);
                    break;
                case R.id.switch_uhq:
                    eqSettings.setUhq(isChecked ? 1 : 0);
                    feature = 0;
                    break;
                default:
                    return;
            }
            if (feature == 8) {
                setDolbyState(isChecked);
            } else {
                presetStore.setValues(feature, new int[] {
                        isChecked ? 1 : 0
                }, -1);
            }
        }
    };



    private View.OnClickListener basicAdvancedClick = new View.OnClickListener() {
        public void onClick(View v) {
            presetLoader.playFeedback();
            toggleBasicAdvanced();
        }
    };

    private View.OnTouchListener disabledSwitchTouch = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            // Runs only on deactivated switches and always consumes the event, so the switch never
            // toggles. The toast is shown only on ACTION_DOWN (0), so one gesture gives one toast.
            if (v.getId() == R.id.switch_tube_amp
                    || v.getId() == R.id.switch_concert_hall) {
                if (eqSettings.isDolbyContentActive()
                        && event.getAction() == 0) {
                    Toast.makeText(context, R.string.dolby_content_active, Toast.LENGTH_LONG).show();
                }
                return true;
            } else if (v.getId() != R.id.switch_dolby || event.getAction() != 0) {
                return true;
            } else {
                Toast.makeText(context, R.string.audio_path_error, Toast.LENGTH_LONG).show();
                return true;
            }
        }
    };

    private View.OnClickListener fullViewClick = new View.OnClickListener() {
        public void onClick(View v) {
            Intent callAppIntent = new Intent(Intent.ACTION_MAIN);
            callAppIntent.setComponent(new ComponentName("com.sec.android.app.wellavo", "com.sec.android.app.wellavo.SAControlPanelActivity"));
            // 268435456 is FLAG_ACTIVITY_NEW_TASK, which is needed because the context need not be
            // an Activity.
            callAppIntent.setFlags(268435456);
            context.startActivity(callAppIntent);
            hideEqualizerAnimated();
        }
    };

    private View.OnClickListener savePresetClick = new View.OnClickListener() {
        public void onClick(View view) {
            presetLoader.playFeedback();
            showSavePresetDialog(null);
        }
    };

    private View.OnClickListener loadPresetClick = new View.OnClickListener() {
        public void onClick(View view) {
            presetLoader.playFeedback();
            shareMode = false;
            setPresetMode(true, true);
        }
    };

    private View.OnClickListener cancelLoadClick = new View.OnClickListener() {
        public void onClick(View view) {
            presetLoader.playFeedback();
            // With no adapter, no presets, or share mode active, Cancel leaves the list and
            // re-shows the current layout. Otherwise it reloads the list and hides the delete
            // button.
            if (presetAdapter == null || !presetAdapter.hasPresets() || shareMode) {
                shareMode = false;
                toggleBasicAdvanced();
                return;
            }
            deletePresetButton.setVisibility(View.GONE);
            cancelLoadButton.setText(R.string.equalizer_back);
            refreshPresetList(true);
        }
    };

    private View.OnClickListener deletePresetClick = new View.OnClickListener() {
        public void onClick(View v) {
            presetLoader.playFeedback();
            List<PresetBean> selectedPresets = presetAdapter.getSelectedPresets();
            int deleted = 0;
            if (selectedPresets.isEmpty()) {
                Toast.makeText(context, (int) R.string.preset_delete_select_at_least_one, Toast.LENGTH_SHORT).show();
                return;
            }
            ArrayList<String> selectedFileNames = new ArrayList<>();
            for (PresetBean presetBean : selectedPresets) {
                selectedFileNames.add(presetBean.getName());
            }
            // Presets are deleted by name. The returned count picks the plural toast, and a count
            // of 0 shows the error toast. Either way the list is reloaded afterwards.
            deleted = PresetFileActions.deletePresets(context, selectedFileNames);
            (deleted > 0 ? Toast.makeText(context, String.format(context.getResources().getQuantityString(R.plurals.number_of_presets_deleted, deleted), Integer.valueOf(deleted)), Toast.LENGTH_SHORT) : Toast.makeText(context, R.string.preset_delete_error, Toast.LENGTH_SHORT)).show();
            refreshPresetList(true);
            cancelLoadButton.setText(R.string.equalizer_back);
            deletePresetButton.setVisibility(View.GONE);
        }
    };

    private View.OnClickListener sharePresetClick = new View.OnClickListener() {
        public void onClick(View v) {
            presetLoader.playFeedback();
            List<PresetBean> selectedPresets = presetAdapter.getSelectedPresets();
            if (selectedPresets.isEmpty()) {
                Toast.makeText(context, (int) R.string.preset_share_select_at_least_one, Toast.LENGTH_SHORT).show();
                return;
            }
            PresetSet presetSet = new PresetSet(selectedPresets);
            // After handing the selection to sharePresets, the panel is hidden.
            PresetFileActions.sharePresets(context, presetSet);
            cancelLoadButton.setText(R.string.equalizer_back);
            shareButton.setVisibility(View.GONE);
            hideEqualizerAnimated();
        }
    };

    private View.OnClickListener shareClick = new View.OnClickListener() {
        public void onClick(View view) {
            presetLoader.playFeedback();
            shareMode = true;
            setPresetMode(true, true);
            if (presetBeans != null && !presetBeans.isEmpty()) {
                refreshPresetSelection();
            }
        }
    };

    private EditText presetNameInput = null;

    private AlertDialog progressDialog = null;

    private View.OnClickListener rootClick = new View.OnClickListener() {
        public void onClick(View v) {
            if (v.getId() == R.id.img_exit || v.getId() == R.id.root) {
                hideEqualizerAnimated();
            }
        }
    };

    private View.OnTouchListener consumeTouch = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };

    private final View.OnTouchListener parentTouch = new View.OnTouchListener() {
        public boolean onTouch(View view, MotionEvent event) {
            // The action is masked with 255 (ACTION_MASK). On down, the parent is kept from
            // intercepting the drag; on up, interception is allowed again. Returning false lets
            // the seek bar handle the event too.
            int action = event.getAction() & 255;
            if (action == 0) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
            } else if (action == MotionEvent.ACTION_UP) {
                view.performClick();
                view.getParent().requestDisallowInterceptTouchEvent(false);
            }
            return false;
        }
    };

    private final View.OnKeyListener seekBarKeyListener = new View.OnKeyListener() {
        public boolean onKey(View view, int key, KeyEvent event) {
            // Only key releases of DPAD up/down re-read every bar.
            if (event.getAction() != KeyEvent.ACTION_UP) {
                return false;
            }
            switch (key) {
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    Log.d(LOG_TAG, "mEqControlBarKeyListener()");
                    int[] bands = readEqFromSeekBars();
                    if (bands != null) {
                        applyEffectEq(bands);
                        return false;
                    }
            }
            return false;
        }
    };



    private KnobButtonView.KnobListener bassTrebleKnobListener = new KnobButtonView.KnobListener() {
        public void onKnobChanged(int knobId, float cosAngle) {
            String normalized = null;
            float otherAngle = instVocalKnob.getAngle();
            int bassLevel = knobToBand(otherAngle, false);
            // The knob position packs both knobs into one number: bass/treble step * 9 +
            // instrument/vocal step, so it spans 0..80. Despite its name, bassLevel holds the
            // instrument/vocal step read from the other knob. Example: steps 6 and 4 give 6 * 9 +
            // 4 = 58.
            int newPosition = (knobToBand(cosAngle, true) * 9) + bassLevel;
            int oldPosition = eqSettings.getKnobPosition();
            // Only a change of the packed position has any effect, so turns that stay within one
            // 30 degree step do nothing.
            if (oldPosition != newPosition) {
                // Moving either knob re-enables both of them; seek bar edits and updateKnobs may
                // have disabled them.
                if (!bassTrebleKnob.getEnabled() || !instVocalKnob.getEnabled()) {
                    bassTrebleKnob.setEnabled(true);
                    instVocalKnob.setEnabled(true);
                }
                Log.d(LOG_TAG, "onKnobChanged(mKnobView_BASS_TREBLE) :: currentSquarePosition: " + oldPosition + " newSquarePosition : " + newPosition);
                knobMapper.setPosition(newPosition);
                presetLoader.playFeedback();
                eqSettings.setKnobPosition(newPosition);
                // A knob edit moves the spinner to the index of mode 5 and enables saving. The
                // spinner callback then stores mode 5.
                if (modeSpinner.getSelectedItemPosition() != modeToIndex(5)) {
                    modeSpinner.setSelection(modeToIndex(5));
                    updateSaveButton(true);
                }
                // Distance of the bass/treble step from the centre step 4, in -4..4. A distance of
                // 0 selects the "normal" description. Example: position 58 gives 58 / 9 - 4 = 2.
                int diff = (newPosition / 9) - 4;
                // In right-to-left layouts the two labels are spoken in mirrored order (treble
                // first). A negative distance is then announced as a bass level, whereas in
                // left-to-right it is announced as a treble level.
                if (SoundUtils.isRtlLayout()) {
                    KnobButtonView knobView;
                    if (diff == 0) {
                        knobView = bassTrebleKnob;
                        StringBuilder sb = new StringBuilder();
                        sb.append(trebleLabelText);
                        sb.append("  ");
                        sb.append(bassLabelText);
                        sb.append("  ,  ");
                        sb.append(dialText);
                        sb.append("  ,  ");
                        sb.append(normalText);
                        sb.append("  ,  ");
                        sb.append(rotateHintText);
                        normalized = sb.toString();
                    } else if (diff < 0) {
                        diff = Math.abs(diff);
                        knobView = bassTrebleKnob;
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append(trebleLabelText);
                        sb2.append("  ");
                        sb2.append(bassLabelText);
                        sb2.append("  ,  ");
                        sb2.append(dialText);
                        sb2.append("  ,  ");
                        sb2.append(context.getString(R.string.bass_level, new Object[]{Integer.valueOf(diff)}));
                        sb2.append("  ,  ");
                        sb2.append(rotateHintText);
                        normalized = sb2.toString();
                    } else {
                        knobView = bassTrebleKnob;
                        StringBuilder sb3 = new StringBuilder();
                        sb3.append(trebleLabelText);
                        sb3.append("  ");
                        sb3.append(bassLabelText);
                        sb3.append("  ,  ");
                        sb3.append(dialText);
                        sb3.append("  ,  ");
                        sb3.append(context.getString(R.string.treble_level, new Object[]{Integer.valueOf(diff)}));
                        sb3.append("  ,  ");
                        sb3.append(rotateHintText);
                        normalized = sb3.toString();
                    }
                    knobView.setContentDescription(normalized);
                    return;
                }
                if (diff == 0) {
                    bassTrebleKnob.setContentDescription(bassLabelText + "  " + trebleLabelText + "  ,  " + dialText + "  ,  " + normalText + "  ,  " + rotateHintText);
                } else if (diff < 0) {
                    diff = Math.abs(diff);
                    bassTrebleKnob.setContentDescription(bassLabelText + "  " + trebleLabelText + "  ,  " + dialText + "  ,  " + context.getString(R.string.treble_level, new Object[]{diff}) + "  ,  " + rotateHintText);
                } else {
                    bassTrebleKnob.setContentDescription(bassLabelText + "  " + trebleLabelText + "  ,  " + dialText + "  ,  " + context.getString(R.string.bass_level, new Object[]{diff}) + "  ,  " + rotateHintText);
                }
            }
        }
    };

    private KnobButtonView.KnobListener instVocalKnobListener = new KnobButtonView.KnobListener() {
        public void onKnobChanged(int knobId, float cosAngle) {
            String normalized = null;
            float otherAngle = bassTrebleKnob.getAngle();
            // Same packing as the bass/treble knob, with this knob supplying the low digit:
            // bass/treble step * 9 + instrument/vocal step.
            int newPosition = (knobToBand(otherAngle, true) * 9) + knobToBand(cosAngle, false);
            int oldPosition = eqSettings.getKnobPosition();
            if (oldPosition != newPosition) {
                if (!bassTrebleKnob.getEnabled() || !instVocalKnob.getEnabled()) {
                    bassTrebleKnob.setEnabled(true);
                    instVocalKnob.setEnabled(true);
                }
                Log.d(LOG_TAG, "onKnobChanged(mKnobView_INST_VOCAL) :: currentSquarePosition: " + oldPosition + " newSquarePosition : " + newPosition);
                knobMapper.setPosition(newPosition);
                eqSettings.setKnobPosition(newPosition);
                presetLoader.playFeedback();
                if (modeSpinner.getSelectedItemPosition() != modeToIndex(5)) {
                    modeSpinner.setSelection(modeToIndex(5));
                    updateSaveButton(true);
                }
                // Distance is 4 minus the low digit, so its sign runs opposite to the bass/treble
                // knob's. Example: position 58 has low digit 4 and distance 0; position 56 has low
                // digit 2 and distance 2.
                int diff = 4 - (newPosition % 9);
                // In right-to-left layouts the vocal label is spoken first. A negative distance is
                // then announced as an instrumental level, whereas in left-to-right it is
                // announced as a vocal level.
                if (SoundUtils.isRtlLayout()) {
                    KnobButtonView knobView;
                    if (diff == 0) {
                        knobView = instVocalKnob;
                        StringBuilder sb = new StringBuilder();
                        sb.append(vocalLabelText);
                        sb.append("  ");
                        sb.append(instrumentLabelText);
                        sb.append("  ,  ");
                        sb.append(dialText);
                        sb.append("  ,  ");
                        sb.append(normalText);
                        sb.append("  ,  ");
                        sb.append(rotateHintText);
                        normalized = sb.toString();
                    } else if (diff < 0) {
                        diff = Math.abs(diff);
                        knobView = instVocalKnob;
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append(vocalLabelText);
                        sb2.append("  ");
                        sb2.append(instrumentLabelText);
                        sb2.append("  ,  ");
                        sb2.append(dialText);
                        sb2.append("  ,  ");
                        sb2.append(context.getString(R.string.instrumental_level, new Object[]{Integer.valueOf(diff)}));
                        sb2.append("  ,  ");
                        sb2.append(rotateHintText);
                        normalized = sb2.toString();
                    } else {
                        knobView = instVocalKnob;
                        StringBuilder sb3 = new StringBuilder();
                        sb3.append(vocalLabelText);
                        sb3.append("  ");
                        sb3.append(instrumentLabelText);
                        sb3.append("  ,  ");
                        sb3.append(dialText);
                        sb3.append("  ,  ");
                        sb3.append(context.getString(R.string.vocal_level, new Object[]{Integer.valueOf(diff)}));
                        sb3.append("  ,  ");
                        sb3.append(rotateHintText);
                        normalized = sb3.toString();
                    }
                    knobView.setContentDescription(normalized);
                    return;
                }
                if (diff == 0) {
                    instVocalKnob.setContentDescription(instrumentLabelText + "  " + vocalLabelText + "  ,  " + dialText + "  ,  " + normalText + "  ,  " + rotateHintText);
                } else if (diff < 0) {
                    diff = Math.abs(diff);
                    instVocalKnob.setContentDescription(instrumentLabelText + "  " + vocalLabelText + "  ,  " + dialText + "  ,  " + context.getString(R.string.vocal_level, new Object[]{diff}) + "  ,  " + rotateHintText);
                } else {
                    instVocalKnob.setContentDescription(instrumentLabelText + "  " + vocalLabelText + "  ,  " + dialText + "  ,  " + context.getString(R.string.instrumental_level, new Object[]{diff}) + "  ,  " + rotateHintText);
                }
            }
        }
    };

    private final ColorProvider colorTheme;
    private final BlurHelper blurHelper;
    private final SoundAssistantSource transparencyHelper;
    private LiveCaptionController presetLoader;
    private static final int[] BASIC_EQ_CONTROL_IDS = new int[]{R.id.basic_eq_control0, R.id.basic_eq_control1, R.id.basic_eq_control2, R.id.basic_eq_control3, R.id.basic_eq_control4, R.id.basic_eq_control5, R.id.basic_eq_control6, R.id.basic_eq_control7, R.id.basic_eq_control8};
    private static final int[] EQ_MODE_LABEL_IDS = new int[]{R.string.eq_1, R.string.eq_2, R.string.eq_3, R.string.eq_4, R.string.eq_5, R.string.eq_6, R.string.eq_7};
    private static final int[] EQ_DREAM_LABEL_IDS = new int[]{R.string.eq_1_dream, R.string.eq_2_dream, R.string.eq_3_dream, R.string.eq_4_dream, R.string.eq_5_dream, R.string.eq_6_dream, R.string.eq_7_dream, R.string.eq_8_dream, R.string.eq_9_dream};
    private static final int[] ZERO_LEVELS_7 = new int[]{0, 0, 0, 0, 0, 0, 0};
    private static final int[] ZERO_LEVELS_9 = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0};
    private Spinner modeSpinner;
    private ModeSpinnerAdapter modeAdapter;
    private static KnobButtonView bassTrebleKnob;
    private static KnobButtonView instVocalKnob;
    private Handler handler = new Handler();
    private boolean pollingActive = false;
    private final Runnable dolbyPoller = new Runnable() {
        public void run() {
            pollDolbyState();
        }
    };
    private RelativeLayout eqRelativeLayout;
    private final int[] eqLabelIds = AppFeatures.USE_DREAM_LABELS ? EQ_DREAM_LABEL_IDS : EQ_MODE_LABEL_IDS;
    private TextView bassLabel;
    private TextView trebleLabel;
    private TextView instrumentLabel;
    private TextView vocalLabel;
    private int seekBarHeight;

    private ResultReceiver permissionReceiver;

    public ToolkitEqualizer(Context ctx, ColorProvider colorTheme, BlurHelper blurHelper, SoundAssistantSource transparencyHelper) {
        this.context = ctx;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.presetStore = new DefaultPresetStore(context);
        this.knobMapper = new KnobMapper(presetStore, SoundUtils.isSimpleDevice(context));
        this.presetBeans = new ArrayList<>();
        // Save and list are allowed by default. Only a previously persisted denial disables them
        // while the permission is missing, and a granted permission clears that persisted flag.
        this.permissionAllowed = true;
        if (SoundUtils.hasPermissionFor(context, AppFeatures.PERMISSION_FEATURE)) {
            savePermissionDenied(false);
        } else if (isPermissionDenied()) {
            this.permissionAllowed = false;
        }
        this.presetLayoutManager = new LinearLayoutManager(this.context);
        this.eqContainer = new LinearLayout(context);
        this.eqContainer.setAlpha(0.0f);
        // bandCount must be set before eqSeekBars is sized from it.
        this.bandCount = AppFeatures.BAND_COUNT;
        this.presetLoader = new LiveCaptionController(context, new SoundAssistantSource(this.context));
        this.eqSeekBars = new SeekBar[bandCount];
        this.colorTheme = colorTheme;
        this.blurHelper = blurHelper;
        this.transparencyHelper = transparencyHelper;

        this.permissionReceiver = new ResultReceiver(new Handler(Looper.getMainLooper())) {
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                // EXTRA_PERMISSION_SAVE_LOAD picks the pending action: 0 opens the save dialog, 1
                // opens the preset list, and other values do nothing. A denial is persisted and
                // greys out both the save and list buttons.
                boolean ok = resultData.getBoolean("EXTRA_PERMISSION_GRANTED");
                int permissionSaveLoad = resultData.getInt("EXTRA_PERMISSION_SAVE_LOAD");
                if (ok) {
                    switch (permissionSaveLoad) {
                        case 0:
                            showSavePresetDialog(null);
                            return;
                        case 1:
                            shareMode = false;
                            setPresetMode(true, true);
                            return;
                        default:
                            return;
                    }
                }
                savePermissionDenied(true);
                permissionAllowed = false;
                updateSaveButton(false);
                updateListButton();
            }
        };

        initLayoutParams();
    }

    private boolean isPermissionDenied() {
        return SoundUtils.getPrefs(this.context).getBoolean("permission_denied", false);
    }

    /**
     * basicAdvancedLayout being GONE (8) means the preset list is showing. In that case the list
     * is left and the current layout is re-shown without flipping. Otherwise the layout flips and
     * the new layoutMode, already updated by toggleLayout, is saved.
     */
    private void toggleBasicAdvanced() {
        if (this.basicAdvancedLayout.getVisibility() == 8) {
            setEqExtrasVisible(false);
            toggleLayout(false);
        } else {
            // The container stays unclickable until animateSwap finishes, which blocks a second
            // toggle mid-animation.
            this.buttonContainer.setClickable(false);
            toggleLayout(true);
            saveLayoutMode();
        }

        if (this.layoutMode == 1) {
            switchLayoutAnimated(2);
        } else {
            switchLayoutAnimated(1);
        }

    }

    /**
     * Compares the name plus ".aaf" with each preset's file name, case-sensitively. When the cache
     * is empty, the list is read from the store for this lookup only and is not kept.
     */
    private boolean hasPresetNamed(String fileName) {
        List<PresetBean> presets = this.presetBeans.isEmpty() ? loadPresetList() : this.presetBeans;
        fileName = fileName + ".aaf";
        for (PresetBean preset : presets) {
            if (fileName.equals(preset.getFileName())) {
                return true;
            }
        }
        return false;
    }

    private boolean isEffectOn() {
        return this.eqSettings != null && this.eqSettings.getEffectMode() == 1;
    }

    /**
     * Unlike hideEqualizerNow, this keeps the preset mode as it is.
     */
    private void hideEqualizer() {
        this.eqShowing = false;
        setContainerVisibility(8);
        removeEqView();
        this.eqContainer.setAlpha(0.0f);
        this.rootView.setAlpha(0.0f);
    }

    /**
     * Also leaves preset mode before removing the view.
     */
    private void hideEqualizerNow() {
        this.eqShowing = false;
        setContainerVisibility(8);
        setEqExtrasVisible(false);
        removeEqView();
        this.eqContainer.setAlpha(0.0f);
        this.rootView.setAlpha(0.0f);
    }

    private void clearDialogFlag() {
        this.dialogShowing = false;
        restartEqualizerView();
    }

    private void applyBlurRadius(ImageView blurView) {
        blurHelper.setRadius(blurView, context.getResources().getDimension(R.dimen.eq_dialog_background_radius));
    }

    private void applyCaptureBlur(ImageView blurView) {
        blurHelper.applyBlur(blurView, () -> {
            int[] location = new int[2];
            blurView.getLocationOnScreen(location);
            return location;
        }, 0);
    }

    private void applyReducedTransparency(ImageView blurView) {
        if (blurView != null) {
            blurView.setBackground(this.context.getDrawable(R.drawable.dialog_background_reduce_transparency));
            if (blurView.getForeground() != null) {
                blurView.getForeground().setAlpha(0);
            }

            blurView.setVisibility(View.VISIBLE);
        }
    }

    private List<PresetBean> loadPresetList() {
        List<PresetBean> presets = new ArrayList<>();
        ArrayList<String> presetNames = this.presetStore.getPresetNames();

        // A null name list from the store yields an empty list.
        for(int i = 0; presetNames != null && i < presetNames.size(); ++i) {
            presets.add(i, new PresetBean(presetNames.get(i)));
        }

        return presets;
    }

    private void registerObservers() {
        if (this.presetObserver != null) {
            Log.d(LOG_TAG, "Register preset observer.");
            this.context.getContentResolver().registerContentObserver(AppFeatures.PRESET_URI, false, this.presetObserver);
        }

        if (AppFeatures.HAS_DOLBY) {
            this.startPolling();
        }

    }

    private void refreshPresetList(boolean forceReload) {
        if (this.presetList != null) {
            // Reloads from the store only when the cache is empty or a reload is forced. The list
            // is always re-sorted and a new adapter is always built.
            if (this.presetBeans.isEmpty() || forceReload) {
                this.presetBeans.clear();
                ArrayList<String> presetNames = this.presetStore.getPresetNames();

                for(int i = 0; presetNames != null && i < presetNames.size(); ++i) {
                    PresetBean item = new PresetBean(presetNames.get(i));
                    this.presetBeans.add(i, item);
                }
            }

            Collections.sort(this.presetBeans, new Comparator<PresetBean>() {
                public int compare(PresetBean left, PresetBean right) {
                    return left.compareTo(right);
                }
            });
            // The previous adapter's hasPresets() is carried into the new adapter only on a
            // non-forced refresh.
            boolean autoSelectFirst = this.presetAdapter != null && !forceReload ? this.presetAdapter.hasPresets() : false;
            this.presetAdapter = new PresetAdapter(this.context, this.presetScrollView, this, this.presetStore, this.presetBeans, autoSelectFirst, this.colorTheme);
            this.presetList.setAdapter(this.presetAdapter);
            // 0 is VISIBLE and 8 is GONE, so the empty view shows only when no presets exist.
            this.noPresetsView.setVisibility(this.presetBeans.size() == 0 ? 0 : 8);
        }
    }

    /**
     * viewAdded prevents adding the container twice. Observers and Dolby polling start only after
     * a successful add, and removeEqView stops them. Layer type 2 is LAYER_TYPE_HARDWARE.
     */
    private void addViewToWindow() {
        try {
            if (!this.viewAdded) {
                this.eqContainer.setLayerType(2, null);
                WindowHelper.getInstance(this.context).addView(this.eqContainer, this.windowParams, "SoundAssistant Equalizer");
                this.viewAdded = true;
                this.registerObservers();
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.viewAdded = false;
        }
    }

    /**
     * Turns a knob angle into a step from 0 to 8 at 30 degrees per step. When the axis is reversed
     * the step is mirrored as |8 - step|. The "reversed" argument is flipped again in
     * right-to-left layouts, so each knob reads the opposite way there. Example: angle 90 gives
     * step 3, or 5 when reversed; angle 240 gives 8, or 0 when reversed.
     */
    private int knobToBand(float angle, boolean reversed) {
        if (reversed) {
            reversed = !SoundUtils.isRtlLayout();
        } else {
            reversed = SoundUtils.isRtlLayout();
        }

        return reversed ? Math.abs(8 - (int)(angle / 30.0F)) : (int)(angle / 30.0F);
    }

    private void restartEqualizerView() {
        Log.d(LOG_TAG, "restartEqualizerView");
        if (this.presetStore.isReady()) {
            boolean presetMode = isPresetListShown();
            boolean autoSelectFirst = isAnyPresetSelected();
            if (presetMode) {
                this.setPresetMode(true, true);
                if (autoSelectFirst) {
                    this.refreshPresetSelection();
                }
            }

            this.showEqualizer();
        }
    }

    /**
     * Ignored while a swap is running. The shift is the layout width, or screen width minus 20
     * before the layout has been measured (width 0). leftToRight negates it so the hidden view
     * slides out to the left. Both views animate over 200 ms.
     */
    private void animateSwap(final View hideView, final View showView, boolean leftToRight) {
        if (!this.animating) {
            int shift = this.basicAdvancedLayout.getWidth();
            if (shift == 0) {
                shift = this.getScreenWidth() - 20;
            }

            if (leftToRight) {
                shift *= -1;
            }

            if (hideView != null && showView != null) {
                hideView.animate().translationX((float)shift).alpha(0.0F).setDuration(200L).setListener(new AnimatorListenerAdapter() {
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        hideView.setVisibility(View.GONE);
                    }

                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        animating = true;
                        hideView.setAlpha(1.0F);
                    }
                });
                showView.animate().translationX(0.0F).alpha(1.0F).setDuration(200L).setListener(new AnimatorListenerAdapter() {
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        animating = false;
                        buttonContainer.setClickable(true);
                    }

                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        animating = true;
                        showView.setAlpha(0.0F);
                        showView.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }

    private void saveLayoutMode() {
        SharedPreferences.Editor editor = SoundUtils.getPrefs(this.context).edit();
        editor.putInt("soundassistant_eq_layout", this.layoutMode);
        editor.commit();
    }

    private void switchLayoutAnimated(int layoutChange) {
        ButtonTransition buttonTransition = layoutChange == 2 ? new ButtonTransition(this.advancedModeButton, this.basicModeButton) : new ButtonTransition(this.basicModeButton, this.advancedModeButton);
        buttonTransition.start();
    }

    private void savePermissionDenied(boolean denied) {
        SharedPreferences.Editor editor = SoundUtils.getPrefs(this.context).edit();
        editor.putBoolean("permission_denied", denied);
        editor.commit();
    }

    private void setAllEq(int[] bands) {
        String str = LOG_TAG;
        Log.d(str, "setAllAboutEQ()");
        if (bands != null) {
            applyEffectEq(bands);
            updateSeekBars(bands);
        } else {
            Log.e(str, "setAllAboutEQ() -  eqArray is null");
        }
    }

    /**
     * Simple devices derive the knob position from the band levels; other devices read it from key
     * 5.
     */
    private void syncKnobFromMode() {
        int knobPosition;
        if (SoundUtils.isSimpleDevice(this.context)) {
            knobPosition = KnobMapper.toPosition(this.eqSettings.getBandLevels());
        } else {
            knobPosition = this.presetStore.getValues(5, -1)[0];
        }
        this.eqSettings.setKnobPosition(knobPosition);
    }

    /**
     * Activation must be set before setChecked(false), so the change listener ignores the uncheck.
     * A deactivated switch is drawn at 37% alpha and gets disabledSwitchTouch to swallow touches.
     */
    private void setSwitchEnabled(Switch button, boolean value) {
        button.setActivated(value);
        View.OnTouchListener touchListener;
        if (value) {
            button.setAlpha(1.0F);
            touchListener = null;
        } else {
            button.setChecked(false);
            button.setAlpha(0.37F);
            touchListener = this.disabledSwitchTouch;
        }
        button.setOnTouchListener(touchListener);

    }

    /**
     * Turning Dolby on keeps the current state, or 0 when that state is already off; turning it
     * off stores DOLBY_OFF_STATE. The switch refresh is posted to the handler instead of running
     * inside the change callback.
     */
    private void setDolbyState(boolean value) {
        int state = this.eqSettings.getDolbyState();
        if (state == 0 || state == PresetStore.DOLBY_OFF_STATE) {
            state = 0;
        }
        this.eqSettings.setDolbyState(value ? state : PresetStore.DOLBY_OFF_STATE);
        this.presetStore.setValues(8, new int[]{value ? state : PresetStore.DOLBY_OFF_STATE}, -1);
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                updateSwitches();
                updateEffectSwitches();
            }
        });
    }

    private void hideIfShowing() {
        try {
            if (this.isEqShowing()) {
                animateOut(this.eqContainer, this.rootView, () -> this.hideEqualizer());
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.viewAdded = true;
        }
    }

    private void applyEffectEq(int[] bands) {
        String str = LOG_TAG;
        Log.d(str, "setEffectEQ()");
        if (bands != null) {
            for(int i = 0; i < bandCount; ++i) {
                int value = bands[i];
                if (value >= -10 && value <= 10) {
                    Log.d(LOG_TAG, "setEffectEQ() band : " + i + " level : " + value);
                } else {
                    Log.e(LOG_TAG, "setEffectEQ() level is out of bounds");
                    return;
                }
            }
        } else {
            Log.e(str, "setEffectEQ() -  eqArray is null");
        }

    }

    private void updateListButton() {
        int state;
        boolean disable = presetListShown || !permissionAllowed;
        if (disable) {
            this.loadPresetButton.setClickable(false);
            this.loadPresetButton.setEnabled(false);
            state = 50;
        } else {
            this.loadPresetButton.setEnabled(true);
            this.loadPresetButton.setClickable(true);
            this.loadPresetButton.setImageResource(R.drawable.ic_list);
            state = 255;
        }
        this.loadPresetButton.getDrawable().setAlpha(state);

    }

    private void initWindowParams() {
        // Format -3 is PixelFormat.TRANSLUCENT. The window type comes from
        // SoundUtils.getOverlayType(), the same type the dialogs use.
        this.windowParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, SoundUtils.getOverlayType(), android.R.attr.itemTextAppearance, -3);
        this.windowParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
    }

    /**
     * Disabled buttons draw at alpha 50 of 255 and enabled ones at 255.
     */
    private void updateSaveButton(boolean enable) {
        int state;
        if (!enable || !permissionAllowed || presetListShown) {
            this.savePresetButton.setEnabled(false);
            this.savePresetButton.setClickable(false);
            state = 50;
        } else {
            this.savePresetButton.setEnabled(true);
            this.savePresetButton.setClickable(true);
            this.savePresetButton.setImageResource(R.drawable.ic_save);
            state = 255;
        }
        this.savePresetButton.getDrawable().setAlpha(state);

    }

    /**
     * Each key returns an array. Scalars sit at index 0 and key 6 is the whole band array. Key 8
     * is read only when Dolby is present.
     */
    private void loadSettingsFromStore() {
        if (this.eqSettings == null) {
            this.eqSettings = new EqSettings();
        }
        this.eqSettings.setUhq(this.presetStore.getValues(0, -1)[0]);
        this.eqSettings.setSurround(this.presetStore.getValues(1, -1)[0]);
        this.eqSettings.setMode(this.presetStore.getValues(4, -1)[0]);
        this.eqSettings.setBandLevels(this.presetStore.getValues(6, -1));
        this.eqSettings.setKnobPosition(this.presetStore.getValues(5, -1)[0]);
        this.eqSettings.setTubeAmp(this.presetStore.getValues(2, -1)[0]);
        this.eqSettings.setConcertHall(this.presetStore.getValues(3, -1)[0]);
        if (AppFeatures.HAS_DOLBY) {
            this.eqSettings.setDolbyState(this.presetStore.getValues(8, -1)[0]);
        }
    }

    private void updateSpinnerState() {
        if (this.modeSpinner.getSelectedView() != null) {
            if (presetListShown) {
                this.modeSpinner.setEnabled(false);
                this.modeSpinner.setClickable(false);
                this.modeSpinner.setFocusable(false);
                this.modeSpinner.setAlpha(0.4F);
            } else {
                this.modeSpinner.setEnabled(true);
                this.modeSpinner.setClickable(true);
                this.modeSpinner.setFocusable(true);
                this.modeSpinner.setAlpha(1.0F);
            }
        }

    }

    /**
     * Skips the call when the switch is already in that state, so the change listener is not fired
     * for nothing. Any value other than 1 counts as off.
     */
    private void setSwitchChecked(Switch button, int checked) {
        boolean checkState = checked == 1 ? true : false;
        if (button.isChecked() == checkState) {
            return;
        }
        button.setChecked(checkState);
    }

    /**
     * Starts with concert hall and Dolby enabled, then narrows by output. With effect support or
     * wired output, surround and tube amp stay enabled; UHQ then needs wired output, or effects
     * plus UHQ readiness. Without either, tube amp and UHQ are disabled and surround follows
     * AppFeatures.SURROUND_DEFAULT.
     */
    private void updateSwitches() {
        setSwitchEnabled(this.concertHallSwitch, true);
        setSwitchEnabled(this.dolbySwitch, true);
        boolean hasEffects = SoundUtils.supportsEffects();
        boolean isWired = SoundUtils.isWiredOutput(this.context);
        if (hasEffects || isWired) {
            setSwitchEnabled(this.surroundSwitch, true);
            setSwitchEnabled(this.tubeAmpSwitch, true);
            setSwitchEnabled(this.uhqSwitch, (hasEffects && SoundUtils.isUhqReady(this.context)) || isWired);
            return;
        }
        setSwitchEnabled(this.tubeAmpSwitch, false);
        setSwitchEnabled(this.uhqSwitch, false);
        setSwitchEnabled(this.surroundSwitch, AppFeatures.SURROUND_DEFAULT);
        if (!SoundUtils.isConcertHallSupported(this.context)) {
            setSwitchEnabled(this.concertHallSwitch, false);
            setSwitchEnabled(this.dolbySwitch, false);
        }
        // Only reached when neither effects nor wired output is available.
        if (AppFeatures.HAS_DOLBY && !AppFeatures.DOLBY_LEGACY) {
            setSwitchEnabled(this.dolbySwitch, false);
        }

    }

    private void updateEffectSwitches() {
        // Active Dolby content disables concert hall and tube amp. Disabling also unchecks them,
        // and that change is not stored because the switches are no longer activated.
        if (this.eqSettings.isDolbyContentActive()) {
            setSwitchEnabled(this.concertHallSwitch, false);
            setSwitchEnabled(this.tubeAmpSwitch, false);
            return;
        }
        setSwitchChecked(this.concertHallSwitch, this.eqSettings.getConcertHall());
        // A concert hall value of 1 in eqSettings is written back to key 3.
        if (this.eqSettings.getConcertHall() == 1) {
            this.presetStore.setValues(3, new int[]{1}, -1);
        }
        setSwitchChecked(this.tubeAmpSwitch, this.eqSettings.getTubeAmp());
    }

    /**
     * Re-reads key 8 every 1500 ms while pollingActive is set and refreshes the UI only when the
     * state has changed. Ending the loop needs both steps of stopPolling: clearing the flag and
     * removing the pending post.
     */
    private void pollDolbyState() {
        if (!this.pollingActive) {
            return;
        }
        int newState = this.presetStore.getValues(8, -1)[0];
        if (this.eqSettings.getDolbyState() != newState) {
            Log.d(LOG_TAG, "changed dolby state");
            this.eqSettings.setDolbyState(newState);
            this.refreshUi();
        }
        this.handler.postDelayed(this.dolbyPoller, 1500L);
    }

    /**
     * Sets both knob angles and their spoken descriptions from a packed knob position. A position
     * of -1 leaves the knobs untouched.
     */
    private void updateKnobs(int dbPosition) {
        if (this.basicKnobLayout == null) {
            Log.e(LOG_TAG, "setUIBasicEQ() mBasicEqKnobLayout is null");
        } else if (dbPosition != -1) {
            if (this.bassTrebleKnob != null && this.instVocalKnob != null) {
                int dbBassTreble;
                int dbInstVocal;
                int bassTrebleStep;
                int instVocalStep;
                int knobValueBassTreble;
                int knobAngleBassTreble;
                int knobAngleInstVocal;
                // An unset position is drawn at the default position, but eqSettings keeps the
                // unset value, so the check below still disables the knobs.
                if (dbPosition == KnobMapper.UNSET_POSITION) {
                    dbPosition = KnobMapper.DEFAULT_POSITION;
                }
                // Unpacks the position into a high digit (position / 9) for bass/treble and a low
                // digit (position % 9) for instrument/vocal, each 0..8, then applies 30 degrees
                // per step. The bass/treble step is mirrored in left-to-right layouts and the
                // instrument/vocal step in right-to-left ones. Example: 58 gives digits 6 and 4;
                // the left-to-right angles are |6 - 8| * 30 = 60 and 4 * 30 = 120.
                dbBassTreble = dbPosition / 9;
                knobValueBassTreble = Math.abs(dbBassTreble - 8);
                bassTrebleStep = SoundUtils.isRtlLayout() ? dbBassTreble : knobValueBassTreble;
                dbInstVocal = dbPosition % 9;
                instVocalStep = SoundUtils.isRtlLayout() ? Math.abs(dbInstVocal - 8) : dbInstVocal;
                knobAngleBassTreble = (int) (((float) bassTrebleStep) * 30.0f);
                knobAngleInstVocal = (int) (((float) instVocalStep) * 30.0f);
                this.bassTrebleKnob.setAngle(knobAngleBassTreble);
                this.instVocalKnob.setAngle(knobAngleInstVocal);
                if (this.context != null) {
                    int diff = dbBassTreble - 4;
                    if (SoundUtils.isRtlLayout()) {
                        KnobButtonView knobButtonView;
                        if (diff == 0) {
                            knobButtonView = this.bassTrebleKnob;
                            StringBuilder sb = new StringBuilder();
                            sb.append(this.trebleLabelText);
                            sb.append("  ");
                            sb.append(this.bassLabelText);
                            sb.append("  ,  ");
                            sb.append(this.dialText);
                            sb.append("  ,  ");
                            sb.append(this.normalText);
                            sb.append("  ,  ");
                            sb.append(this.rotateHintText);
                            knobButtonView.setContentDescription(sb.toString());
                        } else if (diff < 0) {
                            int diff2 = Math.abs(diff);
                            knobButtonView = this.bassTrebleKnob;
                            StringBuilder sb2 = new StringBuilder();
                            sb2.append(this.trebleLabelText);
                            sb2.append("  ");
                            sb2.append(this.bassLabelText);
                            sb2.append("  ,  ");
                            sb2.append(this.dialText);
                            sb2.append("  ,  ");
                            sb2.append(this.context.getString(R.string.bass_level, new Object[]{Integer.valueOf(diff2)}));
                            sb2.append("  ,  ");
                            sb2.append(this.rotateHintText);
                            knobButtonView.setContentDescription(sb2.toString());
                        } else {
                            knobButtonView = this.bassTrebleKnob;
                            StringBuilder sb3 = new StringBuilder();
                            sb3.append(this.trebleLabelText);
                            sb3.append("  ");
                            sb3.append(this.bassLabelText);
                            sb3.append("  ,  ");
                            sb3.append(this.dialText);
                            sb3.append("  ,  ");
                            sb3.append(this.context.getString(R.string.treble_level, new Object[]{Integer.valueOf(diff)}));
                            sb3.append("  ,  ");
                            sb3.append(this.rotateHintText);
                            knobButtonView.setContentDescription(sb3.toString());
                        }
                        // The instrument/vocal distance is 4 minus the low digit, matching the
                        // instrument/vocal knob listener.
                        diff = 4 - dbInstVocal;
                        if (diff == 0) {
                            KnobButtonView knobButtonView2 = this.instVocalKnob;
                            StringBuilder sb4 = new StringBuilder();
                            sb4.append(this.vocalLabelText);
                            sb4.append("  ");
                            sb4.append(this.instrumentLabelText);
                            sb4.append("  ,  ");
                            sb4.append(this.dialText);
                            sb4.append("  ,  ");
                            sb4.append(this.normalText);
                            sb4.append("  ,  ");
                            sb4.append(this.rotateHintText);
                            String normalized2 = sb4.toString();
                            knobButtonView2.setContentDescription(normalized2);
                        } else if (diff < 0) {
                            int diff3 = Math.abs(diff);
                            KnobButtonView knobButtonView3 = this.instVocalKnob;
                            StringBuilder sb5 = new StringBuilder();
                            sb5.append(this.vocalLabelText);
                            sb5.append("  ");
                            sb5.append(this.instrumentLabelText);
                            sb5.append("  ,  ");
                            sb5.append(this.dialText);
                            sb5.append("  ,  ");
                            sb5.append(this.context.getString(R.string.instrumental_level, new Object[]{Integer.valueOf(diff3)}));
                            sb5.append("  ,  ");
                            sb5.append(this.rotateHintText);
                            knobButtonView3.setContentDescription(sb5.toString());
                        } else {
                            KnobButtonView knobButtonView4 = this.instVocalKnob;
                            StringBuilder sb6 = new StringBuilder();
                            sb6.append(this.vocalLabelText);
                            sb6.append("  ");
                            sb6.append(this.instrumentLabelText);
                            sb6.append("  ,  ");
                            sb6.append(this.dialText);
                            sb6.append("  ,  ");
                            sb6.append(this.context.getString(R.string.vocal_level, new Object[]{Integer.valueOf(diff)}));
                            sb6.append("  ,  ");
                            sb6.append(this.rotateHintText);
                            knobButtonView4.setContentDescription(sb6.toString());
                        }
                    } else {
                        if (diff == 0) {
                            this.bassTrebleKnob.setContentDescription(this.bassLabelText + "  " + this.trebleLabelText + "  ,  " + this.dialText + "  ,  " + this.normalText + "  ,  " + this.rotateHintText);
                        } else if (diff < 0) {
                            diff = Math.abs(diff);
                            this.bassTrebleKnob.setContentDescription(this.bassLabelText + "  " + this.trebleLabelText + "  ,  " + this.dialText + "  ,  " + this.context.getString(R.string.treble_level, new Object[]{Integer.valueOf(diff)}) + "  ,  " + this.rotateHintText);
                        } else {
                            this.bassTrebleKnob.setContentDescription(this.bassLabelText + "  " + this.trebleLabelText + "  ,  " + this.dialText + "  ,  " + this.context.getString(R.string.bass_level, new Object[]{Integer.valueOf(diff)}) + "  ,  " + this.rotateHintText);
                        }
                        diff = 4 - dbInstVocal;
                        if (diff == 0) {
                            this.instVocalKnob.setContentDescription(this.instrumentLabelText + "  " + this.vocalLabelText + "  ,  " + this.dialText + "  ,  " + this.normalText + "  ,  " + this.rotateHintText);
                        } else if (diff < 0) {
                            diff = Math.abs(diff);
                            this.instVocalKnob.setContentDescription(this.instrumentLabelText + "  " + this.vocalLabelText + "  ,  " + this.dialText + "  ,  " + this.context.getString(R.string.vocal_level, new Object[]{Integer.valueOf(diff)}) + "  ,  " + this.rotateHintText);
                        } else {
                            this.instVocalKnob.setContentDescription(this.instrumentLabelText + "  " + this.vocalLabelText + "  ,  " + this.dialText + "  ,  " + this.context.getString(R.string.instrumental_level, new Object[]{Integer.valueOf(diff)}) + "  ,  " + this.rotateHintText);
                        }
                    }
                }
                // Both knobs are disabled, and the position is set to unset, when mode 5 is
                // selected with the effect on or when the position is already unset. The next knob
                // move re-enables them.
                if ((this.modeSpinner.getSelectedItemPosition() == modeToIndex(5) && isEffectOn())
                        || this.eqSettings.getKnobPosition() == KnobMapper.UNSET_POSITION) {
                    this.bassTrebleKnob.setEnabled(false);
                    this.instVocalKnob.setEnabled(false);
                    this.eqSettings.setKnobPosition(KnobMapper.UNSET_POSITION);
                    return;
                }
                this.bassTrebleKnob.setEnabled(true);
                this.instVocalKnob.setEnabled(true);
            }
        }
    }

    private int[] readEqFromSeekBars() {
        Log.d(LOG_TAG, "getEQArrayFromUI()");
        int[] bands = new int[this.bandCount];
        if (this.eqSeekBars != null) {
            for(int i = 0; i < bands.length; ++i) {
                if (this.eqSeekBars[i] != null) {
                    // Inverse of the progress offset: level = progress - 10. A band without a bar
                    // keeps level 0.
                    bands[i] = this.eqSeekBars[i].getProgress() - 10;
                }
            }
        }
        return bands;
    }

    private void updateSeekBars(int[] bands) {
        String str = LOG_TAG;
        Log.d(str, "setUIEQ()");
        if (this.eqSeekBars == null) {
            Log.e(str, "setUIEQ() mEqSeekBar is null");
        } else {
            if (bands != null) {
                for(int i = 0; i < bandCount; ++i) {
                    int value = bands[i];
                    // A level outside -10..10 stops the loop at that band. Earlier bands keep
                    // their new progress and later bands keep their old one.
                    if (value >= -10 && value <= 10) {
                        Log.d(LOG_TAG, "setUIEQ() band : " + i + " level : " + value);
                        this.eqSeekBars[i].setProgress(value + 10);
                        this.eqSeekBars[i].setContentDescription(String.format("%s %s %d db %s", new Object[]{this.context.getString(R.string.tts_control_bar), this.context.getString(this.eqLabelIds[i]), Integer.valueOf(value), this.context.getString(R.string.tts_swipe_two_fingers)}));
                    } else {
                        Log.e(LOG_TAG, "setUIEQ() level is out of bounds");
                        return;
                    }
                }
                return;
            }
            Log.e(str, "setUIEQ() -  eqArray is null");
        }

    }

    /**
     * Maps stored mode to spinner index. It is the inverse of the map in modeSelectedListener: 2
     * and 4 swap, 1, 3 and 5 map to themselves, and unknown modes map to 0.
     */
    private int modeToIndex(int value) {
        switch (value) {
            case 1:
                return 1;
            case 2:
                return 4;
            case 3:
                return 3;
            case 4:
                return 2;
            case 5:
                return 5;
            default:
                return 0;
        }
    }

    private void setContainerVisibility(int visibility) {
        if (this.eqContainer != null) {
            this.eqContainer.setVisibility(visibility);
        }
    }

    @SuppressLint("NewApi")
    private int getScreenWidth() {
        Display defaultDisplay = WindowHelper.getInstance(this.context).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        defaultDisplay.getSize(size);
        return size.x;
    }

    private void showSeekBarLayout() {
        synchronized (this.uiLock) {
            this.basicButtonsLayout.setVisibility(View.VISIBLE);
            this.advancedButtonsLayout.setVisibility(View.GONE);
            this.advancedLayout.setVisibility(View.VISIBLE);
            // Knob listeners are detached while the seek bars show; showKnobLayout reattaches
            // them.
            this.bassTrebleKnob.setKnobListener(null);
            this.instVocalKnob.setKnobListener(null);
            this.eqSettings.setBandLevels(this.presetStore.getValues(6, -1));
            this.updateSeekBars(this.eqSettings.getBandLevels());
            animateSwap(this.basicKnobLayout, this.advancedLayout, true);
            this.layoutMode = 1;
        }
    }

    private void buildEqView() {
        this.eqContainer.removeAllViews();
        this.rootView = (View)this.inflater.inflate(R.layout.media_equalizer_dialog, null);
        this.rootView.setAlpha(0.0f);
        TextView headerText = (TextView) this.rootView.findViewById(R.id.txt_equalizer);
        headerText.setTextColor(colorTheme.getColor(ColorProvider.Role.ON_BACKGROUND));
        this.eqRelativeLayout = (RelativeLayout)this.rootView.findViewById(R.id.rl_equalizer);
        // Consumes every touch on the panel body. The root and exit button carry rootClick, which
        // hides the panel.
        eqRelativeLayout.setOnTouchListener(consumeTouch);
        RelativeLayout root = (RelativeLayout)this.rootView.findViewById(R.id.root);
        root.setOnClickListener(rootClick);
        ImageView exitButton = (ImageView)this.rootView.findViewById(R.id.img_exit);
        exitButton.setOnClickListener(rootClick);
        this.modeSpinner = (Spinner)this.rootView.findViewById(R.id.spinner_mode);
        this.modeAdapter = new ModeSpinnerAdapter(context, R.layout.equalizer_spinner_mode_text, R.array.equalizer_mode_entries, colorTheme);
        this.modeAdapter.setDropDownViewResource(R.layout.equalizer_spinner_mode_options);
        this.modeSpinner.setAdapter(this.modeAdapter);
        this.modeSpinner.setOnItemSelectedListener(this.modeSelectedListener);
        this.modeSpinner.setBackgroundTintList(colorTheme.getColorStateList(ColorProvider.Role.ON_BACKGROUND));
        this.basicAdvancedLayout = (LinearLayout)this.rootView.findViewById(R.id.eq_basic_advanced);
        this.presetScrollView = (ScrollView)this.rootView.findViewById(R.id.eq_preset_layout);
        this.uhqSwitch = (Switch)this.rootView.findViewById(R.id.switch_uhq);
        this.uhqSwitch.setOnCheckedChangeListener(switchCheckedListener);
        this.surroundSwitch = (Switch)this.rootView.findViewById(R.id.switch_surround);
        this.surroundSwitch.setOnCheckedChangeListener(switchCheckedListener);
        if (AppFeatures.HAS_DOLBY) {
            this.surroundSwitch.setVisibility(View.INVISIBLE);
        }
        this.dolbySwitch = (Switch)this.rootView.findViewById(R.id.switch_dolby);
        this.dolbySwitch.setOnCheckedChangeListener(switchCheckedListener);
        if (AppFeatures.HAS_DOLBY && SoundUtils.getVersion(this.context) >= 2601) {
            this.surroundSwitch.setVisibility(8);
            this.dolbySwitch.setVisibility(View.VISIBLE);
        }
        this.tubeAmpSwitch = (Switch)this.rootView.findViewById(R.id.switch_tube_amp);
        this.tubeAmpSwitch.setOnCheckedChangeListener(switchCheckedListener);
        this.concertHallSwitch = (Switch)this.rootView.findViewById(R.id.switch_concert_hall);
        this.concertHallSwitch.setOnCheckedChangeListener(switchCheckedListener);
        if (SoundUtils.isSimpleDevice(this.context)) {
            if (SoundUtils.getVersion(this.context) < 2803) {
                this.concertHallSwitch.setVisibility(View.GONE);
                this.tubeAmpSwitch.setVisibility(View.GONE);
            } else {
                this.tubeAmpSwitch.setVisibility(View.INVISIBLE);
            }
            this.surroundSwitch.setVisibility(View.GONE);
        }

        this.uhqSwitch.setThumbTintList(colorTheme.getColorStateList(ColorProvider.Role.ON_BACKGROUND));
        this.uhqSwitch.setTrackTintList(colorTheme.getColorStateList(ColorProvider.Role.SECONDARY));
        this.uhqSwitch.setTextColor(colorTheme.getColor(ColorProvider.Role.ON_BACKGROUND));
        this.surroundSwitch.setThumbTintList(colorTheme.getColorStateList(ColorProvider.Role.ON_BACKGROUND));
        this.surroundSwitch.setTrackTintList(colorTheme.getColorStateList(ColorProvider.Role.SECONDARY));
        this.surroundSwitch.setTextColor(colorTheme.getColor(ColorProvider.Role.ON_BACKGROUND));

        this.dolbySwitch.setThumbTintList(colorTheme.getColorStateList(ColorProvider.Role.ON_BACKGROUND));
        this.dolbySwitch.setTrackTintList(colorTheme.getColorStateList(ColorProvider.Role.SECONDARY));
        this.dolbySwitch.setTextColor(colorTheme.getColor(ColorProvider.Role.ON_BACKGROUND));
        this.tubeAmpSwitch.setThumbTintList(colorTheme.getColorStateList(ColorProvider.Role.ON_BACKGROUND));
        this.tubeAmpSwitch.setTrackTintList(colorTheme.getColorStateList(ColorProvider.Role.SECONDARY));
        this.tubeAmpSwitch.setTextColor(colorTheme.getColor(ColorProvider.Role.ON_BACKGROUND));
        this.concertHallSwitch.setThumbTintList(colorTheme.getColorStateList(ColorProvider.Role.ON_BACKGROUND));
        this.concertHallSwitch.setTrackTintList(colorTheme.getColorStateList(ColorProvider.Role.SECONDARY));
        this.concertHallSwitch.setTextColor(colorTheme.getColor(ColorProvider.Role.ON_BACKGROUND));

        this.fullViewButton = (ImageView)this.rootView.findViewById(R.id.btn_full_view);
        this.fullViewButton.setOnClickListener(fullViewClick);
        this.savePresetButton = (ImageView)this.rootView.findViewById(R.id.eq_btn_save_preset);
        this.savePresetButton.setOnClickListener(savePresetClick);
        this.loadPresetButton = (ImageView)this.rootView.findViewById(R.id.eq_btn_load_preset);
        this.loadPresetButton.setOnClickListener(loadPresetClick);
        this.shareButton = (ImageView)this.rootView.findViewById(R.id.eq_btn_share);
        this.shareButton.setOnClickListener(shareClick);
        this.basicModeButton = (ImageView)this.rootView.findViewById(R.id.eq_btn_basic);
        this.basicModeButton.setOnClickListener(basicAdvancedClick);
        this.advancedModeButton = (ImageView) this.rootView.findViewById(R.id.eq_btn_advanced);
        this.advancedModeButton.setOnClickListener(basicAdvancedClick);

        this.cancelLoadButton = (Button)this.rootView.findViewById(R.id.btn_cancel_load);
        this.cancelLoadButton.setOnClickListener(cancelLoadClick);
        this.deletePresetButton = (Button)this.rootView.findViewById(R.id.btn_delete_preset);
        this.deletePresetButton.setOnClickListener(deletePresetClick);
        this.sharePresetButton = (Button)this.rootView.findViewById(R.id.btn_share_preset);
        this.sharePresetButton.setOnClickListener(sharePresetClick);
        this.fullViewButton.setImageTintList(colorTheme.getColorStateList(ColorProvider.Role.ON_PRIMARY));
        this.savePresetButton.setImageTintList(colorTheme.getColorStateList(ColorProvider.Role.ON_PRIMARY));
        this.loadPresetButton.setImageTintList(colorTheme.getColorStateList(ColorProvider.Role.ON_PRIMARY));
        this.shareButton.setImageTintList(colorTheme.getColorStateList(ColorProvider.Role.ON_PRIMARY));
        this.basicModeButton.setImageTintList(colorTheme.getColorStateList(ColorProvider.Role.ON_PRIMARY));
        this.advancedModeButton.setImageTintList(colorTheme.getColorStateList(ColorProvider.Role.ON_PRIMARY));

        this.cancelLoadButton.setTextColor(colorTheme.getColor(ColorProvider.Role.ON_BACKGROUND));
        this.deletePresetButton.setTextColor(colorTheme.getColor(ColorProvider.Role.ON_BACKGROUND));
        this.sharePresetButton.setTextColor(colorTheme.getColor(ColorProvider.Role.ON_BACKGROUND));

        this.initEqLayout();
        LinearLayout.LayoutParams eqParams = new LinearLayout.LayoutParams(-1, -1);
        this.eqContainer.addView(this.rootView, eqParams);
    }

    private void showKnobLayout() {
        synchronized (this.uiLock) {
            this.basicButtonsLayout.setVisibility(View.GONE);
            this.advancedButtonsLayout.setVisibility(View.VISIBLE);
            this.basicKnobLayout.setVisibility(View.VISIBLE);
            this.bassTrebleKnob.setKnobListener(this.bassTrebleKnobListener);
            this.instVocalKnob.setKnobListener(this.instVocalKnobListener);
            this.animateSwap(this.advancedLayout, this.basicKnobLayout, false);
            this.layoutMode = 2;
        }
    }

    /**
     * Buttons, seek bars and knobs must exist before settings are loaded and refreshUi touches
     * them.
     */
    private void initEqLayout() {
        Log.d(LOG_TAG, "initEqLayout()");
        this.initBasicButtons();
        this.initSeekBars();
        this.initKnobs();
        this.loadSettings();
        this.initLayoutMode();
        this.refreshUi();
    }

    /**
     * true flips between layoutMode 1 (seek bars) and 2 (knobs); false re-shows the current mode.
     */
    private void toggleLayout(boolean toggle) {
        HorizontalScrollView advancedLayout = this.basicAdvancedLayout.findViewById(R.id.eq_controlbar_container_layout);
        FrameLayout basicLayout = (FrameLayout)this.basicAdvancedLayout.findViewById(R.id.ln_basic);
        if (toggle) {
            switch (this.layoutMode) {
                case 1:
                    advancedLayout.setVisibility(View.GONE);
                    basicLayout.setVisibility(View.VISIBLE);
                    this.showKnobLayout();
                    break;
                case 2:
                    advancedLayout.setVisibility(View.VISIBLE);
                    basicLayout.setVisibility(View.GONE);
                    this.showSeekBarLayout();
                    break;
            }
        } else {
            switch (this.layoutMode) {
                case 1:
                    advancedLayout.setVisibility(View.VISIBLE);
                    basicLayout.setVisibility(View.GONE);
                    this.showSeekBarLayout();
                    break;
                default:
                    if (this.layoutMode == 2) {
                        advancedLayout.setVisibility(View.GONE);
                        basicLayout.setVisibility(View.VISIBLE);
                        this.showKnobLayout();
                        break;
                    }
            }
        }
    }

    /**
     * The seek bar layout zeroes all bars first, then showSeekBarLayout loads the stored levels.
     * The 9-entry zero array is used when bandCount exceeds 7.
     */
    private void initLayoutMode() {
        HorizontalScrollView advancedLayout = this.basicAdvancedLayout.findViewById(R.id.eq_controlbar_container_layout);
        FrameLayout basicLayout = (FrameLayout)this.basicAdvancedLayout.findViewById(R.id.ln_basic);
        if (this.useSeekBarLayout()) {
            this.setAllEq(this.bandCount > 7 ? ZERO_LEVELS_9 : ZERO_LEVELS_7);
            advancedLayout.setVisibility(View.VISIBLE);
            basicLayout.setVisibility(View.GONE);
            this.showSeekBarLayout();
        } else {
            advancedLayout.setVisibility(View.GONE);
            basicLayout.setVisibility(View.VISIBLE);
            this.showKnobLayout();
        }
    }

    private void showProgressDialog() {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.context, R.style.SavePresetAlert);
        View dialogView = inflater.inflate(R.layout.equalizer_dialog_save_input_text, null);
        int padding = dialogView.getPaddingTop();
        dialogView.setPadding(0, padding, 0, padding);
        dialogBuilder.setView(dialogView);
        this.progressDialog = dialogBuilder.create();
        dialogView.findViewById(androidx.appcompat.R.id.progress).setVisibility(View.VISIBLE);
        dialogView.findViewById(R.id.dialog_header).setVisibility(View.GONE);
        dialogView.findViewById(R.id.edit_text).setVisibility(View.GONE);
        dialogView.findViewById(R.id.override_text).setVisibility(View.GONE);
        this.progressDialog.getWindow().setType(SoundUtils.getOverlayType());
        this.progressDialog.show();
    }

    private void initSeekBars() {
        this.advancedLayout = (LinearLayout)this.rootView.findViewById(R.id.advanced_equalizer_layout_id);
        this.seekBarHeight = this.context.getResources().getDimensionPixelSize(R.dimen.eq_seekbar_height_progress);
        LinearLayout eqControlDbScaleLayout = this.advancedLayout.findViewById(R.id.basic_dbscale_layout);
        DbScaleView basicEQDbScaleView = new DbScaleView(this.context, colorTheme);
        LinearLayout eqControlBarLevelLineLayout = this.advancedLayout.findViewById(R.id.eq_control_bar_level_line);
        LevelLineView mLevelLineView = new LevelLineView(this.context, this.advancedLayout, colorTheme);
        this.context.getResources();
        eqControlDbScaleLayout.addView(basicEQDbScaleView);
        eqControlBarLevelLineLayout.addView(mLevelLineView);
        View[] eqControl = new View[this.bandCount];
        SeekBarListener seekBarListener = new SeekBarListener();
        // BASIC_EQ_CONTROL_IDS has 9 ids and eqLabelIds has 7 or 9, so bandCount must not exceed
        // the shorter table in use.
        for(int i = 0; i < this.bandCount; ++i) {
            eqControl[i] = (View)this.advancedLayout.findViewById(BASIC_EQ_CONTROL_IDS[i]);
            TextView seekBarText = (TextView)eqControl[i].findViewById(R.id.equalizer_seekbar_text_id);
            seekBarText.setText(this.eqLabelIds[i]);
            seekBarText.setTextColor(colorTheme.getColor(ColorProvider.Role.ON_BACKGROUND));
            this.eqSeekBars[i] = (SeekBar)eqControl[i].findViewById(R.id.equalizer_seekbar_id);
            this.eqSeekBars[i].setThumb(null);
            ViewGroup seekBarFrame = (ViewGroup)eqControl[i].findViewById(R.id.equalizer_seekbar_frame);
            seekBarFrame.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams parentParam = (LinearLayout.LayoutParams)seekBarFrame.getLayoutParams();
            parentParam.height = this.seekBarHeight;
            seekBarFrame.setLayoutParams(parentParam);
            FrameLayout.LayoutParams seekBarParam = (FrameLayout.LayoutParams)this.eqSeekBars[i].getLayoutParams();
            seekBarParam.width = this.seekBarHeight;
            this.eqSeekBars[i].setLayoutParams(seekBarParam);

            this.eqSeekBars[i].setThumbTintList(colorTheme.getColorStateList(ColorProvider.Role.PRIMARY));
            this.eqSeekBars[i].setProgressTintList(colorTheme.getColorStateList(ColorProvider.Role.PRIMARY));
            this.eqSeekBars[i].setProgressBackgroundTintList(colorTheme.getColorStateList(ColorProvider.Role.SECONDARY));
            int padding = this.context.getResources().getDimensionPixelSize(R.dimen.custom_seekbar_padding_horizontal);
            this.eqSeekBars[i].setPadding(padding, 0, padding, 0);

            this.eqSeekBars[i].setTag(Integer.valueOf(i));
            // Progress 0..20 stands for levels -10..10, with progress = level + 10, so 10 is flat.
            // Example: progress 13 is +3 dB.
            this.eqSeekBars[i].setMax(20);
            this.eqSeekBars[i].setProgress(10);
            this.eqSeekBars[i].setOnGenericMotionListener(new View.OnGenericMotionListener() {
                @Override
                public boolean onGenericMotion(View v, MotionEvent event) {
                    return true;
                }
            });
            this.eqSeekBars[i].setOnKeyListener(this.seekBarKeyListener);
            this.eqSeekBars[i].setOnSeekBarChangeListener(seekBarListener);
            this.eqSeekBars[i].setOnTouchListener(this.parentTouch);
            // Bands 7 and 8 are shown only when more than 7 bands are in use.
            if (this.bandCount > 7 && (i == 7 || i == 8)) {
                eqControl[i].setVisibility(View.VISIBLE);
            }
        }

        // For any user other than 0 the bars are disabled; initKnobs likewise attaches knob
        // listeners only for user 0.
        if (UserHandle.semGetMyUserId() != 0) {
            for(int i = 0; i < this.bandCount; ++i) {
                this.eqSeekBars[i] = (SeekBar)eqControl[i].findViewById(R.id.equalizer_seekbar_id);
                this.eqSeekBars[i].setEnabled(false);
            }
        }
    }

    private void showSavePresetDialog(String fileName) {
        View dialogView = LayoutInflater.from(this.context).inflate(R.layout.equalizer_dialog_save_input_text, null);
        String positiveText = this.context.getString(R.string.eq_btn_save);
        String negativeText = this.context.getString(R.string.eq_btn_cancel);
        String overrideText = this.context.getString(R.string.eq_btn_override);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.context, R.style.SavePresetAlert);
        dialogBuilder.setView(dialogView);
        EditText editText = (EditText)dialogView.findViewById(R.id.edit_text);
        editText.setSelection(editText.getText().length());
        this.presetNameInput = editText;
        // Preset names are entered in upper case
        editText.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
        if (fileName != null) {
            editText.setText(fileName);
        }

        this.presetNameInput.addTextChangedListener(new TextWatcher() {
            private boolean edited = false;

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                this.edited = !this.edited;
            }
        });
        TextView txtHeader = (TextView)dialogView.findViewById(R.id.dialog_header);
        final TextView overrideLabel = (TextView)dialogView.findViewById(R.id.override_text);
        // Null listeners here. onShow replaces the button click handlers, so the dialog stays open
        // when a name is rejected.
        dialogBuilder.setPositiveButton(positiveText, (DialogInterface.OnClickListener)null);
        dialogBuilder.setNegativeButton(negativeText, (DialogInterface.OnClickListener)null);
        this.saveDialog = dialogBuilder.create();
        this.saveDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            public void onShow(final DialogInterface dialog) {
                AlertDialog alertDialog = (AlertDialog)dialog;
                final Button okButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                final Button cancelButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                editText.requestFocus();
                okButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        String presetName = editText.getText().toString().trim();
                        if (presetName.length() == 0) {
                            Toast.makeText(context, (int) R.string.eq_preset_file_name_empty, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The first press with an existing name only shows the override warning
                        // and relabels the button. A second press, with the warning visible, saves
                        // over the existing preset.
                        if (hasPresetNamed(presetName) && !overrideLabel.isShown()) {
                            overrideLabel.setVisibility(View.VISIBLE);
                            ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_POSITIVE).setText(overrideText);
                            return;
                        }
                        txtHeader.setVisibility(View.GONE);
                        overrideLabel.setVisibility(View.GONE);
                        editText.setVisibility(View.GONE);
                        okButton.setVisibility(View.GONE);
                        cancelButton.setVisibility(View.GONE);
                        InputMethodManager mgr = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        mgr.hideSoftInputFromWindow(dialogView.getWindowToken(), 0);
                        new SavePresetTask().execute(new String[]{presetName});
                    }
                });
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        postDialogReset();
                        presetNameInput = null;
                        dialog.dismiss();
                    }
                });
            }
        });
        // Not cancelable, so the dialog closes only through Cancel or the save task, and both
        // schedule postDialogReset to clear dialogShowing.
        this.saveDialog.setCancelable(false);
        // 4 is SOFT_INPUT_STATE_ALWAYS_VISIBLE, so the keyboard opens with the dialog.
        this.saveDialog.getWindow().setSoftInputMode(4);
        this.saveDialog.getWindow().setType(SoundUtils.getOverlayType());
        this.saveDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                if (overrideLabel.getVisibility() == View.VISIBLE) {
                    overrideLabel.setVisibility(View.GONE);
                    ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_POSITIVE).setText(positiveText);
                }
            }
        });
        this.saveDialog.show();
        editText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Editing the text to a name that does not exist clears the override warning and
                // restores the save label.
                if (overrideLabel.getVisibility() == View.VISIBLE && !hasPresetNamed(s.toString())) {
                    overrideLabel.setVisibility(View.GONE);
                    ToolkitEqualizer.this.saveDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(positiveText);
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });
        // The panel is hidden while the dialog is up. dialogShowing then makes showEqualizer
        // rebuild the dialog instead of the panel.
        hideIfShowing();
        this.dialogShowing = true;
    }

    private void initKnobs() {
        this.basicKnobLayout = (LinearLayout)this.rootView.findViewById(R.id.knob_btn_layout_id);
        bassTrebleKnob = (KnobButtonView)this.rootView.findViewById(R.id.knobButtonView1);
        instVocalKnob = (KnobButtonView)this.rootView.findViewById(R.id.knobButtonView2);
        ((KnobButtonView)bassTrebleKnob).setColorThemeWrapper(this.colorTheme);
        ((KnobButtonView)instVocalKnob).setColorThemeWrapper(this.colorTheme);
        ImageView backgroundImgLeft = (ImageView)this.rootView.findViewById(R.id.knob_btn_image_left);
        ImageView backgroundImgRight = (ImageView)this.rootView.findViewById(R.id.knob_btn_image_right);
        backgroundImgLeft.setImageTintList(colorTheme.getColorStateList(ColorProvider.Role.SECONDARY));
        backgroundImgRight.setImageTintList(colorTheme.getColorStateList(ColorProvider.Role.SECONDARY));
        if (UserHandle.semGetMyUserId() == 0) {
            bassTrebleKnob.setKnobListener(bassTrebleKnobListener);
            instVocalKnob.setKnobListener(instVocalKnobListener);
        }
        bassLabel = (TextView)this.rootView.findViewById(R.id.knobButton_bass_text_id);
        trebleLabel = (TextView)this.rootView.findViewById(R.id.knobButton_treble_text_id);
        instrumentLabel = (TextView)this.rootView.findViewById(R.id.knobButton_instrument_text_id);
        vocalLabel = (TextView)this.rootView.findViewById(R.id.knobButton_vocal_text_id);
        bassLabel.setTextColor(colorTheme.getColor(ColorProvider.Role.ON_BACKGROUND));
        trebleLabel.setTextColor(colorTheme.getColor(ColorProvider.Role.ON_BACKGROUND));
        instrumentLabel.setTextColor(colorTheme.getColor(ColorProvider.Role.ON_BACKGROUND));
        vocalLabel.setTextColor(colorTheme.getColor(ColorProvider.Role.ON_BACKGROUND));
        // In right-to-left layouts the label texts swap sides to match the mirrored knob steps.
        if (SoundUtils.isRtlLayout()) {
            bassLabel.setText(R.string.treble_label);
            trebleLabel.setText(R.string.bass_label);
            instrumentLabel.setText(R.string.vocal_label);
            vocalLabel.setText(R.string.instrument_label);
            bassLabel.setGravity(Gravity.LEFT);
            trebleLabel.setGravity(Gravity.RIGHT);
            instrumentLabel.setGravity(Gravity.LEFT);
            vocalLabel.setGravity(Gravity.RIGHT);
        }

        if (this.context != null) {
            this.bassLabelText = this.context.getString(R.string.bass_label);
            this.trebleLabelText = this.context.getString(R.string.treble_label);
            this.instrumentLabelText = this.context.getString(R.string.instrument_label);
            this.vocalLabelText = this.context.getString(R.string.vocal_label);
            this.normalText = this.context.getString(R.string.normal);
            this.dialText = this.context.getString(R.string.dial);
            this.rotateHintText = this.context.getString(R.string.rotate_to_adjust_the_setting);
        }

    }

    private void startPolling() {
        this.pollingActive = true;
        this.pollDolbyState();
    }

    private void initBasicButtons() {
        this.buttonContainer = (LinearLayout)this.basicAdvancedLayout.findViewById(R.id.button_layout_container);
        this.basicButtonsLayout = (LinearLayout)this.buttonContainer.findViewById(R.id.basic_btn_layout_id);
        this.advancedButtonsLayout = (LinearLayout)this.buttonContainer.findViewById(R.id.advanced_btn_layout_id);
        this.buttonContainer.setOnClickListener(this.basicAdvancedClick);
        this.buttonContainer.setVisibility(View.GONE);
    }

    /**
     * Both alphas fade from their current value to 0 over 200 ms. onFinished runs only when the
     * fade ends.
     */
    private void animateOut(View eqContainer, View rootView, Runnable onFinished) {
        ObjectAnimator rootFade = ObjectAnimator.ofFloat(rootView, "alpha", new float[]{rootView.getAlpha(), 0.0F});
        ObjectAnimator bgFade = ObjectAnimator.ofFloat(eqContainer, "alpha", new float[]{eqContainer.getAlpha(), 0.0F});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(rootFade);
        animatorSet.playTogether(bgFade);
        animatorSet.setDuration(200L);
        animatorSet.setInterpolator(new PathInterpolator(0.33F, 0.0F, 0.67F, 1.0F));
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator anim) {
                onFinished.run();
            }
        });
    }

    /**
     * postInvalidate can be called from any thread, unlike invalidate.
     */
    private void invalidateViews() {
        SeekBar[] seekBars = this.eqSeekBars;

        KnobButtonView knobButtonView;
        for (SeekBar seekBar : seekBars) {
            seekBar.postInvalidate();
        }

        knobButtonView = (KnobButtonView)bassTrebleKnob;
        if (knobButtonView != null) {
            knobButtonView.postInvalidate();
        }

        knobButtonView = (KnobButtonView)instVocalKnob;
        if (knobButtonView != null) {
            knobButtonView.postInvalidate();
        }
    }

    /**
     * Fades in over 350 ms after a 250 ms delay. onFinished is posted at 250 ms, so it runs as the
     * fade begins.
     */
    private void animateIn(View eqContainer, View rootView, final Runnable onFinished) {
        ObjectAnimator rootFade = ObjectAnimator.ofFloat(rootView, "alpha", new float[]{rootView.getAlpha(), 1.0F});
        ObjectAnimator bgFade = ObjectAnimator.ofFloat(eqContainer, "alpha", new float[]{eqContainer.getAlpha(), 1.0F});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(rootFade);
        animatorSet.playTogether(bgFade);
        animatorSet.setDuration(350L);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setStartDelay(250L);
        animatorSet.start();
        eqContainer.postDelayed(onFinished, 250L);
    }

    /**
     * Only when knobMapper reports the layout as locked does the saved preference decide (1 = seek
     * bars, default 2 = knobs). Otherwise the seek bar layout is always used.
     */
    private boolean useSeekBarLayout() {
        return this.knobMapper.isLayoutLocked() ? SoundUtils.getPrefs(this.context).getInt("soundassistant_eq_layout", 2) == 1 : true;
    }

    private void stopPolling() {
        this.pollingActive = false;
        this.handler.removeCallbacks(this.dolbyPoller);
    }

    private void unregisterObservers() {
        try {
            if (this.presetObserver != null) {
                Log.d(LOG_TAG, "Unregister preset observer...");
                this.context.getContentResolver().unregisterContentObserver(this.presetObserver);
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "Error unregister audio path change broadcast.");
        }
        if (AppFeatures.HAS_DOLBY) {
            this.stopPolling();
        }
    }

    /**
     * onPreExecute closes the input dialog and shows the progress dialog on the main thread. The
     * save runs in the background, and the result toast names the file with ".aaf".
     */
    private class SavePresetTask extends AsyncTask<String, Void, Boolean> {
        String presetName = null;

        private SavePresetTask() {
        }

        protected Boolean doInBackground(String... fileName) {
            this.presetName = fileName[0];
            return presetStore.savePreset(fileName[0]);
        }

        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            if (success) {
                Toast.makeText(context, (CharSequence)context.getString(R.string.eq_preset_save_success, new Object[]{presetName + ".aaf"}), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, (CharSequence)context.getString(R.string.eq_preset_not_save), Toast.LENGTH_SHORT).show();
            }

            postDialogReset();
            progressDialog.dismiss();
        }

        protected void onPreExecute() {
            super.onPreExecute();
            if (saveDialog != null) {
                presetNameInput = null;
                saveDialog.dismiss();
            }

            showProgressDialog();
        }
    }

    private class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The bar's tag holds its band index, set in initSeekBars.
            int seekBarIndex = (Integer)seekBar.getTag();
            eqSeekBars[seekBarIndex].setProgress(seekBar.getProgress());
            int[] bands = new int[eqSeekBars.length];

            for(int i = 0; i < bands.length; ++i) {
                bands[i] = eqSeekBars[i].getProgress() - 10;
            }

            // All bands are written under key 6 together, not only the bar that moved.
            presetStore.setValues(6, bands, -1);
            eqSettings.setBandLevels(bands);
            // The tag is set along with the selection, so the spinner callback for this change
            // returns early instead of handling the mode again.
            modeSpinner.setSelection(modeToIndex(5));
            modeSpinner.setTag(modeToIndex(5));
            if (eqSettings.getMode() != 5) {
                presetStore.setValues(4, new int[]{5}, -1);
                eqSettings.setMode(5);
                syncKnobFromMode();
            }

            updateSaveButton(true);
            // If either knob is enabled, a seek bar edit disables both and marks the knob position
            // unset. This overrides any position syncKnobFromMode has just set.
            if (bassTrebleKnob.getEnabled() || instVocalKnob.getEnabled()) {
                bassTrebleKnob.setEnabled(false);
                instVocalKnob.setEnabled(false);
                eqSettings.setKnobPosition(KnobMapper.UNSET_POSITION);
            }

        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Feedback plays only on even progress values during a user drag, which gives one tick
            // per two steps.
            if (seekBar.isPressed() && fromUser && progress % 2 == 0) {
                presetLoader.playFeedback();
            }

        }
    }

    public boolean isPresetListShown() {
        return presetListShown;
    }

    public boolean isAnyPresetSelected() {
        if (this.presetAdapter != null) {
            return this.presetAdapter.hasPresets();
        }
        return false;
    }

    public boolean isEqShowing() {
        return eqShowing;
    }

    /**
     * Clears dialogShowing and re-shows the panel 500 ms later. hideEqualizerAnimated cancels a
     * reset that is still pending.
     */
    public void postDialogReset() {
        this.mainHandler.postDelayed(this.dialogResetter, 500L);
    }

    public void removeEqView() {
        try {
            if (this.viewAdded) {
                WindowHelper.getInstance(this.context).removeView(this.eqContainer);
                this.unregisterObservers();
                this.viewAdded = false;
            }

        } catch (Exception e) {
            this.viewAdded = false;
        }
    }

    public void refreshPresetSelection() {
        if (this.presetAdapter != null) {
            this.presetAdapter.setShareMode(shareMode);
        }
    }

    public void setEqExtrasVisible(boolean show) {
        setPresetMode(show, false);
    }

    public void setPresetMode(boolean presetMode, boolean forceRefresh) {
        LinearLayout eqFrameExtras = (LinearLayout)this.rootView.findViewById(R.id.eq_frame_extras);
        // Preset mode hides the controls and extras (8, GONE) and shows the preset scroll view (0,
        // VISIBLE); leaving preset mode reverses this.
        this.basicAdvancedLayout.setVisibility(presetMode ? 8 : 0);
        if (presetMode) {
            this.switchLayoutAnimated(this.layoutMode);
        }

        eqFrameExtras.setVisibility(presetMode ? 8 : 0);
        this.presetScrollView.setVisibility(presetMode ? 0 : 8);
        this.deletePresetButton.setVisibility(8);
        this.sharePresetButton.setVisibility(8);
        this.presetListShown = presetMode;
        // Saving stays enabled only when the spinner shows mode 5's index. updateSaveButton also
        // disables it while the list is shown.
        this.updateSaveButton(this.modeSpinner.getSelectedItemPosition() == this.modeToIndex(5));
        this.updateListButton();
        this.updateSpinnerState();
        this.shareButton.setEnabled(!presetMode);
        if (this.presetList != null) {
            // A LayoutManager can be attached to only one RecyclerView. The old list must release
            // it before it is set on the list found in the current rootView, which buildEqView may
            // have replaced.
            this.presetList.setLayoutManager((RecyclerView.LayoutManager)null);
        }

        this.presetList = (RecyclerView)this.presetScrollView.findViewById(R.id.preset_file_list);
        this.presetList.setLayoutManager(this.presetLayoutManager);
        this.noPresetsView = (LinearLayout)this.presetScrollView.findViewById(R.id.no_presets);
        this.chooseFileText = (TextView)this.presetScrollView.findViewById(R.id.txt_choose_preset_file);
        int chooseTextId = this.shareMode ? R.string.choose_preset_file_to_share : R.string.choose_preset_file;
        String chooseText = this.context.getString(chooseTextId);
        this.chooseFileText.setText(chooseText);
        this.chooseFileText.setTextColor(this.colorTheme.getColor(ColorProvider.Role.ON_BACKGROUND));
        ImageView emptyIcon = (ImageView)this.noPresetsView.findViewById(R.id.eq_preset_empty_icon);
        TextView emptyText = (TextView)this.noPresetsView.findViewById(R.id.eq_preset_empty_text);
        emptyIcon.setImageTintList(this.colorTheme.getColorStateList(ColorProvider.Role.ON_BACKGROUND));
        emptyText.setTextColor(this.colorTheme.getColor(ColorProvider.Role.ON_BACKGROUND));
        if (this.presetList != null && presetMode) {
            this.refreshPresetList(forceRefresh);
        }
    }

    public void refreshUi() {
        this.modeSpinner.setSelection(this.modeToIndex(this.eqSettings.getMode()));
        this.modeSpinner.setTag(Integer.valueOf(this.modeToIndex(this.eqSettings.getMode())));
        this.updateSeekBars(this.eqSettings.getBandLevels());
        this.updateKnobs(this.eqSettings.getKnobPosition());
        this.updateSaveButton(this.eqSettings.getMode() == 5 && !this.presetListShown);
        this.updateListButton();
        this.updateSwitches();
        if (this.layoutMode == 1) {
            this.advancedModeButton.setVisibility(View.GONE);
            this.basicModeButton.setVisibility(View.VISIBLE);
        } else {
            this.advancedModeButton.setVisibility(View.VISIBLE);
            this.basicModeButton.setVisibility(View.GONE);
        }

        if (this.presetListShown) {
            // In preset mode the spinner is disabled 100 ms later, once it has a selected view.
            this.modeSpinner.postDelayed(this.spinnerUpdater, 100L);
        }

        if (AppFeatures.HAS_DOLBY) {
            int state = this.eqSettings.getDolbyState();
            // The Dolby switch shows as on for any state other than DOLBY_OFF_STATE, including 0.
            this.setSwitchChecked(this.dolbySwitch, state == PresetStore.DOLBY_OFF_STATE ? 0 : 1);
        }

        this.setSwitchChecked(this.surroundSwitch, this.eqSettings.getSurround());
        this.setSwitchChecked(this.uhqSwitch, this.eqSettings.getUhq());
        this.updateEffectSwitches();
    }

    /**
     * The store is reloaded before anything is built, so the panel shows current values.
     */
    public void showEqualizer() {
        if (this.presetStore != null) {
            this.presetStore.reload();
        }

        if (!this.isDialogShowing()) {
            this.buildEqView();
            if (this.isPresetListShown()) {
                this.setEqExtrasVisible(true);
                if (this.isAnyPresetSelected()) {
                    this.refreshPresetSelection();
                }
            }

            try {
                this.addViewToWindow();
            } catch (Exception e) {
                e.printStackTrace();
                this.viewAdded = false;
                return;
            }

            this.eqShowing = true;
            this.setContainerVisibility(View.VISIBLE);
        } else if (this.saveDialog.isShowing()) {
            String presetName = this.presetNameInput != null ? this.presetNameInput.getText().toString() : null;
            this.saveDialog.dismiss();
            this.showSavePresetDialog(presetName);
        }

        Runnable microAction = () -> {};
        ImageView blurView = this.rootView.findViewById(R.id.eq_captured_blur_view);
        // A radius blur is used when supported and enabled, otherwise capture blur. A
        // reduced-transparency setting replaces either choice.
        if (SoundUtils.isBlurSupported() && VolumeBlurConfig.BLUR_RADIUS_ENABLED) {
            microAction = () -> applyBlurRadius(blurView);
        } else if (VolumeBlurConfig.CAPTURE_BLUR_ENABLED) {
            if (blurView != null) {
                GradientDrawable backgroundDrawable = (GradientDrawable) blurView.getBackground();
                if (backgroundDrawable != null) {
                    backgroundDrawable.setColor(colorTheme.getColorStateList(ColorProvider.Role.BACKGROUND));
                    blurView.setBackground(backgroundDrawable);
                }
            }
            microAction = () -> applyCaptureBlur(blurView);
        }

        Runnable postBlurAction = microAction;
        if (SoundUtils.isBlurSupported() && transparencyHelper.isTransparencyReduced()) {
            postBlurAction = () -> applyReducedTransparency(blurView);
        }
        animateIn(this.eqContainer, this.rootView, postBlurAction);
    }

    public void hideEqualizerAnimated() {
        try {
            if (this.isEqShowing()) {
                // Pending spinner updates and dialog resets are cancelled so they do not run
                // against a hidden panel.
                if (this.spinnerUpdater != null) {
                    this.modeSpinner.removeCallbacks(this.spinnerUpdater);
                }

                if (this.dialogResetter != null && this.mainHandler != null) {
                    this.mainHandler.removeCallbacks(this.dialogResetter);
                }

                animateOut(this.eqContainer, this.rootView, () -> this.hideEqualizerNow());
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.viewAdded = true;
        }
    }

    /**
     * Prefers the store's settings object and falls back to reading each key separately.
     */
    public void loadSettings() {
        this.eqSettings = this.presetStore.getSettings();
        if (this.eqSettings == null) {
            this.loadSettingsFromStore();
        }
        Log.e(LOG_TAG, "settings : " + this.eqSettings);
    }

    public void initLayoutParams() {
        this.initWindowParams();
    }

    public boolean isDialogShowing() {
        return dialogShowing;
    }
}
