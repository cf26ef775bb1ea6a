/*
 * Reports the end of the mid-level icon animation from VolumeIconAnimator.animateMediaIconsMid. It
 * builds an ACTION_VOLUME_ICON_ANIMATION_FINISHED action with the stored stream and target state.
 * It passes that action to StringHelpers.setIntegerStateAndReport with ICON_CURRENT_STATE set to
 * 2, the host's StoreInteractor and false.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.util.StringHelpers;

import com.samsung.systemui.splugins.volume.VolumePanelAction;

import views.StoreInteractor;

public final class SoundIconAnimationListener extends AnimatorListenerAdapter {
    public final VolumeIconAnimator host;
    public final int stream;
    public final int targetState;

    public SoundIconAnimationListener(VolumeIconAnimator volumeIconAnimator, int i, int i2) {
        this.host = volumeIconAnimator;
        this.stream = i;
        this.targetState = i2;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        StoreInteractor storeInteractor = this.host.state;
        // The value 2 is what separates this report from the min-level one, which sends 1.
        StringHelpers.setIntegerStateAndReport(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_VOLUME_ICON_ANIMATION_FINISHED).setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, this.stream).setIntegerValue(VolumePanelAction.IntegerStateKey.ICON_TARGET_STATE, this.targetState), VolumePanelAction.IntegerStateKey.ICON_CURRENT_STATE, 2, storeInteractor, false);
    }
}
