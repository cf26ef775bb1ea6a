/*
 * Builds and styles a scaled-down preview of a vertical volume panel, and broadcasts and persists
 * the state of three toggles (AV sync, toolbar, app volume). onCreateView resolves every required
 * view into nested PreviewGroupBinding and RaltaTixBinding holders, creates the settings object
 * and calls refreshUi. refreshUi copies colours and flags from PrefsRaltaTixSettings into fields,
 * then calls updatePreviewSize to size the panel and populateRows to rebuild the slider rows from
 * those fields. Those fields, the rows list and binding are shared by all the helper methods, so
 * binding and settings must exist before any of them runs. onResume refreshes, records the toggle
 * states in shared preferences and registers settingsReceiver, which onPause unregisters.
 */
package app.volume.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;

import app.audio.AudioUtils;
import app.audio.device.ThemeColor;
import app.audio.device.PrefsRaltaTixSettings;
import app.databinding.volume.RaltaTixBinding;
import app.util3.LogUtil;
import app.raltatix.color.LayoutUtils;
import app.databinding.volume.PreviewGroupBinding;

import com.samsung.android.soundassistant.R;
import com.samsung.android.soundassistant.widget.ButtonWrapLayout;
import com.samsung.systemui.raltatix.statusbar.AlphaOptimizedImageButton;
import com.samsung.systemui.raltatix.statusbar.VolumeIcon;
import com.samsung.systemui.raltatix.view.expand.appvolume.AppVolumeRowView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Holds no state of its own beyond these fields; every value shown on screen is recomputed from
 * settings by refreshUi rather than kept across calls.
 */
public class RaltaTixSecondFragment extends Fragment {
    /**
     * Created in onCreateView before the first refreshUi, which reads colours, alignment, offset
     * and every flag from it.
     */
    public PrefsRaltaTixSettings settings;
    /**
     * Maps ThemeColor keys to boxed Integer colours; reloaded on each refreshUi. Every read
     * unboxes the value, so a key without an entry raises NullPointerException at the point of
     * use.
     */
    public HashMap colorMap;

    /**
     * Root binding: rootView is the fragment's LinearLayout, first is used as the RaltaTixBinding
     * of the expanded preview, and second, third and fourth are the app sound, AV sync and toolbar
     * toggles.
     */
    public PreviewGroupBinding binding;

    /**
     * True when settings.getAligned() returns 0; decides the expanded panel's gravity and whether
     * the rows list is reversed.
     */
    public boolean isRtl;
    public boolean avSyncEnabled;
    public boolean toolbarEnabled;
    public boolean appVolumeEnabled;
    public boolean showProgressHint;
    /**
     * Vertical position read from settings; updatePreviewSize leaves the panel's Y untouched when
     * it is -1.
     */
    public int expandOffset;

    /**
     * Spacers and slider rows in the order they are added to rowContainer; cleared and refilled by
     * populateRows and scanned by updateProgressHints.
     */
    public final ArrayList rows = new ArrayList<>();

    /**
     * A single empty state set matches every view state, so the returned list yields the same
     * colour whatever the view's state is.
     */
    public static ColorStateList createColorStateList(int color) {
        return new ColorStateList(new int[][]{new int[0]}, new int[]{color});
    }

    /**
     * Inflates one app volume row without a parent, checks that its three required children exist,
     * then sets a 0..100 slider to progress and colours it from colorMap. missingId is moved
     * forward before each lookup, so when one fails the exception names the first child that was
     * not found.
     */
    public final AppVolumeRowView createAppVolumeRow(int progress) {
        View rowView = LayoutInflater.from(
                requireContext()).inflate(R.layout.app_volume_row_preview, null, false);
        // Starts with the first child looked up; each later step overwrites it only after the
        // previous lookup succeeded.
        int missingId = R.id.preview_app_volume_pin_button;
        ImageView seekbarPinButton = (AlphaOptimizedImageButton) ViewBindings.findChildViewById(rowView,
                R.id.preview_app_volume_pin_button);
        if (seekbarPinButton != null) {
            missingId = R.id.preview_app_volume_seekbar;
            SeekBar seekbar = ViewBindings.findChildViewById(rowView, R.id.preview_app_volume_seekbar);
            if (seekbar != null) {
                missingId = R.id.preview_volume_progress_hint;
                TextView seekbarHint = ViewBindings.findChildViewById(rowView, R.id.preview_volume_progress_hint);
                if (seekbarHint != null) {
                    // The inflated root itself is the row, so the cast assumes the layout's top
                    // element is an AppVolumeRowView.
                    AppVolumeRowView root = (AppVolumeRowView) rowView;

                    seekbar.setOnSeekBarChangeListener(new SeekBarSyncListener(progress, 0));
                    // Max is set before progress so that a value such as 80 is not clamped against
                    // a smaller earlier maximum.
                    seekbar.setMax(100);
                    seekbar.setProgress(progress);
                    // The progress drawable must be a LayerDrawable whose background layer is a
                    // GradientDrawable; any other structure fails these casts with
                    // ClassCastException.
                    GradientDrawable background = (GradientDrawable)((LayerDrawable)seekbar.getProgressDrawable())
                            .findDrawableByLayerId(android.R.id.background);
                    ColorStateList backgroundColor = createColorStateList((int)(Integer)colorMap.get(ThemeColor.SECONDARY));
                    background.setColor(backgroundColor);

                    // Digs through the progress layer: a TransitionDrawable whose first layer is a
                    // ScaleDrawable wrapping the GradientDrawable that receives the fill gradient.
                    GradientDrawable progressDrawable = (GradientDrawable)((ScaleDrawable)((TransitionDrawable)((LayerDrawable)seekbar.getProgressDrawable())
                            .findDrawableByLayerId(android.R.id.progress)).getDrawable(0)).getDrawable();
                    int primaryColor = (Integer)colorMap.get(ThemeColor.PRIMARY);
                    // setAlphaComponent replaces the alpha byte whatever it was, so a primary
                    // colour 0x403366CC gives 0xFF3366CC here and 0x7F3366CC below.
                    int opaqueColor = ColorUtils.setAlphaComponent(primaryColor, 255);
                    int halfColor = ColorUtils.setAlphaComponent(primaryColor, 127);
                    // The gradient runs from the half-alpha colour to the opaque one, so the fill
                    // fades in toward its far end.
                    progressDrawable.setColors(new int[]{halfColor, opaqueColor});

                    ColorStateList primaryColor3 = createColorStateList((int)(Integer)colorMap.get(ThemeColor.ON_PRIMARY));
                    seekbarPinButton.setImageTintList(primaryColor3);

                    // The hint shows the starting value in decimal, for example "80"; its
                    // visibility is set later by updateProgressHints.
                    seekbarHint.setText(String.format("%d", progress));
                    ColorStateList onPrimaryColor = createColorStateList((int)(Integer)colorMap.get(ThemeColor.ON_PRIMARY));
                    seekbarHint.setTextColor(onPrimaryColor.getDefaultColor());

                    return root;
                }
            }
        }
        // Reached only when a lookup above returned null; getResourceName gives the full
        // package:type/name of the missing view.
        String missingName = rowView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }

