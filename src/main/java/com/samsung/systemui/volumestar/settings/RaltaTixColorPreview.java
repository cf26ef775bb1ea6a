/*
 * Builds a non-interactive preview of the volume panel for a settings screen, in a vertical or
 * classic layout chosen by the stored preview style. refresh() drives everything: it removes the
 * old children, rereads VolumeStarSettings, fills the seven color fields through loadColors,
 * rebuilds the stream items, then inflates one preview whose icons, texts, sliders and rounded
 * panel background take those colors. The color fields and streamItems are shared state, so
 * loadColors and loadStreamItems must run before either preview builder. A broadcast receiver,
 * registered while the view is attached and unregistered on detach, calls refresh again when the
 * custom color setting or the default color map changes.
 */
package com.samsung.systemui.volumestar.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.samsung.android.soundassistant.R;
import com.samsung.systemui.volumestar.util.ColorMapProvider;
import com.samsung.systemui.volumestar.util.ColorMapProvider.ColorKey;
import com.samsung.systemui.volumestar.util.VolumeStarSettings;

import java.util.ArrayList;
import java.util.HashMap;

public class RaltaTixColorPreview extends LinearLayout {

    private final Context context;
    /**
     * Recreated on every refresh, so each rebuild reads the currently stored values.
     */
    private VolumeStarSettings settings;

    /**
     * Only filled when loadColors takes the preset branch; the custom-color branch leaves it as it
     * was.
     */
    private HashMap<ColorKey, Integer> colorMap;

    /**
     * Set by loadColors and read by both preview builders and getPanelBackground; a preset map
     * lacking a key leaves the field null, and the intValue or unboxing calls then throw.
     */
    private Integer textColor;
    private Integer backgroundColor;
    private Integer backgroundStrokeColor;
    private Integer settingsIconColor;
    private Integer iconDefaultColor;
    private Integer seekBarProgressBgColor;
    private Integer seekBarProgressColor;

    private ArrayList<StreamItem> streamItems = new ArrayList<>();

    /**
     * Guards unregisterSettingsReceiver so it only unregisters after a registration has happened.
     */
    private boolean receiverRegistered;

