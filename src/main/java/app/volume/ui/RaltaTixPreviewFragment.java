/*
 * Builds a scaled-down preview of the volume panel from saved settings. onCreate caches Resources.
 * onCreateView reads the display flags once and fixes the expand panel's height, width, gravity
 * and padding. onResume reloads the custom colors, rebuilds the spaces and rows in the container,
 * and recolors the titles, seek bars and toolbar icons. The row factories read colorMap and
 * resources, so they work only after onCreate has run and onResume has loaded the colors.
 */
package app.volume.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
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

import com.samsung.android.soundassistant.R;
import com.samsung.systemui.raltatix.statusbar.AlphaOptimizedImageButton;

import app.audio.AudioUtils;
import app.audio.device.ThemeColor;
import app.audio.device.PrefsRaltaTixSettings;
import app.raltatix.color.LayoutUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Mock of the volume panel built from the saved PrefsRaltaTixSettings values. The layout is sized
 * once in onCreateView, and the rows and colors are rebuilt on every onResume.
 */
public class RaltaTixPreviewFragment extends Fragment {
    public Context context;
    public ViewGroup expandBackground;
    public ViewGroup rowContainer;
    /**
     * Spaces and rows in display order. onResume clears and refills it, and updateHintVisibility
     * walks it.
     */
    public final ArrayList<View> rows = new ArrayList<>();
    public View expandLayout;
    public View rootView;

    /**
     * Read once in onCreateView, so the flags below are not refreshed on resume; only the colors
     * are reloaded there.
     */
    public PrefsRaltaTixSettings settings;
    public boolean alignedRight;
    public boolean showHints;
    public boolean showAvSync;
    public boolean showToolbar;

    /**
     * When true, the system row is dropped and two per-app rows are added, giving five rows
     * instead of four.
     */
    public boolean showExtraRows;
    /**
     * Maps ThemeColor keys to Integer colors. Every lookup below is unboxed to int, so each key
     * read must be present.
     */
    public HashMap colorMap;
    /**
     * Only read in onCreateView, where false dims the root to half opacity.
     */
    public boolean expanded = false;

    /**
     * Cached in onCreate; createRow reads the ringtone icon offsets from it.
     */
    public Resources resources;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        resources = getResources();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        context = getContext();
        rootView = inflater.inflate(R.layout.layout_raltatix_preview, container, false);
        expandLayout = rootView.findViewById(R.id.volume_star_expand_preview);
        expandBackground = rootView.findViewById(R.id.preview_expand_background);

        settings = new PrefsRaltaTixSettings(context);
        // Alignment 0 means the panel sits on the right. This flag sets the expand layout
        // gravity here and the row order in onResume.
        alignedRight = settings.getAligned() == 0;
        settings.getYLocation();
        showHints = settings.isProgressHint();
        showAvSync = settings.isShowAvSync();
        showToolbar = settings.isShowToolbar();
        showExtraRows = settings.isAppSound();
        rowContainer = rootView.findViewById(R.id.preview_row_container);

        /* AV sync seek bar */
        SeekBar avSyncSeekBar = rootView.findViewById(R.id.preview_av_sync_seekbar);
        // The AV sync bar's progress is not set here, so it starts at whatever the layout defines.
        avSyncSeekBar.setOnSeekBarChangeListener(new SeekBarSyncListener(50, 1));

        // Expand height is the base dimension plus the AV sync and toolbar section heights, each
        // added only when that section is shown.
        int expandHeight = context.getResources().getDimensionPixelSize(
                R.dimen.volume_star_preview_expand_height);
        if (showAvSync) {
            expandHeight += context.getResources().getDimensionPixelSize(
                    R.dimen.volume_star_preview_av_sync_container_height);
        }
        if (showToolbar) {
            expandHeight += context.getResources().getDimensionPixelSize(
                    R.dimen.volume_star_preview_toolbar_container_height);
        }

        ViewGroup expandPreview = rootView.findViewById(R.id.preview_expand_background);
        ViewGroup.LayoutParams expandLp = expandPreview.getLayoutParams();
        expandLp.height = expandHeight;
        expandPreview.setLayoutParams(expandLp);

        ViewGroup avSyncContainer = rootView.findViewById(R.id.preview_av_sync_container);
        avSyncContainer.setVisibility(showAvSync ? View.VISIBLE : View.GONE);
        // A hidden AV sync container gets zero height as well as GONE; a shown one gets the
        // section height.
        int avSyncHeight = 0;
        if (showAvSync) {
            avSyncHeight += context.getResources().getDimensionPixelSize(
                    R.dimen.volume_star_preview_av_sync_container_height);
        }

