/*
 * Seek-bar view model for the effect background that also handles control-type clicks. It is built
 * with a new BarShape plus the color, background, progress and effect models of
 * ExtensionModel.DEFAULT. A click persists the chosen type, writes it into ExtensionModel.DEFAULT,
 * broadcasts the model and then forwards the click.
 */
package app.volume.view

import android.content.Context
import android.content.Intent
import android.view.View
import app.audio.device.PrefsRaltaTixSettings
import app.enums.VolumeSeekBarViewModel
import shape.BarShape
import app.controltype.ControlTypeItem
import app.controltype.ControlTypeListener
import app.raltatix.mode.ExtensionModel

/**
 * Broadcasts the selected control type before passing the selection on to [listener].
 */
class VolumeEffectBackgroundView(context: Context, val listener: ControlTypeListener) :
    VolumeSeekBarViewModel(
        context, BarShape(), ExtensionModel.DEFAULT.barColorModel,
        ExtensionModel.DEFAULT.barbackgroundModel, ExtensionModel.DEFAULT.barProgressModel,
        ExtensionModel.DEFAULT.volumeEffectModel
    ), ControlTypeListener {
    val logger: PrefsRaltaTixSettings
    var currentItem: ControlTypeItem? = null

    override fun onItemClick(view: View, item: ControlTypeItem) {
        // The type is stored as its string form.
        logger.setFenraRexControlType(item.controlType.toString())
        // Set before the broadcast, so the extra carries the newly chosen control type.
        ExtensionModel.DEFAULT.controlType = item.controlType
        context.sendBroadcast(
            Intent()
                .setAction("android.intent.action.RALTATIX_EFFECT_UI_MODEL_CHANGED")
                .putExtra("raltatix_effect_ui_model", ExtensionModel.DEFAULT)
        )
        // The outer listener hears the click only after the broadcast has been sent.
        listener.onItemClick(view, item)
    }

    init {
        logger = PrefsRaltaTixSettings(context)
    }
}
