/*
 * Base for the volume-panel dialogs below. It puts a non-cancelable window at the bottom of the
 * screen, titles it with the concrete class name and drops status bars from the insets it fits.
 */
package app.volume.state

import android.app.AlertDialog
import android.content.Context
import android.view.Gravity
import android.view.Window
import android.view.WindowInsets
import androidx.constraintlayout.helper.widget.SharedRunnable

abstract class BaseVolumeDialog(val sysUiContext: Context, val pluginContext: Context, val variant: Int) : AlertDialog(pluginContext) {
    /**
     * Unwraps the platform's nullable window with !!, so this throws if the dialog has no window.
     */
    override fun getWindow(): Window {
        return super.getWindow()!!
    }

    open fun setupWindow() {
        val window = this.window
        val attributes = this.window!!.attributes
        val simpleName = this.javaClass.simpleName
        attributes.title = simpleName
        // Clears only the status-bar bit from the fitted inset types and keeps every other type
        // set.
        attributes.fitInsetsTypes = this.window!!.attributes.fitInsetsTypes and WindowInsets.Type.statusBars().inv()
        window?.setAttributes(attributes)
        this.window?.setGravity(Gravity.BOTTOM)
        // TYPE_VOLUME_OVERLAY
        this.window?.setType(2020)
        setCancelable(false)
    }

    open fun applyGravity(postUpdate: Boolean) {
        window?.setGravity(Gravity.BOTTOM)
        if (postUpdate) {
            // Posting to the decor view queues the runnable on its UI thread after the gravity
            // change, instead of running it now.
            window?.decorView?.post(SharedRunnable(28, this))
        }
    }
}
