package com.samsung.systemui.raltatix.extension.view.bar

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.FrameLayout
import app.model.parcel.EffectType
import app.raltatix.mode.ExtensionModel
import app.util3.LogUtil
import effect.shader.BaseEffectRenderer
import material.BackgroundStyle
import preset.store.ColorPresetStore

/**
 * The animated surface of an effect bar or knob: it holds the renderer that LogUtil.createRenderer
 * makes for the chosen effect type and hands it the view's size, draws and attach state. progress
 * (setProgress) is the row's level, 0 to 1.
 */
class EffectRenderView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    var renderer: BaseEffectRenderer =
        LogUtil.createRenderer(this, ExtensionModel.DEFAULT.volumeEffectModel.type)

    var textureType: BackgroundStyle = ExtensionModel.DEFAULT.volumeEffectModel.textureType

    private var level = 0f

    init {
        setWillNotDraw(false)
    }

    fun setProgress(progress: Float) {
        level = progress
        invalidate()
    }

    /**
     * The old renderer is stopped and the new one takes over the current size and attach state.
     */
    fun setEffect(type: EffectType) {
        renderer.stop()
        renderer = LogUtil.createRenderer(this, type)
        if (width != 0 && height != 0) renderer.resize(width, height)
        if (isAttachedToWindow) renderer.start()
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        renderer.resize(w, h)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        renderer.draw(canvas, level)
        // The shaders take a new time on every frame, so the view keeps redrawing while shown.
        if (isAttachedToWindow) postInvalidateOnAnimation()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The particles pick their colours from the presets, which are read once and cached.
        ColorPresetStore.loadPresets(context)
        renderer.start()
    }

    override fun onDetachedFromWindow() {
        renderer.stop()
        super.onDetachedFromWindow()
    }
}