    /**
     * Inflates one preview volume row, checks its six required children, sets a 0..150 slider to
     * progress, tints the icon and slider from colorMap, and fills the hint text only when
     * showHint is true. The ringtone icon additionally gets its speaker and wave images shown and
     * moved into place.
     */
    public final FrameLayout createRaltaTixRow(int drawableIcon, int progress, boolean showHint) {
        View rowView = LayoutInflater.from(requireContext()).inflate(R.layout.volume_star_row_preview, null, false);
        // Same missing-view tracking as in createAppVolumeRow; the VolumeIcon and both wave images
        // are only checked for presence at this point.
        int missingId = R.id.preview_row_icon;
        ImageView icon = ViewBindings.findChildViewById(rowView, R.id.preview_row_icon);
        if (icon != null) {
            missingId = R.id.preview_volume_icon;
            if ((VolumeIcon) ViewBindings.findChildViewById(rowView, R.id.preview_volume_icon) != null) {
                missingId = R.id.preview_volume_progress_hint;
                TextView seekbarHint = ViewBindings.findChildViewById(rowView, R.id.preview_volume_progress_hint);
                if (seekbarHint != null) {
                    missingId = R.id.preview_volume_seekbar;
                    SeekBar seekbar = ViewBindings.findChildViewById(rowView, R.id.preview_volume_seekbar);
                    if (seekbar != null) {
                        missingId = R.id.volume_sound_icon_wave_l;
                        if ((ImageView) ViewBindings.findChildViewById(rowView, R.id.volume_sound_icon_wave_l) != null) {
                            missingId = R.id.volume_sound_icon_wave_s;
                            if ((ImageView) ViewBindings.findChildViewById(rowView, R.id.volume_sound_icon_wave_s) != null) {
                                FrameLayout root = (FrameLayout) rowView;

                                // Only the ringtone row shows the two sound wave images; other
                                // icons leave them in their layout state.
                                if (drawableIcon == R.drawable.tw_ic_audio_sound_ringtone) {
                                    AnimatorSet spkAnimatorSet = new AnimatorSet();
                                    Animator[] arrAnimator = new Animator[1];
                                    ImageView waveSmall = root.findViewById(R.id.volume_sound_icon_wave_s);
                                    ImageView waveBig = root.findViewById(R.id.volume_sound_icon_wave_l);

                                    ColorStateList incommingSoundIconColor = createColorStateList((int)(Integer)colorMap.get(ThemeColor.ON_PRIMARY));
                                    waveSmall.setImageTintList(incommingSoundIconColor);
                                    ColorStateList incommingSoundIconColor2 = createColorStateList((int)(Integer)colorMap.get(ThemeColor.ON_PRIMARY));
                                    waveBig.setImageTintList(incommingSoundIconColor2);
                                    waveSmall.setVisibility(View.VISIBLE);
                                    waveBig.setVisibility(View.VISIBLE);

                                    // Icon positions scaled down to the preview size
                                    int i_movedIncommingIconSpk = (int) ( requireContext().getResources().getDimensionPixelSize(R.dimen.volume_sound_icon_preview_spk_min_x) * 0.6f);
                                    int i_movedIncommingIconWaveS = (int) ( requireContext().getResources().getDimensionPixelSize(R.dimen.volume_sound_icon_wave_s_mid_x) * 0.6f);
                                    int i_movedIncommingIconWaveL = (int) ( requireContext().getResources().getDimensionPixelSize(R.dimen.volume_sound_icon_wave_l_mid_x) * 0.6f);

                                    // Targets are the preview dimension values scaled by 0.6 and
                                    // truncated, so a 50 px dimension becomes x = 30.
                                    ObjectAnimator spkMoveAni = ObjectAnimator.ofFloat(icon, "x", new float[]{icon.getX(), i_movedIncommingIconSpk});
                                    ObjectAnimator waveSMoveAni = ObjectAnimator.ofFloat(waveSmall, "x", new float[]{waveSmall.getX(), i_movedIncommingIconWaveS});
                                    ObjectAnimator waveLMoveAni = ObjectAnimator.ofFloat(waveBig, "x", new float[]{waveBig.getX(), i_movedIncommingIconWaveL});
                                    // Each playTogether call adds its animators to the same set,
                                    // so after the three calls all three moves run simultaneously.
                                    spkAnimatorSet.playTogether(spkMoveAni);
                                    arrAnimator[0] = waveSMoveAni;
                                    spkAnimatorSet.playTogether(arrAnimator);
                                    spkAnimatorSet.playTogether(waveLMoveAni);
                                    // With zero duration the set finishes immediately and every
                                    // view ends on its target x.
                                    spkAnimatorSet.setDuration(0L);
                                    spkAnimatorSet.setInterpolator(new PathInterpolator(0.22f, 0.25f, 0.0f, 1.0f));
                                    spkAnimatorSet.start();
                                }

                                // The tint is applied to whatever drawable is set, so the icon
                                // always shows in ON_PRIMARY regardless of the drawable's own
                                // colours.
                                icon.setImageResource(drawableIcon);
                                ColorStateList onPrimaryColor = createColorStateList((int)(Integer)colorMap.get(ThemeColor.ON_PRIMARY));
                                icon.setImageTintList(onPrimaryColor);

                                seekbar.setOnSeekBarChangeListener(new SeekBarSyncListener(progress, 0));
                                // This row's scale is 0..150, unlike the 0..100 app volume row, so
                                // a progress of 100 fills two thirds of the track.
                                seekbar.setMax(150);
                                seekbar.setProgress(progress);
                                GradientDrawable background = (GradientDrawable)((LayerDrawable)seekbar.getProgressDrawable()).findDrawableByLayerId(android.R.id.background);
                                ColorStateList backgroundColor = createColorStateList((int)(Integer)colorMap.get(ThemeColor.SECONDARY));
                                background.setColor(backgroundColor);

                                // Same drawable structure and half-to-opaque primary gradient as
                                // in createAppVolumeRow.
                                GradientDrawable progressDrawable = (GradientDrawable)((ScaleDrawable)((TransitionDrawable)((LayerDrawable)seekbar.getProgressDrawable())
                                        .findDrawableByLayerId(android.R.id.progress)).getDrawable(0)).getDrawable();
                                int primaryColor = (Integer)colorMap.get(ThemeColor.PRIMARY);
                                int opaqueColor = ColorUtils.setAlphaComponent(primaryColor, 255);
                                int halfColor = ColorUtils.setAlphaComponent(primaryColor, 127);
                                progressDrawable.setColors(new int[]{halfColor, opaqueColor});

                                // Rows created with showHint false keep the hint text from their
                                // layout; updateProgressHints still controls whether it is
                                // visible.
                                if (showHint) {
                                    seekbarHint.setText(String.format("%d", progress));
                                    ColorStateList onPrimary2 = createColorStateList((int)(Integer)colorMap.get(ThemeColor.ON_PRIMARY));
                                    seekbarHint.setTextColor(onPrimary2.getDefaultColor());
                                }
                                return root;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required child is absent; the message names that child.
        String missingName = rowView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }

    /**
     * Returns a Space sized to the computed gap width; populateRows places one before, between and
     * after the slider rows.
     */
    public final Space createSpacer(int width) {
        // Weight 1 makes all spacers share any width left over, including the remainder dropped by
        // the integer division in populateRows.
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.weight = 1.0f;

        // Inflated without a parent, so the layout's own layout parameters are replaced by the
        // ones built above.
        View root = LayoutInflater.from(requireContext()).inflate(R.layout.volume_row_space, null, false);
        if (root == null) {
            throw new NullPointerException("rootView");
        }
        // The cast requires the layout's root to be a Space.
        Space space = (Space) root;
        space.setLayoutParams(layout);

        return space;
    }

    /**
     * One receiver instance, built with this fragment, registered for the setting-changed action
     * in onResume and unregistered in onPause.
     */
    public final AppEventReceiver settingsReceiver = new AppEventReceiver(2, this);

    /**
     * The intent always carries the action. An unrecognised key sends it with no extras. For app
     * volume, the extra name is "raltatix_app_sound", not the key's suffix.
     */
    public final void sendSettingChanged(String key) {
        // The extra values are read from the fields, so a caller must update the matching field
        // before calling this.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.RALTATIX_SETTING_CHANGED");
        // Only the three toggle keys add "changed_setting" and a boolean; any other key falls
        // through with no match.
        switch (key) {
            case "key_raltatix_show_toolbar": {
                intent.putExtra("changed_setting", "raltatix_show_toolbar");
                intent.putExtra("raltatix_show_toolbar", toolbarEnabled);
            } break;
            case "key_raltatix_show_av_sync": {
                intent.putExtra("changed_setting", "raltatix_show_av_sync");
                intent.putExtra("raltatix_show_av_sync", avSyncEnabled);
            } break;
            case "key_raltatix_show_app_volume": {
                intent.putExtra("changed_setting", "raltatix_app_sound");
                intent.putExtra("raltatix_app_sound", appVolumeEnabled);
            } break;
        }
        // Sent as a plain broadcast with no receiver permission, so any registered receiver for
        // this action gets it, including this fragment's own settingsReceiver while it is resumed.
        requireContext().sendBroadcast(intent);
    }

    /**
     * A single listener instance, built with this fragment, is attached to all three toggles in
     * refreshUi.
     */
    public final androidx.picker.features.composable.SharedClickListener toggleClickListener = new androidx.picker.features.composable.SharedClickListener(1, this);

    /**
     * Marks a toggle selected or not and picks the matching text colour resource, so the selected
     * state and colour always change together.
     */
    public final void applyToggleStyle(TextView terms, boolean selected) {
        terms.setSelected(selected);
        int color = (int) requireContext().getColor(selected ? R.color.color_text_selected_white : R.color.color_text_unselected_white);
        terms.setTextColor(color);
    }

    /**
     * Sizes and places the expanded preview from the current flags and screen size. It sets
     * rootFrame's height and width, aligns and pads expandBackground, optionally moves it
     * vertically, and shows or hides the AV sync and toolbar containers. populateRows reads the
     * width set here, so this must run before it.
     */
    public final void updatePreviewSize() {
        // Height adds optional sections to the base: with a base of 300 px, AV sync 60 px and
        // toolbar 80 px, all flags on gives 440 px.
        int height = requireContext().getResources().getDimensionPixelSize(R.dimen.volume_star_preview_expand_height);
        if (avSyncEnabled) {
            height += requireContext().getResources().getDimensionPixelSize(R.dimen.volume_star_preview_av_sync_container_height);
        }
        if (toolbarEnabled) {
            height += requireContext().getResources().getDimensionPixelSize(R.dimen.volume_star_preview_toolbar_container_height);
        }
        ViewGroup.LayoutParams rootLayout = ((FrameLayout) ((RaltaTixBinding) binding.first).rootFrame).getLayoutParams();
        rootLayout.height = height;
        ((FrameLayout) ((RaltaTixBinding) binding.first).rootFrame).setLayoutParams(rootLayout);

        // Uses the whole display size, not the container size, as the basis for the scaled screen.
        int mainContainerWidth = requireContext().getResources().getDisplayMetrics().widthPixels;
        int mainContainerHeight = requireContext().getResources().getDisplayMetrics().heightPixels;
        // Any orientation other than portrait uses 0.8; a 1080 x 2340 portrait display gives a 648
        // x 1404 scaled screen.
        float scale = requireContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 0.6f : 0.8f;
        int scaledWidth = (int) (mainContainerWidth * scale);
        int scaledHeight = (int) (mainContainerHeight * scale);

        int expandWidth = requireContext().getResources().getDimensionPixelSize(R.dimen.volume_star_preview_expand_width);
        int margin = requireContext().getResources().getDimensionPixelSize(R.dimen.volume_star_preview_expand_horizontal_padding);
        // Treated as folded whenever the display is wider than the threshold dimension, in either
        // orientation.
        boolean isFolded = mainContainerWidth > requireContext().getResources().getDimensionPixelSize(R.dimen.volume_star_screen_width_threshold);
        boolean isTablet = AudioUtils.isTablet();
        ViewGroup.LayoutParams layoutParams2 = ((FrameLayout) ((RaltaTixBinding) binding.first).rootFrame).getLayoutParams();
        // LayoutUtils.computeInnerSize turns the scaled screen, margin and base width into the
        // panel width; the false argument is passed to it, centerOffset and computePaddingPair
        // alike.
        layoutParams2.width = LayoutUtils.computeInnerSize(scaledWidth, scaledHeight, margin, expandWidth, false, isFolded, isTablet);
        ((FrameLayout) ((RaltaTixBinding) binding.first).rootFrame).setLayoutParams(layoutParams2);

        FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) ((FrameLayout) ((RaltaTixBinding) binding.first).expandBackground).getLayoutParams();
        // Right gravity is used when isRtl is true, that is when settings.getAligned() returned 0.
        layoutParams3.gravity = isRtl ? Gravity.RIGHT : Gravity.LEFT;
        ((FrameLayout) ((RaltaTixBinding) binding.first).expandBackground).setLayoutParams(layoutParams3);
        // The same horizontal offset pads both sides, and the pair supplies top (first) and bottom
        // (second) padding computed from the scaled height and panel height.
        int centerOffset = LayoutUtils.centerOffset(scaledWidth, margin, layoutParams2.width, false, isFolded, isTablet);
        Pair paddingPair = LayoutUtils.computePaddingPair(scaledHeight, centerOffset, height, false, isTablet, isFolded);
        ((FrameLayout) ((RaltaTixBinding) binding.first).expandBackground).setPadding(centerOffset, (int) (Integer) paddingPair.first, centerOffset, (int) (Integer) paddingPair.second);
        // Only applied when an offset is set; with -1 the panel keeps the Y it already had.
        float y = 0.0f;
        if (expandOffset != -1) {
            int title = requireContext().getResources().getDimensionPixelSize(R.dimen.volume_star_preview_expand_title_height);
            int expandOffsetScaled = expandOffset;

            // Scales the stored offset and lifts it by the title height: offset 1000 at scale 0.6
            // with a 40 px title gives 560.
            float expandY = ((float) (expandOffsetScaled * scale - (float) title));
            // Negative results clamp to 0 so the panel never starts above the scaled screen.
            y = expandY < 0.0f ? 0.0f : expandY;
            // Pull the panel up so that it stays inside the scaled screen
            if (y + height + ((Integer) paddingPair.second) > scaledHeight) {
                // Moves the panel up by the overflow: y 1160, height 440 and bottom padding 20
                // make 1620, which exceeds 1404 by 216, so y becomes 944 and the bottom lands on
                // 1404.
                y += (scaledHeight - (y + height + ((Integer) paddingPair.second)));
            }
            ((FrameLayout) ((RaltaTixBinding) binding.first).expandBackground).setY(y);
        }
        LinearLayout avSyncContainer = (LinearLayout) ((RaltaTixBinding) binding.first).avSyncContainer;
        // The height is also set to 0 so a hidden AV sync container takes no space.
        avSyncContainer.setVisibility(avSyncEnabled ? View.VISIBLE : View.INVISIBLE);
        // Height 0 removes the hidden container from layout, while the enabled height matches the
        // amount added to the panel height above.
        ViewGroup.LayoutParams layoutParams4 = avSyncContainer.getLayoutParams();
        layoutParams4.height = avSyncEnabled ? requireContext().getResources().getDimensionPixelSize(R.dimen.volume_star_preview_av_sync_container_height) : 0;
        avSyncContainer.setLayoutParams(layoutParams4);
        LinearLayout toolbarContainer = (LinearLayout) ((RaltaTixBinding) binding.first).toolbarContainer;
        // The toolbar container keeps its height when hidden.
        toolbarContainer.setVisibility(toolbarEnabled ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Rebuilds the slider preview from scratch: 4 volume rows without app volume, or 3 volume rows
     * plus 2 app volume rows with it, each separated and bordered by spacers. Both cases end with
     * rowCount + 1 spacers, matching the divisor of the gap width.
     */
    public final void populateRows() {
        ((LinearLayout) ((RaltaTixBinding) binding.first).rowContainer).removeAllViews();
        // Clearing both the container and the list first keeps repeated calls from duplicating
        // rows.
        rows.clear();
        // Reads the width set by updatePreviewSize, so that method must have run first.
        int rootLayout = ((FrameLayout) ((RaltaTixBinding) binding.first).rootFrame).getLayoutParams().width;
        int rowCount = appVolumeEnabled ? 5 : 4;
        int padding = requireContext().getResources().getDimensionPixelSize(R.dimen.volume_seekbar_preview_width);
        // Gap width is what remains after the slider widths, shared among rowCount + 1 spacers:
        // 648 px, 60 px sliders and 4 rows give (648 - 240) / 5 = 81 px, remainder 3.
        int width = (rootLayout - padding * rowCount) / (rowCount + 1);
        // Without app volume a system row leads; with it, two app volume rows (80 and 50) follow
        // the media row instead.
        if (!appVolumeEnabled) {
            rows.add(createSpacer(width));
            rows.add(createRaltaTixRow(R.drawable.tw_ic_audio_system_mtrl, 70, false));
        }
        rows.add(createSpacer(width));
        rows.add(createRaltaTixRow(R.drawable.tw_ic_audio_noti_mtrl, 100, false));
        rows.add(createSpacer(width));
        rows.add(createRaltaTixRow(R.drawable.tw_ic_audio_sound_ringtone, 50, false));
        rows.add(createSpacer(width));
        rows.add(createRaltaTixRow(R.drawable.tw_ic_audio_media_note, 30, true));
        rows.add(createSpacer(width));
        if (appVolumeEnabled) {
            rows.add(createAppVolumeRow(80));
            rows.add(createSpacer(width));
            rows.add(createAppVolumeRow(50));
            rows.add(createSpacer(width));
        }
        // When isRtl is false the list is reversed before adding, so without app volume the
        // container receives spacer, media, ringtone, notification, system, spacer-separated in
        // that order.
        if (!isRtl) {
            Collections.reverse(rows);
        }
        // Views are added in list order, so the list always matches the container's child order.
        for (View view : (ArrayList<View>) rows) {
            ((LinearLayout) ((RaltaTixBinding) binding.first).rowContainer).addView(view);
        }
        // Applies the current showProgressHint to the newly built rows, whose hints are otherwise
        // in their layout state.
        updateProgressHints();
    }

    /**
     * Reloads everything from settings and reapplies it: colours first, then the flags, then
     * sizing, hints, toggle styling, the outer container size and background, and finally the
     * rows. Runs from onCreateView and again on every onResume, so the first display runs it
     * twice.
     */
    public final void refreshUi() {
        boolean isRtl;
        // Replaces the whole colour map, so later lookups see only the colours the settings object
        // returns now.
        colorMap = (HashMap) settings.getCustomColors();
        // The string keeps the alpha byte, so it is "#AARRGGBB" and equals "#00000000" only for
        // fully transparent black. For example, 0x80FF0000 becomes "#80FF0000" and tints the
        // frame, and opaque black 0xFF000000 tints it too.
        String colorString = String.format("#%08X", (int) (Integer) colorMap.get(ThemeColor.BACKGROUND));
        // Only tint the frame when the theme background has a colour
        if (!colorString.equals("#00000000")) {
            ((GradientDrawable) ((FrameLayout) ((RaltaTixBinding) binding.first).rootFrame).getBackground())
                    .setColor(createColorStateList((int)(Integer)colorMap.get(ThemeColor.BACKGROUND)));
        }
        ((TextView) ((RaltaTixBinding) binding.first).titleView).setTextColor(createColorStateList((int)(Integer)colorMap.get(ThemeColor.ON_BACKGROUND)).getDefaultColor());
        // All four AV sync preview texts and the expanded title use ON_BACKGROUND.
        ColorStateList lastChooseColor = createColorStateList((int)(Integer)colorMap.get(ThemeColor.ON_BACKGROUND));
        ((TextView) ((PreviewGroupBinding) ((RaltaTixBinding) binding.first).avSyncHolder).fourth).setTextColor(lastChooseColor.getDefaultColor());
        ColorStateList lastChooseColor2 = createColorStateList((int)(Integer)colorMap.get(ThemeColor.ON_BACKGROUND));
        ((TextView) ((PreviewGroupBinding) ((RaltaTixBinding) binding.first).avSyncHolder).third).setTextColor(lastChooseColor2.getDefaultColor());
        ColorStateList lastChooseColor3 = createColorStateList((int)(Integer)colorMap.get(ThemeColor.ON_BACKGROUND));
        ((TextView) ((PreviewGroupBinding) ((RaltaTixBinding) binding.first).avSyncHolder).second).setTextColor(lastChooseColor3.getDefaultColor());
        // The AV sync preview slider uses SECONDARY for its track and PRIMARY for its thumb.
        SeekBar seekBar = (SeekBar) ((PreviewGroupBinding) ((RaltaTixBinding) binding.first).avSyncHolder).first;
        seekBar.setProgressBackgroundTintList(createColorStateList((int)(Integer)colorMap.get(ThemeColor.SECONDARY)));
        seekBar.setThumbTintList(createColorStateList((int)(Integer)colorMap.get(ThemeColor.PRIMARY)));
        // All four function buttons are tinted ON_PRIMARY.
        ImageButton buttonColor = (ImageButton) ((PreviewGroupBinding) ((RaltaTixBinding) binding.first).functionHolder).fourth;
        buttonColor.setImageTintList(createColorStateList((int)(Integer)colorMap.get(ThemeColor.ON_PRIMARY)));
        ImageButton buttonColor2 = (ImageButton) ((PreviewGroupBinding) ((RaltaTixBinding) binding.first).functionHolder).third;
        buttonColor2.setImageTintList(createColorStateList((int)(Integer)colorMap.get(ThemeColor.ON_PRIMARY)));
        ImageButton buttonColor3 = (ImageButton) ((PreviewGroupBinding) ((RaltaTixBinding) binding.first).functionHolder).second;
        buttonColor3.setImageTintList(createColorStateList((int)(Integer)colorMap.get(ThemeColor.ON_PRIMARY)));
        ImageButton buttonColor4 = (ImageButton) ((PreviewGroupBinding) ((RaltaTixBinding) binding.first).functionHolder).first;
        buttonColor4.setImageTintList(createColorStateList((int)(Integer)colorMap.get(ThemeColor.ON_PRIMARY)));

        // The local isRtl is reused as a scratch boolean for several settings; only the field
        // assignments matter afterwards.
        isRtl = settings.getAligned() == 0;
        this.isRtl = isRtl;
        // A value of -1 here makes updatePreviewSize skip vertical placement.
        expandOffset = settings.getYLocation();
        isRtl = settings.isProgressHint();
        showProgressHint = isRtl;
        avSyncEnabled = settings.isShowAvSync();
        isRtl = settings.isShowToolbar();
        toolbarEnabled = isRtl;
        // All flags are set before updatePreviewSize and populateRows, which depend on them.
        appVolumeEnabled = settings.isAppSound();
        ((SeekBar) ((PreviewGroupBinding) ((RaltaTixBinding) binding.first).avSyncHolder).first).setOnSeekBarChangeListener(new SeekBarSyncListener(50, 0));

        // Sizing runs before populateRows so the rows use the width for the current flags and
        // orientation.
        updatePreviewSize();
        // At this point rows still holds the previous set, or is empty on the first call;
        // populateRows applies hints again to the new set.
        updateProgressHints();
        // Reads the three toggles from the root binding in the order third, fourth, second, as
        // they were passed to it in onCreateView.
        PreviewGroupBinding holder = this.binding;
        TextView avSyncToggle = (TextView) holder.third;
        TextView toolbarToggle = (TextView) holder.fourth;
        TextView appSoundToggle = (TextView) holder.second;

        // Each toggle's selected state and colour mirror the flag just read from settings.
        applyToggleStyle(avSyncToggle, avSyncEnabled);
        applyToggleStyle(toolbarToggle, toolbarEnabled);
        applyToggleStyle(appSoundToggle, appVolumeEnabled);

        // Listeners are reattached on every refresh, replacing the previous one on each view.
        avSyncToggle.setOnClickListener(toggleClickListener);
        toolbarToggle.setOnClickListener(toggleClickListener);
        appSoundToggle.setOnClickListener(toggleClickListener);

        // Same scaled screen as in updatePreviewSize: 0.6 in portrait, 0.8 otherwise.
        int mainContainerWidth = requireContext().getResources().getDisplayMetrics().widthPixels;
        int mainContainerHeight = requireContext().getResources().getDisplayMetrics().heightPixels;
        // The layout params are changed in place without calling setLayoutParams.
        View mainContainer = ((LinearLayout)this.binding.rootView).findViewById(R.id.main_container);
        ViewGroup.LayoutParams layoutParams = mainContainer.getLayoutParams();
        float scale = requireContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 0.6f : 0.8f;
        layoutParams.width = (int) (mainContainerWidth * scale);
        layoutParams.height = (int) (mainContainerHeight * scale);
        ImageView backgroundView = mainContainer.findViewById(R.id.background_view);
        // Any night bit set in uiMode selects the dark preview background image.
        if ((requireContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_YES) > 0) {
            backgroundView.setImageResource(R.drawable.volume_star_preview_background_dark);
        } else {
            backgroundView.setImageResource(R.drawable.volume_star_preview_background_light);
        }
        // The rounded drawable plus clipToOutline clips the background image to its shape.
        backgroundView.setBackground((GradientDrawable)requireContext().getDrawable(R.drawable.drawable_image_radius));
        backgroundView.setClipToOutline(true);

        populateRows();
        // Runs sizing again after the rows are rebuilt, with the same flags and screen as before.
        updatePreviewSize();
    }

    /**
     * Refreshes first so the flags written below are the ones just read from settings.
     */
    @Override
    public final void onResume() {
        super.onResume();
        refreshUi();
        // Each toggle is stored as the string "On" or "Off" under its own key in its own private
        // preferences file.
        getContext().getSharedPreferences("av_sync_from_volume_star", Context.MODE_PRIVATE).edit()
                .putString("SATS5170", avSyncEnabled ? "On" : "Off").apply();
        getContext().getSharedPreferences("toolbar_from_volume_star", Context.MODE_PRIVATE).edit()
                .putString("SATS5171", toolbarEnabled ? "On" : "Off").apply();
        getContext().getSharedPreferences("app_volume_from_volume_star", Context.MODE_PRIVATE).edit()
                .putString("SATS5172", appVolumeEnabled ? "On" : "Off").apply();

        // Registration must be balanced by the unregister in onPause; unregistering a receiver
        // that is not registered throws IllegalArgumentException.
        LogUtil.logCurrentMethod();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.RALTATIX_SETTING_CHANGED");
        // Exported, so broadcasts of this action from other apps also reach the receiver.
        requireContext().registerReceiver(settingsReceiver, filter, Context.RECEIVER_EXPORTED);
    }

    @Override
    public final void onPause() {
        super.onPause();
        LogUtil.logCurrentMethod();
        // Undoes the registration made in onResume, so the receiver is only active while the
        // fragment is resumed.
        requireContext().unregisterReceiver(settingsReceiver);
    }

    /**
     * Inflates the layout, resolves every required view step by step into three nested bindings,
     * creates the settings object, runs refreshUi and returns the root. The inflater argument is
     * not used; a new one is taken from requireContext().
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = LayoutInflater.from(requireContext()).inflate(R.layout.fragment_raltatix_expand_custom, container, false);
        // i always holds the ID of the view about to be looked up, so the exception at the end
        // names the first one that is missing.
        int i = R.id.background_view;
        if ((ImageView) ViewBindings.findChildViewById(root, R.id.background_view) != null) {
            i = R.id.expand_preview_layout;
            View expandLayout = ViewBindings.findChildViewById(root, R.id.expand_preview_layout);
            if (expandLayout != null) {
                i = R.id.av_sync_preview_layout;
                // The AV sync and function views are looked up inside their own sub-layouts; the
                // other preview views are looked up inside expandLayout.
                View avSyncLayout = ViewBindings.findChildViewById(expandLayout, R.id.av_sync_preview_layout);
                if (avSyncLayout != null) {
                    i = R.id.preview_av_sync_seekbar;
                    SeekBar preview_av_sync_seekbar = ViewBindings.findChildViewById(avSyncLayout, R.id.preview_av_sync_seekbar);
                    if (preview_av_sync_seekbar != null) {
                        i = R.id.preview_av_sync_seekbar_max;
                        TextView preview_av_sync_seekbar_max = ViewBindings.findChildViewById(avSyncLayout, R.id.preview_av_sync_seekbar_max);
                        if (preview_av_sync_seekbar_max != null) {
                            i = R.id.preview_av_sync_seekbar_min;
                            TextView preview_av_sync_seekbar_min = ViewBindings.findChildViewById(avSyncLayout, R.id.preview_av_sync_seekbar_min);
                            if (preview_av_sync_seekbar_min != null) {
                                i = R.id.preview_av_sync_title;
                                TextView preview_av_sync_title = ViewBindings.findChildViewById(avSyncLayout, R.id.preview_av_sync_title);
                                if (preview_av_sync_title != null) {
                                    // Groups the AV sync slider with its max, min and title texts;
                                    // refreshUi reads the slider as first and the three texts as
                                    // second to fourth.
                                    PreviewGroupBinding avSync3Holder = new PreviewGroupBinding(
                                            (LinearLayout) avSyncLayout,
                                            preview_av_sync_seekbar,
                                            preview_av_sync_seekbar_max,
                                            preview_av_sync_seekbar_min,
                                            preview_av_sync_title,
                                            1);
                                    // The function buttons end up as first to fourth: sound
                                    // assistant, EQ, live caption and Bluetooth.
                                    i = R.id.function_preview_layout;
                                    View functionLayout = ViewBindings.findChildViewById(expandLayout, R.id.function_preview_layout);
                                    if (functionLayout != null) {
                                        i = R.id.sound_assistant_button;
                                        ImageButton sound_assistant_button =
                                                ViewBindings.findChildViewById(functionLayout, R.id.sound_assistant_button);
                                        if (sound_assistant_button != null) {
                                            i = R.id.volume_eq_button;
                                            ImageButton volume_eq_button = ViewBindings.findChildViewById(functionLayout, R.id.volume_eq_button);
                                            if (volume_eq_button != null) {
                                                i = R.id.volume_live_caption_button;
                                                ImageButton volume_live_caption_button = ViewBindings.findChildViewById(functionLayout, R.id.volume_live_caption_button);
                                                if (volume_live_caption_button != null) {
                                                    i = R.id.volume_separate_app_sound_button;
                                                    // The separate app sound view is only required to
                                                    // exist and is not kept in any binding.
                                                    if ((FrameLayout) ViewBindings.findChildViewById(functionLayout, R.id.volume_separate_app_sound_button) != null) {
                                                        i = R.id.volume_to_bluetooth_button;
                                                        ImageButton volume_to_bluetooth_button = ViewBindings.findChildViewById(functionLayout, R.id.volume_to_bluetooth_button);
                                                        if (volume_to_bluetooth_button != null) {
                                                            PreviewGroupBinding function3Holder = new PreviewGroupBinding(
                                                                    (LinearLayout) functionLayout,
                                                                    sound_assistant_button,
                                                                    volume_eq_button,
                                                                    volume_live_caption_button,
                                                                    volume_to_bluetooth_button,
                                                                    2);
                                                            // The remaining preview views come from
                                                            // expandLayout, which also serves as the
                                                            // RaltaTixBinding's first and last argument.
                                                            i = R.id.preview_av_sync_container;
                                                            LinearLayout preview_av_sync_container = ViewBindings.findChildViewById(expandLayout, R.id.preview_av_sync_container);
                                                            if (preview_av_sync_container != null) {
                                                                i = R.id.preview_expand_background;
                                                                FrameLayout preview_expand_background = ViewBindings.findChildViewById(expandLayout, R.id.preview_expand_background);
                                                                if (preview_expand_background != null) {
                                                                    i = R.id.preview_expand_title;
                                                                    TextView preview_expand_title = ViewBindings.findChildViewById(expandLayout, R.id.preview_expand_title);
                                                                    if (preview_expand_title != null) {
                                                                        i = R.id.preview_row_container;
                                                                        LinearLayout preview_row_container = ViewBindings.findChildViewById(expandLayout, R.id.preview_row_container);
                                                                        if (preview_row_container != null) {
                                                                            i = R.id.preview_toolbar_container;
                                                                            LinearLayout preview_toolbar_container = ViewBindings.findChildViewById(expandLayout, R.id.preview_toolbar_container);
                                                                            if (preview_toolbar_container != null) {
                                                                                // refreshUi and updatePreviewSize reach these views
                                                                                // through this holder as binding.first.
                                                                                RaltaTixBinding expandHolder = new RaltaTixBinding(
                                                                                        (FrameLayout) expandLayout,
                                                                                        avSync3Holder,
                                                                                        function3Holder,
                                                                                        preview_av_sync_container,
                                                                                        preview_expand_background,
                                                                                        preview_expand_title,
                                                                                        preview_row_container,
                                                                                        preview_toolbar_container,
                                                                                        (FrameLayout)expandLayout);
                                                                                // The last four lookups are made on the fragment's
                                                                                // root view rather than on the preview.
                                                                                i = R.id.layout_item_list;
                                                                                ButtonWrapLayout layout_item_list = ViewBindings.findChildViewById(root, R.id.layout_item_list);
                                                                                if (layout_item_list != null) {
                                                                                    i = R.id.main_container;
                                                                                    FrameLayout main_container = ViewBindings.findChildViewById(root, R.id.main_container);
                                                                                    if (main_container != null) {
                                                                                        i = R.id.setting_app_sound;
                                                                                        TextView setting_app_sound = ViewBindings.findChildViewById(root, R.id.setting_app_sound);
                                                                                        if (setting_app_sound != null) {
                                                                                            i = R.id.setting_av_sync;
                                                                                            TextView setting_av_sync = ViewBindings.findChildViewById(root, R.id.setting_av_sync);
                                                                                            if (setting_av_sync != null) {
                                                                                                i = R.id.setting_toolbar;
                                                                                                TextView setting_toolbar = ViewBindings.findChildViewById(root, R.id.setting_toolbar);
                                                                                                if (setting_toolbar != null) {
                                                                                                    // Assigned before settings and refreshUi because
                                                                                                    // every helper reaches views through this field.
                                                                                                    binding =
                                                                                                            new PreviewGroupBinding((LinearLayout) root,
                                                                                                                    expandHolder,
                                                                                                                    setting_app_sound,
                                                                                                                    setting_av_sync,
                                                                                                                    setting_toolbar,
                                                                                                                    8);
                                                                                                    // Must exist before refreshUi, which reads every
                                                                                                    // colour and flag from it.
                                                                                                    settings = new PrefsRaltaTixSettings(requireContext());
                                                                                                    refreshUi();
                                                                                                    return (LinearLayout)binding.rootView;
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed; the message carries the resource name of the ID held
        // in i.
        String missingId = root.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Shows or hides each row's progress hint from showProgressHint. Spacers have no hint child,
     * so findViewById returns null for them and they are skipped.
     */
    public final void updateProgressHints() {
        for (View row : (ArrayList<View>) rows) {
            View hint = row.findViewById(R.id.preview_volume_progress_hint);
            if (hint == null) continue;
            // INVISIBLE, not GONE, so hiding hints never shifts the row layout.
            hint.setVisibility(showProgressHint ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
