/*
 * A settings-screen equalizer that offers two ways to edit one shared setting. The advanced view
 * is a row of per-band seek bars, and the basic view is two knobs whose angles pick a cell in a 9
 * by 9 grid, called the square position; a spinner picks the mode. The current state lives in
 * currentSettings and is mirrored into equalizerStore, where key 4 holds the mode, key 5 the
 * square position and key 6 the band levels. onBindViewHolder finds the views and loads settings,
 * then initEqLayout2 builds the bars, restores the saved layout and calls refreshUi. After that,
 * each user change goes through a listener that writes the store and currentSettings and then
 * redraws the affected controls.
 */
package com.sec.android.soundassistant.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.UserHandle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.samsung.android.soundassistant.R;

import store.BackupFileManager;
import store.EqualizerStore;

import eq.EqBandUtil;
import eq.EqSettings;

import util.LayoutUtils;
import util.SupportConfig;

import views.DbScaleView;
import views.LevelLineView;

/**
 * Must be bound through onBindViewHolder before any other instance method runs, because the
 * spinner, layouts, knobs and seek bar array are only assigned there.
 */
public class SoundEqualizerPreference extends Preference {
    private static final String TAG;
    private final Paint paint;
    private final int bandCount;
    private final int[] bandLabelIds;
    /**
     * Monitor held while showAdvancedLayout or showBasicLayout swaps visibilities, listeners and
     * layoutMode, so the two switches never interleave.
     */
    private final Object lock;
    private SeekBar[] seekBars;
    private boolean initialized;
    private int currentValue;
    /**
     * Layout state: 1 means the bar (advanced) view is showing and 2 means the knob (basic) view
     * is showing. Only these two values are acted on by toggleLayout, and the value is persisted
     * by saveLayoutMode.
     */
    private int layoutMode;
    private LinearLayout advancedLayout;
    private LinearLayout knobLayout;
    private LinearLayout modeContainer;
    private LinearLayout basicButtonLayout;
    private LinearLayout advancedButtonLayout;
    private LinearLayout buttonContainer;
    private final View.OnClickListener advancedToggleListener;
    private Spinner modeSpinner;
    private String bassLabel;
    private String trebleLabel;
    private String instrumentLabel;
    private String vocalLabel;
    private String normalLabel;
    private String dialLabel;
    private String rotateHint;
    /**
     * True from the start of a swap animation until the incoming view finishes; animateSwap
     * returns at once while it is set.
     */
    private boolean animating;
    private Context context;
    private EqualizerStore equalizerStore;
    private EqSettings currentSettings;
    /**
     * Activated theme color, resolved in onBindViewHolder and reapplied to the spinner's visible
     * text on every selection.
     */
    private int activeColor;
    private static final int[] bandViewIds;
    private static final int[] modeLabelIds;
    private static final int[] dreamLabelIds;
    private static final int[] flatBands7;
    private static final int[] flatBands9;
    /**
     * These two knob fields are static, so every instance shares them, and each bind overwrites
     * them with the knobs from the most recent view holder.
     */
    private static KnobButtonView bassTrebleKnob;
    private static KnobButtonView vocalInstKnob;
    /**
     * Turns a spinner pick into a stored mode. Spinner positions map to modes as 0→0, 1→1, 2→4,
     * 3→3, 4→2 and 5→5, which is the same table modeToEqIndex uses in the other direction.
     */
    AdapterView.OnItemSelectedListener modeSelectedListener;
    private final KnobButtonView.KnobListener bassTrebleKnobListener;
    private final KnobButtonView.KnobListener vocalInstKnobListener;
    private final View.OnTouchListener seekBarTouchListener;
    private final View.OnKeyListener seekBarKeyListener;

    public SoundEqualizerPreference(Context context_, AttributeSet attrs) {
        this(context_, attrs, 0);
    }

