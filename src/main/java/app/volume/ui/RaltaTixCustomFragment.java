/*
 * Shows a scaled preview of a volume panel and lets the user toggle the panel's settings.
 * onCreateView only inflates the layout and creates the settings store and animator helper. Each
 * onResume re-reads every stored setting, sizes the preview to the screen, tints the seek bar and
 * icons from the custom color map, sets each toggle button's look, wires them all to one shared
 * click handler, and records the on/off states in preferences. The position-changed receiver is
 * registered in onResume and removed in onPause. The remaining methods are helpers that slide the
 * border frame, fade a view, flip a button's selected look and broadcast which setting key
 * changed.
 */
package app.volume.ui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;

import app.appbar.AppBarHelper;
import app.audio.device.MainHandlerKt;
import app.audio.device.ThemeColor;
import app.audio.device.PrefsRaltaTixSettings;
import app.settings.SettingsRescuer;
import app.volume.animation.VolumePanelAnimator;

import com.samsung.android.soundassistant.R;

import java.util.HashMap;

public class RaltaTixCustomFragment extends Fragment {

    //Context
    public Context context;

    //UI

    public TextView moveButton;
    public TextView alignButton;
    public TextView hintText;
    public TextView hintTitleText;
    public TextView hintDescriptionText;
    public TextView floatingButton;
    public TextView dualAppVolumeButton;
    public TextView dualMusicCallButton;
    public TextView progressHintText;
    public SeekBar volumeSeekBar;
    public View borderFrame;
    public View rootView;

    //State
    public int floatingMode;
    /**
     * Holds -1 until onResume loads the stored Y location.
     */
    public int savedLayoutIndex = -1;
    /**
     * True when the stored alignment is 0. It is set in onResume and applyLayout, and it decides
     * which edge animatePreviewPosition slides the border frame to.
     */
    public boolean leftAligned;
    /**
     * Pixel size of the preview container, computed in onResume as the screen size times
     * previewScale.
     */
    public int previewWidth;
    public int previewHeight;
    /**
     * Recomputed on each onResume: 0.6 in portrait and 0.8 in any other orientation.
     */
    public float previewScale = 0.6f;
    /**
     * Keyed by ThemeColor. onResume unboxes the SECONDARY, PRIMARY, ON_PRIMARY and BACKGROUND
     * entries, so each must be present or the int cast throws NullPointerException.
     */
    public HashMap colorMap;
    public boolean hintEnabled;
    public boolean dualAppVolumeEnabled;
    public boolean dualMusicCallEnabled;

    //View logic & data
    public PrefsRaltaTixSettings settingsStore;

    public VolumePanelAnimator volumePresenter;
    /**
     * Created lazily and then reused by animatePreviewPosition.
     */
    public ValueAnimator positionAnimator;
    /**
     * Replaced on every animateAlpha call, and a still-running one is ended first.
     */
    public ObjectAnimator alphaAnimator;
    public ValueAnimator spareAnimator;
    public View hintContainer;

    public float dragOffset;
    /**
     * Reset to 0 on each onResume.
     */
    public int seekState = 0;

    //Helpers
    public final DispatchClickListener clickHandler = new DispatchClickListener(0, this);
    /**
     * Registered in every onResume and unregistered in onPause and onDetach.
     */
    public final AppEventReceiver volumeReceiver = new AppEventReceiver(3, this);

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // View lookup and styling are left to onResume, so they run again with fresh settings each
        // time the fragment returns to the foreground.
        View view = inflater.inflate(R.layout.fragment_raltatix_custom, container, false);
        AppBarHelper.setupToolbar(getActivity(), getString(R.string.volume_star_new_settings_title), false);
        // onPause, onResume and onDetach all use this cached context, so they rely on onCreateView
        // having run first.
        this.context = this.getContext();
        this.settingsStore = new PrefsRaltaTixSettings(context);

        rootView = view;

        this.volumePresenter = new VolumePanelAnimator();