    /**
     * A null action or a missing changed_setting extra throws a NullPointerException inside the
     * try, which the catch prints and swallows, as it does for any exception from refresh.
     */
    private BroadcastReceiver settingsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            try {
                if (action.equals("android.intent.action.RALTATIX_SETTING_CHANGED")) {
                    String changedKey = intent.getStringExtra("changed_setting");
                    // Only the raltatix_customizing_color key sets i to 0. Every other key
                    // leaves it at -1 and returns without refreshing.
                    int i = -1;
                    // The hash narrows the choice and equals confirms it, so a different string
                    // with the same hash still leaves i at -1.
                    switch (changedKey.hashCode()) {
                        case -1625817711:
                            if (changedKey.equals("raltatix_customizing_color")) {
                                i = 0;
                                break;
                            }
                            break;
                    }
                    if (i != 0 || Integer.valueOf(settings.getColorMode()) == null) {
                        return;
                    }
                    RaltaTixColorPreview.this.refresh();
                } else if (action.equals("android.intent.action.RALTATIX_DEFAULT_COLOR_MAP_CHANGED")) {
                    // A default color map change refreshes without checking any key, since preset
                    // colors come from that map.
                    RaltaTixColorPreview.this.refresh();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Pairs a drawable resource id with a string resource id for one preview row.
     */
    static class StreamItem {

        int iconRes;
        int titleRes;

        StreamItem(int iconRes, int titleRes) {
            this.iconRes = iconRes;
            this.titleRes = titleRes;
        }
    }

    /**
     * Fills the preview at construction; the receiver is only registered later, in
     * onAttachedToWindow.
     */
    public RaltaTixColorPreview(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        refresh();
    }

    /**
     * A single empty state set matches every view state, so the color applies even to the disabled
     * buttons the previews create.
     */
    private ColorStateList createTintList(int color) {
        return new ColorStateList(new int[][]{new int[0]}, new int[]{color});
    }

    private void registerSettingsReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.RALTATIX_SETTING_CHANGED");
        intentFilter.addAction("android.intent.action.RALTATIX_DEFAULT_COLOR_MAP_CHANGED");
        // Only senders holding the SPLUGIN permission can deliver these actions to this receiver.
        this.context.registerReceiver(this.settingsReceiver, intentFilter, "com.samsung.systemui.permission.SPLUGIN", null);
        this.receiverRegistered = true;
    }

    private ViewGroup getClassicPreview() {
        // Inflated with a null parent, so it is not attached here; refresh adds it afterwards.
        ViewGroup root = (ViewGroup) LayoutInflater.from(this.context).inflate(R.layout.vs_volume_star_classic_preview, null);
        ViewGroup layout = (ViewGroup) root.findViewById(R.id.vs_preview_classic_view);
        ViewGroup rows = (ViewGroup) root.findViewById(R.id.vs_preview_classic_row_container);
        TextView title = (TextView) root.findViewById(R.id.vs_preview_classic_title);
        ImageButton settingsIcon = (ImageButton) root.findViewById(R.id.vs_preview_classic_settings_icon);
        ImageButton eq = (ImageButton) root.findViewById(R.id.vs_preview_classic_eq_icon);
        ImageButton expand = (ImageButton) root.findViewById(R.id.vs_preview_classic_expand_button);
        title.setTextColor(this.textColor.intValue());
        settingsIcon.setImageTintList(createTintList(this.settingsIconColor));
        eq.setImageTintList(createTintList(this.settingsIconColor));
        expand.setBackgroundTintList(createTintList(this.settingsIconColor));
        // Disabled so the preview does not react to taps; the tint lists still apply because they
        // match every state.
        settingsIcon.setEnabled(false);
        eq.setEnabled(false);
        expand.setEnabled(false);
        ((FrameLayout.LayoutParams) layout.getLayoutParams()).width = (int) (((float) context.getResources().getDisplayMetrics().widthPixels) * 0.8f);
        layout.setBackground(getPanelBackground());
        // Each row takes the stream item with the same index, so the row container must hold no
        // more than the four items loadStreamItems adds, or get throws IndexOutOfBoundsException.
        for (int i = 0; i < rows.getChildCount(); i++) {
            ImageButton icon = (ImageButton) rows.getChildAt(i).findViewById(R.id.vs_preview_row_icon);
            TextView titleRow = (TextView) rows.getChildAt(i).findViewById(R.id.vs_preview_row_title);
            SeekBar seekBar = (SeekBar) rows.getChildAt(i).findViewById(R.id.vs_preview_row_slider);
            icon.setImageDrawable(this.context.getResources().getDrawable(this.streamItems.get(i).iconRes, null));
            icon.setImageTintList(createTintList(this.iconDefaultColor));
            icon.setEnabled(false);
            titleRow.setText(this.streamItems.get(i).titleRes);
            titleRow.setTextColor(this.textColor.intValue());
            // Consuming every touch keeps the slider fixed in place.
            seekBar.setOnTouchListener((view, event) -> true);
            seekBar.setProgressTintList(createTintList(this.seekBarProgressColor));
            seekBar.setProgressBackgroundTintList(createTintList(this.seekBarProgressBgColor));
            // Max 100 with progress 50 draws the slider half filled.
            seekBar.setMax(100);
            seekBar.setProgress(50);
        }
        return root;
    }

    /**
     * Builds a new drawable on each call, so the vertical and horizontal panels each get their own
     * GradientDrawable.
     */
    private Drawable getPanelBackground() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        int fillColor = this.backgroundColor.intValue();
        int radius = this.context.getResources().getDimensionPixelSize(R.dimen.vertical_theme_background_corner_radius);
        int strokeColor = this.backgroundStrokeColor.intValue();
        int strokeWidth = this.context.getResources().getDimensionPixelSize(R.dimen.volume_panel_background_stroke_width);
        float f = (float) radius;
        // Eight values are x and y radii for four corners; all equal, so every corner gets the
        // same rounding.
        gradientDrawable.setCornerRadii(new float[]{f, f, f, f, f, f, f, f});
        gradientDrawable.setStroke(strokeWidth, strokeColor);
        gradientDrawable.setColor(fillColor);
        return gradientDrawable;
    }

