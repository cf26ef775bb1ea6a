/*
 * Draws rounded corners over the children of a RelativeLayout, using a SeslRoundedCorner that is
 * created once inflation finishes.
 */
package com.samsung.android.soundassistant.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.appcompat.util.SeslRoundedCorner;

public class RoundedRelativeLayout extends RelativeLayout {
    public SeslRoundedCorner roundedCorner;

    public RoundedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so the corners sit on top of them; roundedCorner is assigned
        // only in onFinishInflate, so the layout must be inflated from XML before its first draw.
        this.roundedCorner.drawRoundedCorner(canvas);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        SeslRoundedCorner roundedCorner = new SeslRoundedCorner(getContext());
        this.roundedCorner = roundedCorner;
        roundedCorner.setRoundedCorners(15);
    }
}
