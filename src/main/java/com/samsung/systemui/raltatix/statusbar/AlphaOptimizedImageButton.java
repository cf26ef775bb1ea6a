/*
 * An ImageButton that reports no overlapping rendering, so Android can apply its alpha to the view
 * directly instead of through an offscreen layer.
 */
package com.samsung.systemui.raltatix.statusbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class AlphaOptimizedImageButton extends ImageButton {
    public AlphaOptimizedImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean hasOverlappingRendering() {
        return false;
    }
}
