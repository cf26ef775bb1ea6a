/*
 * Seek-bar view model for the effect knob shape that also handles control-type clicks. Unlike the
 * background view, it is built with the knob shape model of ExtensionModel.DEFAULT. Each click
 * persists the type as a string, writes it into ExtensionModel.DEFAULT, broadcasts that model and
 * forwards the click.
 */
package app.volume.view

import android.content.Context
import android.content.Intent
import android.view.View
import app.audio.device.PrefsRaltaTixSettings
import app.enums.VolumeSeekBarViewModel
import app.controltype.ControlTypeItem
import app.controltype.ControlTypeListener
import app.raltatix.mode.ExtensionModel

class VolumeEffectShapeView(context: Context, val listener: ControlTypeListener) :
    VolumeSeekBarViewModel(
        context, ExtensionModel.DEFAULT.knobShapeModel,
        ExtensionModel.DEFAULT.barColorModel, ExtensionModel.DEFAULT.barbackgroundModel,
        ExtensionModel.DEFAULT.barProgressModel, ExtensionModel.DEFAULT.volumeEffectModel
    ), ControlTypeListener {
    val logger: PrefsRaltaTixSettings
    var currentItem: ControlTypeItem? = null

    override fun onItemClick(view: View, item: ControlTypeItem) {
        logger.setFenraRexControlType(item.controlType.toString())
        // Must come before the broadcast so receivers get the updated control type.
        ExtensionModel.DEFAULT.controlType = item.controlType
        context.sendBroadcast(
            Intent()
                .setAction("android.intent.action.RALTATIX_EFFECT_UI_MODEL_CHANGED")
                .putExtra("raltatix_effect_ui_model", ExtensionModel.DEFAULT)
        )
        // Forwarded only after the broadcast has been sent.
        listener.onItemClick(view, item)
    }

    init {
        logger = PrefsRaltaTixSettings(context)
    }
}
