/*
 * Provides a SeekBar built with the platform seekBarStyle attribute, looked up by name at runtime,
 * holding a gray fill Paint while the base SeekBar does all the drawing.
 */
package com.samsung.android.soundassistant.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class StepVolumeSeekBar extends SeekBar {
    public final Paint paint;

    public StepVolumeSeekBar(Context context, AttributeSet attributeSet) {
        // getIdentifier returns 0 when the attribute is not found, and a zero style attribute
        // applies no default style.
        super(context, attributeSet, Resources.getSystem().getIdentifier("seekBarStyle", "attr", "android"), 0);
        Resources resources = getResources();

        this.paint = new Paint();
        this.paint.setColor(resources.getColor(android.R.color.darker_gray));
        this.paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public final synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
