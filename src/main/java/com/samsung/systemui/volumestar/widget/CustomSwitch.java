/*
 * A Switch whose thumb drawable is replaced at construction and whose thumb and track are tinted
 * from a color palette keyed by ColorMapProvider.ColorKey.
 */
package com.samsung.systemui.volumestar.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.Switch;

import androidx.core.graphics.drawable.DrawableCompat;

import com.samsung.android.soundassistant.R;
import com.samsung.systemui.volumestar.w.ColorMapProvider;

import java.util.HashMap;

public class CustomSwitch extends Switch {
    public CustomSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setThumbDrawable(context.getResources().getDrawable(R.drawable.custom_switch_thumb, null));
    }

    public void setColor(HashMap<ColorMapProvider.ColorKey, Integer> colors) {
        // ColorStateList uses the first state set that matches, so the unchecked state takes index
        // 0 and the checked state index 1. The thumb is ICON_MUTE_COLOR when off and
        // SEEKBAR_PROGRESS_COLOR when on; the track is ICON_MUTE_COLOR when off and
        // SEEKBAR_PROGRESS_BG_COLOR when on. Each map value is unboxed, so a missing key throws
        // NullPointerException.
        int[][] states = new int[][]{new int[]{-android.R.attr.state_checked}, new int[]{android.R.attr.state_checked}};
        int[] colorArray = new int[2];
        colorArray[0] = colors.get(ColorMapProvider.ColorKey.ICON_MUTE_COLOR);
        colorArray[1] = colors.get(ColorMapProvider.ColorKey.SEEKBAR_PROGRESS_COLOR);
        int[] trackColor = new int[2];
        trackColor[0] = colors.get(ColorMapProvider.ColorKey.ICON_MUTE_COLOR);
        trackColor[1] = colors.get(ColorMapProvider.ColorKey.SEEKBAR_PROGRESS_BG_COLOR);
        ColorStateList thumbColorList = new ColorStateList(states, colorArray);
        ColorStateList trackColorList = new ColorStateList(states, trackColor);
        DrawableCompat.setTintList(DrawableCompat.wrap(getThumbDrawable()), thumbColorList);
        DrawableCompat.setTintList(DrawableCompat.wrap(getTrackDrawable()), trackColorList);
    }
}
