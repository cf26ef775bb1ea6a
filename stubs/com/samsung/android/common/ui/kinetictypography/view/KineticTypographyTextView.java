// Stand-in for the vendor's kinetic typography text view (animated title text): a plain TextView,
// as on a device without the vendor's text animations.
package com.samsung.android.common.ui.kinetictypography.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class KineticTypographyTextView extends TextView {
    public KineticTypographyTextView(Context context) {
        super(context);
    }

    public KineticTypographyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