    private ViewGroup getVerticalPreview() {
        ViewGroup root = (ViewGroup) LayoutInflater.from(this.context).inflate(R.layout.vs_volume_star_vertical_preview, null);
        ViewGroup layout = (ViewGroup) root.findViewById(R.id.vs_preview_vertical_view);
        ViewGroup layoutHorizontal = (ViewGroup) root.findViewById(R.id.vs_preview_horizontal_view);
        ViewGroup rows = (ViewGroup) root.findViewById(R.id.vs_preview_vertical_row_container);
        TextView title = (TextView) root.findViewById(R.id.vs_preview_vertical_title);
        ImageButton settingsIcon = (ImageButton) root.findViewById(R.id.vs_preview_vertical_settings_icon);
        ImageButton eq = (ImageButton) root.findViewById(R.id.vs_preview_vertical_eq_icon);
        ImageButton trans = (ImageButton) root.findViewById(R.id.vs_preview_vertical_trans_icon);
        // The standalone icon and slider outside the row container are tinted and locked here, but
        // keep whatever drawable the layout gives them.
        ImageButton icon = (ImageButton) root.findViewById(R.id.vs_preview_vertical_row_icon);
        SeekBar seekBar = (SeekBar) root.findViewById(R.id.vs_preview_vertical_row_slider);
        title.setTextColor(this.textColor.intValue());
        settingsIcon.setImageTintList(createTintList(this.settingsIconColor));
        eq.setImageTintList(createTintList(this.settingsIconColor));
        trans.setImageTintList(createTintList(this.settingsIconColor));
        icon.setImageTintList(createTintList(this.iconDefaultColor));
        settingsIcon.setEnabled(false);
        eq.setEnabled(false);
        trans.setEnabled(false);
        icon.setEnabled(false);
        seekBar.setProgressTintList(createTintList(this.seekBarProgressColor));
        seekBar.setProgressBackgroundTintList(createTintList(this.seekBarProgressBgColor));
        seekBar.setMax(100);
        seekBar.setProgress(50);
        seekBar.setOnTouchListener((view, event) -> true);
        layout.setBackground(getPanelBackground());
        layoutHorizontal.setBackground(getPanelBackground());
        // With the one-step offset the container may hold at most three rows: rows 0, 1, 2 use
        // items 1, 2, 3.
        for (int i = 0; i < rows.getChildCount(); i++) {
            ImageButton vsIconRow = (ImageButton) rows.getChildAt(i).findViewById(R.id.vs_preview_row_icon);
            TextView titleRow = (TextView) rows.getChildAt(i).findViewById(R.id.vs_preview_row_title);
            SeekBar seekBarRow = (SeekBar) rows.getChildAt(i).findViewById(R.id.vs_preview_row_slider);
            // Rows of the container take the stream items from the second one on
            vsIconRow.setImageDrawable(this.context.getResources().getDrawable(this.streamItems.get(i + 1).iconRes, null));
            vsIconRow.setImageTintList(createTintList(this.iconDefaultColor));
            vsIconRow.setEnabled(false);
            titleRow.setText(this.streamItems.get(i + 1).titleRes);
            titleRow.setTextColor(this.textColor.intValue());
            seekBarRow.setOnTouchListener((view, event) -> true);
            seekBarRow.setProgressTintList(createTintList(this.seekBarProgressColor));
            seekBarRow.setProgressBackgroundTintList(createTintList(this.seekBarProgressBgColor));
            seekBarRow.setMax(100);
            seekBarRow.setProgress(50);
        }
        return root;
    }

    /**
     * The flag is cleared so that a second detach does not unregister again. unregisterReceiver
     * throws for a receiver that is not registered.
     */
    private void unregisterSettingsReceiver() {
        BroadcastReceiver broadcastReceiver = this.settingsReceiver;
        if (broadcastReceiver != null && this.receiverRegistered) {
            this.context.unregisterReceiver(broadcastReceiver);
            this.receiverRegistered = false;
        }
    }

