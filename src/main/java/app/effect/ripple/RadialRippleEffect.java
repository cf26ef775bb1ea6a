package app.effect.ripple;

import android.animation.ValueAnimator;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import com.samsung.systemui.volumestar.extension.variation.effectbar.row.EffectRenderView;

import app.model.parcel.BlobBubbleModel;
import app.volume.random.RandomSource;
import app.volume.random.RandomSourceHolder;
import app.raltatix.color.LayoutUtils;
import audio.AudioPlaybackModel;
import effect.render.Interpolators;
import effect.render.Particle;
import effect.render.Vector2;
import lazy.LazyValue2;
import preset.store.ColorPresetStore;
import property.constants.RenderConfig;
import ranges.IntRange;
import bar.ModelStore;
import views.ViewFactory;

import java.util.ArrayList;

/**
 * Plays one burst of ringCount radial gradient rings. Each play appends to particles and paints in
 * step, so index i of both lists describes the same ring.
 */
public final class RadialRippleEffect implements Effect {
    public final EffectRenderView renderView;
    public final RenderConfig renderConfig;
    public final ArrayList<Particle> particles;
    public final ArrayList<Paint> paints;
    public final LazyValue2 colorProvider;

    public final int ringCount;
    public final float sizeFactor;
    public final float damping;
    public float originX, originY;
    public float radiusScale;

    public RadialRippleEffect(final EffectRenderView renderView) {
        this.renderView = renderView;
        this.renderConfig = new RenderConfig(renderView);
        this.colorProvider = com.samsung.context.sdk.samsunganalytics.internal.sender.c.K(new ViewFactory(8));
        // Every particle of every burst gets this value as its speed.
        this.damping = 0.2F;

        BlobBubbleModel model = (BlobBubbleModel) renderConfig.blobModel;
        this.ringCount = model.countAtATime;
        this.sizeFactor = model.motionScale;
        this.particles = new ArrayList<>();
        this.paints = new ArrayList<>();
    }

    @Override
    public void play(final float x, final float y) {
        final EffectRenderView renderView = this.renderView;
        final RenderConfig renderConfig = this.renderConfig;
        final BlobBubbleModel model = (BlobBubbleModel) renderConfig.blobModel;
        final AudioPlaybackModel playa_model = (AudioPlaybackModel) renderConfig.playbackModel;
        final BlobBubbleModel playu_model = (BlobBubbleModel) renderConfig.blobModel;
        // Width is doubled before the comparison, e.g. a 300x400 view gives min(600, 400) = 400.
        final float smallestDimen = Math.min(2 * renderView.getWidth(), renderView.getHeight());

        // Narrow views get larger rings
        int width = ((EffectRenderView) renderConfig.view).getWidth();
        // With sizeScale 0.5 that 400 becomes 200, or 300 when the view is under 40 dp wide.
        float maxRadius = smallestDimen * (width < LayoutUtils.systemDpToPx(40.0f) ? model.sizeScale * 1.5f : model.sizeScale);

        IntRange widthRange = new IntRange(0, renderView.getWidth(), 1);
        RandomSource random = RandomSourceHolder.source;
        originX = LayoutUtils.nextIntInRangeOrFail(widthRange);
        originY = LayoutUtils.nextIntInRangeOrFail(new IntRange(0, renderView.getHeight(), 1));

        // One color per play, shared by every ring of the burst.
        int color = ((ColorPresetStore) colorProvider.getValue()).randomPresetColor();
        for (int i = 0; i < ringCount; i++) {
            final Vector2 velocity = new Vector2(
                    renderView.getWidth() * sizeFactor,
                    renderView.getHeight() * sizeFactor,
                    1000.0f
            );
            // Rings get half the model amplitude when nothing is playing.
            float amplitude = playa_model.isPlaying ? playu_model.positionAmplitude : playu_model.positionAmplitude / 2.0f;
            Particle particle = new Particle(velocity, amplitude);
            particle.speed = damping;
            particles.add(particle);

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL);
            float centerX = maxRadius / 2.0f;
            float centerY = maxRadius / 2.0f;
            // RadialGradient rejects a radius of zero or less, so an unmeasured view of size 0
            // still gets radius 1.
            float radius = Math.max(1.0f, maxRadius);
            // Fades from the preset color at the center to fully transparent at the radius, and
            // CLAMP keeps it transparent beyond.
            int[] colors = new int[]{color, 0};
            paint.setShader(new RadialGradient(centerX, centerY, radius, colors, null, Shader.TileMode.CLAMP));
            paints.add(paint);
        }

        final ShrinkingCircleDrawer drawer = new ShrinkingCircleDrawer(maxRadius, this);
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setInterpolator(Interpolators.interpolator);
        float duration;
        if (playa_model.isPlaying) {
            duration = 1.0f * playu_model.duration;
        } else {
            // Without playback the animation is stretched depending on the current progress
            float coef = -0.5f * ((ModelStore) renderConfig.modelStore).progress + 2.0f;
            // For example, progress 0 gives twice the model duration and progress 1 gives 1.5
            // times it.
            duration = coef * playu_model.duration;
        }
        // The cast drops any fraction of a millisecond.
        animator.setDuration((long)duration);

        animator.addListener(new EffectAnimatorListener(0, this, drawer));

        animator.addUpdateListener(new androidx.appcompat.animation.a_2(5, this));
        animator.start();
    }
}
