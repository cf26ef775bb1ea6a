/*
 * Plays a burst of five radial-gradient rings with constant sizing and a 1200 ms duration. play
 * rebuilds the particle and paint lists from the view size and one random preset colour. It then
 * starts a ValueAnimator from 0 to 1 whose listeners get this effect and a PulseCircleDrawer built
 * from the size and the play coordinates.
 */
package app.effect.ripple;

import android.animation.ValueAnimator;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.view.View;

import com.samsung.systemui.raltatix.extension.view.bar.EffectRenderView;

import app.model.parcel.BlobBubbleModel;
import audio.AudioPlaybackModel;
import effect.render.Interpolators;
import effect.render.Particle;
import effect.render.Vector2;
import kotlin.Lazy;
import preset.store.ColorPresetStore;
import property.constants.ContainerContext;
import views.ViewFactory;

import java.util.ArrayList;

public final class SimpleRippleEffect implements Effect {
    public final EffectRenderView renderView;
    public final ContainerContext renderConfig;
    public final ArrayList<Particle> particles;
    public final ArrayList<Paint> paints;
    public final Lazy colorProvider;

    public final int ringCount;
    public final float sizeFactor;
    public final float scaleFactor;
    public final long durationMs;
    public final float damping;
    public float radiusScale;

    public SimpleRippleEffect(final EffectRenderView renderView) {
        this.renderView = renderView;
        this.renderConfig = new ContainerContext(renderView);
        this.colorProvider = kotlin.LazyKt.lazy(new ViewFactory(9));
        this.damping = 0.2F;
        // Ring count, size factor, velocity scale and duration are fixed here, so between plays
        // only the amplitude and colour vary.
        this.ringCount = 5;
        this.sizeFactor = 1.0f;
        this.scaleFactor = 1.5f;
        this.durationMs = 1200L;
        this.particles = new ArrayList<>();
        this.paints = new ArrayList<>();
    }

    @Override
    public void play(final float unusedX, final float unusedY) {
        final View view = renderView;
        // The size is min(2 * width, height) times 1.0, so a 100 x 300 view gives 200, and each
        // gradient is centred at (100, 100) with radius 200.
        final float size = Math.min(2 * view.getWidth(), view.getHeight()) * sizeFactor;
        int color = ((ColorPresetStore) colorProvider.getValue()).randomPresetColor();
        particles.clear();
        paints.clear();
        for (int i = 0; i < ringCount; i++) {
            // Velocity uses scaleFactor rather than sizeFactor, so the same view gives (150, 450,
            // 1000).
            final Vector2 vec = new Vector2(
                    view.getWidth() * scaleFactor,
                    view.getHeight() * scaleFactor,
                    1000.0f
            );

            // The models are fetched on every iteration, so each ring reads the amplitude and
            // playback flag as they are at that moment.
            BlobBubbleModel model = (BlobBubbleModel) renderConfig.renderConfig.getBlobBubbleModel();
            AudioPlaybackModel playb = (AudioPlaybackModel) renderConfig.renderConfig.getAudioPlaybackModel();
            float scale = playb.isPlaying ? model.getPositionAmplitude() : model.getPositionAmplitude() / 2.0f;
            Particle particle = new Particle(vec, scale);
            particle.speed = damping;
            particles.add(particle);

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL);
            float centerX = size / 2.0f;
            float centerY = size / 2.0f;
            // Clamped to at least 1 because RadialGradient needs a positive radius, which a
            // zero-sized view would otherwise break.
            float radius = Math.max(1.0f, size);
            int[] colors = new int[]{color, 0};
            paint.setShader(new RadialGradient(centerX, centerY, radius, colors, null, Shader.TileMode.CLAMP));
            paints.add(paint);
        }

        // The play coordinates reach only the drawer, because the ring geometry built above does
        // not use them.
        final PulseCircleDrawer drawer = new PulseCircleDrawer(size, this, unusedX, unusedY);
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setInterpolator(Interpolators.interpolator);
        animator.setDuration(durationMs);

        animator.addListener(new EffectAnimatorListener(1, this, drawer));
        animator.addUpdateListener(new androidx.appcompat.animation.AnimatedValueUpdateListener(6, this));
        animator.start();
    }
}