        ViewGroup.LayoutParams avSyncLp = avSyncContainer.getLayoutParams();
        avSyncLp.height = avSyncHeight;
        avSyncContainer.setLayoutParams(avSyncLp);

        ViewGroup toolbarContainer = rootView.findViewById(R.id.preview_toolbar_container);
        toolbarContainer.setVisibility(showToolbar ? View.VISIBLE : View.GONE);

        // The preview takes 60% of the screen in portrait and 80% in landscape, applied to both
        // width and height. For example, a 1080 px wide portrait screen gives (int)(1080 * 0.6) =
        // 648 px.
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        float previewWidthRatio = requireContext().getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT ? 0.6f : 0.8f;
        int previewWidth = (int)(screenWidth * previewWidthRatio);
        int previewHeight = (int) (context.getResources().getDisplayMetrics()
                . heightPixels * previewWidthRatio);

        int intersectionWidth = context.getResources().getDimensionPixelSize(
                R.dimen.volume_star_preview_expand_width);
        int extra = context.getResources().getDimensionPixelSize(
                R.dimen.volume_star_preview_expand_horizontal_padding);
        // isTablet compares the live screen width with a dimension threshold, while isTabletDevice
        // comes from AudioUtils. Both go into each LayoutUtils call below, though not always in
        // the same argument order.
        boolean isTablet = screenWidth > context.getResources().getDimensionPixelSize(
                R.dimen.volume_star_screen_width_threshold);
        boolean isTabletDevice = AudioUtils.isTablet();
        expandLp = expandBackground.getLayoutParams();
        // The expand background width comes from LayoutUtils, given the preview size, the
        // horizontal padding dimension and the expand width dimension.
        int layoutWidth = LayoutUtils.computeInnerSize(
                previewWidth, previewHeight, extra, intersectionWidth, false, isTablet, isTabletDevice
        );
        expandLp.width = layoutWidth;
        expandBackground.setLayoutParams(expandLp);
        FrameLayout.LayoutParams expandLp2 =
                (FrameLayout.LayoutParams) expandLayout.getLayoutParams();
        // Right alignment pins the panel to the right edge and any other value to the left,
        // vertically centered either way.
        expandLp2.gravity = (alignedRight ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL;
        expandLayout.setLayoutParams(expandLp2);
        // extra is reused. From here it holds the horizontal offset from centerOffset, and that
        // new value is also what computePaddingPair receives.
        extra = LayoutUtils.centerOffset(previewWidth, extra, layoutWidth, false, isTablet, isTabletDevice);
        Pair<Integer, Integer> yOffsets = LayoutUtils.computePaddingPair(
                previewHeight, extra, expandHeight, false, isTabletDevice, isTablet);
        // The pair's first value becomes the top padding and its second the bottom. The same
        // horizontal offset goes on both sides.
        expandLayout.setPadding(extra, (int)yOffsets.first, extra, (int)yOffsets.second);
        expandLayout.setForegroundGravity(Gravity.CENTER_VERTICAL);

        /* Hints */
        updateHintVisibility();

        // With expanded false, the preview is drawn at half opacity.
        rootView.setAlpha(expanded ? 1.0f : 0.5f);

        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Colors are reloaded on each resume, so color changes saved while the screen was hidden
        // show up when it returns.
        colorMap = (HashMap) settings.getCustomColors();

        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;

        View mainContainer = rootView.findViewById(R.id.main_container);
        ViewGroup.LayoutParams mainLp = mainContainer.getLayoutParams();
        // The ratio is recomputed from the current orientation, with the same 60%/80% rule as in
        // onCreateView.
        float widthRatio = requireContext().getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT ? 0.6f : 0.8f;
        mainLp.width = (int)(screenWidth * widthRatio);
        mainLp.height = (int)(screenHeight * widthRatio);

        ImageView backgroundImage = mainContainer.findViewById(R.id.background_view);
        int uiMode = context.getResources().getConfiguration().uiMode;
        // Night mode is tested by masking uiMode with UI_MODE_NIGHT_YES, which picks the dark or
        // the light background image.
        boolean isDarkMode = (uiMode & Configuration.UI_MODE_NIGHT_YES) > 0;
        if (isDarkMode) {
            backgroundImage.setImageResource(R.drawable.volume_star_preview_background_dark);
        } else {
            backgroundImage.setImageResource(R.drawable.volume_star_preview_background_light);
        }

        // The drawable_image_radius background together with setClipToOutline clips the image to
        // that background's outline.
        GradientDrawable backgroundDrawable = (GradientDrawable)
                context.getDrawable(R.drawable.drawable_image_radius);
        backgroundImage.setBackground(backgroundDrawable);
        backgroundImage.setClipToOutline(true);

        // Old views and entries are cleared first, so repeated resumes rebuild the rows instead of
        // stacking them.
        rowContainer.removeAllViews();
        rows.clear();

        ViewGroup.LayoutParams containerParams = expandBackground.getLayoutParams();
        // The row widths are subtracted from the expand background width, and the rest is split
        // into rowCount + 1 gaps. For example, 600 px with four 60 px rows gives (600 - 240) / 5 =
        // 72 px per space.
        int rowCount = showExtraRows ? 5 : 4;
        int spaceWidth = (containerParams.width -
                (context.getResources().
                        getDimensionPixelSize(R.dimen.volume_seekbar_preview_width) * rowCount)) /
                (rowCount + 1);

        // Spaces and rows alternate, starting and ending with a space, so there are rowCount + 1
        // spaces.
        if (!showExtraRows) {
            rows.add(createSpace(spaceWidth));
            // Each stream row's starting level is fixed here, for example 70 of 150 for system,
            // and is not read from settings.
            rows.add(createRow(R.drawable.tw_ic_audio_system_mtrl, 70, false));
        }
        rows.add(createSpace(spaceWidth));
        rows.add(createRow(R.drawable.tw_ic_audio_noti_mtrl, 100, false));
        rows.add(createSpace(spaceWidth));
        rows.add(createRow(R.drawable.tw_ic_audio_sound_ringtone, 50, false));
        rows.add(createSpace(spaceWidth));
        // Only the media row passes showHint true, so it is the only stream row whose hint text is
        // filled in.
        rows.add(createRow(R.drawable.tw_ic_audio_media_note, 30, true));
        rows.add(createSpace(spaceWidth));
        if (showExtraRows) {
            // App rows start at 80 and 50 on their 0–100 scale.
            rows.add(createAppRow(80));
            rows.add(createSpace(spaceWidth));
            rows.add(createAppRow(50));
            rows.add(createSpace(spaceWidth));
        }

        // Rows are listed in right-aligned order; for left alignment the list is reversed so the
        // layout mirrors.
        if (!alignedRight)Collections.reverse(rows);
        for (View row: rows) {
            rowContainer.addView(row);
        }

        // Must run after rows is filled. The color code that follows recolors the background
        // unless BACKGROUND is 0.
        updateHintVisibility();

        /* Start color setting */
        if (!String.format("#%08X",
                (Integer) colorMap.get(ThemeColor.BACKGROUND))
                .equals("#00000000")) {
            ((GradientDrawable) expandBackground.getBackground()).setColor(
                    tintList((Integer) colorMap.get(ThemeColor.BACKGROUND)));
        }

        ((TextView) rootView.findViewById(R.id.preview_expand_title)).setTextColor(
                (Integer) colorMap.get(ThemeColor.ON_BACKGROUND));
        ((TextView) rootView.findViewById(R.id.preview_av_sync_title)).setTextColor(
                (Integer) colorMap.get(ThemeColor.ON_BACKGROUND));
        TextView avSyncMin = rootView.findViewById(R.id.preview_av_sync_seekbar_min);
        TextView avSyncMax = rootView.findViewById(R.id.preview_av_sync_seekbar_max);
        avSyncMin.setTextColor((Integer) colorMap.get(ThemeColor.ON_BACKGROUND));
        avSyncMax.setTextColor((Integer) colorMap.get(ThemeColor.ON_BACKGROUND));

        // The AV sync bar uses SECONDARY for its track and PRIMARY for its thumb, the same pairing
        // the row bars use for track and fill.
        SeekBar seekBar = rootView.findViewById(R.id.preview_av_sync_seekbar);
        seekBar.setProgressBackgroundTintList(tintList(
                (Integer) colorMap.get(ThemeColor.SECONDARY)));
        seekBar.setThumbTintList(tintList((Integer) colorMap.get(ThemeColor.PRIMARY)));

        // All four toolbar icons are tinted ON_PRIMARY.
        ImageButton volumeToBluetoothButton = rootView.findViewById(R.id.volume_to_bluetooth_button);
        ImageButton volumeLiveCaptionButton = rootView.findViewById(R.id.volume_live_caption_button);
        ImageButton volumeEqButton = rootView.findViewById(R.id.volume_eq_button);
        ImageButton soundAssistantButton = rootView.findViewById(R.id.sound_assistant_button);
        volumeToBluetoothButton.setImageTintList(
                tintList((Integer) colorMap.get(ThemeColor.ON_PRIMARY)));
        volumeLiveCaptionButton.setImageTintList(
                tintList((Integer) colorMap.get(ThemeColor.ON_PRIMARY)));
        volumeEqButton.setImageTintList(tintList((Integer) colorMap.get(ThemeColor.ON_PRIMARY)));
        soundAssistantButton.setImageTintList(
                tintList((Integer) colorMap.get(ThemeColor.ON_PRIMARY)));
        /* End color setting */
    }