        return view;
    }


    @Override
    public final void onDetach() {
        super.onDetach();
        if (volumeReceiver != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException when the receiver is not
                // registered, as after onPause has already removed it, so that case is swallowed.
                context.unregisterReceiver(volumeReceiver);
            } catch (IllegalArgumentException ignored) {
            }
        }

    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pairs with the registration made in onResume, so each registration is removed once.
        context.unregisterReceiver(volumeReceiver);
    }

    @Override
    public final void onResume() {
        super.onResume();

        IntentFilter intent = new IntentFilter();
        intent.addAction("android.intent.action.RALTATIX_POSITION_CHANGED");
        // Registered as exported so the position-changed broadcast is delivered even when it is
        // sent from another process.
        context.registerReceiver(volumeReceiver, intent, Context.RECEIVER_EXPORTED);

        int layoutIndex = settingsStore.getAligned();
        // Alignment 0 means left-aligned. Any other stored value means right-aligned.
        leftAligned = layoutIndex == 0;
        // This value is read before the overlay check below, so in this pass it keeps the stored
        // value even if that check resets the location to 0.
        savedLayoutIndex = settingsStore.getYLocation();
        hintEnabled = settingsStore.isProgressHint();

        dualAppVolumeEnabled = settingsStore.isDualAppVolume();
        dualMusicCallEnabled = settingsStore.isDualMusicCallVolume();

        if (!Settings.canDrawOverlays(context)) {
            // Without overlay permission, the stored Y location is reset to 0.
            settingsStore.setYLocation(0);
        }

        floatingMode = settingsStore.getFloatingState();
        colorMap = (HashMap) settingsStore.getCustomColors();

        this.previewScale = requireContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 0.6f : 0.8f;

        //get metrics
        final int width = context.getResources().getDisplayMetrics().widthPixels;
        final int height = context.getResources().getDisplayMetrics().heightPixels;

        this.hintTitleText = rootView.findViewById(R.id.hint_title);
        this.hintDescriptionText = rootView.findViewById(R.id.hint_description);

        hintContainer = rootView.findViewById(R.id.hint_container);
        ViewGroup.LayoutParams hintContainerlayoutParams = hintContainer.getLayoutParams();
        // Example: on a 1080×2340 portrait screen the scale is 0.6, so the hint container is
        // 1080·0.6·0.55 = 356 px wide (truncated), and the main container below is 648×1404.
        hintContainerlayoutParams.width = (int) (width * previewScale * 0.55);
        hintContainer.setLayoutParams(hintContainerlayoutParams);

        View mainContainer = rootView.findViewById(R.id.main_container);
        ViewGroup.LayoutParams layoutParams = mainContainer.getLayoutParams();
        layoutParams.width = (int) (width * previewScale);
        layoutParams.height = (int) (height * previewScale);
        previewWidth = layoutParams.width;
        previewHeight = layoutParams.height;

        //다크모드 감지해서 배경 이미지 설정
        ImageView backgroundView = mainContainer.findViewById(R.id.background_view);

        // True when the UI_MODE_NIGHT_YES bit is set in uiMode.
        boolean isDarkMode = ((this.context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_YES) > 0);
        if (isDarkMode) {
            backgroundView.setImageResource(R.drawable.volume_star_preview_background_dark);
        } else {
            backgroundView.setImageResource(R.drawable.volume_star_preview_background_light);
        }

        // The rounded shape becomes the view's outline, and setClipToOutline then clips the
        // preview image to those rounded corners.
        GradientDrawable radiusWrapDrawable = (GradientDrawable) context.getDrawable(R.drawable.drawable_image_radius);
        backgroundView.setBackground(radiusWrapDrawable);
        backgroundView.setClipToOutline(true);

        progressHintText = rootView.findViewById(R.id.text_progress_hint);

        volumeSeekBar = rootView.findViewById(R.id.volume_seekbar);
        // The preview value is fixed: 30 of 150, so the bar shows 20% filled.
        this.volumeSeekBar.setMax(150);
        volumeSeekBar.setProgress(30);

        borderFrame = rootView.findViewById(R.id.border_frame);
        FrameLayout.LayoutParams borderLayoutParams = (FrameLayout.LayoutParams) this.borderFrame.getLayoutParams();
        // When the panel is leftAligned, the border frame sits at the right edge, and otherwise at
        // the left.
        borderLayoutParams.gravity = leftAligned ? Gravity.RIGHT : Gravity.LEFT;

        this.borderFrame.setLayoutParams(borderLayoutParams);
        this.borderFrame.setBackground(context.getDrawable(R.drawable.border_frame));

        seekState = 0;

        MainHandlerKt.postDelayed2(new androidx.constraintlayout.helper.widget.SharedRunnable(6, this), 100L);

        this.volumeSeekBar.setOnSeekBarChangeListener(new ProgressResetListener());
        this.volumeSeekBar.setOnTouchListener(new androidx.picker.features.composable.widget.SharedTouchListener(1, this));

        moveButton = rootView.findViewById(R.id.move);
        alignButton = rootView.findViewById(R.id.align);
        alignButton.setText(getString(R.string.volume_star_layout_title) + ": " + getString(R.string.volume_star_layout_right));

        hintText = rootView.findViewById(R.id.text_hint);
        floatingButton = rootView.findViewById(R.id.floating_button);
        dualAppVolumeButton = rootView.findViewById(R.id.dual_app_volume);
        dualMusicCallButton = rootView.findViewById(R.id.dual_music_call_volume);

        // The move button is always shown as selected.
        setButtonState(moveButton, true, getString(R.string.volume_star_move));
        setButtonState(hintText, hintEnabled, getString(R.string.volume_star_guide_progress_hint_title));
        // Mode 0 shows the button as unselected. Any other mode shows it as selected, and mode 2
        // also switches the label to the position-sync text.
        setButtonState(floatingButton, floatingMode != 0, floatingMode != 2 ? getString(R.string.floating_button_settings_title) : getString(R.string.volume_star_guide_floating_position_sync));
        setButtonState(dualAppVolumeButton, settingsStore.isDualAppVolume(), getString(R.string.volume_star_dual_app_volume_settings_title));
        setButtonState(dualMusicCallButton, settingsStore.isDualMusicCallVolume(), getString(R.string.volume_star_dual_music_call_volume_settings_title));

        this.moveButton.setOnClickListener(clickHandler);
        this.alignButton.setOnClickListener(clickHandler);
        this.hintText.setOnClickListener(clickHandler);
        this.floatingButton.setOnClickListener(clickHandler);
        this.dualAppVolumeButton.setOnClickListener(clickHandler);
        this.dualMusicCallButton.setOnClickListener(clickHandler);

        LayerDrawable progress = (LayerDrawable) volumeSeekBar.getProgressDrawable();
        GradientDrawable background = (GradientDrawable) progress.findDrawableByLayerId(android.R.id.background);
        // A single empty state set makes the one color apply in every view state.
        int[][] states = new int[][]{new int[0]};
        int[] colors = new int[]{(int) colorMap.get(ThemeColor.SECONDARY)};
        background.setColor(new ColorStateList(states, colors));

        Drawable transition = ((TransitionDrawable) progress.findDrawableByLayerId(android.R.id.progress)).getDrawable(0);
        GradientDrawable gradientDrawable = (GradientDrawable) ((ScaleDrawable) transition).getDrawable();

        int colorPrimary = (int) colorMap.get(ThemeColor.PRIMARY);
        int alphaMax = ColorUtils.setAlphaComponent(colorPrimary, 255);
        int alphaHalf = ColorUtils.setAlphaComponent(colorPrimary, 127);
        // The progress fill runs as a gradient from the primary color at alpha 127 (about half) to
        // the same color at alpha 255.
        gradientDrawable.setColors(new int[]{alphaHalf, alphaMax});

        ImageView expandButton = rootView.findViewById(R.id.volume_star_expand_button);
        expandButton.setImageTintList(new ColorStateList(new int[][]{new int[0]}, new int[]{(int) colorMap.get(ThemeColor.ON_PRIMARY)}));

        ImageView volumeButton = rootView.findViewById(R.id.volume_button);
        volumeButton.setImageTintList(new ColorStateList(new int[][]{new int[0]}, new int[]{(int) colorMap.get(ThemeColor.ON_PRIMARY)}));

        progressHintText.setTextColor((int) colorMap.get(ThemeColor.ON_PRIMARY));

        View seekbarBackground = rootView.findViewById(R.id.volume_seekbar_background);
        // Only a value of 0 keeps the default background. Opaque black 0xFF000000 formats as
        // "#FF000000" and is applied.
        if (!String.format("#%08X", (int) colorMap.get(ThemeColor.BACKGROUND)).equals("#00000000")) {
            ((GradientDrawable) seekbarBackground.getBackground()).setColor((int) colorMap.get(ThemeColor.BACKGROUND));
        }

        // Writes the alignment back to the settings store and sets leftAligned again from
        // layoutIndex.
        applyLayout(layoutIndex);
        // Overrides the label that applyLayout set, using " : " spacing. The align button keeps
        // its own text color because setButtonState skips it.
        setButtonState(alignButton, leftAligned, leftAligned ? getString(R.string.volume_star_layout_title) + " : " + getString(R.string.volume_star_layout_right) : getString(R.string.volume_star_layout_title) + " : " + getString(R.string.volume_star_layout_left));

        // A shown hint blinks in. A hidden hint fades out once.
        this.animateAlpha(progressHintText, hintEnabled);

        // These four preference files are rewritten with "On" or "Off" on every resume, whether or
        // not a value changed.
        getContext().getSharedPreferences("volume_hint_from_volume_star", Context.MODE_PRIVATE).edit().putString("SATS5173", hintEnabled ? "On" : "Off").apply();
        getContext().getSharedPreferences("floating_button", Context.MODE_PRIVATE).edit().putString("SATS5000", floatingMode != 0 ? "On" : "Off").apply();
        getContext().getSharedPreferences("app_dual_volume", Context.MODE_PRIVATE).edit().putString("SATS5030", dualAppVolumeEnabled ? "On" : "Off").apply();
        getContext().getSharedPreferences("dual_music_call_volume", Context.MODE_PRIVATE).edit().putString("SATS5031", dualMusicCallEnabled ? "On" : "Off").apply();
    }

    public final void setButtonState(TextView button, boolean selected, String text) {
        // Every button except align also gets its text color from the selected flag.
        button.setSelected(selected);
        button.setText(text);
        if (button.getId() != R.id.align) {
            int color = selected ? context.getColor(R.color.color_text_selected_white) : context.getColor(R.color.color_text_unselected_white);
            button.setTextColor(color);
        }
    }

    public final void applyLayout(int layoutIndex){
        // Only 0 and 1 change the label and the stored alignment. Any other value leaves both, and
        // leftAligned, untouched.
        switch (layoutIndex) {
            case 0:
                alignButton.setText(getString(R.string.volume_star_layout_title) + ": " + getString(R.string.volume_star_layout_right));
                settingsStore.setAligned(0);
                leftAligned = true;
                break;
            case 1:
                alignButton.setText(getString(R.string.volume_star_layout_title) + ": " + getString(R.string.volume_star_layout_left));
                settingsStore.setAligned(1);
                leftAligned = false;
                break;
            default:
                break;
        }
        // layoutIndex is used directly as an array index, so it must lie within alignmentOptions
        // or ArrayIndexOutOfBoundsException is thrown.
        getContext().getSharedPreferences("volume_star_layout_step", Context.MODE_PRIVATE).edit().putString("SATS5130", SettingsRescuer.alignmentOptions[layoutIndex]).apply();

    }

    public final void animatePreviewPosition() {
        int padding = context.getResources().getDimensionPixelSize(R.dimen.volume_star_guide_seekbar_padding);
        // Example: with previewWidth 648, a border width of 200 and padding 16, a left-aligned
        // layout targets x = 648 − 216 = 432. Otherwise the target is x = 16.
        int targetX = leftAligned ? (this.previewWidth) - (this.borderFrame.getWidth() + padding) : padding;

        // A running slide is cancelled and its listeners are cleared below, so listeners do not
        // pile up on the reused animator.
        if (positionAnimator != null) positionAnimator.cancel();
        else positionAnimator = new ValueAnimator();

        positionAnimator.removeAllListeners();
        positionAnimator.removeAllUpdateListeners();
        positionAnimator.addUpdateListener(new androidx.picker.helper.ScaleYUpdateListener(this.borderFrame, 6));
        positionAnimator.setInterpolator(new PathInterpolator(0.33f, 0.0f, 0.2f, 1.0f));
        positionAnimator.setDuration(200L);
        // Animates an int from the frame's current x to the target over 200 ms, along an ease-out
        // curve.
        positionAnimator.setValues(PropertyValuesHolder.ofInt("x", (int) this.borderFrame.getX(), targetX));
        positionAnimator.start();
    }

    public final void animateAlpha(View target, boolean visible) {
        float target_alpha = visible ? 1.0f : 0.0f;

        // A running fade is ended first, so it jumps to its final alpha and its listener runs
        // before the new fade starts.
        if (alphaAnimator != null && alphaAnimator.isRunning()) alphaAnimator.end();

        // Starts from the view's current alpha, so a fade interrupted midway continues smoothly.
        alphaAnimator = ObjectAnimator.ofFloat(target, "alpha", target.getAlpha(), target_alpha);
        this.alphaAnimator.setDuration(200);
        if (visible) {
            // Two reversed repeats give three 200 ms passes. For example, from 0 the alpha goes
            // 0→1→0→1 and finishes visible after 600 ms.
            alphaAnimator.setRepeatCount(2);
            alphaAnimator.setRepeatMode(ValueAnimator.REVERSE);
        }
        alphaAnimator.setInterpolator(new LinearInterpolator());
        alphaAnimator.addListener(new VisibilityAnimatorListener(target, visible));
        alphaAnimator.start();
    }

    /**
     * Flips the view's selected state. For buttons other than align and move, it also sets the
     * selector background and the text color for the new state.
     */
    public static void toggleButtonStyle(RaltaTixCustomFragment fragment, View targetView) {
        boolean currentlySelected = targetView.isSelected();
        TextView targetTextView = (TextView) targetView;

        if (targetView.getId() != R.id.align && targetView.getId() != R.id.move) {
            targetTextView.setBackgroundResource(R.drawable.selector_button);

            // The color is chosen from the old state inverted. A button that was selected gets the
            // unselected color, because it is about to become unselected.
            int textColor = currentlySelected ?
                    fragment.context.getColor(R.color.color_text_unselected_white) :
                    fragment.context.getColor(R.color.color_text_selected_white);
            targetTextView.setTextColor(textColor);
        }

        targetTextView.setSelected(!currentlySelected);
    }

    /**
     * Maps a preference key to the changed_setting extra. The broadcast action is the same for
     * every key.
     */
    public final void broadcastSetting(String action, boolean restrictedToApp){
        Intent intent = new Intent();
        intent.setAction("android.intent.action.RALTATIX_SETTING_CHANGED");
        switch (action) {
            case "key_raltatix_dual_app_volume":
                intent.putExtra("changed_setting", "raltatix_dual_app_volume");
                break;
            case "key_raltatix_progress_hint":
                intent.putExtra("changed_setting", "raltatix_progress_hint");
                break;
            case "key_raltatix_y_location":
                intent.putExtra("changed_setting", "raltatix_y_location");
                break;
            case "key_raltatix_dual_music_call_volume":
                intent.putExtra("changed_setting", "raltatix_dual_music_call_volume");
                break;
            case "key_raltatix_layout":
                // The layout key is reported under the name "raltatix_aligned".
                intent.putExtra("changed_setting", "raltatix_aligned");
                break;
            // An unknown key still sends the broadcast, but without a changed_setting extra.
            default:
                break;
        }
        // When restrictedToApp is true, only this app's package receives the broadcast.
        if (restrictedToApp) intent.setPackage("com.samsung.android.soundassistant");
        context.sendBroadcast(intent);
    }

}
