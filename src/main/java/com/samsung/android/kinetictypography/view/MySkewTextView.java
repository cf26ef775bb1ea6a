/*
 * Draws the text view's content sheared sideways by an angle in degrees. setSkewX stores the angle
 * and invalidates, so onDraw rebuilds the skew matrix on the next pass, and an angle of zero skips
 * the transform.
 */
package com.samsung.android.kinetictypography.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.TextView;

import app.skew.SkewTextProperty;

public class MySkewTextView extends TextView{
    static {
        new SkewTextProperty("skewX");
    }

    public float skewX;

    public MySkewTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSkewX(float skewX) {
        this.skewX = skewX;
        invalidate();
    }

    public float getSkewX() {
        return this.skewX;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (skewX != 0){
            Matrix matrix = new Matrix();
            // Degrees to radians, then to the tangent used as skew factor; the skew pivots on the
            // bottom edge of the view.
            float skewXVal = (float) Math.tan(skewX * 3.141592653589793D / 180.0D);
            // With skewX 45 the factor is 1. A top-edge point (y 0) moves to y -height, shifts x
            // by -height, then moves back, so the top slides left by the view height while the
            // bottom row stays put.
            matrix.preTranslate(0.0F, -getHeight());
            matrix.postSkew(skewXVal, 0.0F);
            matrix.postTranslate(0.0F, getHeight());
            canvas.concat(matrix);
        }
        super.onDraw(canvas);
    }


}
