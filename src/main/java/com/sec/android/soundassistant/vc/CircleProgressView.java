/*
 * Draws a filled circle with a thin ring around it. When progress is positive, it also draws a
 * thicker arc over the ring, sweeping clockwise from 12 o'clock, and a centered number derived
 * from the progress. Colors and sizes come from styled attributes; they are read once into fields,
 * and initPaints turns those fields into paints.
 */
package com.sec.android.soundassistant.vc;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import g4.AttrIds;

public class CircleProgressView extends View {
    private Paint fillPaint;
    private Paint progressPaint;
    private Paint ringPaint;
    private RectF progressRect;
    private RectF arcRect;
    private int progress;
    private float radius;
    private float strokeWidth;
    private float arcRadius;
    private int backgroundColor;
    private int progressColor;
    private int ringColor;
    private float textSize;
    private Paint textPaint;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.readAttributes(context, attrs);
        this.initPaints();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, AttrIds.CIRCLE_PROGRESS_VIEW_ATTRS, 0, 0);
        // The attribute indices are positions in AttrIds.CIRCLE_PROGRESS_VIEW_ATTRS. The fallbacks
        // are raw pixels: radius 33.75, stroke 5.625 and text size 39.375.
        this.radius = array.getDimension(1, 30.0F * 1.125F);
        this.strokeWidth = array.getDimension(4, 5.0F * 1.125F);
        this.backgroundColor = array.getColor(0, 0);
        this.progressColor = array.getColor(3, 0);
        this.ringColor = array.getColor(2, 0);
        // Centers the stroke just outside the filled circle. With the default radius of 33.75 and
        // stroke of 5.625, the arc runs at 36.5625, so the stroke's inner edge meets the edge of
        // the fill.
        this.arcRadius = this.radius + this.strokeWidth / 2.0F;
        this.textSize = array.getDimension(5, 35.0F * 1.125F);
        array.recycle();
    }

    private void initPaints() {
        this.fillPaint = new Paint();
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setColor(this.backgroundColor);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.ringPaint = new Paint();
        this.ringPaint.setAntiAlias(true);
        this.ringPaint.setColor(this.ringColor);
        this.ringPaint.setStyle(Paint.Style.STROKE);
        // The background ring is half as wide as the progress arc.
        this.ringPaint.setStrokeWidth(this.strokeWidth / 2.0F);
        this.progressPaint = new Paint();
        this.progressPaint.setAntiAlias(true);
        this.progressPaint.setColor(this.progressColor);
        this.progressPaint.setStyle(Paint.Style.STROKE);
        this.progressPaint.setStrokeWidth(this.strokeWidth);
        this.progressPaint.setStrokeCap(Paint.Cap.ROUND);
        this.textPaint = new Paint();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setColor(this.progressColor);
        this.textPaint.setTextSize(this.textSize);
        this.progressRect = new RectF();
        this.arcRect = new RectF();
    }

    public void setFillColor(int color){
        this.backgroundColor = color;
        // Rebuilds every paint and rect, because the fill color is applied only when the paints
        // are created.
        this.initPaints();
        // postInvalidate lets this method be called off the UI thread.
        this.postInvalidate();
    }

    protected void onDraw(Canvas canvas) {
        int centerX = this.getWidth() / 2;
        int centerY = this.getHeight() / 2;
        canvas.drawCircle((float)centerX, (float)centerY, this.radius, this.fillPaint);
        this.arcRect.left = (float)centerX - this.arcRadius;
        this.arcRect.top = (float)centerY - this.arcRadius;
        // This equals centerX + arcRadius, so the ring's box is a square of side 2 * arcRadius
        // around the center.
        this.arcRect.right = 2.0F * this.arcRadius + ((float)centerX - this.arcRadius);
        this.arcRect.bottom = 2.0F * this.arcRadius + ((float)centerY - this.arcRadius);
        canvas.drawArc(arcRect, 0, 360, false, this.ringPaint);
        // Zero or negative progress draws only the fill and the ring.
        if (this.progress > 0) {
            this.progressRect.left = (float)centerX - this.arcRadius;
            this.progressRect.top = (float)centerY - this.arcRadius;
            this.progressRect.right = 2.0F * this.arcRadius + ((float)centerX - this.arcRadius);
            this.progressRect.bottom = 2.0F * this.arcRadius + ((float)centerY - this.arcRadius);
            // Progress is a percentage: 25 sweeps 90 degrees and 100 a full circle. The float cast
            // avoids integer division.
            canvas.drawArc(progressRect, -90, (float)progress / 100 * 360, false, this.progressPaint);

            /* Draw Text */
            String text = String.valueOf(this.progress / 33);
            // The text is the integer quotient progress / 33, so 32 shows "0", 66 shows "2" and
            // 100 shows "3".
            float textWidth = this.textPaint.measureText(text, 0, text.length());
            Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
            // A baseline of (height - top - bottom) / 2 centers the glyph box vertically, because
            // the font's top is negative and its bottom positive.
            canvas.drawText(text, centerX - (textWidth / 2), (this.getHeight() - fontMetrics.top - fontMetrics.bottom) / 2, this.textPaint);
        }
    }

    public void setProgress(int progress) {
        this.progress = progress;
        this.postInvalidate();
    }
}
