/*
 * Frame container that clips its children to a rounded rectangle of radius volume_seekbar_radius.
 * By default the rectangle is the view's full bounds. setClipBounds replaces it with the given
 * rect, and setCornerRound switches the rounded clip off or on, each forcing a redraw.
 */
package com.samsung.systemui.raltatix.view.row;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.samsung.android.soundassistant.R;

public class VolumeRoundedView extends FrameLayout {

    public final Path clipPath;
    public final RectF clipRect;
    public final int cornerRadius;
    public int clipHeight = 0;
    public boolean cornerRound = true;

    public VolumeRoundedView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.clipPath = new Path();
        this.clipRect = new RectF();
        this.cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.volume_seekbar_radius);
        setBackgroundColor(Color.TRANSPARENT);
        setClipToOutline(true);
    }

    @Override
    public final void draw(Canvas canvas) {
        if (this.cornerRound) {
            // Falls back to the full view bounds when no clip bounds were set or the stored rect
            // has zero height, so a zero-height rect never hides the whole view.
            if (this.clipHeight == 0 || this.clipRect.height() == 0) {
                this.clipRect.set(0.0f, 0.0f, (float) getWidth(), (float) getHeight());
            }
            // The path is rebuilt on every draw so size changes and new clip bounds take effect
            // without extra bookkeeping.
            this.clipPath.reset();
            this.clipPath.addRoundRect(this.clipRect, (float) this.cornerRadius, (float) this.cornerRadius, Path.Direction.CCW);
            this.clipPath.close();
            canvas.clipPath(this.clipPath);
            canvas.restoreToCount(canvas.save());
        }
        super.draw(canvas);
    }

    @Override
    public void setClipBounds(Rect rect) {
        super.setClipBounds(rect);
        // Copied into clipRect so draw rounds this rect instead of the full bounds; clipHeight
        // records its height, and a zero height sends draw back to the full bounds.
        this.clipRect.set((float) rect.left, (float) rect.top, (float) rect.right, (float) rect.bottom);
        this.clipHeight = rect.height();
        invalidate();
    }

    public void setCornerRound(boolean z) {
        this.cornerRound = z;
        invalidate();
    }
}
