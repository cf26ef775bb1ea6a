/*
 * Draws a rotary knob with three parts: nine stroked circles 30 degrees apart on a ring, a large
 * filled dot at the current angle, and a small filled dot on the ring mark given by knobIndex.
 * setAngle moves both the angle and the mark (angle / 30). setEnabled parks the knob at 120
 * degrees on mark 4 when it is disabled, and recolors the fill paint. Touches go to a
 * KnobTouchListener. angleFromTouch and isNearSnap are static helpers that read this view's fixed
 * size and current angle, and notifyListener passes values to the ValueChangeListener. All
 * geometry uses the knob's dimension resources rather than the laid-out size.
 */
package com.samsung.android.soundassistant.widget;

import app.util.StringHelpers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageView;

import com.samsung.android.soundassistant.R;

import app.event.MessageHandler;

import app.audio.device.ColorThemeWrapper;

import app.audio.device.ThemeColor;

import java.util.ArrayList;

import equalizer.ui.GenericMotionConsumer;

import ui.equalizer.KnobTouchListener;
import ui.equalizer.ValueChangeListener;

public class KnobButtonView extends AppCompatImageView {
    /**
     * Geometry is centered on these fixed dimension-resource sizes, not on the view's laid-out
     * size.
     */
    public final int height;
    public final MessageHandler endTracker;
    public final MessageHandler startTracker;
    public final int width;
    public boolean dragging = false;
    public boolean enabledState = true;
    public ArrayList history = null;
    public Float endValue = 0.0f;
    public ColorThemeWrapper colorTheme = null;
    public int mode = 0;
    public Float startValue = 0.0f;
    /**
     * Starts at 120 degrees, which is ring mark 4 (120 / 30).
     */
    public float angle = 120.0f;
    public float lastAngle = 0.0f;
    public float rawAngle = 0.0f;
    public float targetAngle = 120.0f;
    /**
     * Index of the ring mark that carries the small filled dot; onDraw clamps it to 0..8.
     */
    public int knobIndex = 0;
    public Paint strokePaint = null;
    public Paint fillPaint = null;
    public Point knobPoints[] = null;
    public ValueChangeListener listener;
    public final float smallOvalSize;
    public final float bigOvalSize;
    public final float bigOvalRadius;
    public final float lineOvalSize;
    public final float lineOvalRadius;
    public float x;
    public float y;
    public float ringSizeSmall = 2.0f;
    public float ringSizeMedium = 3.0f;
    public float ringSizeLarge = 4.0f;
    public float markSizeA = 6.0f;
    public float markSizeB = 8.5f;
    public float markSizeC = 7.0f;
    public float markSizeD = 8.0f;
    public float markSizeE = 12.0f;
    public float markSizeF = 17.0f;
    public float markSizeG = 4.0f;

    public float getAngle() {
        return this.angle;
    }

    public boolean getEnabled() {
        return this.enabledState;
    }

    // Angles are measured in degrees, offset so that 0 maps to 210 degrees on the circle.
    public final Point pointOnCircle(double radius, float angleDegrees) {
        // The nine marks at 0, 30, …, 240 degrees cover a 240-degree arc. Each angle is shifted by
        // −210 degrees and converted with π/180 before cos gives x.
        Point result = new Point();
        double centerX = this.width * 0.5f;
        double centerY = this.height * 0.5f;
        double angleRad = (angleDegrees - 210.0f) * 0.017453292519943295;

        result.x = (int)(centerX + radius * Math.cos(angleRad));
        result.y = (int)(StringHelpers.sinLerp(angleRad, radius, centerY));
        return result;
    }

    public final void notifyListener(float value, int type) {
        // Logs the value, and passes it on only when a listener is set.
        Log.d("KnobButtonView", "notifyListener: "+value);
        if (this.listener != null) {
            this.listener.onValueChanged(value);
        }
    }

