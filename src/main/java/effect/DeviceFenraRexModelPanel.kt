/*
 * Handles a knob-shape pick. It stores the chosen type as a string in PrefsRaltaTixSettings and
 * copies the type and its size into the shared ExtensionModel.DEFAULT knob shape model. It then
 * broadcasts the whole model with a change intent and finally forwards the click to the wrapped
 * ShapeViewHolder.
 */
package effect

import android.content.Context
import android.content.Intent
import android.view.View
import app.audio.device.PrefsRaltaTixSettings
import app.enums.VolumeSeekBarViewModel
import app.raltatix.mode.ExtensionModel
import knob.model.KnobShapeModel
import app.raltatix.shape.ItemActionListener
import app.raltatix.shape.KnobShapeItem
import app.raltatix.shape.ShapeViewHolder

class DeviceFenraRexModelPanel(context: Context, private val actionListener: ShapeViewHolder, initialShapeType: KnobShapeModel) : VolumeSeekBarViewModel(
    context,
    initialShapeType,
    ExtensionModel.DEFAULT.barColorModel,
    ExtensionModel.DEFAULT.barbackgroundModel,
    ExtensionModel.DEFAULT.barProgressModel,
    ExtensionModel.DEFAULT.volumeEffectModel), ItemActionListener {

    private val infoView = PrefsRaltaTixSettings(context)

    override fun onItemClick(view: View, item: KnobShapeItem) {
        val selectType = item.shapeType
        infoView.fenraRexKnobShapeType = selectType.toString()
        ExtensionModel.DEFAULT.knobShapeModel.apply {
            type = selectType
            widthDp = selectType.widthDp
            // This reads type, which was set to selectType two lines above, so keep that
            // assignment first.
            heightDp = type.heightDp
        }
        // The broadcast comes after the model is changed, so receivers get the new shape in the
        // extra.
        context.sendBroadcast(Intent("android.intent.action.RALTATIX_EFFECT_UI_MODEL_CHANGED").putExtra("raltatix_effect_ui_model", ExtensionModel.DEFAULT))
        actionListener.onItemClick(view, item)
    }
}
