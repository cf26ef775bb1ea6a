/*
 * Seek bar that ignores every touch: onTouchEvent always returns false, so progress changes only
 * through code such as setProgress, and touches stay unconsumed.
 */
package com.samsung.android.soundassistant.volumestep.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class NonDraggableSeekBar extends SeekBar {
    public NonDraggableSeekBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override // android.widget.ProgressBar, android.view.View
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        return false;
    }
}
