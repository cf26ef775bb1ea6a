package com.google.android.material.util

import android.util.TypedValue
import android.widget.TextView
import androidx.annotation.DimenRes

/** Sets the text size from [baseSizeDp], scaled by the system font scale but capped at [maxFontScale]. */
fun TextView.checkMaxFontScale(@DimenRes baseSizeDp: Int, maxFontScale: MaxFontScaleRatio) {
    // Uses PX units so the system doesn't re-apply font scale; at fontScale 1.5 with ratio 1.3,
    // size scales by 1.3.
    setTextSize(
        TypedValue.COMPLEX_UNIT_PX,
        resources.getDimensionPixelSize(baseSizeDp) * resources.configuration.fontScale.coerceAtMost(
            maxFontScale.ratio
        )
    )
}
