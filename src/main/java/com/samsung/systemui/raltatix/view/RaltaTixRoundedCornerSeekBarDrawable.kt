/*
 * A seek bar drawable whose progress layer grows with the level (0 to 10000). onLevelChange
 * recolors the progress layer and, once the level is high enough, stretches the wrapped drawable
 * to a width proportional to that level. onBoundsChange and onLayoutDirectionChanged replay the
 * stored level. draw either draws the wrapped drawable, or for small levels paints a gradient
 * inside a circular cap at the left end.
 */
package com.samsung.systemui.raltatix.view

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.LayerDrawable
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator

import androidx.core.graphics.ColorUtils

import com.samsung.android.soundassistant.R

import drawables.VolumeStarRoundedCornerSeekBarDrawableState

class RaltaTixRoundedCornerSeekBarDrawable(drawable: Drawable? = null) : InsetDrawable(drawable, 0) {

    val endColor: Int
    val startColor: Int
    val progressStartColor: Int
    val trackColor: Int
    /**
     * Last level seen by onLevelChange; draw reads it and the bounds callbacks replay it.
     */
    @JvmField
    var level = 0

    companion object {
        init {
            PathInterpolator(0.22f, 0.25f, 0f, 1f)
            LinearInterpolator()
        }
    }

    init {
        val c = Color.parseColor("#ffd30000")
        endColor = Color.parseColor("#FFFFFF")
        startColor = ColorUtils.setAlphaComponent(c, 102)
        ValueAnimator.ofArgb(startColor, endColor).setDuration(450L)
        progressStartColor = ColorUtils.setAlphaComponent(c, 102)
        trackColor = ColorUtils.setAlphaComponent(c, 0)
        ValueAnimator.ofArgb(trackColor, trackColor).setDuration(200L)
    }

    override fun canApplyTheme(): Boolean =
        drawable?.canApplyTheme() == true || super.canApplyTheme()

    override fun draw(canvas: Canvas) {
        val centerY = bounds.height() / 2f
        val trackPaint = Paint()
        trackPaint.color = trackColor
        trackPaint.style = Paint.Style.FILL
        // Level at which the progress width equals the track height, e.g. 400 wide and 40 high
        // gives 1000.
        val seekbarPadding = if (bounds.width() != 0) (bounds.height() * 10000) / bounds.width() else 0
        if (level > seekbarPadding) {
            super.draw(canvas)
            val radius = bounds.height() / 2f
            canvas.drawCircle(drawable!!.bounds.right - radius, centerY, radius, trackPaint)
            return
        }
        // A zero threshold means zero width; returning here also avoids dividing by it below.
        if (seekbarPadding == 0) return
        val paint = Paint()
        // With height 40 and threshold 1000, level 0 gives lVar2 -20, level 500 gives 0 and level
        // 1000 gives 20, so the rect slides right across the cap.
        val progressLevel = (bounds.height() * 2 * level) / seekbarPadding
        val lVar2 = (progressLevel - bounds.height()) / 2f
        paint.shader = LinearGradient(lVar2 - (bounds.height() / 2f), 0f, (bounds.height() / 2f) + lVar2, 0f, startColor, endColor, Shader.TileMode.CLAMP)
        val path = Path()
        path.addCircle(bounds.height() / 2f, centerY, bounds.height() / 2f, Path.Direction.CW)
        // Confines the small-level drawing to the circular cap at the left end.
        canvas.clipPath(path)
        val rectF = RectF(lVar2 - (bounds.height() / 2f), centerY + (bounds.height() / 2f), lVar2 + (bounds.height() / 2f), centerY - (bounds.height() / 2f))
        canvas.drawRoundRect(rectF, lVar2, lVar2, paint)
        canvas.drawRoundRect(rectF, lVar2, lVar2, trackPaint)
    }

    override fun getChangingConfigurations(): Int = super.getChangingConfigurations() or 4096

    override fun getConstantState(): ConstantState = VolumeStarRoundedCornerSeekBarDrawableState(super.getConstantState()!!)

    override fun onBoundsChange(rect: Rect) {
        super.onBoundsChange(rect)
        // Recomputes the wrapped drawable's width against the new bounds.
        onLevelChange(this.level)
    }

    override fun onLayoutDirectionChanged(layoutDirection: Int): Boolean {
        onLevelChange(this.level)
        return super.onLayoutDirectionChanged(layoutDirection)
    }

    override fun onLevelChange(level: Int): Boolean {
        val contentDrawable = drawable
        val drawableInsets = contentDrawable!!.bounds
        // Requires the wrapped drawable to be a LayerDrawable holding this GradientDrawable layer;
        // otherwise the cast throws.
        val progressDrawable = (drawable as LayerDrawable).findDrawableByLayerId(R.id.volume_seekbar_progress) as GradientDrawable
        progressDrawable.setColors(intArrayOf(progressStartColor, endColor))
        this.level = level
        // Uses the wrapped drawable's current height; below this the wrapped bounds keep their
        // last width.
        val limitLevel = if (bounds.width() != 0) (drawableInsets.height() * 10000) / bounds.width() else 0
        if (level >= limitLevel) {
            // E.g. level 2500 on 400 px gives a 100 px wide progress layer.
            val progressWidth = (level * bounds.width()) / 10000
            drawable?.setBounds(bounds.left, drawableInsets.top, bounds.left + progressWidth, drawableInsets.bottom)
        }
        return super.onLevelChange(level)
    }
}
