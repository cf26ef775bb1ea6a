/*
 * Builds and animates a burst of radial-gradient rings. Their count, size, strength and timing
 * come from the blob-bubble, playback and progress models reached through a ContainerContext. play
 * picks a random origin inside the view and one preset colour, and rebuilds the particle and paint
 * lists. It then starts a ValueAnimator from 0 to 1 whose listeners receive this effect and a
 * ShrinkingCircleDrawer built from the maximum radius. The lists and origin fields are instance
 * state, so each play overwrites what the previous one set.
 */
package app.effect.ripple;

import android.animation.ValueAnimator;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import com.samsung.systemui.raltatix.extension.view.bar.EffectRenderView;

import app.model.parcel.BlobBubbleModel;
import kotlin.random.Random;
import app.raltatix.color.LayoutUtils;
import audio.AudioPlaybackModel;
import effect.render.Interpolators;
import effect.render.Particle;
import effect.render.Vector2;
import kotlin.Lazy;
import preset.store.ColorPresetStore;
import property.constants.ContainerContext;
import kotlin.ranges.IntRange;
import bar.ModelStore;
import views.ViewFactory;

import java.util.ArrayList;

/**
 * Plays one burst of ringCount radial gradient rings. Each play refills particles and paints in
 * step, so index i of both lists describes the same ring.
 */
public final class RadialRippleEffect implements Effect {
    public final EffectRenderView renderView;
    public final ContainerContext renderConfig;
    public final ArrayList<Particle> particles;
    public final ArrayList<Paint> paints;
    public final Lazy colorProvider;

    public final int ringCount;
    public final float sizeFactor;
    public final float damping;
    public float originX, originY;
    public float radiusScale;

    public RadialRippleEffect(final EffectRenderView renderView) {
        this.renderView = renderView;
        this.renderConfig = new ContainerContext(renderView);
        this.colorProvider = kotlin.LazyKt.lazy(new ViewFactory(8));
        this.damping = 0.2F;

        // Ring count and size factor are read from the model once here and are final, so later
        // model changes do not alter them, unlike the values play reads on each call.
        BlobBubbleModel model = (BlobBubbleModel) renderConfig.renderConfig.getBlobBubbleModel();
        this.ringCount = model.getCountAtATime();
        this.sizeFactor = model.getMotionScale();
        this.particles = new ArrayList<>();
        this.paints = new ArrayList<>();
    }

    @Override
    public void play(final float x, final float y) {
        final EffectRenderView renderView = this.renderView;
        final ContainerContext renderConfig = this.renderConfig;
        final BlobBubbleModel model = (BlobBubbleModel) renderConfig.renderConfig.getBlobBubbleModel();
        final AudioPlaybackModel playa_model = (AudioPlaybackModel) renderConfig.renderConfig.getAudioPlaybackModel();
        final BlobBubbleModel playu_model = (BlobBubbleModel) renderConfig.renderConfig.getBlobBubbleModel();
        // Twice the width is compared with the height: width 100 and height 300 give min(200, 300)
        // = 200.
        final float smallestDimen = Math.min(2 * renderView.getWidth(), renderView.getHeight());

        // Narrow views get larger rings
        int width = ((EffectRenderView) renderConfig.renderView).getWidth();
        // If systemDpToPx(40) returns 120, a 100 px wide view with size scale 0.5 gives 200 * 0.5
        // * 1.5 = 150.
        float maxRadius = smallestDimen * (width < LayoutUtils.systemDpToPx(40.0f) ? model.getSizeScale() * 1.5f : model.getSizeScale());

        IntRange widthRange = new IntRange(0, renderView.getWidth());
        Random random = Random.Default;
        // Each origin coordinate is a random integer from the inclusive range 0..width or
        // 0..height, so a burst can start on the view's edge.
        originX = LayoutUtils.nextIntInRangeOrFail(widthRange);
        originY = LayoutUtils.nextIntInRangeOrFail(new IntRange(0, renderView.getHeight()));

        // The colour is picked once per play, so every ring in the burst shares it.
        int color = ((ColorPresetStore) colorProvider.getValue()).randomPresetColor();
        particles.clear();
        paints.clear();
        for (int i = 0; i < ringCount; i++) {
            final Vector2 velocity = new Vector2(
                    renderView.getWidth() * sizeFactor,
                    renderView.getHeight() * sizeFactor,
                    1000.0f
            );
            // Each ring gets the full position amplitude while audio plays and half otherwise, so
            // 0.8 becomes 0.4.
            float amplitude = playa_model.isPlaying ? playu_model.getPositionAmplitude() : playu_model.getPositionAmplitude() / 2.0f;
            Particle particle = new Particle(velocity, amplitude);
            particle.speed = damping;
            particles.add(particle);

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL);
            float centerX = maxRadius / 2.0f;
            float centerY = maxRadius / 2.0f;
            // RadialGradient rejects a radius of zero or less, so this clamp keeps a zero-sized
            // view from throwing. The gradient fades from the colour to 0, which is fully
            // transparent.
            float radius = Math.max(1.0f, maxRadius);
            int[] colors = new int[]{color, 0};
            paint.setShader(new RadialGradient(centerX, centerY, radius, colors, null, Shader.TileMode.CLAMP));
            paints.add(paint);
        }

        final ShrinkingCircleDrawer drawer = new ShrinkingCircleDrawer(maxRadius, this);
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setInterpolator(Interpolators.interpolator);
        float duration;
        if (playa_model.isPlaying) {
            duration = 1.0f * playu_model.getDuration();
        } else {
            // Without playback the animation is stretched depending on the current progress
            float coef = -0.5f * ((ModelStore) renderConfig.renderConfig.getBarProgressModel()).getProgress() + 2.0f;
            // The duration shrinks as progress grows: a base of 600 ms gives 2 * 600 = 1200 ms at
            // progress 0 and 1.5 * 600 = 900 ms at progress 1.
            duration = coef * playu_model.getDuration();
        }
        animator.setDuration((long)duration);

        animator.addListener(new EffectAnimatorListener(0, this, drawer));

        animator.addUpdateListener(new androidx.appcompat.animation.AnimatedValueUpdateListener(5, this));
        animator.start();
    }
}
