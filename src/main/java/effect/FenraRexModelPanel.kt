/*
 * Handles a bar-shape pick. It saves the chosen type as a string in PrefsRaltaTixSettings and
 * writes the type's width, height and corner radius into the shared ExtensionModel.DEFAULT bar
 * shape model. It then broadcasts the updated model and forwards the click to the wrapped
 * BarShapeViewHolder.
 */
package effect

import android.content.Context
import android.content.Intent
import android.view.View
import bar.shape.chooser.BarShapeItem
import bar.shape.chooser.BarShapeListener
import bar.shape.chooser.BarShapeViewHolder
import app.audio.device.PrefsRaltaTixSettings
import app.enums.VolumeSeekBarViewModel
import app.raltatix.mode.ExtensionModel
import shape.BarShape

class FenraRexModelPanel(context: Context, private val actionListener: BarShapeViewHolder, initialShapeType: BarShape) : VolumeSeekBarViewModel(
    context,
    initialShapeType,
    ExtensionModel.DEFAULT.barColorModel,
    ExtensionModel.DEFAULT.barbackgroundModel,
    ExtensionModel.DEFAULT.barProgressModel,
    ExtensionModel.DEFAULT.volumeEffectModel), BarShapeListener {

    private val infoView = PrefsRaltaTixSettings(context)

    override fun onItemClick(view: View, item: BarShapeItem) {
        val selectType = item.type
        infoView.fenraRexBarShapeType = selectType.toString()
        ExtensionModel.DEFAULT.barShapeModel.apply {
            type = selectType
            widthDp = selectType.widthDp
            heightDp = selectType.heightDp
            cornerRadiusDp = selectType.cornerRadiusDp
        }
        // Sent only after all four fields are set, so listeners never see a half-updated shape.
        context.sendBroadcast(Intent("android.intent.action.RALTATIX_EFFECT_UI_MODEL_CHANGED").putExtra("raltatix_effect_ui_model", ExtensionModel.DEFAULT))
        actionListener.onItemClick(view, item)
    }
}
