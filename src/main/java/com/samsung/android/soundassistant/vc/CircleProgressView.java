/*
 * Draws a circular progress indicator: a filled disc, a full-circle track ring around it and, when
 * progress is positive, a clockwise arc from the top plus a centred numeric label. The constructor
 * reads sizes and colours from the styled attributes and derives the ring radius. It then builds
 * the paints and bound rectangles that onDraw reuses on every frame. setProgress stores a new
 * value and schedules a redraw, so the next onDraw renders the latest stored value.
 */
package com.samsung.android.soundassistant.vc;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import res.Styleable;

public class CircleProgressView extends View {
    public final float arcRadius;
    public final float circleRadius;
    public final int progressColor;
    public final float strokeWidth;
    public final int trackColor;
    public final float textSize;
    public int fillColor;
    public Paint fillPaint;
    public Paint progressPaint;
    /**
     * Treated as a percentage. 100 maps to a full 360 degree sweep, and zero or below draws no arc
     * and no label.
     */
    public int progress;
    public RectF progressBounds;
    public Paint textPaint;
    public Paint trackPaint;
    public RectF trackBounds;

    public CircleProgressView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Each numeric index below selects a position in this styleable array, and each second
        // argument is used only when the layout leaves that attribute unset.
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(attributeSet, Styleable.CIRCLE_PROGRESS_VIEW, 0, 0);
        this.circleRadius = obtainStyledAttributes.getDimension(1, 33.75f);
        this.strokeWidth = obtainStyledAttributes.getDimension(4, 5.625f);
        this.fillColor = obtainStyledAttributes.getColor(0, 0);
        this.progressColor = obtainStyledAttributes.getColor(3, 0);
        this.trackColor = obtainStyledAttributes.getColor(2, 0);
        // With the defaults this is 33.75 + 5.625 / 2 = 36.5625, so the inner edge of the
        // full-width progress stroke lands exactly on the disc's rim.
        this.arcRadius = this.circleRadius + (this.strokeWidth / 2.0f);
        this.textSize = obtainStyledAttributes.getDimension(5, 39.375f);
        obtainStyledAttributes.recycle();
        initPaints();
    }

    public final void initPaints() {
        this.fillPaint = new Paint();
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setColor(this.fillColor);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.trackPaint = new Paint();
        this.trackPaint.setAntiAlias(true);
        this.trackPaint.setColor(this.trackColor);
        this.trackPaint.setStyle(Paint.Style.STROKE);
        // At half the progress stroke width and the same radius, the track lies entirely under the
        // progress arc wherever both are drawn.
        this.trackPaint.setStrokeWidth(this.strokeWidth / 2.0f);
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
        // Allocated once here and refilled in onDraw, so drawing allocates no rectangles.
        this.progressBounds = new RectF();
        this.trackBounds = new RectF();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Integer division drops the half pixel on odd sizes. A width of 101 gives a centre x of
        // 50.
        int width = getWidth() / 2;
        int height = getHeight() / 2;
        float centerX = (float) width;
        float centerY = (float) height;
        canvas.drawCircle(centerX, centerY, this.circleRadius, this.fillPaint);
        this.trackBounds.left = centerX - this.arcRadius;
        this.trackBounds.top = centerY - this.arcRadius;
        // This equals centerX + arcRadius, making the bounds a square of side 2 * arcRadius centred on
        // the view.
        this.trackBounds.right = (centerX - this.arcRadius) + (this.arcRadius * 2.0f);
        this.trackBounds.bottom = (centerY - this.arcRadius) + (this.arcRadius * 2.0f);
        canvas.drawArc(this.trackBounds, 0.0f, 360.0f, false, this.trackPaint);
        if (this.progress > 0) {
            this.progressBounds.left = centerX - this.arcRadius;
            this.progressBounds.top = centerY - this.arcRadius;
            this.progressBounds.right = (centerX - this.arcRadius) + (this.arcRadius * 2.0f);
            this.progressBounds.bottom = (centerY - this.arcRadius) + (this.arcRadius * 2.0f);
            // Starts at -90 degrees, the 12 o'clock position, and runs clockwise. Progress 25
            // sweeps 90 degrees and ends at 3 o'clock.
            canvas.drawArc(this.progressBounds, -90.0f, (((float) this.progress) / 100.0f) * 360.0f, false, this.progressPaint);
            // Integer division truncates: 32 shows 0, 66 shows 2 and 100 shows 3.
            String label = "" + (this.progress / 33);
            float measureText = this.textPaint.measureText(label, 0, label.length());
            Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
            // The text is centred horizontally on its measured width. The baseline (height - top -
            // bottom) / 2 puts the midpoint of the font's top-to-bottom box on the view's vertical
            // centre.
            canvas.drawText(label, centerX - (measureText / 2.0f), (((float) getHeight()) - fontMetrics.top - fontMetrics.bottom) / 2.0f, this.textPaint);
        }
    }

    /**
     * The value is stored without clamping. postInvalidate lets callers off the UI thread request
     * the redraw.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }
}
