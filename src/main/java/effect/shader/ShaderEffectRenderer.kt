/*
 * Drives a volume bar effect: while started, a daemon timer repeatedly runs a PostTask wrapping an
 * EffectTask built on the container context. Each draw first lets listeners registered for the
 * view paint on the canvas, then composes an optional noise overlay, progress-based desaturation
 * and blur into one RenderEffect on the view. Which stages run is read from the default extension
 * model's volume effect settings.
 */
package effect.shader

import android.graphics.BlendMode
import android.graphics.Canvas
import android.graphics.RenderEffect
import android.graphics.Shader
import app.effect.render.EffectTask
import app.raltatix.mode.ExtensionModel
import com.samsung.systemui.raltatix.extension.view.bar.EffectRenderView
import effect.render.RenderListeners
import app.option.OptionItem
import preset.store.MainThread
import preset.store.PostTask
import property.constants.ContainerContext
import java.util.Timer

class ShaderEffectRenderer(view: EffectRenderView): BaseEffectRenderer(view) {
    val containerContext = ContainerContext(view)

    /**
     * Pixels above height times (1 - iProgress) become their gray average and the rest keep their
     * color; with height 100 and progress 0.3, rows with y under 70 are gray.
     */
    val shader = OptionItem(
        """
        uniform vec2 iResolution;           // viewport resolution (in pixels)
        uniform float iProgress;
        uniform shader image; // used for runtime shader (RuntimeShader#createRuntimeShaderEffect)
        
        vec4 saturate(vec4 color, float fValue) {
            float avg = (color.r + color.g + color.b) / 3.0;
            vec4 newColor;
            newColor.a = color.a;
            newColor.r = avg * (1.0 - fValue) +  color.r * fValue;
            newColor.g = avg * (1.0 - fValue) +  color.g * fValue;
            newColor.b = avg * (1.0 - fValue) +  color.b * fValue;
            return newColor;
        }

        vec4 main(vec2 fragCoord) {
            vec4 texture = vec4(image.eval(fragCoord));
            if (fragCoord.y < iResolution.y * (1.0 - iProgress)) {
                return saturate(texture, 0.0);
            } else {
                return vec4(texture);
            }
        }
        """, 0
    )

    val settings = ExtensionModel.DEFAULT.volumeEffectModel

    /**
     * Any earlier timer is cancelled before a new one is stored, so repeated starts leave one
     * timer running; renderConfig must be non-null here.
     */
    override fun start() {
        (containerContext.timer as Timer?)?.cancel()
        val looper = MainThread.mainHandler
        val invalidate = EffectTask(containerContext)
        val model = containerContext.renderConfig!!
        val blobBubbleModel = model.blobBubbleModel
        // The period in milliseconds is the blob bubble interval while audio plays, else 1.2 times
        // it, so an interval of 50 becomes 60.
        val interval = if (model.audioPlaybackModel.isPlaying)
            blobBubbleModel.interval.toLong()
        else
            (blobBubbleModel.interval * 1.2f).toLong()
        containerContext.timer = Timer("VolumeEffectBar", true).apply {
            scheduleAtFixedRate(PostTask(invalidate), 0, interval)
        }
    }

    override fun stop() {
        (containerContext.timer as Timer?)?.cancel()
    }

    override fun draw(canvas: Canvas?, progress: Float) {
        val container = containerContext.renderView
        // Listeners are keyed by the view's hashCode; when any are registered, canvas must not be
        // null.
        RenderListeners.listeners[container.hashCode()]?.forEach {
            it.draw(canvas!!)
        }

        if (settings.useSaturationProgressShader) shader.setFloatUniform("iProgress", progress)

        val effects = mutableListOf<RenderEffect>()

        // Noise
        if (settings.useNoiseShader) {
            val offset = RenderEffect.createOffsetEffect(0f, 0f)
            effect.onResize(width, height)
            // SRC_ATOP draws the texture overlay only where the unshifted content has coverage;
            // onResize runs on every draw before createEffect.
            val noise = RenderEffect.createBlendModeEffect(
                offset,
                effect.createEffect(),
                BlendMode.SRC_ATOP
            )
            effects.add(noise)
        }

        // Saturation
        if (settings.useSaturationProgressShader) {
            val saturation = RenderEffect.createRuntimeShaderEffect(shader, "image")
            effects.add(saturation)
        }

        // Blur
        if (settings.useBlurShader) {
            val radius = settings.blurShaderRadius
            val blur = RenderEffect.createBlurEffect(radius, radius, Shader.TileMode.CLAMP)
            effects.add(blur)
        }

        // With every stage turned off, the view's current render effect stays as it was.
        if (effects.isEmpty()) return
        if (effects.isEmpty()) {
            throw Exception("effects is should not empty.")
        }
        val effect = if (effects.size == 1) {
            effects.first()
        } else {
            // The last list item is applied first, so with noise and blur on, the view gets blur,
            // then noise.
            var chain = effects.last()
            for (i in (effects.lastIndex - 1) downTo 0) {
                chain = RenderEffect.createChainEffect(effects[i], chain)
            }
            chain
        }

        renderView.setRenderEffect(effect)
    }

    override fun resize(width: Int, height: Int) {
        this.width = width
        this.height = height

        // Only iResolution is set here; iProgress is set per draw and only when the saturation
        // stage is on.
        shader.setFloatUniform("iResolution", width.toFloat(), height.toFloat())
        effect.onResize(width, height)
    }
}
