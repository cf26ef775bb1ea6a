package bar.shape.chooser

import android.view.View

/**
 * Told when a bar shape is picked in the chooser.
 */
interface BarShapeListener {
    fun onItemClick(view: View, item: BarShapeItem)
}
