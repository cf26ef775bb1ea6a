package property.constants;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import java.util.List;

import databinding.PatternBinding;

/**
 * Animations of the stop, play and reset buttons of the pattern screen. animate starts the i-th
 * animation of the list on the i-th of these buttons.
 */
public final class ButtonAnimation {
    public final Context context;
    public final View[] buttons;
    public final Animation pressAnimation = scale(1f, 0.9f);
    public final Animation releaseAnimation = scale(0.9f, 1f);
    public final Animation loopAnimation = alpha(1f, 0.4f, 600L);
    public final Animation popInAnimation = scale(0f, 1f);
    public final Animation singlePopInAnimation = scale(0.8f, 1f);
    public final Animation fadeOutAnimation = alpha(1f, 0f, 200L);

    public ButtonAnimation(Context context, PatternBinding binding) {
        this.context = context;
        this.buttons = new View[]{binding.vibBtnStop, binding.vibBtnPlay, binding.vibBtnReset};
    }

    private static Animation scale(float from, float to) {
        Animation animation = new ScaleAnimation(from, to, from, to,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200L);
        return animation;
    }

    private static Animation alpha(float from, float to, long duration) {
        Animation animation = new AlphaAnimation(from, to);
        animation.setDuration(duration);
        return animation;
    }

    /**
     * repeat loops each animation back and forth until the next call; fillAfter keeps the end
     * state; fillEnabled applies the fill settings.
     */
    public final void animate(List<Animation> animations, boolean repeat, boolean fillAfter, boolean fillEnabled) {
        for (int i = 0; i < animations.size() && i < buttons.length; i++) {
            Animation animation = animations.get(i);
            animation.setRepeatCount(repeat ? Animation.INFINITE : 0);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setFillEnabled(fillEnabled);
            animation.setFillAfter(fillAfter);
            buttons[i].startAnimation(animation);
        }
    }
}
