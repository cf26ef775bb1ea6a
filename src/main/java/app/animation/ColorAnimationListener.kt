/*
 * Reacts to each animation frame by updating every target. Mode 0 passes each target to a
 * VolumeRowConsumer built from 9 and the animator; any other mode treats targets as ImageViews and
 * sets each one's color filter.
 */
package app.animation

import android.animation.ValueAnimator
import android.widget.ImageView
import volume.VolumeRowConsumer

internal class ColorAnimationListener(
    val targets: ArrayList<*>,
    val mode: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> {
                val list = targets as ArrayList<*>
                val lambda = VolumeRowConsumer(9, animation)
                list.forEach(lambda)
            }
            else -> {
                val iterator = targets as ArrayList<*>
                for (element in iterator) {
                    val view = element as ImageView
                    // The value is read inside the loop, so every view gets the current frame's
                    // Int; a non-Int animated value throws ClassCastException.
                    val value = animation.animatedValue as Int
                    view.setColorFilter(value)
                }
            }
        }
    }
}
