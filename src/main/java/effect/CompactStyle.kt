package effect

import app.bar.BarShapeHolder
import app.util3.LogUtil
import volume.bindings.VolumeBarViewModel

/**
 * Gives an effect bar of the all-rows panel the compact look: LogUtil's compact style fills a
 * holder, whose shape and background replace the view model's.
 */
fun VolumeBarViewModel.applyCompactStyle() {
    val holder = BarShapeHolder()
    LogUtil.applyCompactStyle(holder)
    barShapeModel = holder.shape
    barBackgroundModel = holder.background
}