    public KnobButtonView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.width = this.getResources().getDimensionPixelSize(R.dimen.knob_btn_width);
        this.height = this.getResources().getDimensionPixelSize(R.dimen.knob_btn_height);
        this.bigOvalSize = this.getResources().getDimensionPixelSize(R.dimen.shape_big_oval_size);
        this.bigOvalRadius = this.getResources().getDimensionPixelSize(R.dimen.shape_big_oval_radius);
        this.smallOvalSize = this.getResources().getDimensionPixelSize(R.dimen.shape_small_oval_size);
        this.lineOvalSize = this.getResources().getDimensionPixelSize(R.dimen.shape_line_oval_size);
        this.lineOvalRadius = this.getResources().getDimensionPixelSize(R.dimen.shape_line_oval_radius);
        this.startTracker = new MessageHandler(this, 1);
        this.endTracker = new MessageHandler(this, 2);
        this.setOnGenericMotionListener(new GenericMotionConsumer(1));
        this.knobPoints = new Point[9];
        for (int i = 0; i < 9; ++i) {
            // Places the ring marks every 30 degrees on the line-oval radius.
            this.knobPoints[i] = this.pointOnCircle(this.lineOvalRadius, i * 30);
        }
        final Point size = new Point(this.getResources().getDisplayMetrics().widthPixels, this.getResources().getDisplayMetrics().heightPixels);
        // When either display side is at most 1024 pixels, the ring and mark sizes are replaced by
        // a second set.
        if (size.x <= 1024 || size.y <= 1024) {
            this.markSizeC = 3.0f;
            this.markSizeD = 4.0f;
            this.markSizeE = 6.0f;
            this.markSizeF = 11.0f;
            this.ringSizeSmall = 2.0f;
            this.ringSizeMedium = 3.0f;
            this.ringSizeLarge = 7.0f;
            this.markSizeA = 8.0f;
            this.markSizeB = 9.0f;
        }
        this.history = new ArrayList();
        this.fillPaint = new Paint();
        this.fillPaint.setAntiAlias(true);
        this.strokePaint = new Paint();
        this.strokePaint.setStyle(Paint.Style.STROKE);
        // This stroke paint draws the ring marks and the fill paint draws both dots. Their colors
        // are set later by setColorThemeWrapper or setEnabled.
        this.strokePaint.setStrokeWidth(2.0f);
        this.strokePaint.setAntiAlias(true);
        this.setOnTouchListener(new KnobTouchListener(this));
    }

    /**
     * Returns false only when the truncated gap between index and the current angle is within 3
     * either way, and always true for gaps of 10 or more. For example, index 120 with angle 118.5
     * gives a gap of 1 and false, and with angle 115 a gap of 5 and true.
     */
    public static boolean isNearSnap(KnobButtonView view, int index) {
        final int diff = (int)(index - view.angle);
        return (diff >= 0) ? (diff >= 10 || diff % 10 > 3) : (Math.abs(diff) >= 10 || Math.abs(diff) % 10 > 3);
    }

    /**
     * Gives the touch's angle around the fixed center in degrees, 0..360. The angle grows
     * clockwise on screen because y points down, so right of center gives 0, below gives 90 and
     * above gives 270. A touch exactly at the center yields NaN.
     */
    public static float angleFromTouch(final KnobButtonView view, final float x, final float y) {
        final float diffX = x - view.width * 0.5f;
        final float diffY = y - view.height * 0.5f;
        final float hyp = (float)Math.sqrt(diffY * diffY + diffX * diffX);
        // 57.29578 is 180/π, which converts radians to degrees.
        final float angle = 57.29578f * (float)Math.atan2(diffY / hyp, diffX / hyp);
        return (angle >= 0.0f) ? angle : (360.0f + angle);
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // Draws in order: all ring marks, then the large dot at the angle, then the small dot on
        // its mark, which ends on top.
        for (int i = 0; i < 9; ++i) {
            canvas.drawCircle((float) this.knobPoints[i].x, (float) this.knobPoints[i].y, this.lineOvalSize * 0.5f, this.strokePaint);
        }
        Point point = pointOnCircle(this.bigOvalRadius, this.angle);
        canvas.drawCircle((float)point.x, (float)point.y, this.bigOvalSize * 0.5f, this.fillPaint);
        // The clamped value is written back, so the field stays within the nine marks.
        if (this.knobIndex < 0) {
            this.knobIndex = 0;
        } else if (this.knobIndex >= this.knobPoints.length) {
            this.knobIndex = this.knobPoints.length - 1;
        }
        Point knob = this.knobPoints[this.knobIndex];
        canvas.drawCircle((float)knob.x, (float)knob.y, this.smallOvalSize * 0.5f, this.fillPaint);
    }

    public void setAngle(final float newAngle) {
        this.angle = newAngle;
        this.targetAngle = newAngle;
        // The angle is truncated before the integer division, so 95.7 gives mark 3 and 240 gives
        // mark 8. Angles of 270 and above give 9 or more and are clamped when drawn.
        this.knobIndex = (int)newAngle / 30;
        this.invalidate();
    }

    public void setColorThemeWrapper(final ColorThemeWrapper color) {
        // color must be non-null, since it is read at once; both paints take its on-background
        // system color.
        this.colorTheme = color;
        this.fillPaint.setColor(this.colorTheme.getSystemColor(ThemeColor.ON_BACKGROUND));
        this.strokePaint.setColor(this.colorTheme.getSystemColor(ThemeColor.ON_BACKGROUND));
    }

    @Override
    public void setEnabled(final boolean b) {
        this.enabledState = b;
        super.setEnabled(b);
        // Disabling parks the knob at 120 degrees on mark 4, with the target angle set to match.
        if (!this.enabledState) {
            this.targetAngle = 120.0f;
            this.angle = 120.0f;
            this.knobIndex = 4;
        }
        // Only the fill paint changes here. With a theme, enabling restores full alpha and
        // disabling keeps the color at alpha 100 of 255. Without a theme, each state uses its own
        // color resource.
        if (this.enabledState) {
            if (this.colorTheme != null) {
                this.fillPaint.setColor(this.colorTheme.getSystemColor(ThemeColor.ON_BACKGROUND));
                this.fillPaint.setAlpha(255);
            } else {
                this.fillPaint.setColor(this.getResources().getColor(R.color.knob_btn_shape_line_oval_color, null));
            }
        } else if (this.colorTheme != null) {
            this.fillPaint.setAlpha(100);
        } else {
            this.fillPaint.setColor(this.getResources().getColor(R.color.knob_btn_shape_oval_color_disabled, null));
        }
        this.invalidate();
    }

    public void setKnobListener(final ValueChangeListener listener) {
        this.listener = listener;
    }
}
