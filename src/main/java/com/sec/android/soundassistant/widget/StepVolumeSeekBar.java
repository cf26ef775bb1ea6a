/*
 * A SeekBar that paints a text label at each end of its track after its normal drawing. The paint
 * is built once at construction, and onDraw uses the layout direction to pick which string goes on
 * the left and which on the right.
 */
package com.sec.android.soundassistant.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.samsung.android.soundassistant.R;

import u5.LayoutUtils;

public class StepVolumeSeekBar extends SeekBar {
    private static final String TAG = StepVolumeSeekBar.class.getSimpleName();
    private Paint paint;
    private final Context context;

    public StepVolumeSeekBar(Context context, AttributeSet attributeSet) {
        // The default style attribute is looked up by name in the system resources; getIdentifier
        // returns 0 if it is absent, which means no default style.
        this(context, attributeSet, Resources.getSystem().getIdentifier("seekBarStyle", "attr", "android"));
    }

    public StepVolumeSeekBar(Context context, AttributeSet attributeSet, int i) {
        this(context, attributeSet, i, 0);
    }

    public StepVolumeSeekBar(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
        this.context = context;
        initPaint(context);
    }

    private void initPaint(Context context2) {
        Resources resources = getResources();
        this.paint = new TextPaint();
        this.paint.setColor(-7829368);
        // Centre alignment makes the x passed to drawText the label's midpoint, so each label is
        // centred on a padding edge.
        this.paint.setTextAlign(Paint.Align.CENTER);
        this.paint.setTextSize(resources.getDimension(R.dimen.eq_seekbar_text_tick_marck));
        this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.paint.setColor(resources.getColor(R.color.change_step_volume_seekbar_color));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Start and end labels swap sides in right-to-left layouts
        canvas.drawText(getResources().getString(LayoutUtils.isRtl(this.context) ? R.string.change_step_volume_end : R.string.change_step_volume_start), getPaddingStart(), getMeasuredHeight(), this.paint);
        // x is the right padding edge: with width 600 and end padding 40, the label centres at
        // 560. y is the view's bottom, used as the text baseline.
        canvas.drawText(getResources().getString(LayoutUtils.isRtl(this.context) ? R.string.change_step_volume_start : R.string.change_step_volume_end), getWidth() - getPaddingEnd(), getMeasuredHeight(), this.paint);
    }
}
