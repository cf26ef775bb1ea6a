/*
 * Runs the overlay equalizer. initEqLayout2 wakes the preset store, builds dialogView inside
 * rootView, adds rootView to the overlay and fades it in; dismissPanel and hideIfShowing fade it
 * out before an EqualizerTask runs. Building finds and tints the views, then loadSettings reads an
 * EffectState from the store, and updateUi pushes it into the spinner, seek bars, knobs, switches
 * and buttons. The seek bar layout (layoutMode 1) and the knob layout (layoutMode 2) swap with a
 * sliding animation, and the preset list can replace both. From a successful add until
 * removeWindow, a preset content observer, an audio device callback and, on Dolby devices, a 1.5 s
 * poll keep the view current.
 */
package equalizer.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.Button;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.soundassistant.R;
import com.samsung.android.soundassistant.widget.KnobButtonView;

import java.util.ArrayList;
import java.util.Collections;

import app.audio.AudioUtils;
import app.audio.SoundFeatures;
import app.audio.device.BlurBackgroundHelper;
import app.audio.device.ColorThemeWrapper;
import app.audio.device.Haptics;
import app.audio.device.KnobListener;
import app.audio.device.SettingsHelper;
import app.audio.device.ThemeColor;
import app.audio2.EffectState;
import app.audio2.EffectTable;
import app.audio2.SortableFile;
import app.context.DisplayContextWrapper;
import app.effect.SeekBarRouter;
import app.equalizer.PresetListAdapter;
import app.event.ContentChangeObserver;
import app.prefs.PrefsLogUtils;
import app.wellavo.AafPresetManager;
import ui.equalizer.EqualizerLevelLabelView;
import ui.equalizer.EqualizerLevelLineView;

// Overlay equalizer panel with a seek bar layout, a knob layout and a preset list.
public class EqualizerPanel {
    /**
     * Tag of the panel's log lines.
     */
    private static final String LOG_TAG = "d0";
    /** The window: a full-screen container that holds dialogView. */
    public LinearLayout rootView;
    /**
     * Display context used for inflation, resources, system services and the device-protected
     * preferences.
     */
    public final DisplayContextWrapper context;
    public final LayoutInflater inflater;
    /**
     * Built once by the constructor through initLayoutParams. addViewToWindow passes it to the
     * overlay together with rootView.
     */
    public WindowManager.LayoutParams windowParams;
    /** The panel itself, inflated from media_equalizer_dialog into rootView. */
    public View dialogView;

    /**
     * Seek bar layout, found by initSeekBars. showSeekBarLayout slides it in and showKnobLayout
     * slides it out.
     */
    public LinearLayout advancedLayout = null;
    /**
     * Knob layout, found by initKnobs. After each swap its visibility is the opposite of
     * advancedLayout's.
     */
    public LinearLayout basicKnobLayout = null;
    /**
     * Holds both layouts and the button container. togglePanel reads its GONE state as a sign that
     * the preset list is up.
     */
    public LinearLayout basicAdvancedLayout = null;
    /**
     * Shown with the seek bar layout; advancedButtonsLayout is shown with the knob layout instead.
     */
    public LinearLayout basicButtonsLayout = null;
    public LinearLayout advancedButtonsLayout = null;

    /**
     * Replaces basicAdvancedLayout while presetPanelVisible is set, and holds presetList,
     * noPresetsView and chooseFileText.
     */
    public ScrollView presetScrollView = null;
    /**
     * initBasicButtons starts it GONE; togglePanel makes it unclickable while the layouts swap.
     */
    public LinearLayout buttonContainer = null;
    /**
     * buildEqView gives these image buttons ClickHandler 0 (full view), 1 (save), 3 (load) and 7
     * (share), gives both mode buttons 10, and tints all six with ON_PRIMARY.
     */
    public ImageView fullViewButton = null;
    public ImageView savePresetButton = null;
    public ImageView loadPresetButton = null;
    public ImageView shareButton = null;
    public ImageView basicModeButton = null;
    public ImageView advancedModeButton = null;
    /**
     * These get ClickHandler 4, 5 and 6. Each run of showPresetPanel hides the delete and share
     * buttons again.
     */
    public Button cancelLoadButton = null;
    public Button deletePresetButton = null;
    public Button sharePresetButton = null;
    /**
     * The five effect switches share one CheckedChangeListener. updateSwitches decides which are
     * enabled, and updateUi decides which are checked.
     */
    public Switch uhqSwitch = null;
    public Switch surroundSwitch = null;
    public Switch dolbySwitch = null;
    public Switch tubeAmpSwitch = null;
    public Switch concertHallSwitch = null;
    /**
     * Asks for a preset to share while shareMode is set, and for one to load otherwise.
     */
    public TextView chooseFileText = null;
    /**
     * 1 is the seek bar layout and 2 the knob layout. showSeekBarLayout and showKnobLayout set it,
     * and saveLayoutMode persists it.
     */
    public int layoutMode = 1;
    /**
     * One bar per band. The constructor sizes it from bandCount and initSeekBars fills it;
     * progress is level + 10 on a 0..20 scale.
     */
    public SeekBar[] eqSeekBars = null;
    /**
     * The constructor replaces this with SoundFeatures.EQ_BAND_COUNT. A count above 7 selects the
     * nine-band labels and the nine flat levels.
     */
    public int bandCount = 7;
    /**
     * While this is set, animateSwap starts nothing and refreshBudsState leaves the warning view
     * alone.
     */
    public boolean animating = false;
    /** Save and list are allowed; cleared by a persisted permission denial. */
    public boolean permissionRequested = false;
    /** The panel is added and showing. */
    public boolean initialized = false;
    /**
     * Set by showPresetPanel. While it is set, save, load and the spinner are disabled, updateUi
     * posts spinnerUpdater, and initEqLayout2 reopens the list after a rebuild.
     */
    public boolean presetPanelVisible = false;
    /** The save dialog is up, so the panel is rebuilt as the dialog when it is shown again. */
    public boolean restartPending = false;
    /**
     * Set after a successful overlay add and cleared by removeWindow. addViewToWindow and
     * removeWindow check it, so neither acts twice in a row.
     */
    public boolean viewAdded = false;
    /**
     * Picks the list's header text. When initEqLayout2 restores a list in edit mode, it is handed
     * to the adapter as the selection mode.
     */
    public boolean shareMode = false;
    /** The media output is a Bluetooth device, where the effects do not apply. */
    public boolean bluetoothWarningShown = false;
    /** A USB headset that takes 24/32-bit or float samples, or rates above 48 kHz, is connected. */
    public boolean hasUhqaEncoding = false;
    /**
     * Read only by updateSwitches. There either hi-res flag lets the UHQ switch be enabled on a
     * device with speaker effects.
     */
    public boolean hasHighSampleRate = false;
    /**
     * Null until loadSettings runs from initEqLayout. isEffectOn checks for null; the other
     * readers expect it to be loaded.
     */
    public EffectState settings = null;
    /**
     * Held while the layouts swap, so showSeekBarLayout and showKnobLayout cannot interleave their
     * view and settings changes.
     */
    public final Object uiLock = new Object();
    public final Object stateLock = new Object();
    /**
     * Effect store, read with getEffectValues(key, -1): key 6 gives the band levels, key 5 the
     * knob position and key 8 the Dolby state. setEffectValues writes the concert hall value to
     * key 3.
     */
    public final AafPresetManager presetStore;
    /** Sends a knob position to the store, with its band row on 9-band devices. */
    public final EffectTable eqHelper;
    /**
     * Recreated by each refreshPresetList. A non-forced refresh carries the old adapter's edit
     * mode into the new one.
     */
    public PresetListAdapter presetAdapter = null;
    /**
     * Looked up again in the current dialogView on each showPresetPanel, because buildEqView can
     * replace the views.
     */
    public RecyclerView presetList = null;
    /**
     * One manager that moves from list to list, so showPresetPanel detaches it from the old list
     * before attaching it to the new one.
     */
    public RecyclerView.LayoutManager presetLayoutManager = null;
    /**
     * Cache of SortableFile entries. refreshPresetList refills it only when it is empty or a
     * reload is forced.
     */
    public ArrayList presetItems = null;
    /**
     * refreshPresetList shows it when presetItems is empty and hides it otherwise.
     */
    public LinearLayout noPresetsView = null;
    /**
     * Main-thread handler. The audio device callback is delivered on it, and dismissPanel cancels
     * deferredTask on it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * These label and phrase strings are read by initKnobs and joined into the knobs' spoken
     * descriptions by updateKnobs. They are null until initKnobs runs.
     */
    public String bassLabelText = null;
    public String trebleLabelText = null;
    public String instrumentLabelText = null;
    public String vocalLabelText = null;
    public String normalText = null;
    public String dialText = null;
    public String rotateHint = null;
    /**
     * updateUi posts this 100 ms later while the preset list is shown; dismissPanel cancels it
     * before the fade-out.
     */
    public final EqualizerTask spinnerUpdater = new EqualizerTask(this, 0);
    /**
     * dismissPanel removes any pending run from mainHandler before fading the panel out.
     */
    public final EqualizerTask deferredTask = new EqualizerTask(this, 1);
    /**
     * Built by showSavePresetDialog. While restartPending is set, initEqLayout2 replaces a showing
     * dialog with a new one that keeps the typed name.
     */
    public AlertDialog saveDialog = null;
    /**
     * Watches presetStore.providerUri once registerObservers runs. Its Handler is tied to the
     * looper of the thread that builds the panel.
     */
    public final ContentChangeObserver presetObserver = new ContentChangeObserver(this, new Handler(), 1);
    /**
     * initEqLayout2 copies its text into the new dialog when it rebuilds the save dialog.
     */
    public EditText saveNameInput = null;
    public AlertDialog confirmDialog = null;

