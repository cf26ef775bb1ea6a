/*
 * A seek bar fixed to the range 0..2000 whose midpoint, 1000, is the zero point callers subtract
 * from progress to get a signed offset.
 */
package com.sec.android.soundassistant.widget;

import android.content.Context;
import android.util.AttributeSet;

public class AvSyncCenterMarkerSeekBar extends SeekBarBase {
    private static final String TAG = AvSyncCenterMarkerSeekBar.class.getSimpleName();

    public AvSyncCenterMarkerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(2000);
    }

    public int getReferencePointCenter() {
        return 1000;
    }

    public void setMarkerColor(int color) {
        markerPaint.setColor(color);
    }
}
