/*
 * Renders one of seven preset AGSL effects chosen by an integer index and read once from raw
 * resources. Each draw advances the shader time from randomSource, blurs the shader output by a
 * preset-specific radius and places the base texture overlay on top; preset 4 also tints the
 * shader output with a multiply color filter before the blur. resize pushes the view size into
 * both the preset shader and the overlay.
 */
package effect.shader

import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Canvas
import android.graphics.RenderEffect
import android.graphics.Shader
import app.audio.AppUtils
import app.option.OptionItem
import app.option.ShaderEffect
import app.raltatix.color.LayoutUtils
import com.samsung.android.soundassistant.R
import com.samsung.systemui.raltatix.extension.view.bar.EffectRenderView

class PresetEffectRenderer(view: EffectRenderView, val preset: Int): BaseEffectRenderer(view) {
    val shader: ShaderEffect =
        OptionItem(AppUtils.readRawResource(view.context, when(preset) {
            0 -> R.raw.volume_effect_disco_ambi_agsl
            1 -> R.raw.volume_effect_gradient_ripple_agsl
            2 -> R.raw.volume_effect_gradient_vertical_line_agsl
            3 -> R.raw.volume_effect_metaball_blue_lighting_agsl
            4 -> R.raw.volume_effect_metaball_purple_agsl
            5 -> R.raw.volume_effect_metaball_screw_agsl
            6 -> R.raw.volume_effect_prism_light_agsl
            else -> R.raw.volume_effect_disco_ambi_agsl
        }), 0)

