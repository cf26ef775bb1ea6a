/*
 * Supplies one of four objects for a VolumeEffectKnobView through Kotlin's Function0, chosen by
 * the kind fixed at construction. Kind 0 fetches a ColorThemeWrapper from the view's dependency
 * locator. Kind 1 builds a spring animation seeded from the knob's present progress. Kind 2 makes
 * a KnobViewModel, and any other kind makes an AudioPlaybackMonitor on the view's plugin context.
 * This class keeps no result between calls, so each invoke builds or fetches again.
 */
package app.volume.factory;

import androidx.dynamicanimation.animation.FloatValueHolder;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import app.audio.device.ColorThemeWrapper;
import app.volume.animation.ServiceLocator;
import audio.AudioPlaybackMonitor;
import com.samsung.systemui.raltatix.extension.view.knob.VolumeEffectKnobView;
import kotlin.jvm.functions.Function0;
import volume.bindings.KnobViewModel;

public final class KnobObjectFactory implements Function0 {
    public final int kind;
    public final VolumeEffectKnobView knobView;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                int index = VolumeEffectKnobView.DEFAULT_INDEX;
                return ((ServiceLocator) this.knobView.getVolDeps()).getInstance(ColorThemeWrapper.class);
            }
            case 1: {
                int index = VolumeEffectKnobView.DEFAULT_INDEX;
                SpringAnimation springAnimation = new SpringAnimation(new FloatValueHolder());
                SpringForce springForce = new SpringForce();
                // A damping ratio of 1.0 makes the spring critically damped, so the value settles
                // without overshoot; the stiffness of 450 sets how quickly it gets there.
                springForce.setDampingRatio(1.0f);
                springForce.setStiffness(450.0f);
                springAnimation.setSpring(springForce);
                springAnimation.setStartVelocity(0.0f);
                final VolumeEffectKnobView volumeEffectKnobView = this.knobView;
                // Starting from the knob's current progress makes the animation begin where the
                // knob already is, so the first frame does not jump.
                springAnimation.setStartValue(volumeEffectKnobView.getViewBinding().knob.getProgress());
                // Per-frame changes smaller than one unit are treated as not visible, which sets
                // the precision the spring works to before it counts as settled.
                springAnimation.setMinimumVisibleChange(1.0f);
                // The update and end listeners both hold the same view, so every animation frame
                // and the final end callback act on this knob view.
                springAnimation.addUpdateListener(new com.google.android.material.oneui.floatingdock.ProgressSpringUpdateListener(volumeEffectKnobView, 7));
                springAnimation.addEndListener(new com.google.android.material.snackbar.KnobSpringEndListener(1, volumeEffectKnobView));
                return springAnimation;
            }
            case 2: {
                int index = VolumeEffectKnobView.DEFAULT_INDEX;
                return new KnobViewModel(this.knobView);
            }
            default: {
                int index = VolumeEffectKnobView.DEFAULT_INDEX;
                return new AudioPlaybackMonitor(this.knobView.getPluginContext());
            }
        }
    }

    public KnobObjectFactory(VolumeEffectKnobView volumeEffectKnobView, int kind) {
        this.kind = kind;
        this.knobView = volumeEffectKnobView;
    }
}
