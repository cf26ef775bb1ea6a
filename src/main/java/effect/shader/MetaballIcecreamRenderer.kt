/*
 * Renders an animated metaball effect: a shader read from a raw AGSL resource, blurred, then
 * covered by the base texture overlay. An infinitely reversing ValueAnimator, running between
 * start and stop, updates pointerScale, which draw turns into the shader's iMouse point.
 */
package effect.shader

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.RenderEffect
import android.graphics.Shader
import app.audio.AppUtils
import app.option.OptionItem
import app.raltatix.color.LayoutUtils
import com.samsung.android.soundassistant.R
import com.samsung.systemui.raltatix.extension.view.bar.EffectRenderView

class MetaballIcecreamRenderer(view: EffectRenderView): BaseEffectRenderer(view) {
    val metaballShader = OptionItem(
        AppUtils.readRawResource(
            view.context,
            R.raw.volume_effect_metaball_icecream_agsl
        ),
        0
    )
    /**
     * Both ends are random: start in 0.05..0.25 and end in 0.10..0.25, so they can be equal or run
     * downward.
     */
    val animator: ValueAnimator = ValueAnimator.ofFloat(
        LayoutUtils.nextIntInRangeOrFail(5..25) / 100f,
        LayoutUtils.nextIntInRangeOrFail(10..25) / 100f,
    )
    var pointerScale = 0f

    init {
        animator.apply {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            duration = 1500
            addUpdateListener { a ->
                pointerScale = a.animatedValue as Float
            }
        }
    }

    override fun start() {
        animator.start()
    }

    override fun stop() {
        animator.cancel()
    }

    override fun draw(canvas: Canvas?, progress: Float) {
        val time = randomSource.next()
        val effects = arrayOfNulls<RenderEffect>(3)
        val effect = metaballShader
        effect.setTime(time)
        // With width 400, height 100 and pointerScale 0.2, iMouse is (80, 20); it is (0, 0) until
        // the animator first updates.
        effect.setFloatUniform("iMouse", pointerScale * width, pointerScale * height)
        val radius = LayoutUtils.systemDpToPx(10f)
        effects[0] = this.effect.createEffect()
        effects[1] = RenderEffect.createBlurEffect(
            radius,
            radius,
            Shader.TileMode.CLAMP
        )
        effects[2] = effect.createEffect()
        // createChainEffect applies its inner argument first, so the result is shader, then blur,
        // then the overlay on top.
        var chain = effects.last()!!
        for (i in 1 downTo 0) {
            chain =
                RenderEffect.createChainEffect(effects[i]!!, chain)
        }
        renderView.setRenderEffect(chain)
    }

    /**
     * Resolution is set only here, so this must run before draw.
     */
    override fun resize(width: Int, height: Int) {
        this.width = width
        this.height = height
        val shader = metaballShader
        shader.setResolution(width, height)
        shader.setTime(randomSource.value)
        this.effect.onResize(width, height)
    }
}
