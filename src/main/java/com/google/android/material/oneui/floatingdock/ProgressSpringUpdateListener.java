/*
 * Turns each frame of a DynamicAnimation into a progress setting on one of several volume bar,
 * knob or row views, with kind deciding which concrete type the stored FrameLayout is cast to. In
 * most branches the frame value is truncated toward zero to an int, but kind 4 hands the raw float
 * to RaltaTixRowView.updateProgress. Kinds with no case, such as 0, 1 or anything above 7, take
 * the default, which expects a SubLargeDisplayVolumeRowView.
 */
package com.google.android.material.oneui.floatingdock;

import android.os.Handler;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.dynamicanimation.animation.DynamicAnimation;

import app.animation2.AnimatorRegistry;
import app.animation2.SpringFloatAnimator;
import app.volume.factory.KnobChangeNotifier;

import com.samsung.systemui.raltatix.extension.view.bar.VolumeEffectBarView;
import com.samsung.systemui.raltatix.extension.view.knob.VolumeEffectKnobView;
import com.samsung.systemui.raltatix.extension.view.knob.VolumeKnob;
import com.samsung.systemui.raltatix.view.expand.appvolume.AppVolumeRowView;
import com.samsung.systemui.raltatix.view.row.RaltaTixRowView;
import com.samsung.systemui.raltatix.view.standard.appdualview.AppDualVolumeRowView;
import com.samsung.systemui.raltatix.view.subscreen.full.SubFullLayoutVolumeRowView;
import com.samsung.systemui.raltatix.view.subscreen.simple.large.SubLargeDisplayVolumeRowView;

import labels.ProgressTextVisibility;

/**
 * Spring update listener where kind decides which view type the view is cast to. Each selector must be
 * paired with the matching view, or the first frame throws ClassCastException.
 */
public final class ProgressSpringUpdateListener implements DynamicAnimation.OnAnimationUpdateListener {
    public final int kind;
    public final FrameLayout view;

    public ProgressSpringUpdateListener(FrameLayout view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(DynamicAnimation dynamicAnimation, float value, float velocity) {
        switch (this.kind) {
            case 2: {
                VolumeEffectBarView barView = (VolumeEffectBarView) this.view;
                // The int cast drops the fraction, so a frame value of 42.9 sets progress 42.
                barView.getViewBinding().seekBar.setProgress((int) value);
                return;
            }
            case 3:
                ((AppVolumeRowView) this.view).seekBar.setProgress((int) value);
                return;
            case 4:
                RaltaTixRowView.updateProgress((RaltaTixRowView) this.view, value);
                return;
            case 5:
                ((AppDualVolumeRowView) this.view).volumeSeekBar.setProgress((int) value);
                return;
            case 6: {
                SubFullLayoutVolumeRowView rowView = (SubFullLayoutVolumeRowView) this.view;
                rowView.setSeekBarProgress((int) value);
                return;
            }
            case 7: {
                VolumeEffectKnobView knobView = (VolumeEffectKnobView) this.view;
                VolumeKnob knob = knobView.getViewBinding().knob;
                int progress = (int) value;
                KnobChangeNotifier notifier = knob.getProgressRunnable();
                int min = knob.getMin();
                int max = knob.getMax();
                // Clamp the animated value to the knob's range
                if (progress < min) {
                    progress = min;
                }
                // With min 0 and max 100, a frame value of 120.6 truncates to 120 and is set as
                // 100, while -3.2 becomes -3 and then 0.
                knob.setProgress(progress <= max ? progress : max);
                // Any queued run of the notifier is removed before a new one is posted, so each
                // frame leaves at most one pending run on that handler. Each null check skips its
                // step, so with no handler the notifier is neither cancelled nor posted.
                Handler handler = knob.getHandler();
                if (handler != null) {
                    handler.removeCallbacks(notifier);
                }
                Handler postHandler = knob.getHandler();
                if (postHandler != null) {
                    postHandler.post(notifier);
                }
                // Every frame re-aims the knob's spring holder at a final position of 255 and puts
                // the animator into AnimatorRegistry.animatorMap, keyed by its hashCode.
                SpringFloatAnimator alphaAnimator = knob.getSpringHolder();
                alphaAnimator.getSpring().animateToFinalPosition(255.0F);
                AnimatorRegistry.animatorMap.put(alphaAnimator.hashCode(), alphaAnimator);
                return;
            }
            default: {
                SubLargeDisplayVolumeRowView rowView = (SubLargeDisplayVolumeRowView) this.view;
                ProgressBar progressBar = rowView.seekBar;
                int progress = (int) value;
                progressBar.setProgress(progress);
                // The hint shows a tenth of the progress by integer division, so progress 157
                // displays "15". Streams that isProgressTextStream rejects keep their old hint
                // text.
                if (ProgressTextVisibility.isProgressTextStream(rowView.stream)) {
                    rowView.hintView.setText(Integer.toString(progress / 10));
                }
                return;
            }
        }
    }
}