    /**
     * Supplies the tints and text colours that buildEqView, initSeekBars, initKnobs and
     * showPresetPanel give the views.
     */
    public final ColorThemeWrapper colorTheme;
    public final BlurBackgroundHelper modeSwitcher;
    /**
     * initEqLayout2 uses it to choose an opaque background over a blurred one.
     */
    public final SettingsHelper transparencyHelper;
    public final Haptics windowAnimator;
    /**
     * Nine band control ids; initSeekBars looks up only the first bandCount of them.
     */
    public static final int[] BASIC_EQ_CONTROL_IDS = new int[]{R.id.basic_eq_control0, R.id.basic_eq_control1, R.id.basic_eq_control2, R.id.basic_eq_control3, R.id.basic_eq_control4, R.id.basic_eq_control5, R.id.basic_eq_control6, R.id.basic_eq_control7, R.id.basic_eq_control8};
    /**
     * Label sets for seven and for nine bands; the constructor keeps one of them in eqLabelIds.
     */
    public static final int[] EQ_MODE_LABEL_IDS = new int[]{R.string.eq_1, R.string.eq_2, R.string.eq_3, R.string.eq_4, R.string.eq_5, R.string.eq_6, R.string.eq_7};
    public static final int[] EQ_DREAM_LABEL_IDS = new int[]{R.string.eq_1_dream, R.string.eq_2_dream, R.string.eq_3_dream, R.string.eq_4_dream, R.string.eq_5_dream, R.string.eq_6_dream, R.string.eq_7_dream, R.string.eq_8_dream, R.string.eq_9_dream};
    /**
     * Flat levels that initLayoutMode puts on the bars before showSeekBarLayout loads the stored
     * ones.
     */
    public static final int[] ZERO_LEVELS_7 = new int[]{0, 0, 0, 0, 0, 0, 0};
    public static final int[] ZERO_LEVELS_9 = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0};
    /** Knob position of an EQ edited on the bars, which no knob pair shows. */
    public static final int UNSET_POSITION = -2;
    /** Dolby level that means off. */
    public static final int DOLBY_OFF_STATE = 5;
    /**
     * Its selected index is compared with AudioUtils.getDeviceLayoutIndex to tell whether the
     * custom mode is chosen, which gates saving and the knobs.
     */
    public Spinner modeSpinner;
    public EqualizerModeAdapter modeAdapter;
    /**
     * Static, so these point at the knobs of the dialog that any panel's initKnobs built last.
     */
    public static KnobButtonView bassTrebleKnob;
    public static KnobButtonView instVocalKnob;
    /**
     * Attached by showKnobLayout and detached by showSeekBarLayout, so the knobs send positions
     * only while the knob layout is shown.
     */
    public final KnobListener bassTrebleKnobListener = new KnobListener(this, 1);
    public final KnobListener instVocalKnobListener = new KnobListener(this, 0);
    /**
     * Runs the Dolby poll; it is tied to the looper of the constructing thread.
     */
    public final Handler knobHandler = new Handler();
    /**
     * Once this is false, pollDolbyState returns without reading or rescheduling.
     */
    public boolean pollingActive = false;
    /**
     * pollDolbyState posts it to knobHandler 1500 ms after each poll; stopPolling removes it.
     */
    public final DeferredAction dolbyPoller = new DeferredAction(this, 0);
    /**
     * registerObservers registers it on mainHandler, and unregisterObservers removes it.
     */
    public final AudioDeviceListener audioDeviceListener = new AudioDeviceListener(this);
    public RelativeLayout eqRelativeLayout;
    /**
     * Band label string ids, indexed like eqSeekBars and used in the bars' spoken descriptions.
     */
    public final int[] eqLabelIds;
    /**
     * In right-to-left locales initKnobs swaps the texts and alignment of these four labels.
     */
    public TextView bassLabel;
    public TextView trebleLabel;
    public TextView instrumentLabel;
    public TextView vocalLabel;
    /**
     * Read from resources by initSeekBars and used both as each bar frame's height and as the
     * bar's width.
     */
    public int seekBarHeight;

    /**
     * Built on the main looper.
     */
    public final PermissionResultReceiver permissionReceiver;

    /**
     * Order matters here: bandCount must be set before eqLabelIds and eqSeekBars are sized from
     * it. With the field default of 7, a nine-band device would get seven bars.
     */
    public EqualizerPanel(DisplayContextWrapper ctx, ColorThemeWrapper colorTheme, BlurBackgroundHelper blurHelper, SettingsHelper transparencyHelper) {
        this.context = ctx;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.presetStore = new AafPresetManager(context);
        // Built from the store and the version flag. Its enabled field switches refreshEqPosition,
        // buildEqView and useSeekBarLayout to band-row knob handling.
        this.eqHelper = new EffectTable(presetStore, SoundFeatures.WELLAVO_AT_LEAST_50);
        this.presetItems = new ArrayList();
        // Starts true, and granted permissions also clear any persisted denial. Only a missing
        // permission together with a persisted denial clears it; a permission that is missing but
        // was never denied keeps it true.
        this.permissionRequested = true;
        if (hasStoragePermission()) {
            savePermissionDenied(false);
        } else if (isPermissionDenied()) {
            this.permissionRequested = false;
        }
        this.presetLayoutManager = new LinearLayoutManager(this.context);
        this.rootView = new LinearLayout(context);
        // Starts transparent so that animateIn fades it in from 0.
        this.rootView.setAlpha(0.0f);
        this.bandCount = SoundFeatures.EQ_BAND_COUNT;
        this.eqLabelIds = bandCount > 7 ? EQ_DREAM_LABEL_IDS : EQ_MODE_LABEL_IDS;
        this.windowAnimator = new Haptics(context, transparencyHelper);
        this.eqSeekBars = new SeekBar[bandCount];
        this.colorTheme = colorTheme;
        this.modeSwitcher = blurHelper;
        this.transparencyHelper = transparencyHelper;
        this.permissionReceiver = new PermissionResultReceiver(this, new Handler(Looper.getMainLooper()));

        initLayoutParams();
    }

    /**
     * True only when each storage permission is granted; an empty list counts as granted.
     */
    public boolean hasStoragePermission() {
        for (String permission : SoundFeatures.STORAGE_PERMISSIONS) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Written by savePermissionDenied; false when it was never written.
     */
    public boolean isPermissionDenied() {
        return PrefsLogUtils.getDeviceProtectedPrefs(this.context).getBoolean("permission_denied", false);
    }

    /**
     * When basicAdvancedLayout is GONE, the preset list is up, so this closes the list and shows
     * the current layout unchanged. Otherwise it flips to the other layout. saveLayoutMode runs
     * after toggleLayout because the show methods set layoutMode.
     */
    public static void togglePanel(EqualizerPanel panel) {
        if (panel.basicAdvancedLayout.getVisibility() == View.GONE) {
            panel.showPresetPanel(false, false);
            panel.toggleLayout(false);
        } else {
            // The container stays unclickable until the swap finishes, which blocks a second
            // toggle mid-animation.
            panel.buttonContainer.setClickable(false);
            panel.toggleLayout(true);
            panel.saveLayoutMode();
        }
        panel.switchLayoutButtons(panel.layoutMode);
    }

    /**
     * Uses the cache, or a fresh list that is not cached when the cache is empty. The name plus
     * ".aaf" is matched case-sensitively against each path's last part, so "ROCK" matches a path
     * ending in "/ROCK.aaf".
     */
    public static boolean hasPresetNamed(EqualizerPanel panel, String fileName) {
        ArrayList presets = panel.presetItems.isEmpty() ? panel.loadPresetList() : panel.presetItems;
        fileName = fileName + ".aaf";
        for (Object preset : presets) {
            if (fileName.equals(new java.io.File(((SortableFile) preset).path).getName())) {
                return true;
            }
        }
        return false;
    }

    /** The band row was set on the bars tab of the effect app. */
    public boolean isEffectOn() {
        return this.settings != null && this.settings.tabPosition == 1;
    }

    /**
     * One SortableFile per stored name, in the store's order; a null name list gives an empty
     * list.
     */
    public ArrayList loadPresetList() {
        ArrayList presets = new ArrayList();
        ArrayList presetNames = this.presetStore.listPresetFiles();

        for (int i = 0; presetNames != null && i < presetNames.size(); ++i) {
            presets.add(i, new SortableFile((String) presetNames.get(i)));
        }

        return presets;
    }

    /**
     * The content observer is registered without descendants. Audio device callbacks go to
     * mainHandler, and polling starts only on Dolby devices.
     */
    public void registerObservers() {
        if (this.presetObserver != null) {
            Log.d(LOG_TAG, "Register preset observer.");
            this.context.getContentResolver().registerContentObserver(this.presetStore.providerUri, false, this.presetObserver);
        }
        ((AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE)).registerAudioDeviceCallback(this.audioDeviceListener, this.mainHandler);

        if (SoundFeatures.SUPPORT_DOLBY_AUDIO) {
            this.startPolling();
        }
    }

    /**
     * Does nothing until showPresetPanel has found presetList. Cached entries are re-sorted on
     * each call, whether or not they were reloaded.
     */
    public void refreshPresetList(boolean forceReload) {
        if (this.presetList != null) {
            if (this.presetItems.isEmpty() || forceReload) {
                this.presetItems.clear();
                this.presetItems.addAll(loadPresetList());
            }

            Collections.sort(this.presetItems);
            // The previous adapter's edit mode is carried into the new adapter only on a
            // non-forced refresh.
            boolean editMode = this.presetAdapter != null && !forceReload ? this.presetAdapter.editMode : false;
            this.presetAdapter = new PresetListAdapter(this.context, this.presetScrollView, this, this.presetStore, this.presetItems, editMode, this.colorTheme);
            this.presetList.setAdapter(this.presetAdapter);
            // 0 and 8 are View.VISIBLE and View.GONE.
            this.noPresetsView.setVisibility(this.presetItems.size() == 0 ? 0 : 8);
        }
    }

    /**
     * viewAdded prevents adding the container twice. Observers and Dolby polling start only after
     * a successful add, and removeWindow stops them. Layer type 2 is LAYER_TYPE_HARDWARE.
     */
    public void addViewToWindow() {
        try {
            if (!this.viewAdded) {
                this.rootView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                this.rootView.setTag("SoundAssistant Equalizer");
                ViewOverlayManager.getInstance(this.context).addView(this.rootView, this.windowParams);
                this.viewAdded = true;
                this.registerObservers();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failed add leaves viewAdded false, so initEqLayout2 returns before it sets
            // initialized.
            this.viewAdded = false;
        }
    }

    /**
     * Each 30 degrees is one of nine steps, 0..8, and reversed and a right-to-left locale cancel
     * each other. At 90 degrees the result is 3, or |8 − 3| = 5 when exactly one of the two
     * applies. updateKnobs does the reverse with step × 30.
     */
    public static int progressFromAngle(EqualizerPanel panel, float angle, boolean reversed) {
        if (reversed) {
            reversed = !AudioUtils.isRtlLocale();
        } else {
            reversed = AudioUtils.isRtlLocale();
        }

        return reversed ? Math.abs(8 - (int) (angle / 30.0F)) : (int) (angle / 30.0F);
    }

    /**
     * Does nothing while a swap runs. Otherwise hideView slides out by the container's width and
     * fades, while showView slides back to 0 and fades in, both over 200 ms.
     */
    public void animateSwap(final View hideView, final View showView, boolean leftToRight) {
        if (!this.animating) {
            int shift = this.basicAdvancedLayout.getWidth();
            // Before layout the width is 0, so the screen width minus 20 is used: a 1080 px screen
            // gives 1060, or −1060 when leftToRight.
            if (shift == 0) {
                shift = this.getScreenWidth() - 20;
            }

            if (leftToRight) {
                shift *= -1;
            }

            // If either view is null, neither animation starts.
            if (hideView != null && showView != null) {
                hideView.animate().translationX((float) shift).alpha(0.0F).setDuration(200L).setListener(new FadeAnimationListener(this, hideView, 0));
                showView.animate().translationX(0.0F).alpha(1.0F).setDuration(200L).setListener(new FadeAnimationListener(this, showView, 1));
            }
        }
    }

    /**
     * commit writes synchronously, so the mode is stored before togglePanel updates the buttons.
     */
    public void saveLayoutMode() {
        SharedPreferences.Editor editor = PrefsLogUtils.getDeviceProtectedPrefs(this.context).edit();
        editor.putInt("soundassistant_eq_layout", this.layoutMode);
        editor.commit();
    }

    /** Shows the button that switches to the other layout. */
    public void switchLayoutButtons(int layoutMode) {
        if (layoutMode == 1) {
            this.advancedModeButton.setVisibility(View.GONE);
            this.basicModeButton.setVisibility(View.VISIBLE);
        } else {
            this.advancedModeButton.setVisibility(View.VISIBLE);
            this.basicModeButton.setVisibility(View.GONE);
        }
    }

    public void savePermissionDenied(boolean denied) {
        SharedPreferences.Editor editor = PrefsLogUtils.getDeviceProtectedPrefs(this.context).edit();
        editor.putBoolean("permission_denied", denied);
        editor.commit();
    }

    /**
     * Checks and logs the levels, then moves the bars to them; a null array is only logged.
     */
    public void setAllEq(int[] bands) {
        Log.d(LOG_TAG, "setAllAboutEQ()");
        if (bands != null) {
            applyEffectEq(bands);
            updateSeekBars(bands);
        } else {
            Log.e(LOG_TAG, "setAllAboutEQ() -  eqArray is null");
        }
    }

    /**
     * 9-band devices derive the knob position from the band levels; other devices read it from
     * key 5.
     */
    public static void refreshEqPosition(EqualizerPanel panel) {
        int knobPosition;
        if (panel.eqHelper.enabled) {
            knobPosition = EffectTable.indexOf(panel.settings.eqArray);
        } else {
            knobPosition = panel.presetStore.getEffectValues(5, -1)[0];
        }
        // updateKnobs reads this value, and settings must already be loaded here.
        panel.settings.customSquarePosition = knobPosition;
    }

    /**
     * Activation must be set before setChecked(false), so the change listener ignores the uncheck.
     * A deactivated switch is drawn at 37% alpha and gets TouchHandler 0 to swallow touches.
     */
    public void setSwitchEnabled(Switch button, boolean value) {
        button.setActivated(value);
        View.OnTouchListener touchListener;
        if (value) {
            button.setAlpha(1.0F);
            touchListener = null;
        } else {
            button.setChecked(false);
            button.setAlpha(0.37F);
            touchListener = new TouchHandler(0, this);
        }
        button.setOnTouchListener(touchListener);
    }

    /**
     * Only an initialized panel fades out; EqualizerTask 3 runs once the fade ends.
     */
    public void hideIfShowing() {
        try {
            if (this.initialized) {
                animateOut(this.rootView, this.dialogView, new EqualizerTask(this, 3));
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.viewAdded = true;
        }
    }

    /**
     * Walks the first bandCount levels, logging each, and stops at the first level outside
     * −10..10. The array must hold at least bandCount entries.
     */
    public void applyEffectEq(int[] bands) {
        Log.d(LOG_TAG, "setEffectEQ()");
        if (bands != null) {
            for (int i = 0; i < bandCount; ++i) {
                int value = bands[i];
                if (value >= -10 && value <= 10) {
                    Log.d(LOG_TAG, "setEffectEQ() band : " + i + " level : " + value);
                } else {
                    Log.e(LOG_TAG, "setEffectEQ() level is out of bounds");
                    return;
                }
            }
        } else {
            Log.e(LOG_TAG, "setEffectEQ() -  eqArray is null");
        }
    }

    /**
     * The button is unclickable and dimmed to drawable alpha 50 of 255 while the list shows or
     * permissionRequested is cleared.
     */
    public void updateLoadButton() {
        int state;
        boolean disable = presetPanelVisible || !permissionRequested;
        if (disable) {
            this.loadPresetButton.setClickable(false);
            this.loadPresetButton.setEnabled(false);
            state = 50;
        } else {
            this.loadPresetButton.setEnabled(true);
            this.loadPresetButton.setClickable(true);
            // The list icon is set again only when the button is enabled.
            this.loadPresetButton.setImageResource(R.drawable.ic_list);
            state = 255;
        }
        this.loadPresetButton.getDrawable().setAlpha(state);
    }

    public void initWindowParams() {
        // The same window type as the dialogs use.
        this.windowParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, android.R.attr.itemTextAppearance, PixelFormat.TRANSLUCENT);
        this.windowParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
    }

    /**
     * Enabled only when the caller allows it, permissionRequested is set and the list is hidden;
     * otherwise it is dimmed to alpha 50.
     */
    public void updateSaveButton(boolean enable) {
        int state;
        if (!enable || !permissionRequested || presetPanelVisible) {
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
     * Nothing changes until the spinner has a selected view. While the list shows, the spinner is
     * disabled and drawn at 40% alpha.
     */
    public void updateSpinner() {
        if (this.modeSpinner.getSelectedView() != null) {
            if (presetPanelVisible) {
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
     * Only 1 counts as checked, so 0 and 2 both uncheck.
     */
    public void setSwitchChecked(Switch button, int checked) {
        boolean checkState = checked == 1;
        if (button.isChecked() == checkState) {
            return;
        }
        button.setChecked(checkState);
    }

    /**
     * Starts with concert hall and Dolby enabled, then narrows by output. With speaker effects
     * (several speakers) or wired output, surround and tube amp stay enabled; UHQ then needs wired
     * output, or a hi-res USB headset. Without either, tube amp and UHQ are disabled and surround
     * and concert hall follow stereo speaker support.
     */
    public void updateSwitches() {
        // Example: speaker effects with no wired headset and no hi-res USB device leave UHQ
        // disabled. A wired headset enables it even without speaker effects.
        setSwitchEnabled(this.concertHallSwitch, true);
        setSwitchEnabled(this.dolbySwitch, true);
        boolean hasEffects = SoundFeatures.SUPPORT_MULTI_SPEAKER;
        boolean isWired = AudioUtils.isHeadsetConnected(this.context);
        if (hasEffects || isWired) {
            setSwitchEnabled(this.surroundSwitch, true);
            setSwitchEnabled(this.tubeAmpSwitch, true);
            setSwitchEnabled(this.uhqSwitch, (hasEffects && (hasUhqaEncoding || hasHighSampleRate)) || isWired);
            return;
        }
        // Reached only when there are neither speaker effects nor wired output.
        setSwitchEnabled(this.tubeAmpSwitch, false);
        setSwitchEnabled(this.uhqSwitch, false);
        setSwitchEnabled(this.surroundSwitch, SoundFeatures.SUPPORT_STEREO_SPEAKER);
        if (!SoundFeatures.SUPPORT_STEREO_SPEAKER) {
            setSwitchEnabled(this.concertHallSwitch, false);
            setSwitchEnabled(this.dolbySwitch, false);
        }
        if (SoundFeatures.SUPPORT_DOLBY_AUDIO && !SoundFeatures.WELLAVO_AT_LEAST_55) {
            setSwitchEnabled(this.dolbySwitch, false);
        }
    }

    /**
     * With Dolby Atmos on, concert hall and tube amp are disabled, which also unchecks them.
     * Otherwise they follow the settings' values.
     */
    public void updateConcertAndTubeSwitches() {
        if (this.settings.isDolbyAtmosEnabled()) {
            setSwitchEnabled(this.concertHallSwitch, false);
            setSwitchEnabled(this.tubeAmpSwitch, false);
            return;
        }
        setSwitchChecked(this.concertHallSwitch, this.settings.concertHallEffect);
        // A concert hall value of 1 in settings is written back to key 3.
        if (this.settings.concertHallEffect == 1) {
            this.presetStore.setEffectValues(3, -1, new int[]{1});
        }
        setSwitchChecked(this.tubeAmpSwitch, this.settings.tubeAmpEffect);
    }

    /**
     * Reads key 8 on each run and redraws through updateUi only when it changed. It then posts
     * itself again after 1500 ms until stopPolling.
     */
    public void pollDolbyState() {
        if (!this.pollingActive) {
            return;
        }
        int newState = this.presetStore.getEffectValues(8, -1)[0];
        if (this.settings.dolbyAtmos != newState) {
            Log.d(LOG_TAG, "changed dolby state");
            this.settings.dolbyAtmos = newState;
            this.updateUi();
        }
        this.knobHandler.postDelayed(this.dolbyPoller, 1500L);
    }

    /** Marks whether the media output is a Bluetooth device and shows the warning to match. */
    public void refreshBudsState() {
        // Collects the output device types first, then checks them for A2DP or BLE headsets.
        ArrayList<Integer> types = new ArrayList<>();
        for (AudioDeviceInfo device : ((AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE)).getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            types.add(device.getType());
        }
        this.bluetoothWarningShown = types.contains(AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) || types.contains(AudioDeviceInfo.TYPE_BLE_HEADSET);
        // While the layouts swap, FadeAnimationListener applies the warning when the swap ends.
        if (!this.animating) {
            setBluetoothWarning(this.bluetoothWarningShown);
        }
    }

    /**
     * Does nothing before buildEqView has run or when the layout has no warning view.
     */
    public void setBluetoothWarning(boolean show) {
        if (this.dialogView != null) {
            View warning = this.dialogView.findViewById(R.id.txt_bluetooth_warning);
            if (warning != null) {
                warning.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Records whether a USB headset among the added devices takes 24-bit, 32-bit or float samples
     * (hasUhqaEncoding), or sample rates above 48 kHz (hasHighSampleRate).
     */
    public void detectHiResDevices(AudioDeviceInfo[] devices) {
        // Only USB headsets that are sinks are checked, and any matching encoding or rate sets its
        // flag.
        for (AudioDeviceInfo device : devices) {
            if (device.isSink() && device.getType() == AudioDeviceInfo.TYPE_USB_HEADSET) {
                for (int encoding : device.getEncodings()) {
                    if (encoding == AudioFormat.ENCODING_PCM_24BIT_PACKED || encoding == AudioFormat.ENCODING_PCM_32BIT || encoding == AudioFormat.ENCODING_PCM_FLOAT) {
                        this.hasUhqaEncoding = true;
                    }
                }
                for (int sampleRate : device.getSampleRates()) {
                    if (sampleRate > 48000) {
                        this.hasHighSampleRate = true;
                    }
                }
            }
        }
    }

    /**
     * dbPosition indexes a 9 × 9 grid: / 9 gives the bass-treble row and % 9 the instrument-vocal
     * column, each 0..8 turned into a 30-degree step. In a left-to-right locale, 10 gives 1 and 1,
     * so the bass-treble knob goes to |1 − 8| × 30 = 210 and the other to 30. A value of −1 leaves
     * the knobs alone.
     */
    public void updateKnobs(int dbPosition) {
        if (this.basicKnobLayout == null) {
            Log.e(LOG_TAG, "setUIBasicEQ() mBasicEqKnobLayout is null");
        } else if (dbPosition != -1) {
            if (bassTrebleKnob != null && instVocalKnob != null) {
                // An unset position is drawn at the flat position, but settings keeps the unset
                // value, so the check below still disables the knobs.
                if (dbPosition == UNSET_POSITION) {
                    dbPosition = EffectTable.zeroRowIndex;
                }
                int dbBassTreble = dbPosition / 9;
                int knobValueBassTreble = Math.abs(dbBassTreble - 8);
                int bassTrebleStep = AudioUtils.isRtlLocale() ? dbBassTreble : knobValueBassTreble;
                int dbInstVocal = dbPosition % 9;
                int instVocalStep = AudioUtils.isRtlLocale() ? Math.abs(dbInstVocal - 8) : dbInstVocal;
                bassTrebleKnob.setAngle((int) (((float) bassTrebleStep) * 30.0f));
                instVocalKnob.setAngle((int) (((float) instVocalStep) * 30.0f));
                if (this.context != null) {
                    // For 10, diff is 1 − 4 = −3, which reads as treble level 3, and the
                    // instrument-vocal diff 4 − 1 = 3 reads as instrumental level 3. A diff of 0
                    // reads as normal.
                    int diff = dbBassTreble - 4;
                    // In right-to-left layouts the two labels are spoken in mirrored order
                    // (treble first), and a negative distance is announced as a bass level.
                    if (AudioUtils.isRtlLocale()) {
                        String level = diff == 0 ? this.normalText : diff < 0 ? this.context.getString(R.string.bass_level, Math.abs(diff)) : this.context.getString(R.string.treble_level, diff);
                        bassTrebleKnob.setContentDescription(this.trebleLabelText + "  " + this.bassLabelText + "  ,  " + this.dialText + "  ,  " + level + "  ,  " + this.rotateHint);
                        diff = 4 - dbInstVocal;
                        level = diff == 0 ? this.normalText : diff < 0 ? this.context.getString(R.string.instrumental_level, Math.abs(diff)) : this.context.getString(R.string.vocal_level, diff);
                        instVocalKnob.setContentDescription(this.vocalLabelText + "  " + this.instrumentLabelText + "  ,  " + this.dialText + "  ,  " + level + "  ,  " + this.rotateHint);
                    } else {
                        String level = diff == 0 ? this.normalText : diff < 0 ? this.context.getString(R.string.treble_level, Math.abs(diff)) : this.context.getString(R.string.bass_level, diff);
                        bassTrebleKnob.setContentDescription(this.bassLabelText + "  " + this.trebleLabelText + "  ,  " + this.dialText + "  ,  " + level + "  ,  " + this.rotateHint);
                        diff = 4 - dbInstVocal;
                        level = diff == 0 ? this.normalText : diff < 0 ? this.context.getString(R.string.vocal_level, Math.abs(diff)) : this.context.getString(R.string.instrumental_level, diff);
                        instVocalKnob.setContentDescription(this.instrumentLabelText + "  " + this.vocalLabelText + "  ,  " + this.dialText + "  ,  " + level + "  ,  " + this.rotateHint);
                    }
                }
                // Both knobs are disabled, and the position is set to unset, when the custom mode
                // is selected with a band row from the bars tab or when the position is already
                // unset. The next knob move re-enables them.
                if ((this.modeSpinner.getSelectedItemPosition() == AudioUtils.getDeviceLayoutIndex(this.context) && isEffectOn())
                        || this.settings.customSquarePosition == UNSET_POSITION) {
                    bassTrebleKnob.setEnabled(false);
                    instVocalKnob.setEnabled(false);
                    this.settings.customSquarePosition = UNSET_POSITION;
                    return;
                }
                // Otherwise both knobs take input again.
                bassTrebleKnob.setEnabled(true);
                instVocalKnob.setEnabled(true);
            }
        }
    }

    /**
     * Bars beyond the array are left as they are. The first level outside −10..10 stops the loop
     * and leaves the later bars unchanged. A level of −3 becomes progress 7.
     */
    public void updateSeekBars(int[] bands) {
        Log.d(LOG_TAG, "setUIEQ()");
        if (this.eqSeekBars == null) {
            Log.e(LOG_TAG, "setUIEQ() mEqSeekBar is null");
        } else {
            if (bands != null) {
                for (int i = 0; i < bandCount && i < bands.length; ++i) {
                    int value = bands[i];
                    if (value >= -10 && value <= 10) {
                        Log.d(LOG_TAG, "setUIEQ() band : " + i + " level : " + value);
                        this.eqSeekBars[i].setProgress(value + 10);
                        // The spoken text names the band and its level in dB.
                        this.eqSeekBars[i].setContentDescription(String.format("%s %s %d db %s", this.context.getString(R.string.tts_control_bar), this.context.getString(this.eqLabelIds[i]), value, this.context.getString(R.string.tts_swipe_two_fingers)));
                    } else {
                        Log.e(LOG_TAG, "setUIEQ() level is out of bounds");
                        return;
                    }
                }
                return;
            }
            Log.e(LOG_TAG, "setUIEQ() -  eqArray is null");
        }
    }

    /**
     * Width of the default display, in pixels.
     */
    public int getScreenWidth() {
        Point size = new Point();
        ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
        return size.x;
    }

    /**
     * Detaches the knob listeners and reloads the band levels from key 6 into settings, then
     * slides the knob layout out. initKnobs must have run, because the knobs are used directly.
     */
    public void showSeekBarLayout() {
        synchronized (this.uiLock) {
            this.basicButtonsLayout.setVisibility(View.VISIBLE);
            this.advancedButtonsLayout.setVisibility(View.GONE);
            this.advancedLayout.setVisibility(View.VISIBLE);
            bassTrebleKnob.setKnobListener(null);
            instVocalKnob.setKnobListener(null);
            this.settings.eqArray = this.presetStore.getEffectValues(6, -1);
            this.updateSeekBars(this.settings.eqArray);
            animateSwap(this.basicKnobLayout, this.advancedLayout, true);
            this.layoutMode = 1;
        }
    }

    /**
     * Each call inflates a new dialogView into an emptied rootView, so the fields below then point
     * at the new views.
     */
    public void buildEqView() {
        this.rootView.removeAllViews();
        this.dialogView = this.inflater.inflate(R.layout.media_equalizer_dialog, null);
        this.dialogView.setAlpha(0.0f);
        TextView headerText = this.dialogView.findViewById(R.id.txt_equalizer);
        headerText.setTextColor(colorTheme.getSystemColor(ThemeColor.ON_BACKGROUND));
        this.eqRelativeLayout = this.dialogView.findViewById(R.id.rl_equalizer);
        // Consumes every touch on the panel body. The root and exit button carry ClickHandler 9,
        // which hides the panel.
        eqRelativeLayout.setOnTouchListener(new ParentTouchListener(0));
        RelativeLayout root = this.dialogView.findViewById(R.id.root);
        root.setOnClickListener(new ClickHandler(this, 9));
        ImageView exitButton = this.dialogView.findViewById(R.id.img_exit);
        exitButton.setOnClickListener(new ClickHandler(this, 9));
        this.modeSpinner = this.dialogView.findViewById(R.id.spinner_mode);
        this.modeAdapter = new EqualizerModeAdapter(context, R.array.equalizer_mode_entries, colorTheme);
        this.modeAdapter.setDropDownViewResource(R.layout.equalizer_spinner_mode_options);
        this.modeSpinner.setAdapter(this.modeAdapter);
        this.modeSpinner.setOnItemSelectedListener(new SpinnerItemListener(this));
        this.modeSpinner.setBackgroundTintList(colorTheme.getSystemColorStateList(ThemeColor.ON_BACKGROUND));
        this.basicAdvancedLayout = this.dialogView.findViewById(R.id.eq_basic_advanced);
        this.presetScrollView = this.dialogView.findViewById(R.id.eq_preset_layout);
        CheckedChangeListener switchCheckedListener = new CheckedChangeListener(0, this);
        this.uhqSwitch = this.dialogView.findViewById(R.id.switch_uhq);
        this.uhqSwitch.setOnCheckedChangeListener(switchCheckedListener);
        this.surroundSwitch = this.dialogView.findViewById(R.id.switch_surround);
        this.surroundSwitch.setOnCheckedChangeListener(switchCheckedListener);
        // On Dolby devices surround is hidden but keeps its space. From store version 50 it is
        // removed and the Dolby switch is shown.
        if (SoundFeatures.SUPPORT_DOLBY_AUDIO) {
            this.surroundSwitch.setVisibility(View.INVISIBLE);
        }
        this.dolbySwitch = this.dialogView.findViewById(R.id.switch_dolby);
        this.dolbySwitch.setOnCheckedChangeListener(switchCheckedListener);
        if (SoundFeatures.SUPPORT_DOLBY_AUDIO && SoundFeatures.WELLAVO_AT_LEAST_50) {
            this.surroundSwitch.setVisibility(View.GONE);
            this.dolbySwitch.setVisibility(View.VISIBLE);
        }
        this.tubeAmpSwitch = this.dialogView.findViewById(R.id.switch_tube_amp);
        this.tubeAmpSwitch.setOnCheckedChangeListener(switchCheckedListener);
        this.concertHallSwitch = this.dialogView.findViewById(R.id.switch_concert_hall);
        this.concertHallSwitch.setOnCheckedChangeListener(switchCheckedListener);
        // With the band-row table, surround is removed. Before version 55, concert hall and tube
        // amp are removed too; from 55, tube amp is only hidden.
        if (this.eqHelper.enabled) {
            if (!SoundFeatures.WELLAVO_AT_LEAST_55) {
                this.concertHallSwitch.setVisibility(View.GONE);
                this.tubeAmpSwitch.setVisibility(View.GONE);
            } else {
                this.tubeAmpSwitch.setVisibility(View.INVISIBLE);
            }
            this.surroundSwitch.setVisibility(View.GONE);
        }

        for (Switch effectSwitch : new Switch[]{this.uhqSwitch, this.surroundSwitch, this.dolbySwitch, this.tubeAmpSwitch, this.concertHallSwitch}) {
            effectSwitch.setThumbTintList(colorTheme.getSystemColorStateList(ThemeColor.ON_BACKGROUND));
            effectSwitch.setTrackTintList(colorTheme.getSystemColorStateList(ThemeColor.SECONDARY));
            effectSwitch.setTextColor(colorTheme.getSystemColor(ThemeColor.ON_BACKGROUND));
        }

        this.fullViewButton = this.dialogView.findViewById(R.id.btn_full_view);
        this.fullViewButton.setOnClickListener(new ClickHandler(this, 0));
        this.savePresetButton = this.dialogView.findViewById(R.id.eq_btn_save_preset);
        this.savePresetButton.setOnClickListener(new ClickHandler(this, 1));
        this.loadPresetButton = this.dialogView.findViewById(R.id.eq_btn_load_preset);
        this.loadPresetButton.setOnClickListener(new ClickHandler(this, 3));
        this.shareButton = this.dialogView.findViewById(R.id.eq_btn_share);
        this.shareButton.setOnClickListener(new ClickHandler(this, 7));
        this.basicModeButton = this.dialogView.findViewById(R.id.eq_btn_basic);
        this.basicModeButton.setOnClickListener(new ClickHandler(this, 10));
        this.advancedModeButton = this.dialogView.findViewById(R.id.eq_btn_advanced);
        this.advancedModeButton.setOnClickListener(new ClickHandler(this, 10));
        this.dialogView.findViewById(R.id.txt_bluetooth_warning).setOnClickListener(new ClickHandler(this, 8));

        this.cancelLoadButton = this.dialogView.findViewById(R.id.btn_cancel_load);
        this.cancelLoadButton.setOnClickListener(new ClickHandler(this, 4));
        this.deletePresetButton = this.dialogView.findViewById(R.id.btn_delete_preset);
        this.deletePresetButton.setOnClickListener(new ClickHandler(this, 5));
        this.sharePresetButton = this.dialogView.findViewById(R.id.btn_share_preset);
        this.sharePresetButton.setOnClickListener(new ClickHandler(this, 6));
        for (ImageView button : new ImageView[]{this.fullViewButton, this.savePresetButton, this.loadPresetButton, this.shareButton, this.basicModeButton, this.advancedModeButton}) {
            button.setImageTintList(colorTheme.getSystemColorStateList(ThemeColor.ON_PRIMARY));
        }

        this.cancelLoadButton.setTextColor(colorTheme.getSystemColor(ThemeColor.ON_BACKGROUND));
        this.deletePresetButton.setTextColor(colorTheme.getSystemColor(ThemeColor.ON_BACKGROUND));
        this.sharePresetButton.setTextColor(colorTheme.getSystemColor(ThemeColor.ON_BACKGROUND));

        // initEqLayout runs after the buttons and switches it updates have been found, and before
        // dialogView is attached.
        this.initEqLayout();
        LinearLayout.LayoutParams eqParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        this.rootView.addView(this.dialogView, eqParams);
    }

    /**
     * Does not reload settings; the knobs keep the angles updateKnobs last set. The seek bar
     * layout slides to the right.
     */
    public void showKnobLayout() {
        synchronized (this.uiLock) {
            this.basicButtonsLayout.setVisibility(View.GONE);
            this.advancedButtonsLayout.setVisibility(View.VISIBLE);
            this.basicKnobLayout.setVisibility(View.VISIBLE);
            bassTrebleKnob.setKnobListener(this.bassTrebleKnobListener);
            instVocalKnob.setKnobListener(this.instVocalKnobListener);
            this.animateSwap(this.advancedLayout, this.basicKnobLayout, false);
            this.layoutMode = 2;
        }
    }

    /**
     * Buttons, seek bars and knobs must exist before settings are loaded and updateUi touches
     * them.
     */
    public void initEqLayout() {
        Log.d(LOG_TAG, "initEqLayout()");
        this.initBasicButtons();
        this.initSeekBars();
        this.initKnobs();
        this.loadSettings();
        // initLayoutMode must follow loadSettings, because showSeekBarLayout writes
        // settings.eqArray. updateUi then redraws from the loaded settings.
        this.initLayoutMode();
        this.updateUi();
    }

    /**
     * With toggle set it shows the mode opposite to layoutMode (1 leads to the knobs); without it,
     * it shows layoutMode again.
     */
    public void toggleLayout(boolean toggle) {
        HorizontalScrollView advancedLayout = this.basicAdvancedLayout.findViewById(R.id.eq_controlbar_container_layout);
        FrameLayout basicLayout = this.basicAdvancedLayout.findViewById(R.id.ln_basic);
        int shownMode = toggle ? (this.layoutMode == 1 ? 2 : 1) : this.layoutMode;
        if (shownMode == 2) {
            advancedLayout.setVisibility(View.GONE);
            basicLayout.setVisibility(View.VISIBLE);
            this.showKnobLayout();
        } else if (shownMode == 1) {
            advancedLayout.setVisibility(View.VISIBLE);
            basicLayout.setVisibility(View.GONE);
            this.showSeekBarLayout();
        }
    }

    /**
     * The bars start flat, then showSeekBarLayout loads the stored levels.
     */
    public void initLayoutMode() {
        HorizontalScrollView advancedLayout = this.basicAdvancedLayout.findViewById(R.id.eq_controlbar_container_layout);
        FrameLayout basicLayout = this.basicAdvancedLayout.findViewById(R.id.ln_basic);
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

    public void initSeekBars() {
        this.advancedLayout = this.dialogView.findViewById(R.id.advanced_equalizer_layout_id);
        this.seekBarHeight = this.context.getResources().getDimensionPixelSize(R.dimen.eq_seekbar_height_progress);
        LinearLayout eqControlDbScaleLayout = this.advancedLayout.findViewById(R.id.basic_dbscale_layout);
        EqualizerLevelLabelView basicEQDbScaleView = new EqualizerLevelLabelView(this.context, colorTheme);
        LinearLayout eqControlBarLevelLineLayout = this.advancedLayout.findViewById(R.id.eq_control_bar_level_line);
        EqualizerLevelLineView levelLineView = new EqualizerLevelLineView(this.context, this.advancedLayout, colorTheme);
        eqControlDbScaleLayout.addView(basicEQDbScaleView);
        eqControlBarLevelLineLayout.addView(levelLineView);
        View[] eqControl = new View[this.bandCount];
        SeekBarRouter seekBarListener = new SeekBarRouter(1, this);
        for (int i = 0; i < this.bandCount; ++i) {
            eqControl[i] = this.advancedLayout.findViewById(BASIC_EQ_CONTROL_IDS[i]);
            TextView seekBarText = (TextView) eqControl[i].findViewById(R.id.equalizer_seekbar_text_id);
            seekBarText.setText(this.eqLabelIds[i]);
            seekBarText.setTextColor(colorTheme.getSystemColor(ThemeColor.ON_BACKGROUND));
            this.eqSeekBars[i] = (SeekBar) eqControl[i].findViewById(R.id.equalizer_seekbar_id);
            // The bars are drawn without a thumb.
            this.eqSeekBars[i].setThumb(null);
            ViewGroup seekBarFrame = (ViewGroup) eqControl[i].findViewById(R.id.equalizer_seekbar_frame);
            seekBarFrame.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams parentParam = (LinearLayout.LayoutParams) seekBarFrame.getLayoutParams();
            parentParam.height = this.seekBarHeight;
            seekBarFrame.setLayoutParams(parentParam);
            FrameLayout.LayoutParams seekBarParam = (FrameLayout.LayoutParams) this.eqSeekBars[i].getLayoutParams();
            seekBarParam.width = this.seekBarHeight;
            this.eqSeekBars[i].setLayoutParams(seekBarParam);

            this.eqSeekBars[i].setThumbTintList(colorTheme.getSystemColorStateList(ThemeColor.PRIMARY));
            this.eqSeekBars[i].setProgressTintList(colorTheme.getSystemColorStateList(ThemeColor.PRIMARY));
            this.eqSeekBars[i].setProgressBackgroundTintList(colorTheme.getSystemColorStateList(ThemeColor.SECONDARY));
            int padding = this.context.getResources().getDimensionPixelSize(R.dimen.custom_seekbar_padding_horizontal);
            this.eqSeekBars[i].setPadding(padding, 0, padding, 0);

            // The tag is the band index; all the bars share seekBarListener.
            this.eqSeekBars[i].setTag(Integer.valueOf(i));
            // 0..20 with 10 as the centre, level 0.
            this.eqSeekBars[i].setMax(20);
            this.eqSeekBars[i].setProgress(10);
            this.eqSeekBars[i].setOnGenericMotionListener(new GenericMotionConsumer(0));
            this.eqSeekBars[i].setOnKeyListener(new EqualizerKeyListener(this));
            this.eqSeekBars[i].setOnSeekBarChangeListener(seekBarListener);
            this.eqSeekBars[i].setOnTouchListener(new ParentTouchListener(1));
            // Band rows 7 and 8 are shown only on nine-band devices.
            if (this.bandCount > 7 && (i == 7 || i == 8)) {
                eqControl[i].setVisibility(View.VISIBLE);
            }
        }

        // For any user other than 0, the bars are disabled.
        if (UserHandle.myUserId() != 0) {
            for (int i = 0; i < this.bandCount; ++i) {
                this.eqSeekBars[i] = (SeekBar) eqControl[i].findViewById(R.id.equalizer_seekbar_id);
                this.eqSeekBars[i].setEnabled(false);
            }
        }
    }

    public void showSavePresetDialog(String fileName) {
        View inputView = LayoutInflater.from(this.context).inflate(R.layout.equalizer_dialog_save_input_text, null);
        String positiveText = this.context.getString(R.string.eq_btn_save);
        String negativeText = this.context.getString(R.string.eq_btn_cancel);
        String overrideText = this.context.getString(R.string.eq_btn_override);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        dialogBuilder.setView(inputView);
        EditText editText = inputView.findViewById(R.id.edit_text);
        this.saveNameInput = editText;
        // Preset names are entered in upper case
        editText.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        if (fileName != null) {
            editText.setText(fileName);
        }
        // The cursor goes to the end of the prefilled name.
        editText.setSelection(editText.getText().length());

        this.saveNameInput.addTextChangedListener(new ToggleTextWatcher());
        TextView txtHeader = inputView.findViewById(R.id.dialog_header);
        final TextView overrideLabel = inputView.findViewById(R.id.override_text);
        // Null listeners here. DialogShowListener replaces the button click handlers, so the
        // dialog stays open when a name is rejected.
        dialogBuilder.setPositiveButton(positiveText, (DialogInterface.OnClickListener) null);
        dialogBuilder.setNegativeButton(negativeText, (DialogInterface.OnClickListener) null);
        this.saveDialog = dialogBuilder.create();
        this.saveDialog.setOnShowListener(new DialogShowListener(this, editText, overrideLabel, overrideText, txtHeader, inputView));
        // Not cancelable, so the dialog closes only through Cancel or the save task, and both
        // schedule deferredTask to clear restartPending.
        this.saveDialog.setCancelable(false);
        // The keyboard opens with the dialog.
        this.saveDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        this.saveDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        this.saveDialog.setOnDismissListener(new DialogDismissListener(overrideLabel, positiveText));
        this.saveDialog.show();
        editText.addTextChangedListener(new ErrorClearingWatcher(this, overrideLabel, positiveText));
        // The panel is hidden while the dialog is up. restartPending then makes initEqLayout2
        // rebuild the dialog instead of the panel.
        hideIfShowing();
        this.restartPending = true;
    }

    /**
     * Finds the knobs and labels, gives them theme colours, and loads the strings that updateKnobs
     * speaks.
     */
    public void initKnobs() {
        this.basicKnobLayout = this.dialogView.findViewById(R.id.knob_btn_layout_id);
        bassTrebleKnob = this.dialogView.findViewById(R.id.knobButtonView1);
        instVocalKnob = this.dialogView.findViewById(R.id.knobButtonView2);
        bassTrebleKnob.setColorThemeWrapper(this.colorTheme);
        instVocalKnob.setColorThemeWrapper(this.colorTheme);
        ImageView backgroundImgLeft = this.dialogView.findViewById(R.id.knob_btn_image_left);
        ImageView backgroundImgRight = this.dialogView.findViewById(R.id.knob_btn_image_right);
        backgroundImgLeft.setImageTintList(colorTheme.getSystemColorStateList(ThemeColor.SECONDARY));
        backgroundImgRight.setImageTintList(colorTheme.getSystemColorStateList(ThemeColor.SECONDARY));
        // Only user 0 gets knob listeners here.
        if (UserHandle.myUserId() == 0) {
            bassTrebleKnob.setKnobListener(bassTrebleKnobListener);
            instVocalKnob.setKnobListener(instVocalKnobListener);
        }
        bassLabel = this.dialogView.findViewById(R.id.knobButton_bass_text_id);
        trebleLabel = this.dialogView.findViewById(R.id.knobButton_treble_text_id);
        instrumentLabel = this.dialogView.findViewById(R.id.knobButton_instrument_text_id);
        vocalLabel = this.dialogView.findViewById(R.id.knobButton_vocal_text_id);
        bassLabel.setTextColor(colorTheme.getSystemColor(ThemeColor.ON_BACKGROUND));
        trebleLabel.setTextColor(colorTheme.getSystemColor(ThemeColor.ON_BACKGROUND));
        instrumentLabel.setTextColor(colorTheme.getSystemColor(ThemeColor.ON_BACKGROUND));
        vocalLabel.setTextColor(colorTheme.getSystemColor(ThemeColor.ON_BACKGROUND));
        if (AudioUtils.isRtlLocale()) {
            bassLabel.setText(R.string.treble_label);
            trebleLabel.setText(R.string.bass_label);
            instrumentLabel.setText(R.string.vocal_label);
            vocalLabel.setText(R.string.instrument_label);
            bassLabel.setGravity(Gravity.LEFT);
            trebleLabel.setGravity(Gravity.RIGHT);
            instrumentLabel.setGravity(Gravity.LEFT);
            vocalLabel.setGravity(Gravity.RIGHT);
        }

        // The spoken strings are read unswapped; updateKnobs mirrors their order itself in
        // right-to-left locales.
        if (this.context != null) {
            this.bassLabelText = this.context.getString(R.string.bass_label);
            this.trebleLabelText = this.context.getString(R.string.treble_label);
            this.instrumentLabelText = this.context.getString(R.string.instrument_label);
            this.vocalLabelText = this.context.getString(R.string.vocal_label);
            this.normalText = this.context.getString(R.string.normal);
            this.dialText = this.context.getString(R.string.dial);
            this.rotateHint = this.context.getString(R.string.rotate_to_adjust_the_setting);
        }
    }

    /**
     * The first poll runs at once; later polls come from knobHandler.
     */
    public void startPolling() {
        this.pollingActive = true;
        this.pollDolbyState();
    }

    /**
     * The container carries the same ClickHandler 10 as the mode buttons, and it starts hidden.
     */
    public void initBasicButtons() {
        this.buttonContainer = this.basicAdvancedLayout.findViewById(R.id.button_layout_container);
        this.basicButtonsLayout = this.buttonContainer.findViewById(R.id.basic_btn_layout_id);
        this.advancedButtonsLayout = this.buttonContainer.findViewById(R.id.advanced_btn_layout_id);
        this.buttonContainer.setOnClickListener(new ClickHandler(this, 10));
        this.buttonContainer.setVisibility(View.GONE);
    }

    /**
     * Fades both views from their current alpha to 0 over 200 ms; onFinished runs when the set
     * ends.
     */
    public void animateOut(View container, View panel, final Runnable onFinished) {
        ObjectAnimator rootFade = ObjectAnimator.ofFloat(panel, "alpha", panel.getAlpha(), 0.0F);
        ObjectAnimator bgFade = ObjectAnimator.ofFloat(container, "alpha", container.getAlpha(), 0.0F);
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
     * Waits 250 ms, then fades both views to 1 over 350 ms. onFinished is posted for 250 ms, so it
     * runs as the fade begins, not when it ends.
     */
    public void animateIn(View container, View panel, final Runnable onFinished) {
        ObjectAnimator rootFade = ObjectAnimator.ofFloat(panel, "alpha", panel.getAlpha(), 1.0F);
        ObjectAnimator bgFade = ObjectAnimator.ofFloat(container, "alpha", container.getAlpha(), 1.0F);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(rootFade);
        animatorSet.playTogether(bgFade);
        animatorSet.setDuration(350L);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setStartDelay(250L);
        animatorSet.start();
        container.postDelayed(onFinished, 250L);
    }

    /**
     * Only on 9-band devices, where the knobs map to band rows, does the saved preference decide
     * (1 = seek bars, default 2 = knobs). Otherwise the seek bar layout is always used.
     */
    public boolean useSeekBarLayout() {
        return this.eqHelper.enabled ? PrefsLogUtils.getDeviceProtectedPrefs(this.context).getInt("soundassistant_eq_layout", 2) == 1 : true;
    }

    public void stopPolling() {
        this.pollingActive = false;
        // Also drops a poll that is already queued.
        this.knobHandler.removeCallbacks(this.dolbyPoller);
    }

    /**
     * A failure while unregistering is logged, and polling still stops afterwards.
     */
    public void unregisterObservers() {
        try {
            if (this.presetObserver != null) {
                Log.d(LOG_TAG, "Unregister preset observer...");
                this.context.getContentResolver().unregisterContentObserver(this.presetObserver);
            }
            ((AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE)).unregisterAudioDeviceCallback(this.audioDeviceListener);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Error unregister audio path change broadcast.");
        }
        if (SoundFeatures.SUPPORT_DOLBY_AUDIO) {
            this.stopPolling();
        }
    }

    /**
     * A failed removal still clears viewAdded.
     */
    public void removeWindow() {
        try {
            if (this.viewAdded) {
                ViewOverlayManager.getInstance(this.context).removeView(this.rootView);
                this.unregisterObservers();
                this.viewAdded = false;
            }
        } catch (Exception e) {
            this.viewAdded = false;
        }
    }

    public void showPresetPanel(boolean presetMode, boolean forceRefresh) {
        LinearLayout eqFrameExtras = this.dialogView.findViewById(R.id.eq_frame_extras);
        // Preset mode hides the controls and extras and shows the preset scroll view; leaving
        // preset mode reverses this.
        this.basicAdvancedLayout.setVisibility(presetMode ? View.GONE : View.VISIBLE);
        if (presetMode) {
            this.switchLayoutButtons(this.layoutMode);
        }

        eqFrameExtras.setVisibility(presetMode ? View.GONE : View.VISIBLE);
        this.presetScrollView.setVisibility(presetMode ? View.VISIBLE : View.GONE);
        this.deletePresetButton.setVisibility(View.GONE);
        this.sharePresetButton.setVisibility(View.GONE);
        this.presetPanelVisible = presetMode;
        // Saving stays enabled only when the spinner shows the custom index. updateSaveButton also
        // disables it while the list is shown.
        this.updateSaveButton(this.modeSpinner.getSelectedItemPosition() == AudioUtils.getDeviceLayoutIndex(this.context));
        this.updateLoadButton();
        this.updateSpinner();
        this.shareButton.setEnabled(!presetMode);
        if (this.presetList != null) {
            // A LayoutManager can be attached to only one RecyclerView. The old list must release
            // it before it is set on the list found in the current dialogView, which buildEqView
            // may have replaced.
            this.presetList.setLayoutManager((RecyclerView.LayoutManager) null);
        }

        this.presetList = this.presetScrollView.findViewById(R.id.preset_file_list);
        this.presetList.setLayoutManager(this.presetLayoutManager);
        this.noPresetsView = this.presetScrollView.findViewById(R.id.no_presets);
        this.chooseFileText = this.presetScrollView.findViewById(R.id.txt_choose_preset_file);
        // The header text follows shareMode.
        int chooseTextId = this.shareMode ? R.string.choose_preset_file_to_share : R.string.choose_preset_file;
        this.chooseFileText.setText(this.context.getString(chooseTextId));
        this.chooseFileText.setTextColor(this.colorTheme.getSystemColor(ThemeColor.ON_BACKGROUND));
        ImageView emptyIcon = this.noPresetsView.findViewById(R.id.eq_preset_empty_icon);
        TextView emptyText = this.noPresetsView.findViewById(R.id.eq_preset_empty_text);
        emptyIcon.setImageTintList(this.colorTheme.getSystemColorStateList(ThemeColor.ON_BACKGROUND));
        emptyText.setTextColor(this.colorTheme.getSystemColor(ThemeColor.ON_BACKGROUND));
        if (this.presetList != null && presetMode) {
            this.refreshPresetList(forceRefresh);
        }
    }

    /**
     * Updates the controls first, then the switches. updateConcertAndTubeSwitches runs last so
     * that Dolby Atmos can disable what updateSwitches enabled.
     */
    public void updateUi() {
        int modeIndex = this.settings.equalizerPresetIndex;
        this.modeSpinner.setTag(Integer.valueOf(modeIndex));
        this.modeSpinner.setSelection(modeIndex);
        this.updateSeekBars(this.settings.eqArray);
        this.updateKnobs(this.settings.customSquarePosition);
        this.updateSaveButton(modeIndex == AudioUtils.getDeviceLayoutIndex(this.context) && !this.presetPanelVisible);
        this.updateLoadButton();
        this.updateSwitches();
        this.refreshBudsState();
        this.switchLayoutButtons(this.layoutMode);

        if (this.presetPanelVisible) {
            this.modeSpinner.postDelayed(this.spinnerUpdater, 100L);
        }

        if (SoundFeatures.SUPPORT_DOLBY_AUDIO) {
            // State 5 unchecks the switch, and any other state checks it.
            this.setSwitchChecked(this.dolbySwitch, this.settings.dolbyAtmos == DOLBY_OFF_STATE ? 0 : 1);
        }

        this.setSwitchChecked(this.surroundSwitch, this.settings.wellaVoEffect);
        this.setSwitchChecked(this.uhqSwitch, this.settings.k2hdEffect);
        this.updateConcertAndTubeSwitches();
    }

    /**
     * Shows the panel: the EQ button's entry, and EqualizerTask 1 once the save dialog is gone.
     * The store is woken before anything is built, so the panel shows current values.
     */
    public void initEqLayout2() {
        if (this.presetStore != null) {
            this.presetStore.wakeUp();
        }

        // Without a pending save dialog, the panel is rebuilt and added. With one, a showing
        // dialog is rebuilt with its typed text.
        if (!this.restartPending) {
            this.buildEqView();
            if (this.presetPanelVisible) {
                this.showPresetPanel(true, false);
                if (this.presetAdapter != null && this.presetAdapter.editMode) {
                    this.presetAdapter.setSelectionMode(this.shareMode);
                }
            }

            try {
                this.addViewToWindow();
                if (!this.viewAdded) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.viewAdded = false;
                return;
            }

            this.initialized = true;
            this.rootView.setVisibility(View.VISIBLE);
        } else if (this.saveDialog.isShowing()) {
            String presetName = this.saveNameInput != null ? this.saveNameInput.getText().toString() : null;
            this.saveDialog.dismiss();
            this.showSavePresetDialog(presetName);
        }

        ImageView blurView = this.dialogView.findViewById(R.id.eq_captured_blur_view);
        // A reduced-transparency setting gets an opaque background; otherwise the background is
        // blurred, by radius from platform version 7 and from a capture before.
        Runnable postBlurAction;
        if (this.transparencyHelper.isReduceTransparency()) {
            postBlurAction = new HandleAnimationTask(this, blurView, 2);
        } else if (AudioUtils.getOneUiVersion(this.context) >= 7.0f) {
            postBlurAction = new HandleAnimationTask(this, blurView, 0);
        } else {
            if (blurView != null) {
                GradientDrawable backgroundDrawable = (GradientDrawable) blurView.getBackground();
                if (backgroundDrawable != null) {
                    backgroundDrawable.setColor(colorTheme.getSystemColorStateList(ThemeColor.BACKGROUND));
                    blurView.setBackground(backgroundDrawable);
                }
            }
            postBlurAction = new HandleAnimationTask(this, blurView, 1);
        }
        // animateIn runs the chosen background task 250 ms in, as the fade begins.
        animateIn(this.rootView, this.dialogView, postBlurAction);
    }

    /**
     * Only an initialized panel is dismissed. Pending spinner and deferred tasks are cancelled
     * first, and EqualizerTask 2 runs once the fade ends.
     */
    public void dismissPanel() {
        try {
            if (this.initialized) {
                this.modeSpinner.removeCallbacks(this.spinnerUpdater);
                this.mainHandler.removeCallbacks(this.deferredTask);
                animateOut(this.rootView, this.dialogView, new EqualizerTask(this, 2));
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.viewAdded = true;
        }
    }

    /**
     * Reads every effect of the active path from the store.
     */
    public void loadSettings() {
        // If the column read gives no band levels, key 6 is used instead.
        EffectState state = new EffectState();
        this.presetStore.readColumns(state, this.presetStore.effectColumns);
        if (state.eqArray == null) {
            state.eqArray = this.presetStore.getEffectValues(6, -1);
        }
        this.settings = state;
        Log.e(LOG_TAG, "settings : " + this.settings);
    }

    /**
     * Only builds the window parameters.
     */
    public void initLayoutParams() {
        this.initWindowParams();
    }
}