    /**
     * Only fields and listeners are prepared here; no views exist until onBindViewHolder. The
     * listeners are anonymous classes that read the view fields when they fire, not when they are
     * created.
     */
    public SoundEqualizerPreference(Context context_, AttributeSet attrs, int defStyleAttr) {
        super(context_, attrs, defStyleAttr);
        this.paint = new Paint(1);
        this.lock = new Object();
        // A new instance starts in the advanced layout until restoreLayout reads the saved choice.
        this.layoutMode = 1;
        this.advancedLayout = null;
        this.knobLayout = null;
        this.modeContainer = null;
        this.basicButtonLayout = null;
        this.advancedButtonLayout = null;
        this.buttonContainer = null;
        // Band count is fixed for the instance. It must not exceed 9, the length of bandViewIds,
        // nor the length of the chosen label table, which is 7 when the dream labels are off.
        this.bandCount = SupportConfig.eqBandCount;
        this.seekBars = null;
        this.initialized = false;
        this.bassLabel = null;
        this.trebleLabel = null;
        this.instrumentLabel = null;
        this.vocalLabel = null;
        this.normalLabel = null;
        this.dialLabel = null;
        this.rotateHint = null;
        this.animating = false;
        this.context = null;
        this.equalizerStore = null;
        this.currentSettings = null;
        this.modeSelectedListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                ((TextView) parent.getChildAt(0)).setTextColor(activeColor);
                // The tag holds the last spinner index that code applied. A selection equal to it
                // is ignored, so setSelection calls from refreshUi and the knob or bar listeners
                // do not write the store again. Only a real change by the user gets past this
                // check.
                if (position != (Integer) modeSpinner.getTag()) {
                    int tempEq;

                    // Example: picking position 2 stores mode 4, and modeToEqIndex(4) later gives
                    // 2 back, so the spinner returns to the same row.
                    switch (position) {
                        case 0:
                            tempEq = 0;
                            break;
                        case 1:
                            tempEq = 1;
                            break;
                        case 2:
                            tempEq = 4;
                            break;
                        case 3:
                            tempEq = 3;
                            break;
                        case 4:
                            tempEq = 2;
                            break;
                        case 5:
                            tempEq = 5;
                            break;
                        default:
                            tempEq = 0;
                            break;
                    }

                    int[] iArr = new int[1];
                    iArr[0] = tempEq;
                    // Writes the new mode first, so the reads of keys 6 and 5 below return what
                    // the store holds after the mode change.
                    equalizerStore.setValues(4, iArr, -1);
                    // When settings are loaded, the mode, band levels and square position are all
                    // refreshed from the store so that refreshUi redraws the bars and knobs to
                    // match.
                    if (currentSettings != null) {
                        currentSettings.setMode(tempEq);
                        int[] values = equalizerStore.getValues(6, -1);
                        currentSettings.setBandLevels(values);
                        values = equalizerStore.getValues(5, -1);
                        currentSettings.setSquarePosition(values[0]);
                    }
                    refreshUi();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        };
        // Rebuilds the square position from both knob angles whenever the bass and treble knob
        // turns. Its angle supplies the row (times 9) and the other knob supplies the column.
        // Example in left-to-right layout: bass at 120° gives |4−8| = 4 and vocal at 120° gives 4,
        // so the position is 4·9+4 = 40.
        this.bassTrebleKnobListener = new KnobButtonView.KnobListener() {
            @Override
            public void onKnobChanged(int viewId, float currentValueOfKnob) {
                float angle = vocalInstKnob.getAngle();
                int bandB = angleToLevel(angle, false);
                int bandA = angleToLevel(currentValueOfKnob, true);
                int btPos = (bandA * 9) + bandB;
                int currentSquarePosition = currentSettings.getSquarePosition();
                // Nothing is written when turning the knob stays in the same grid cell, because
                // the angle is truncated to 30° steps.
                if (currentSquarePosition != btPos) {
                    // A knob turn re-enables both knobs, undoing the disabled state set after a
                    // manual bar edit or by updateBasicEqUi.
                    if (!bassTrebleKnob.getEnabled() || !vocalInstKnob.getEnabled()) {
                        bassTrebleKnob.setEnabled(true);
                        vocalInstKnob.setEnabled(true);
                    }
                    Log.d(TAG, "onKnobChanged(mKnobView_BASS_TREBLE) :: currentSquarePosition: " + currentSquarePosition + " newSquarePosition : " + btPos);
                    // The store and currentSettings both take the new square position.
                    equalizerStore.setValues(5, new int[]{btPos}, -1);
                    currentSettings.setSquarePosition(btPos);
                    // Any knob change moves the spinner to index 5 and sets the tag to match, so
                    // modeSelectedListener treats the resulting callback as already handled.
                    if (modeSpinner.getSelectedItemPosition() != modeToEqIndex(5)) {
                        modeSpinner.setSelection(modeToEqIndex(5));
                        modeSpinner.setTag(modeToEqIndex(5));
                    }

                    // Row minus 4 gives a signed value from −4 to 4, where 0 is centre. In
                    // right-to-left layout the labels swap order and a negative value reads as
                    // bass, while in left-to-right layout a negative value reads as treble.
                    if (LayoutUtils.isRtl()) {
                        int bass = Math.abs(btPos / 9 - 4);
                        if (btPos / 9 - 4 != 0) {
                            if (btPos / 9 - 4 < 0) {
                                bassTrebleKnob.setContentDescription(trebleLabel + "  " + bassLabel + "  ,  " + dialLabel + "  ,  " + context.getString(R.string.bass_level, bass) + "  ,  " + rotateHint);
                            } else {
                                int treble = btPos / 9 - 4;
                                bassTrebleKnob.setContentDescription(trebleLabel + "  " + bassLabel + "  ,  " + dialLabel + "  ,  " + context.getString(R.string.treble_level, treble) + "  ,  " + rotateHint);
                            }
                        } else {
                            bassTrebleKnob.setContentDescription(trebleLabel + "  " + bassLabel + "  ,  " + dialLabel + "  ,  " + normalLabel + "  ,  " + rotateHint);
                        }
                    } else {
                        // Example: position 72 gives row 8 and 8−4 = 4, so the description reads
                        // bass level 4. Position 0 gives row 0 and −4, so it reads treble level 4.
                        int bass = btPos / 9 - 4;
                        if (btPos / 9 - 4 != 0) {
                            if (btPos / 9 - 4 < 0) {
                                bass = Math.abs(btPos / 9 - 4);
                                bassTrebleKnob.setContentDescription(bassLabel + "  " + trebleLabel + "  ,  " + dialLabel + "  ,  " + context.getString(R.string.treble_level, bass) + "  ,  " + rotateHint);
                            } else {
                                bassTrebleKnob.setContentDescription(bassLabel + "  " + trebleLabel + "  ,  " + dialLabel + "  ,  " + context.getString(R.string.bass_level, bass) + "  ,  " + rotateHint);
                            }
                        } else {
                            bassTrebleKnob.setContentDescription(bassLabel + "  " + trebleLabel + "  ,  " + dialLabel + "  ,  " + normalLabel + "  ,  " + rotateHint);
                        }
                    }
                }
            }
        };
        // Same as the bass and treble listener but driven from the other knob. Here the vocal and
        // instrument knob gives the column and the bass and treble knob's current angle gives the
        // row, so both orders produce one and the same position formula.
        this.vocalInstKnobListener = new KnobButtonView.KnobListener() {
            @Override
            public void onKnobChanged(int viewId, float currentValueOfKnob) {
                float angle = bassTrebleKnob.getAngle();
                int bandB = angleToLevel(angle, true);
                int bandA = angleToLevel(currentValueOfKnob, false);
                // Example: bass angle 0° in left-to-right layout gives row 8, and this knob at 60°
                // gives column 2, so the position is 8·9+2 = 74.
                int btPos = (bandB * 9) + bandA;
                int currentSquarePosition = currentSettings.getSquarePosition();
                if (currentSquarePosition != btPos) {
                    if (!bassTrebleKnob.getEnabled() || !vocalInstKnob.getEnabled()) {
                        bassTrebleKnob.setEnabled(true);
                        vocalInstKnob.setEnabled(true);
                    }
                    Log.d(TAG, "onKnobChanged(mKnobView_INST_VOCAL) :: currentSquarePosition: " + currentSquarePosition + " newSquarePosition : " + btPos);
                    equalizerStore.setValues(5, new int[]{btPos}, -1);
                    currentSettings.setSquarePosition(btPos);
                    if (modeSpinner.getSelectedItemPosition() != modeToEqIndex(5)) {
                        modeSpinner.setSelection(modeToEqIndex(5));
                        modeSpinner.setTag(modeToEqIndex(5));
                    }

                    // 4 minus the column is the signed vocal and instrument offset. In
                    // right-to-left layout a negative offset reads as instrumental and a positive
                    // one as vocal, while in left-to-right layout a positive offset reads as
                    // instrumental.
                    if (LayoutUtils.isRtl()) {
                        int instrument;
                        int vocal;
                        if (4 - btPos % 9 != 0) {
                            if (4 - btPos % 9 < 0) {
                                instrument = Math.abs(4 - btPos % 9);
                                vocalInstKnob.setContentDescription(vocalLabel + "  " + instrumentLabel + "  ,  " + dialLabel + "  ,  " + context.getString(R.string.instrumental_level, instrument) + "  ,  " + rotateHint);
                            } else {
                                vocal = 4 - btPos % 9;
                                vocalInstKnob.setContentDescription(vocalLabel + "  " + instrumentLabel + "  ,  " + dialLabel + "  ,  " + context.getString(R.string.vocal_level, vocal) + "  ,  " + rotateHint);
                            }
                        } else {
                            vocalInstKnob.setContentDescription(vocalLabel + "  " + instrumentLabel + "  ,  " + dialLabel + "  ,  " + normalLabel + "  ,  " + rotateHint);
                        }
                    } else {
                        // Example in left-to-right layout: column 1 gives 4−1 = 3, so the
                        // description reads instrumental level 3. Column 7 gives −3, which reads
                        // as vocal level 3.
                        int instrument = 4 - btPos % 9;
                        if (instrument != 0) {
                            if (instrument < 0) {
                                instrument = Math.abs(instrument);
                                vocalInstKnob.setContentDescription(instrumentLabel + "  " + vocalLabel + "  ,  " + dialLabel + "  ,  " + context.getString(R.string.vocal_level, instrument) + "  ,  " + rotateHint);
                            } else {
                                vocalInstKnob.setContentDescription(instrumentLabel + "  " + vocalLabel + "  ,  " + dialLabel + "  ,  " + context.getString(R.string.instrumental_level, instrument) + "  ,  " + rotateHint);
                            }
                        } else {
                            vocalInstKnob.setContentDescription(instrumentLabel + "  " + vocalLabel + "  ,  " + dialLabel + "  ,  " + normalLabel + "  ,  " + rotateHint);
                        }
                    }
                }
            }
        };
        // Keeps a vertical seek bar drag from being taken over by scrolling parents. It returns
        // false in every case, so the bar still handles the event itself.
        this.seekBarTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Masks off the pointer index bits. 0 is ACTION_DOWN and 1 is ACTION_UP.
                int action = event.getAction() & 255;
                if (action != 0) {
                    if (action == 1) {
                        view.performClick();
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                        return false;
                    }
                } else {
                    // On press, ancestors are told not to intercept until the release above hands
                    // interception back and reports a click.
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        };
        // On release of the D-pad up (19) or down (20) key, the levels are read back from all bars
        // and range-checked. The event is never consumed, so the bar still moves on the key.
        this.seekBarKeyListener = new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (event.getAction() == 1 && (keyCode == 19 || keyCode == 20)) {
                    Log.d(TAG, "mEqControlBarKeyListener()");

                    int[] eqArray = readBandsFromUi();
                    if (eqArray != null) {
                        applyEffectEq(eqArray);
                    }

                }
                return false;
            }
        };
        // Runs when the basic/advanced switch container is tapped. Clicks are turned off first and
        // are turned on again by the end listener of the incoming view's animation in animateSwap.
        // The new layoutMode is then saved.
        this.advancedToggleListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buttonContainer.setClickable(false);
                toggleLayout();
                saveLayoutMode();
            }
        };
        this.context = context_;
        // The store is created once per instance and reused for every read and write of mode,
        // levels and square position.
        equalizerStore = new BackupFileManager(this.context);
        // This table decides both the band captions and the spoken band names in updateSeekBarsUi.
        bandLabelIds = SupportConfig.useDreamLabels ? dreamLabelIds : modeLabelIds;
        setLayoutResource(R.layout.equalizer_layout);
    }

    /**
     * Slides fromView out and toView in horizontally while fading. The outgoing view moves by the
     * full advancedLayout width, to the left when toLeft is true and to the right otherwise. The
     * incoming view returns to translation 0 and becomes visible when its animation starts.
     */
    private void animateSwap(View fromView, View toView, boolean toLeft) {
        if (animating) {
            return;
        }
        final View curView = fromView;
        final View nextView = toView;
        final int direction = toLeft ? -1 : 1;
        // The width is read before the null check, so advancedLayout must already be bound even if
        // a view argument is null.
        final int dx = advancedLayout.getWidth() * direction;

        if (curView == null || nextView == null) {
            return;
        }

        // The outgoing view animates for 15 ms and is set to GONE when it ends, so it stops taking
        // space and touches.
        curView.animate()
                .translationX(dx)
                .alpha(0f)
                .setDuration(15)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        animating = true;
                        super.onAnimationStart(animation);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        curView.setVisibility(View.GONE);
                    }
                });

        // The incoming view runs for 300 ms. Its end clears animating and turns container clicks
        // back on, which closes the window opened by advancedToggleListener.
        nextView.animate()
                .translationX(0f)
                .alpha(1f)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        animating = false;
                        buttonContainer.setClickable(true);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        animating = true;
                        super.onAnimationStart(animation);
                        nextView.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * A single empty state set matches every view state, so the color applies whether the view is
     * pressed, focused or disabled.
     */
    private ColorStateList createTintList(int color) {
        int[][] states = {new int[]{}};
        int[] colors = {color};
        return new ColorStateList(states, colors);
    }

    /**
     * Looks the name up among the platform's public color resources. It returns 0, which is
     * transparent, when no context is set.
     */
    private int getThemeColor(String resName) {
        int colorId = 0;
        if (context != null) {
            colorId = context.getColor(Resources.getSystem().getIdentifier(resName, "color", "android"));
        }
        return colorId;
    }


    /**
     * Returns one entry per band in the range −10 to 10 by subtracting the centre offset from each
     * bar's 0–20 progress. For example, progress 13 becomes +3. Bands whose bar is missing, or all
     * bands when the array is null, stay 0.
     */
    private int[] readBandsFromUi() {
        Log.d(TAG, "getEQArrayFromUI()");

        int[] eqArray = new int[bandCount];

        if (seekBars != null) {
            for (int i = 0; i < bandCount; ++i) {
                ProgressBar bar = seekBars[i];
                if (bar != null) {
                    eqArray[i] = bar.getProgress() - 10;
                }
            }
        }
        return eqArray;
    }

    /**
     * Converts a stored mode to a spinner index with the swap 2↔4. All other modes 0–5 map to
     * themselves, and any unknown mode falls back to index 0.
     */
    private int modeToEqIndex(int mode) {
        int index = 0;
        switch (mode) {
            case 0:
                index = 0;
                break;
            case 1:
                index = 1;
                break;
            case 2:
                index = 4;
                break;
            case 3:
                index = 3;
                break;
            case 4:
                index = 2;
                break;
            case 5:
                index = 5;
                break;
        }
        return index;
    }

    /**
     * Order matters here. The bars must exist before restoreLayout pushes levels into them, and
     * refreshUi runs last so the spinner, bars and knobs end up matching currentSettings and not
     * the flat levels restoreLayout may apply.
     */
    private void initEqLayout2() {
        Log.d(TAG, "initEqLayout()");

        setupSeekBars();
        restoreLayout();
        refreshUi();

        initialized = true;
    }

    /**
     * Replaces currentSettings with a fresh read from the store on every bind. Every listener that
     * dereferences currentSettings depends on this running first.
     */
    private void loadSettings() {
        currentSettings = equalizerStore.getSettings();
        Log.e(TAG, "settings : " + currentSettings);
    }

    /**
     * Builds the advanced view. It adds the dB scale and level line views, then sets up one bar
     * per band with a label, its band index as tag, range 0–20 and start 10, which is level 0. It
     * requires seekBars to be allocated and advancedLayout to be bound.
     */
    private void setupSeekBars() {
        View[] bandViews = new View[bandCount];
        currentValue = context.getResources().getDimensionPixelSize(R.dimen.eq_controlbar_level_line_height);

        LinearLayout dbScaleLayout = advancedLayout.findViewById(R.id.basic_dbscale_layout);
        dbScaleLayout.addView(new DbScaleView(context, null));
        LinearLayout levelLineLayout = advancedLayout.findViewById(R.id.eq_control_bar_level_line);
        levelLineLayout.addView(new LevelLineView(context, advancedLayout, null));
        EqSeekBarListener seekBarListener = new EqSeekBarListener();

        for (int i = 0; i < bandCount; ++i) {
            bandViews[i] = advancedLayout.findViewById(bandViewIds[i]);
            TextView bandLabel = bandViews[i].findViewById(R.id.equalizer_seekbar_text_id);
            bandLabel.setText(bandLabelIds[i]);

            // The tag is the band index that EqSeekBarListener uses to find this bar's slot.
            seekBars[i] = bandViews[i].findViewById(R.id.equalizer_preference_seekbar_id);
            seekBars[i].setVisibility(View.VISIBLE);
            seekBars[i].setTag(i);
            seekBars[i].setMax(20);
            seekBars[i].semSetMode(3);
            seekBars[i].setProgress(10);

            // Returns true for every generic motion event, so such events count as handled by this
            // listener and are not passed on to the bar.
            seekBars[i].setOnGenericMotionListener(new View.OnGenericMotionListener() {
                @Override
                public boolean onGenericMotion(View view, MotionEvent event) {
                    return true;
                }
            });

            seekBars[i].setOnKeyListener(seekBarKeyListener);
            seekBars[i].setOnSeekBarChangeListener(seekBarListener);
            seekBars[i].setOnTouchListener(seekBarTouchListener);


            // Band views 7 and 8 are set visible only when the device has more than 7 bands.
            if (bandCount > 7 && (i == 7 || i == 8)) {
                bandViews[i].setVisibility(View.VISIBLE);
            }
        }

        // For any user other than user 0, every bar is disabled, so only user 0 can change levels
        // here. The knobs likewise get listeners only for user 0 in onBindViewHolder.
        if (UserHandle.semGetMyUserId() != 0) {
            for (int i = 0; i < bandCount; ++i) {
                seekBars[i] = bandViews[i].findViewById(R.id.equalizer_preference_seekbar_id);
                seekBars[i].setEnabled(false);
            }
        }
    }

    /**
     * Returns true when the layout is locked, and otherwise only when the saved preference is 1. A
     * missing preference defaults to 1, so a first launch opens the advanced bars.
     */
    private boolean isAdvancedLayout() {
        boolean isLockedDevice = LayoutUtils.isEqLayoutLocked(context);

        int defaultLayoutType = 1;
        if (!isLockedDevice) {
            SharedPreferences prefs = LayoutUtils.getPreferences(context);
            defaultLayoutType = prefs.getInt("soundassistant_eq_layout", 1);
        }

        return isLockedDevice || defaultLayoutType == 1;
    }


    /**
     * commit writes synchronously on the calling thread, so the saved layout is already stored
     * when the click handler returns.
     */
    private void saveLayoutMode() {
        SharedPreferences prefs = LayoutUtils.getPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("soundassistant_eq_layout", layoutMode);
        editor.commit();
    }

    /**
     * Range-checks the levels and then moves the bars to them. A null array only logs an error and
     * changes nothing.
     */
    private void applyEqArray(int[] eqArray) {
        Log.d(TAG, "setAllAboutEQ()");
        if (eqArray != null) {
            applyEffectEq(eqArray);
            updateSeekBarsUi(eqArray);

        } else {
            Log.e(TAG, "setAllAboutEQ() -  eqArray is null");
        }
    }

    /**
     * Sets the square position in currentSettings. When the layout is locked it is derived from
     * the current band levels, and otherwise it is taken from store key 5.
     */
    private void updateDeviceEq() {
        int mode;
        if (LayoutUtils.isEqLayoutLocked(context)) {
            mode = EqBandUtil.toSquarePosition(currentSettings.getBandLevels());
        } else {
            mode = equalizerStore.getValues(5, -1)[0];
        }
        currentSettings.setSquarePosition(mode);
    }

    /**
     * Walks the bands in order and stops at the first level outside −10 to 10. Each in-range band
     * is only logged.
     */
    private void applyEffectEq(int[] eqArray) {
        Log.d(TAG, "setEffectEQ()");
        if (eqArray != null) {
            for (int band = 0; band < bandCount; band++) {
                int level = eqArray[band];
                if (level < -10 || level > 10) {
                    Log.e(TAG, "setEffectEQ() level is out of bounds");
                    return;
                }
                Log.d(TAG, "setEffectEQ() band : " + band + " level : " + level);

            }
        } else {
            Log.e(TAG, "setEffectEQ() -  eqArray is null");
        }
    }

    /**
     * Turns a square position into knob angles and spoken descriptions. It does nothing when the
     * knob layout is missing, when the position is −1, or when either knob is not yet bound.
     */
    private void updateBasicEqUi(int eqPosition) {
        if (knobLayout == null) {
            Log.e(TAG, "setUIBasicEQ() mBasicEqKnobLayout is null");
        } else if (eqPosition == -1) {
            return;
        } else if (bassTrebleKnob == null || vocalInstKnob == null) {
            return;
        } else {
            // The disabled marker is drawn at the default cell, while currentSettings keeps the
            // disabled value so that the check at the end turns both knobs off.
            if (eqPosition == EqBandUtil.DISABLED_POSITION) {
                eqPosition = EqBandUtil.DEFAULT_POSITION;
                currentSettings.setSquarePosition(EqBandUtil.DISABLED_POSITION);
            }
            // The row gives the bass and treble knob and the column gives the vocal knob. In
            // left-to-right layout the row is mirrored as |row−8|, and in right-to-left layout the
            // column is mirrored instead. This is the inverse of angleToLevel.
            int bassIndex = eqPosition / 9;
            int bassAngle = Math.abs(bassIndex - 8);
            if (LayoutUtils.isRtl()) {
                bassAngle = bassIndex;
            }

            int vocalIndex = eqPosition % 9;
            int vocalAngle = vocalIndex;
            if (LayoutUtils.isRtl()) {
                vocalAngle = Math.abs(vocalIndex - 8);
            }

            // Each grid step is 30°, so levels 0–8 span 0° to 240°. Example: position 40 in
            // left-to-right layout gives row 4, which is |4−8|·30 = 120°, and column 4, which is
            // 120°.
            int bassKnobAngle = (int) (bassAngle * 30f);
            int vocalKnobAngle = (int) (vocalAngle * 30f);

            bassTrebleKnob.setAngle(bassKnobAngle);
            vocalInstKnob.setAngle(vocalKnobAngle);

            // Update accessibility
            bassIndex = bassIndex - 4;
            vocalIndex = 4 - vocalIndex;
            // bassIndex and vocalIndex are now signed offsets from −4 to 4. The branches below
            // pick which label says which side is stronger, using the same mapping as the two knob
            // listeners.
            if (context != null) {
                if (LayoutUtils.isRtl()) {
                    if (bassIndex == 0) {
                        bassTrebleKnob.setContentDescription(trebleLabel + "  " + bassLabel + "  ,  " + dialLabel + "  ,  " + normalLabel + "  ,  " + rotateHint);
                    } else if (bassIndex < 0) {
                        bassTrebleKnob.setContentDescription(trebleLabel + "  " + bassLabel + "  ,  " + dialLabel + "  ,  " + context.getString(R.string.bass_level, Math.abs(bassIndex)) + "  ,  " + rotateHint);
                    } else {
                        bassTrebleKnob.setContentDescription(trebleLabel + "  " + bassLabel + "  ,  " + dialLabel + "  ,  " + context.getString(R.string.treble_level, bassIndex) + "  ,  " + rotateHint);
                    }

                    if (vocalIndex == 0) {
                        vocalInstKnob.setContentDescription(vocalLabel + "  " + instrumentLabel + "  ,  " + dialLabel + "  ,  " + normalLabel + "  ,  " + rotateHint);
                    } else if (vocalIndex < 0) {
                        vocalInstKnob.setContentDescription(vocalLabel + "  " + instrumentLabel + "  ,  " + dialLabel + "  ,  " + context.getString(R.string.instrumental_level, Math.abs(vocalIndex)) + "  ,  " + rotateHint);
                    } else {
                        vocalInstKnob.setContentDescription(vocalLabel + "  " + instrumentLabel + "  ,  " + dialLabel + "  ,  " + context.getString(R.string.vocal_level, vocalIndex) + "  ,  " + rotateHint);
                    }
                } else {
                    if (bassIndex == 0) {
                        bassTrebleKnob.setContentDescription(bassLabel + "  " + trebleLabel + "  ,  " + dialLabel + "  ,  " + normalLabel + "  ,  " + rotateHint);
                    } else if (bassIndex < 0) {
                        bassTrebleKnob.setContentDescription(bassLabel + "  " + trebleLabel + "  ,  " + dialLabel + "  ,  " + context.getString(R.string.treble_level, Math.abs(bassIndex)) + "  ,  " + rotateHint);
                    } else {
                        bassTrebleKnob.setContentDescription(bassLabel + "  " + trebleLabel + "  ,  " + dialLabel + "  ,  " + context.getString(R.string.bass_level, bassIndex) + "  ,  " + rotateHint);
                    }

                    if (vocalIndex == 0) {
                        vocalInstKnob.setContentDescription(instrumentLabel + "  " + vocalLabel + "  ,  " + dialLabel + "  ,  " + normalLabel + "  ,  " + rotateHint);
                    } else if (vocalIndex < 0) {
                        vocalInstKnob.setContentDescription(instrumentLabel + "  " + vocalLabel + "  ,  " + dialLabel + "  ,  " + context.getString(R.string.vocal_level, Math.abs(vocalIndex)) + "  ,  " + rotateHint);
                    } else {
                        vocalInstKnob.setContentDescription(instrumentLabel + "  " + vocalLabel + "  ,  " + dialLabel + "  ,  " + context.getString(R.string.instrumental_level, vocalIndex) + "  ,  " + rotateHint);
                    }
                }
            }

            // Both knobs are disabled and the position is marked disabled when the spinner is on
            // index 5 while the special mode is on, or when the position was already disabled.
            if (modeSpinner.getSelectedItemPosition() == modeToEqIndex(5) && isSpecialModeActive() || currentSettings.getSquarePosition() == EqBandUtil.DISABLED_POSITION) {
                bassTrebleKnob.setEnabled(false);
                vocalInstKnob.setEnabled(false);
                currentSettings.setSquarePosition(EqBandUtil.DISABLED_POSITION);
            }
        }
    }

    /**
     * Moves each bar to its level plus 10 and sets a spoken description built from the band name
     * and its dB value. It stops at the first out-of-range level, leaving earlier bands already
     * updated and later ones unchanged.
     */
    private void updateSeekBarsUi(int[] eqArray) {
        Log.d(TAG, "setUIEQ()");

        if (seekBars == null) {
            Log.e(TAG, "setUIEQ() mEqSeekBar is null");
        } else if (eqArray != null) {
            for (int band = 0; band < bandCount; band++) {
                int level = eqArray[band];
                if (level < -10 || level > 10) {
                    Log.e(TAG, "setUIEQ() level is out of bounds");
                    return;
                }
                Log.d(TAG, "setUIEQ() band : " + band + " level : " + level);


                seekBars[band].setProgress(level + 10);
                seekBars[band].setContentDescription(
                        String.format("%s %s %d db %s",
                                context.getString(R.string.tts_control_bar),
                                context.getString(bandLabelIds[band]),
                                level,
                                context.getString(R.string.tts_swipe_two_fingers)));
            }
        } else {
            Log.e(TAG, "setUIEQ() -  eqArray is null");
        }
    }

    /**
     * Switches to the bar view. Knob listeners are removed while the knobs are hidden, and the
     * band levels are reloaded from store key 6 before the bars are drawn, so they show the stored
     * values.
     */
    private void showAdvancedLayout() {
        synchronized (lock) {
            basicButtonLayout.setVisibility(View.VISIBLE);
            advancedButtonLayout.setVisibility(View.GONE);
            advancedLayout.setVisibility(View.VISIBLE);

            bassTrebleKnob.setKnobListener(null);
            vocalInstKnob.setKnobListener(null);

            int[] values = equalizerStore.getValues(6, -1);
            currentSettings.setBandLevels(values);
            updateSeekBarsUi(currentSettings.getBandLevels());
            animateSwap(knobLayout, advancedLayout, true);
            layoutMode = 1;
        }
    }

    /**
     * Switches to the knob view and attaches both knob listeners, then animates the bars out to
     * the right.
     */
    private void showBasicLayout() {
        synchronized (lock) {

            basicButtonLayout.setVisibility(View.GONE);
            advancedButtonLayout.setVisibility(View.VISIBLE);
            knobLayout.setVisibility(View.VISIBLE);

            bassTrebleKnob.setKnobListener(bassTrebleKnobListener);
            vocalInstKnob.setKnobListener(vocalInstKnobListener);
            animateSwap(advancedLayout, knobLayout, false);
            layoutMode = 2;
        }
    }

    /**
     * Flips between the two container views according to layoutMode. The show method called here
     * sets the new mode, and any value other than 1 or 2 does nothing.
     */
    private void toggleLayout() {
        HorizontalScrollView advanced = modeContainer.findViewById(R.id.eq_controlbar_container_layout);
        FrameLayout basic = modeContainer.findViewById(R.id.ln_basic);

        if (layoutMode == 1) {
            advanced.setVisibility(View.GONE);
            basic.setVisibility(View.VISIBLE);

            showBasicLayout();
        } else if (layoutMode == 2) {
            advanced.setVisibility(View.VISIBLE);
            basic.setVisibility(View.GONE);

            showAdvancedLayout();
        }
    }

    /**
     * Applies the saved or locked layout choice at bind time. The advanced path first sets every
     * bar to flat 0 with a zero array sized to the band count, after which showAdvancedLayout
     * reloads the stored levels.
     */
    private void restoreLayout() {
        HorizontalScrollView advanced = modeContainer.findViewById(R.id.eq_controlbar_container_layout);
        FrameLayout basic = modeContainer.findViewById(R.id.ln_basic);
        if (isAdvancedLayout()) {
            applyEqArray(bandCount > 7 ? flatBands9 : flatBands7);
            advanced.setVisibility(View.VISIBLE);
            basic.setVisibility(View.GONE);

            showAdvancedLayout();
        } else {
            advanced.setVisibility(View.GONE);
            basic.setVisibility(View.VISIBLE);

            showBasicLayout();
        }
    }

    /**
     * True only when settings are loaded and the special mode value is 1.
     */
    private boolean isSpecialModeActive() {
        return currentSettings != null && currentSettings.getSpecialMode() == 1;
    }

    /**
     * Turns a knob angle into a grid level from 0 to 8 by truncating angle/30. The result is
     * mirrored as |level−8| for the bass knob in left-to-right layout and for the vocal knob in
     * right-to-left layout. Example: 95° gives 3, and mirrored it gives 5.
     */
    private int angleToLevel(float currentValueOfKnob, boolean seBassKnob) {
        if ((LayoutUtils.isRtl()  && !seBassKnob) ||
                (!LayoutUtils.isRtl()  && seBassKnob)) {
            return Math.abs((int) (currentValueOfKnob / 30f) - 8);
        }
        return (int) (currentValueOfKnob / 30f);
    }

    /**
     * Re-syncs spinner, tag, bars and knobs from currentSettings. The tag takes the spinner index,
     * not the mode number.
     */
    public void refreshUi() {
        // Setting the tag right after the selection makes modeSelectedListener ignore the callback
        // that this selection triggers.
        modeSpinner.setSelection(modeToEqIndex(currentSettings.getMode()));
        modeSpinner.setTag(modeToEqIndex(currentSettings.getMode()));
        updateSeekBarsUi(currentSettings.getBandLevels());
        updateBasicEqUi(currentSettings.getSquarePosition());
    }

    /**
     * Runs on every bind. It reallocates the bar array, reloads settings, rewires the spinner and
     * knobs, loads the accessibility strings, and finally builds and syncs the layout. Views from
     * an earlier bind are replaced, not reused.
     */
    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // A fresh array is needed here because setupSeekBars fills it by index and
        // EqSeekBarListener sizes its output from its length.
        seekBars = new SeekBar[bandCount];

        loadSettings();

        modeSpinner = (Spinner) holder.findViewById(R.id.spinner_mode);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, R.array.equalizer_mode_entries, R.layout.equalizer_spinner_mode_text);
        adapter.setDropDownViewResource(R.layout.equalizer_spinner_mode_options);
        modeSpinner.setAdapter(adapter);
        // Attaching the listener before initEqLayout2 means the selection made in refreshUi
        // reaches it, where the matching tag keeps it from writing to the store.
        modeSpinner.setOnItemSelectedListener(modeSelectedListener);

        activeColor = getThemeColor("tw_seekbar_color_control_activated_light");
        ColorStateList tint = createTintList(activeColor);
        modeSpinner.setBackgroundTintList(tint);

        modeContainer = (LinearLayout) holder.findViewById(R.id.eq_basic_advanced);
        advancedLayout = (LinearLayout) holder.findViewById(R.id.advanced_equalizer_layout_id);
        buttonContainer = (LinearLayout) modeContainer.findViewById(R.id.button_layout_container);
        basicButtonLayout = (LinearLayout) buttonContainer.findViewById(R.id.basic_btn_layout_id);
        advancedButtonLayout = (LinearLayout) buttonContainer.findViewById(R.id.advanced_btn_layout_id);

        // When the layout is locked the switch container is hidden and gets no click listener, so
        // the user cannot leave the forced layout.
        if (LayoutUtils.isEqLayoutLocked(context)) {
            buttonContainer.setVisibility(View.GONE);
        } else {
            buttonContainer.setOnClickListener(advancedToggleListener);
        }

        knobLayout = (LinearLayout) holder.findViewById(R.id.knob_btn_layout_id);
        bassTrebleKnob = (KnobButtonView) holder.findViewById(R.id.knobButtonView1);
        vocalInstKnob = (KnobButtonView) holder.findViewById(R.id.knobButtonView2);

        if (UserHandle.semGetMyUserId() == 0) {
            bassTrebleKnob.setKnobListener(bassTrebleKnobListener);
            vocalInstKnob.setKnobListener(vocalInstKnobListener);
        }


        // In right-to-left layout the captions are swapped and aligned to the opposite sides,
        // matching the mirrored angle mapping in angleToLevel and updateBasicEqUi.
        if (LayoutUtils.isRtl()) {
            TextView bassText = (TextView) holder.findViewById(R.id.knobButton_bass_text_id);
            TextView trebleText = (TextView) holder.findViewById(R.id.knobButton_treble_text_id);
            TextView instrumentText = (TextView) holder.findViewById(R.id.knobButton_instrument_text_id);
            TextView vocalText = (TextView) holder.findViewById(R.id.knobButton_vocal_text_id);

            bassText.setText(R.string.treble_label);
            trebleText.setText(R.string.bass_label);
            instrumentText.setText(R.string.vocal_label);
            vocalText.setText(R.string.instrument_label);

            bassText.setGravity(Gravity.LEFT);
            trebleText.setGravity(Gravity.RIGHT);
            instrumentText.setGravity(Gravity.LEFT);
            vocalText.setGravity(Gravity.RIGHT);
        }

        // These strings must be loaded before initEqLayout2, because updateBasicEqUi builds the
        // knob descriptions from them during the first refresh.
        if (context != null) {
            bassLabel = context.getString(R.string.bass_label);
            trebleLabel = context.getString(R.string.treble_label);
            instrumentLabel = context.getString(R.string.instrument_label);
            vocalLabel = context.getString(R.string.vocal_label);
            normalLabel = context.getString(R.string.normal);
            dialLabel = context.getString(R.string.dial);
            rotateHint = context.getString(R.string.rotate_to_adjust_the_setting);

        }

        initEqLayout2();
    }

    /**
     * Commits a bar drag when the finger lifts. Progress changes during the drag are not acted on.
     */
    private class EqSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        private EqSeekBarListener() {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The tag set in setupSeekBars identifies which band slot this bar fills.
            int band = (Integer) seekBar.getTag();
            seekBars[band].setProgress(seekBar.getProgress());

            // Every bar is read, not just the moved one, so store key 6 always receives a full
            // level array in the −10 to 10 range.
            int[] newValues = new int[seekBars.length];
            for (int i = 0; i < seekBars.length; i++) {
                newValues[i] = seekBars[i].getProgress() - 10;
            }

            equalizerStore.setValues(6, newValues, -1);

            currentSettings.setBandLevels(newValues);

            // A manual bar edit always moves the spinner to index 5 and updates the tag, so the
            // selection callback writes nothing.
            modeSpinner.setSelection(modeToEqIndex(5));
            modeSpinner.setTag(modeToEqIndex(5));
            // Mode 5 is stored only when it is not already set, and updateDeviceEq then refreshes
            // the square position for it.
            if (currentSettings.getMode() != 5) {
                equalizerStore.setValues(4, new int[]{5}, -1);
                currentSettings.setMode(5);
                updateDeviceEq();
            }

            // Once bars are edited by hand, both knobs are disabled and the position is marked
            // disabled. They turn back on only when a knob is turned or refreshed to a valid
            // position.
            if (bassTrebleKnob.getEnabled() || vocalInstKnob.getEnabled()) {
                bassTrebleKnob.setEnabled(false);
                vocalInstKnob.setEnabled(false);
                currentSettings.setSquarePosition(EqBandUtil.DISABLED_POSITION);
            }
        }
    }

    static {
        TAG = SoundEqualizerPreference.class.getSimpleName();
        // Holds nine band views. Only the first bandCount of them are looked up, and the last two
        // are shown only on devices with more than 7 bands.
        bandViewIds = new int[]{R.id.basic_eq_control0, R.id.basic_eq_control1, R.id.basic_eq_control2, R.id.basic_eq_control3, R.id.basic_eq_control4, R.id.basic_eq_control5, R.id.basic_eq_control6, R.id.basic_eq_control7, R.id.basic_eq_control8};
        modeLabelIds = new int[]{R.string.eq_1, R.string.eq_2, R.string.eq_3, R.string.eq_4, R.string.eq_5, R.string.eq_6, R.string.eq_7};
        dreamLabelIds = new int[]{R.string.eq_1_dream, R.string.eq_2_dream, R.string.eq_3_dream, R.string.eq_4_dream, R.string.eq_5_dream, R.string.eq_6_dream, R.string.eq_7_dream, R.string.eq_8_dream, R.string.eq_9_dream};
        // Flat presets with every band at level 0, sized for the 7-band and 9-band cases that
        // restoreLayout chooses between.
        flatBands7 = new int[]{0, 0, 0, 0, 0, 0, 0};
        flatBands9 = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0};
        bassTrebleKnob = null;
        vocalInstKnob = null;
    }
}
