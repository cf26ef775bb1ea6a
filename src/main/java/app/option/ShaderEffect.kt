/*
 * Wraps an AGSL runtime shader so it can be turned into a RenderEffect that feeds the view's
 * rendered content into the shader's image uniform; helpers set iResolution and iTime, and
 * subclasses handle resizing.
 */
package app.option

import android.graphics.RenderEffect
import android.graphics.RuntimeShader

abstract class ShaderEffect(shaderCode: String, val variant: Int) : RuntimeShader(shaderCode) {

    abstract fun onResize(width: Int, height: Int)

    fun createEffect(): RenderEffect {
        val effect = when (variant) {
            0 -> RenderEffect.createRuntimeShaderEffect(this, "image")
            else -> RenderEffect.createRuntimeShaderEffect(this, "image")
        }

        return effect
    }

    open fun setResolution(width: Int, height: Int) {
        setFloatUniform("iResolution", width.toFloat(), height.toFloat())
    }

    open fun setTime(time: Float) {
        setFloatUniform("iTime", time)
    }
}
