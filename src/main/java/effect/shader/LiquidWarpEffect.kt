/*
 * Renders an animated liquid-warp shader on a view: resize() loads the size, start time and the
 * first two preset gradient colors into the shader, and draw() advances its time each frame and
 * rebuilds the render effect chain.
 */
package effect.shader

import app.audio.AppUtils
import app.option.OptionItem
import android.graphics.Canvas
import android.graphics.RenderEffect
import android.graphics.Shader
import com.samsung.android.soundassistant.R
import com.samsung.systemui.raltatix.extension.view.bar.EffectRenderView
import app.raltatix.color.LayoutUtils
import preset.store.ColorPresetStore

class LiquidWarpEffect(view: EffectRenderView) : BaseEffectRenderer(view) {

    /**
     * Lazy only defers the reference to the shared preset store.
     */
    private val colors by lazy {
        ColorPresetStore
    }

    private val shader = OptionItem(
        AppUtils.readRawResource(view.context, R.raw.volume_effect_warp_liquid_agsl),
        0,
    )

    override fun resize(width: Int, height: Int) {
        this.width = width
        this.height = height
        shader.setResolution(width, height)
        shader.setTime(TimeSource.start)

        // Needs at least two gradient colors; fewer would fail on the index.
        val colors = colors.gradientColors
        shader.setColorUniform("iColor1", colors[0])
        shader.setColorUniform("iColor2", colors[1])

        effect.onResize(width, height)
    }

    override fun draw(canvas: Canvas?, fraction: Float) {
        val time = TimeSource.elapsed()
        shader.setTime(time)
        // The same radius is used for both axes.
        val blurRadius = LayoutUtils.systemDpToPx(15f)

        // The shader output is blurred first, then passed through the base effect.
        RenderEffect.createChainEffect(
            effect.createEffect(),
            RenderEffect.createChainEffect(
                RenderEffect.createBlurEffect(
                    blurRadius, blurRadius,
                    Shader.TileMode.CLAMP,
                ),
                shader.createEffect(),
            ),
        ).also {
            // A new chained effect is set on every draw call, so the updated time uniform takes
            // effect.
            renderView.setRenderEffect(it)
        }
    }
}