    /**
     * Mode 0 with saved custom colors uses six stored integers; any other mode, or mode 0 with
     * nothing saved, takes the preset map for that mode from ColorMapProvider.
     */
    private void loadColors() {
        ColorMapProvider provider = new ColorMapProvider(this.context);
        int colorMode = this.settings.getColorMode();
        String savedSettings;
        if (colorMode == 0 && (savedSettings = this.settings.getCustomColors()) != null) {
            // Custom colors are stored as a ';'-separated list
            String[] colors = savedSettings.split(";");
            // Fewer than six entries throw ArrayIndexOutOfBoundsException and a non-number throws
            // NumberFormatException; nothing here catches them, only the receiver's catch when
            // called from there.
            int parseInt = Integer.parseInt(colors[0]);
            int parseInt2 = Integer.parseInt(colors[1]);
            int parseInt3 = Integer.parseInt(colors[2]);
            int parseInt4 = Integer.parseInt(colors[3]);
            int parseInt5 = Integer.parseInt(colors[4]);
            int parseInt6 = Integer.parseInt(colors[5]);
            // Entry 0 feeds both the icon default and slider progress colors; e.g. "1;2;3;4;5;6"
            // gives icon and progress 1, background 2, text 3, settings icon 4, progress
            // background 5, stroke 6.
            this.textColor = parseInt3;
            this.backgroundColor = parseInt2;
            this.backgroundStrokeColor = parseInt6;
            this.settingsIconColor = parseInt4;
            this.iconDefaultColor = parseInt;
            this.seekBarProgressBgColor = parseInt5;
            this.seekBarProgressColor = parseInt;
        } else {
            // A key absent from the returned map leaves the matching field null.
            this.colorMap = provider.getColorMap(colorMode);
            textColor = this.colorMap.get(ColorKey.TEXT_COLOR);
            backgroundColor = this.colorMap.get(ColorKey.BACKGROUND_COLOR);
            backgroundStrokeColor = this.colorMap.get(ColorKey.BACKGROUND_STROKE_COLOR);
            settingsIconColor = this.colorMap.get(ColorKey.SETTINGS_ICON_COLOR);
            iconDefaultColor = this.colorMap.get(ColorKey.ICON_DEFAULT_COLOR);
            seekBarProgressBgColor = this.colorMap.get(ColorKey.SEEKBAR_PROGRESS_BG_COLOR);
            seekBarProgressColor = this.colorMap.get(ColorKey.SEEKBAR_PROGRESS_COLOR);
        }
    }

    private void loadStreamItems() {
        // Cleared first so repeated refreshes keep exactly four items, in the order ringtone,
        // media, notification, system, which the row indexes in both builders rely on.
        this.streamItems.clear();
        this.streamItems.add(new StreamItem(R.drawable.ic_tw_ic_audio_sound_mtrl, R.string.volume_stream_ringtone));
        this.streamItems.add(new StreamItem(R.drawable.ic_tw_ic_audio_media_mtrl, R.string.volume_stream_media));
        this.streamItems.add(new StreamItem(R.drawable.ic_tw_ic_audio_noti_mtrl, R.string.volume_stream_noti));
        this.streamItems.add(new StreamItem(R.drawable.ic_tw_ic_audio_system_mtrl, R.string.volume_stream_system));
    }

    public void refresh() {
        // The old preview goes first, so each refresh leaves at most one child.
        removeAllViews();
        this.settings = new VolumeStarSettings(this.context);
        loadColors();
        loadStreamItems();
        int previewStyle = this.settings.getPreviewStyle();
        // Style 0 gives the vertical preview and 1 the classic one; any other value leaves the
        // view empty.
        if (previewStyle != 0) {
            if (previewStyle == 1) {
                addView(getClassicPreview());
                return;
            }
            return;
        }
        addView(getVerticalPreview());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pairs with the unregister in onDetachedFromWindow, limiting the receiver to the time the
        // view is attached.
        registerSettingsReceiver();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterSettingsReceiver();
    }
}
