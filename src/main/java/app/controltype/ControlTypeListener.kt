package app.controltype

import android.view.View

/**
 * Told when a control type is picked in the chooser.
 */
interface ControlTypeListener {
    fun onItemClick(view: View, item: ControlTypeItem)
}
