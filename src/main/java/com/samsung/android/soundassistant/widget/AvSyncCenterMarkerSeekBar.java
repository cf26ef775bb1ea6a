/*
 * A center-marker seek bar that spans 0 to 2000, with its reference point at the midpoint 1000 so
 * values can swing equally either side, and a marker color that can be set.
 */
package com.samsung.android.soundassistant.widget;

import android.content.Context;
import android.util.AttributeSet;

import ui.equalizer.CenterMarkerSeekBar;

public class AvSyncCenterMarkerSeekBar extends CenterMarkerSeekBar {
    public AvSyncCenterMarkerSeekBar(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        this.setMax(2000);
    }

    public int getReferencePointCenter() {
        return 1000;
    }

    public void setMarkerColor(int color) {
        this.markerPaint.setColor(color);
    }
}