    /**
     * Sets each row's progress hint visible or INVISIBLE by showHints. INVISIBLE keeps the hint's
     * space, so rows do not shift. Spaces have no hint view and are skipped by the null check.
     * Before onResume first fills the list, the call does nothing.
     */
    public final void updateHintVisibility() {
        for (View row: rows) {
            View hint = row.findViewById(R.id.preview_volume_progress_hint);
            if (hint == null) continue;
            hint.setVisibility(showHints ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Inflates a per-app row with a 0–100 bar at the given progress. It colors the track, fill
     * gradient, pin icon and hint from colorMap, and always writes the hint text;
     * updateHintVisibility decides later whether the hint shows.
     */
    public final FrameLayout createAppRow(int progress) {
        FrameLayout row = (FrameLayout) LayoutInflater.from(context).inflate(
                R.layout.app_volume_row_preview, null);
        int maxProgress = 100;
        /* SeekBar */
        SeekBar perAppSeekbar = row.findViewById(R.id.preview_app_volume_seekbar);
        perAppSeekbar.setOnSeekBarChangeListener(new SeekBarSyncListener(progress, 1));
        perAppSeekbar.setMax(maxProgress);
        perAppSeekbar.setProgress(progress);

        // The layout's progress drawable must be a LayerDrawable. Its background layer must be a
        // GradientDrawable, and its progress layer a TransitionDrawable whose first layer is a
        // ScaleDrawable around a GradientDrawable. Any other structure makes these casts throw.
        LayerDrawable layerDrawable = (LayerDrawable) perAppSeekbar.getProgressDrawable();
        GradientDrawable gradientDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(
                android.R.id.background);
        gradientDrawable.setColor(tintList((Integer) colorMap.get(ThemeColor.SECONDARY)));

        TransitionDrawable transitionDrawable = (TransitionDrawable) layerDrawable.findDrawableByLayerId(
                android.R.id.progress);
        // Only the first transition layer is recolored.
        Drawable progressDrawable = ((ScaleDrawable) transitionDrawable.getDrawable(0)).getDrawable();
        GradientDrawable gradient2 = (GradientDrawable) progressDrawable;

        int primaryColor = (Integer) colorMap.get(ThemeColor.PRIMARY);
        // The fill runs from PRIMARY at alpha 127, about half opacity, to the same color fully
        // opaque.
        int[] gradientColors = {
                ColorUtils.setAlphaComponent(primaryColor, 127),
                ColorUtils.setAlphaComponent(primaryColor, 255)
        };
        gradient2.setColors(gradientColors);

        /* Pin Button */
        AlphaOptimizedImageButton pinButton = row.findViewById(R.id.preview_app_volume_pin_button);
        pinButton.setImageTintList(tintList((Integer) colorMap.get(ThemeColor.ON_PRIMARY)));
        /* Hints */
        TextView hint = row.findViewById(R.id.preview_volume_progress_hint);
        // The hint shows the raw progress, for example "80" for the first app row, with no +1
        // offset.
        hint.setText(String.format("%d", progress));
        hint.setTextColor((Integer) colorMap.get(ThemeColor.ON_PRIMARY));

        return row;
    }

    /**
     * Inflates a stream row with its icon tinted ON_PRIMARY and a 0–150 bar at the given progress,
     * colored as in createAppRow. The ringtone icon also gets its two wave images shown and
     * repositioned.
     */
    public final FrameLayout createRow(int iconRes, int progress, boolean showHint) {
        FrameLayout row = (FrameLayout) LayoutInflater.from(context).inflate(
                R.layout.volume_star_row_preview, null);
        /* Icon */
        ImageView icon = row.findViewById(R.id.preview_row_icon);
        // The wave setup is chosen by comparing the passed resource id with the ringtone icon.
        if (iconRes == R.drawable.tw_ic_audio_sound_ringtone) {
            ImageView waveS = row.findViewById(R.id.volume_sound_icon_wave_s);
            ImageView waveL = row.findViewById(R.id.volume_sound_icon_wave_l);
            waveS.setImageTintList(
                    tintList((Integer) colorMap.get(ThemeColor.ON_PRIMARY)));
            waveL.setImageTintList(
                    tintList((Integer) colorMap.get(ThemeColor.ON_PRIMARY)));
            waveS.setVisibility(View.VISIBLE);
            waveL.setVisibility(View.VISIBLE);

            // Targets are the full-size dimension offsets scaled by 0.6 and truncated; for
            // example, a 50 px offset becomes (int)(50 * 0.6) = 30 px.
            int spkMinX = resources.getDimensionPixelSize(
                    R.dimen.volume_sound_icon_preview_spk_min_x);
            int waveSMidX = resources.getDimensionPixelSize(
                    R.dimen.volume_sound_icon_wave_s_mid_x);
            int waveLMidX = resources.getDimensionPixelSize(
                    R.dimen.volume_sound_icon_wave_l_mid_x);

            float preScale = 0.6f;
            ObjectAnimator expandAnimator1 = ObjectAnimator.ofFloat(
                    icon,
                    "x",
                    icon.getX(),
                    (int) (spkMinX * preScale)
            );
            ObjectAnimator expandAnimator2 = ObjectAnimator.ofFloat(
                    waveS,
                    "x",
                    waveS.getX(),
                    (int) (waveSMidX * preScale)
            );
            ObjectAnimator expandAnimator3 = ObjectAnimator.ofFloat(
                    waveL,
                    "x",
                    waveL.getX(),
                    (int) (waveLMidX * preScale)
            );

            // Each playTogether call adds one animator. With duration 0, start places the three
            // views at their targets instead of visibly animating them.
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(expandAnimator1);
            animatorSet.playTogether(expandAnimator2);
            animatorSet.playTogether(expandAnimator3);

            animatorSet.setDuration(0);
            animatorSet.setInterpolator(new PathInterpolator(0.22f, 0.25f, 0f, 1f));
            animatorSet.start();
        }
        // The icon image is set only after the wave positioning.
        icon.setImageResource(iconRes);
        icon.setImageTintList(tintList((Integer) colorMap.get(ThemeColor.ON_PRIMARY)));
        /* SeekBar */
        SeekBar seekBar = row.findViewById(R.id.preview_volume_seekbar);
        seekBar.setOnSeekBarChangeListener(new SeekBarSyncListener(progress, 1));
        // Stream bars range 0–150, so a progress of 30 fills 20% of the track, while app rows
        // range 0–100.
        seekBar.setMax(150);
        seekBar.setProgress(progress);

        /* Start custom color */
        LayerDrawable layerDrawable = (LayerDrawable) seekBar.getProgressDrawable();
        GradientDrawable gradientDrawable = (GradientDrawable) layerDrawable.
                findDrawableByLayerId(android.R.id.background);
        gradientDrawable.setColor(tintList(
                (Integer) colorMap.get(ThemeColor.SECONDARY)));

        TransitionDrawable transitionDrawable = (TransitionDrawable) layerDrawable.findDrawableByLayerId(
                android.R.id.progress);
        Drawable progressDrawable = ((ScaleDrawable) transitionDrawable.getDrawable(0)).getDrawable();
        GradientDrawable gradient2 = (GradientDrawable) progressDrawable;

        int primaryColor = (Integer) colorMap.get(ThemeColor.PRIMARY);
        int[] gradientColors = {
                ColorUtils.setAlphaComponent(primaryColor, 127),
                ColorUtils.setAlphaComponent(primaryColor, 255)
        };
        gradient2.setColors(gradientColors);
        /* End custom color */

        /* Hints */
        if (showHint) {
            // Rows built without showHint keep the layout's own hint text, though
            // updateHintVisibility still toggles its visibility.
            TextView hint = row.findViewById(R.id.preview_volume_progress_hint);
            hint.setText(String.format("%d", progress));
            hint.setTextColor((Integer) colorMap.get(ThemeColor.ON_PRIMARY));
        }

        return row;
    }

    /**
     * Inflates a Space sized to the computed gap width. Weight 1 lets a LinearLayout parent share
     * any leftover width equally among the spaces.
     */
    public final Space createSpace(int width) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                width,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        params.weight = 1f;
        Space space = (Space) LayoutInflater.from(context).inflate(
                R.layout.volume_row_space, null);
        space.setLayoutParams(params);
        return space;
    }

    /**
     * Builds a one-entry ColorStateList. Its empty state set matches every state, so the color
     * applies whatever the view's state.
     */
    public static ColorStateList tintList(int color) {
        return new ColorStateList(new int[][]{new int[0]}, new int[]{color});
    }
}
