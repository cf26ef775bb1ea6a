package volume.bindings

import android.content.Context
import app.raltatix.mode.ExtensionModel
import bar.BarColor

/**
 * What the bar's progress layer draws: the fill colour from the custom look and which parts are
 * shown (fill below the level, the remaining track above it, a line at the level, an optional
 * blur).
 */
class ProgressViewModel(val context: Context) {
    val barColor: BarColor = ExtensionModel.DEFAULT.barColorModel
    val state = ProgressState()
}

class ProgressState {
    var showFill = true
    var showRemain = true
    var showLine = true
    var blurRadius = 0f
}
