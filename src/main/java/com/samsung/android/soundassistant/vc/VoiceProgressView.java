/*
 * Renders a row of rounded vertical bars, one every 10 pixels across the view's width, with
 * heights taken cyclically from a fixed level table. Bars before the progress point use one colour
 * and the rest use another. The first draw with a non-zero size captures the view size and bar
 * count. setProgress clamps the percentage, updates the active bar count and schedules a redraw.
 */
package com.samsung.android.soundassistant.vc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.samsung.android.soundassistant.R;
import com.samsung.android.soundassistant.SoundAssistantApp;

public class VoiceProgressView extends View {
    /**
     * Bar i uses entry i modulo the table length, so rows with more bars than entries start the
     * table over.
     */
    public final int[] barLevels = {54, 51, 42, 33, 18, 84, 51, 45, 27, 27, 45, 51, 57, 60, 60, 75, 84, 42, 18, 9, 3, 3, 9, 18, 21, 21, 30, 42, 30, 18, 18, 33, 54, 51, 42, 33, 18, 84, 51, 45, 27, 27, 30, 42, 30, 18, 18, 33, 9, 3, 3, 9, 18, 3, 12, 6, 12, 6, 12, 6, 12, 6, 12, 6, 12, 6, 12, 6, 12, 6, 12, 6, 12, 6, 12, 6, 12, 6};
    public Paint activePaint;
    public int activeBarCount;
    public int barCount = 0;
    public int percentage;
    public Paint inactivePaint;
    /**
     * Before layout the view reports zero size. onDraw fills in zero values, and after that the
     * first non-zero size is kept.
     */
    public int viewHeight = getHeight();
    public int viewWidth = getWidth();

    public VoiceProgressView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, -1);
        Context context2 = SoundAssistantApp.getInstance();
        if (this.activePaint == null) {
            this.activePaint = new Paint();
            this.activePaint.setColor(context2.getColor(R.color.voice_changer_progress_after_paint));
            this.activePaint.setAntiAlias(true);
        }
        if (this.inactivePaint == null) {
            this.inactivePaint = new Paint();
            this.inactivePaint.setColor(context2.getColor(R.color.voice_changer_progress_before_paint));
            this.inactivePaint.setAntiAlias(true);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (this.viewHeight == 0) {
            this.viewHeight = getHeight();
        }
        if (this.viewWidth == 0) {
            this.viewWidth = getWidth();
        }
        if (this.barCount == 0) {
            // With bars 10 pixels apart, a 1080 pixel wide view gives 108 bars. Once non-zero, the
            // count is not recomputed.
            this.barCount = this.viewWidth / 10;
        }
        // Recomputed from the stored percentage on every draw, so a percentage set before barCount
        // was known still yields the right count.
        this.activeBarCount = (this.barCount * this.percentage) / 100;
        if (canvas != null) {
            for (int i = 0; i < this.barCount; i++) {
                int[] levels = this.barLevels;
                float level = (float) levels[i % levels.length];
                float left = (float) (i * 10);
                // Each bar is 5 pixels wide with corner radius 5 and spans level pixels centred on
                // the midline. With a height of 100 and a level of 54, the y values are 77 and 23.
                canvas.drawRoundRect(left, (level + ((float) this.viewHeight)) / 2.0f, left + 5.0f, (((float) this.viewHeight) - level) / 2.0f, 5.0f, 5.0f, i < this.activeBarCount ? this.activePaint : this.inactivePaint);
            }
        }
        super.onDraw(canvas);
    }

    public void setProgress(int percentage) {
        // Clamping to 0..100 keeps activeBarCount between zero and barCount.
        if (percentage > 100) {
            percentage = 100;
        } else if (percentage < 0) {
            percentage = 0;
        }
        // If this is called before the first draw, barCount is still 0, so onDraw scales the kept
        // percentage again. With 108 bars, 50% activates 54 bars.
        this.percentage = percentage;
        this.activeBarCount = (this.barCount * percentage) / 100;
        postInvalidate();
    }
}
