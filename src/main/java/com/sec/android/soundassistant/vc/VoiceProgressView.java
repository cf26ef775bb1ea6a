/*
 * Draws a progress bar as a row of rounded vertical bars whose heights cycle through a fixed
 * table. The view size and bar count are read lazily in onDraw, since they are zero at
 * construction. setProgress stores a clamped percentage and requests a redraw; the first
 * filledCount bars use afterPaint, the rest beforePaint.
 */
package com.sec.android.soundassistant.vc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.samsung.android.soundassistant.R;
import com.sec.android.soundassistant.SoundAssistantApp;

public class VoiceProgressView extends View {
    /**
     * Horizontal step between bar starts in pixels; each bar is 5 pixels wide, leaving a 5-pixel
     * gap.
     */
    private final int barSpacing = 10;
    // Bar heights in pixels, repeated across the width of the view
    private final int[] barHeights = new int[]{
            54, 51, 42, 33, 18, 84, 51, 45, 27, 27, 45, 51, 57, 60, 60, 75,
            84, 42, 18, 9, 3, 3, 9, 18, 21, 21, 30, 42, 30, 18, 18, 33, 54, 51, 42, 33, 18, 84, 51, 45, 27, 27, 30, 42, 30, 18, 18, 33,
            9, 3, 3, 9, 18,
            3, 12, 6, 12, 6, 12, 6, 12, 6, 12, 6, 12, 6, 12, 6, 12, 6, 12, 6, 12, 6, 12, 6
    };

    /**
     * Zero until the first draw fills them from the laid-out size.
     */
    private int viewHeight;
    private int viewWidth;
    /**
     * Set by the first draw that sees a width of at least 10; later size changes do not recompute
     * it.
     */
    private int barCount;
    private int filledCount;
    private int currentProgress;

    private Paint beforePaint;
    private Paint afterPaint;

    public VoiceProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public VoiceProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewHeight = getHeight();
        viewWidth = getWidth();
        barCount = 0;

        Context appContext = SoundAssistantApp.requireApplication();
        if (afterPaint == null) {
            afterPaint = new Paint();
            afterPaint.setColor(appContext.getColor(R.color.voice_changer_progress_after_paint));
            afterPaint.setAntiAlias(true);
        }

        if (beforePaint == null) {
            beforePaint = new Paint();
            beforePaint.setColor(appContext.getColor(R.color.voice_changer_progress_before_paint));
            beforePaint.setAntiAlias(true);
        }
    }

    private void drawBars(Canvas canvas) {
        if (canvas == null) return;

        for (int i = 0; i < barCount; i++) {
            boolean isFilled = i < filledCount;
            // The index wraps with modulo, so the table repeats across any width.
            int barHeight = barHeights[i % barHeights.length];

            // Each bar is centred vertically: with a view height of 100 and a bar height of 54 it
            // spans 23 to 77.
            canvas.drawRoundRect(
                    i * barSpacing,
                    (viewHeight + barHeight) / 2f,
                    i * barSpacing + 5,
                    (viewHeight - barHeight) / 2f,
                    5,
                    5,
                    isFilled ? afterPaint : beforePaint
            );
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewHeight == 0) {
            viewHeight = getHeight();
        }
        if (viewWidth == 0) {
            viewWidth = getWidth();
        }
        if (barCount == 0) {
            barCount = viewWidth / barSpacing;
        }
        // Recomputed on every draw, so progress set before the bar count was known is still
        // applied.
        filledCount = (barCount * currentProgress) / 100;

        drawBars(canvas);
        super.onDraw(canvas);
    }

    public void setProgress(int progress) {
        if (progress > 100) {
            progress = 100;
        } else if (progress < 0) {
            progress = 0;
        }
        // Progress is clamped to 0..100, then scaled with integer division, so 108 bars at 50
        // fills 54. Before the first draw barCount is 0, so the stored progress is scaled again
        // in onDraw once the bar count is known.
        this.currentProgress = progress;
        this.filledCount = (barCount * progress) / 100;
        postInvalidate();
    }
}