    /**
     * The branches share one chain shape and differ only in blur radius and preset 4's color
     * filter.
     */
    override fun draw(canvas: Canvas?, progress: Float) {
        when (preset) {
            0 -> {
                // Disco Ambi
                val effects = arrayOfNulls<RenderEffect>(3)
                // This local names the preset shader and hides the inherited field, which the next
                // stages reach as this.effect.
                val effect: ShaderEffect = shader
                effect.setTime(randomSource.next())
                val radius = LayoutUtils.systemDpToPx(10f)
                // The overlay sits at index 0, so it ends up outermost and is applied last.
                effects[0] = this.effect.createEffect()
                effects[1] = RenderEffect.createBlurEffect(
                    radius,
                    radius,
                    Shader.TileMode.CLAMP
                )
                effects[2] = effect.createEffect()
                var chain = effects.last()!!
                // Walking indices 1 then 0 wraps effects[2], giving createChainEffect(overlay,
                // createChainEffect(blur, shader)): shader first, then blur, then overlay.
                for (i in 1 downTo 0) {
                    chain =
                        RenderEffect.createChainEffect(effects[i]!!, chain)
                }
                renderView.setRenderEffect(chain)
            }
            1 -> {
                // Gradient Ripple
                val effects = arrayOfNulls<RenderEffect>(3)
                val effect: ShaderEffect = shader
                effect.setTime(randomSource.next())
                // Radii are converted from dp by systemDpToPx; this preset uses 7dp, the smallest,
                // against 10, 20, 22 and 30 in the others.
                val radius = LayoutUtils.systemDpToPx(7f)
                effects[0] = this.effect.createEffect()
                effects[1] = RenderEffect.createBlurEffect(
                    radius,
                    radius,
                    Shader.TileMode.CLAMP
                )
                effects[2] = effect.createEffect()
                var chain = effects.last()!!
                for (i in 1 downTo 0) {
                    chain =
                        RenderEffect.createChainEffect(effects[i]!!, chain)
                }
                renderView.setRenderEffect(chain)
            }
            2 -> {
                // Gradient Vertical Line
                val effects = arrayOfNulls<RenderEffect>(3)
                val effect: ShaderEffect = shader
                effect.setTime(randomSource.next())
                val radius = LayoutUtils.systemDpToPx(20f)
                effects[0] = this.effect.createEffect()
                effects[1] = RenderEffect.createBlurEffect(
                    radius,
                    radius,
                    Shader.TileMode.CLAMP
                )
                effects[2] = effect.createEffect()
                var chain = effects.last()!!
                for (i in 1 downTo 0) {
                    chain =
                        RenderEffect.createChainEffect(effects[i]!!, chain)
                }
                renderView.setRenderEffect(chain)
            }
            3 -> {
                // Blue Lighting
                val effects = arrayOfNulls<RenderEffect>(3)
                val effect: ShaderEffect = shader
                effect.setTime(randomSource.next())
                // Presets 3 and 5 and the fallback branch run identical code with a 30dp blur,
                // differing only in the shader resource loaded.
                val radius = LayoutUtils.systemDpToPx(30f)
                effects[0] = this.effect.createEffect()
                effects[1] = RenderEffect.createBlurEffect(
                    radius,
                    radius,
                    Shader.TileMode.CLAMP
                )
                effects[2] = effect.createEffect()
                var chain = effects.last()!!
                for (i in 1 downTo 0) {
                    chain =
                        RenderEffect.createChainEffect(effects[i]!!, chain)
                }
                renderView.setRenderEffect(chain)
            }
            4 -> {
                // Purple
                val effects = arrayOfNulls<RenderEffect>(3)
                val effect: ShaderEffect = shader
                effect.setTime(randomSource.next())
                val radius = LayoutUtils.systemDpToPx(22f)
                // The multiply filter wraps the shader's own effect and becomes stage 2, so the
                // tint is applied before the blur and never to the overlay.
                val blend = RenderEffect.createColorFilterEffect(
                    BlendModeColorFilter(0x550000FF, BlendMode.MULTIPLY),
                    effect.createEffect()
                )
                effects[0] = this.effect.createEffect()
                effects[1] = RenderEffect.createBlurEffect(
                    radius,
                    radius,
                    Shader.TileMode.CLAMP
                )
                effects[2] = blend
                var chain = effects.last()!!
                for (i in 1 downTo 0) {
                    chain =
                        RenderEffect.createChainEffect(effects[i]!!, chain)
                }

                renderView.setRenderEffect(chain)
            }
            5 -> {
                // Screw
                val effects = arrayOfNulls<RenderEffect>(3)
                val effect: ShaderEffect = shader
                effect.setTime(randomSource.next())
                val radius = LayoutUtils.systemDpToPx(30f)
                effects[0] = this.effect.createEffect()
                effects[1] = RenderEffect.createBlurEffect(
                    radius,
                    radius,
                    Shader.TileMode.CLAMP
                )
                effects[2] = effect.createEffect()
                var chain = effects.last()!!
                for (i in 1 downTo 0) {
                    chain =
                        RenderEffect.createChainEffect(effects[i]!!, chain)
                }
                renderView.setRenderEffect(chain)
            }
            else -> {
                // Prism
                val effects = arrayOfNulls<RenderEffect>(3)
                // Covers preset 6 and every value outside 0..5.
                val effect: ShaderEffect = shader
                effect.setTime(randomSource.next())
                val radius = LayoutUtils.systemDpToPx(30f)
                effects[0] = this.effect.createEffect()
                effects[1] = RenderEffect.createBlurEffect(
                    radius,
                    radius,
                    Shader.TileMode.CLAMP
                )
                effects[2] = effect.createEffect()
                var chain = effects.last()!!
                for (i in 1 downTo 0) {
                    chain =
                        RenderEffect.createChainEffect(effects[i]!!, chain)
                }
                renderView.setRenderEffect(chain)
            }
        }
    }

    /**
     * Sets resolution and the current time on the shader without advancing randomSource, then
     * resizes the overlay to the same size.
     */
    override fun resize(width: Int, height: Int) {
        this.width = width
        this.height = height
        val effect: ShaderEffect = shader
        effect.setResolution(width, height)
        effect.setTime(randomSource.value)
        this.effect.onResize(width, height)
    }
}
