/*
 * A LinearLayout that draws rounded corners over its content, using a SeslRoundedCorner created
 * once inflation finishes.
 */
package com.samsung.systemui.volumestar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.util.SeslRoundedCorner;

public class RoundedLinearLayout extends LinearLayout {

    private SeslRoundedCorner roundedCorner;

    public RoundedLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The corners are drawn after the children so they cover them. roundedCorner exists only
        // after onFinishInflate, so the layout must be inflated from XML before it draws.
        roundedCorner.drawRoundedCorner(canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        roundedCorner = new SeslRoundedCorner(getContext());
        // all four corners
        roundedCorner.setRoundedCorners(15);
    }
}
