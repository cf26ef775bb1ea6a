/*
 * Supplies collaborators for a volume effect bar view, choosing which one by an integer type fixed
 * at construction. Type 0 asks the view's dependency locator for a ColorThemeWrapper. Type 1
 * builds a spring animation starting at the bar's current progress. Type 2 creates a
 * VolumeBarViewModel, and any other type creates an AudioPlaybackMonitor on the view's plugin
 * context. Types 1, 2 and the default build a new object on each invoke.
 */
package app.effect;

import androidx.dynamicanimation.animation.FloatValueHolder;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import com.samsung.systemui.raltatix.extension.view.bar.VolumeEffectBarView;

import app.volume.animation.ServiceLocator;
import audio.AudioPlaybackMonitor;
import volume.bindings.VolumeBarViewModel;
import app.audio.device.ColorThemeWrapper;
import kotlin.jvm.functions.Function0;

public final class EffectBarFactory implements Function0 {
    public final int type;
    public final VolumeEffectBarView view;

    public EffectBarFactory(VolumeEffectBarView volumeEffectBarView, int type) {
        this.type = type;
        this.view = volumeEffectBarView;
    }

    @Override
    public final Object invoke() {
        VolumeEffectBarView volumeEffectBarView = this.view;
        switch (this.type) {
            case 0:
                int colorIndex = VolumeEffectBarView.DEFAULT_VALUE;
                // The cast relies on getVolDeps returning a ServiceLocator.
                return (ColorThemeWrapper) ((ServiceLocator) volumeEffectBarView.getVolDeps()).getInstance(ColorThemeWrapper.class);
            case 1:
                int springIndex = VolumeEffectBarView.DEFAULT_VALUE;
                SpringAnimation springAnimation = new SpringAnimation(new FloatValueHolder());
                SpringForce springForce = new SpringForce();
                // A damping ratio of 1.0 is critical damping, so the spring settles without
                // overshoot. The stiffness of 450 sets how quickly it settles.
                springForce.setDampingRatio(1.0f);
                springForce.setStiffness(450.0f);
                springAnimation.setSpring(springForce);
                springAnimation.setStartVelocity(0.0f);
                // Starting from the current progress with zero velocity means the animation begins
                // exactly at what the bar already shows.
                springAnimation.setStartValue(volumeEffectBarView.getViewBinding().seekBar.getProgress());
                // With a minimum visible change of 1, changes of less than one progress unit are
                // not treated as visible.
                springAnimation.setMinimumVisibleChange(1.0f);
                // Each animation frame is reported to a listener built with this view and the
                // value 2.
                springAnimation.addUpdateListener(new com.google.android.material.oneui.floatingdock.ProgressSpringUpdateListener(volumeEffectBarView, 2));
                return springAnimation;
            case 2:
                int viewModelIndex = VolumeEffectBarView.DEFAULT_VALUE;
                return new VolumeBarViewModel(volumeEffectBarView);
            default:
                int monitorIndex = VolumeEffectBarView.DEFAULT_VALUE;
                return new AudioPlaybackMonitor(volumeEffectBarView.getPluginContext());
        }
    }
}
