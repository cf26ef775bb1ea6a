/*
 * RelativeLayout that uses SeslRoundedCorner with corner flag 15 to draw rounded corners over its
 * children.
 */
package com.sec.android.soundassistant.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.appcompat.util.SeslRoundedCorner;

public class RoundedRelativeLayout extends RelativeLayout {
    private SeslRoundedCorner roundedCorner;

    public RoundedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Corners are drawn after the children so they cover child content at the edges.
        // roundedCorner is created in onFinishInflate, so the layout must be inflated before it
        // draws.
        this.roundedCorner.drawRoundedCorner(canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.roundedCorner = new SeslRoundedCorner(getContext());
        this.roundedCorner.setRoundedCorners(15);
    }
}
