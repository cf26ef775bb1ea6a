package app.raltatix.shape

import android.view.View

/**
 * Told when a knob shape is picked in the chooser.
 */
interface ItemActionListener {
    fun onItemClick(view: View, item: KnobShapeItem)
}
