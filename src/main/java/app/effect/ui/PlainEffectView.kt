/*
 * A volume seek bar built from the shared default bar shape, colour, background and progress
 * models that also listens for item picks. On a pick it saves the item's type name through the
 * settings object, writes the type into the shared default model, and broadcasts that whole
 * default model. It then passes the event on to the wrapped listener.
 */
package app.effect.ui

import android.content.Context
import android.content.Intent
import android.view.View
import app.audio.device.PrefsRaltaTixSettings
import app.enums.VolumeSeekBarViewModel
import app.model.parcel.VolumeEffectModel
import app.ui.listener.ColorTheme
import app.ui.listener.EffectItemViewHolder
import app.ui.listener.ViewUpdateListener
import app.raltatix.mode.ExtensionModel

class PlainEffectView(
    context: Context,
    actionListener: EffectItemViewHolder,
    effectModel: VolumeEffectModel
) : VolumeSeekBarViewModel(
    context,
    ExtensionModel.DEFAULT.barShapeModel,
    ExtensionModel.DEFAULT.barColorModel,
    ExtensionModel.DEFAULT.barbackgroundModel,
    ExtensionModel.DEFAULT.barProgressModel,
    effectModel
), ViewUpdateListener {
    val actionListener: ViewUpdateListener = actionListener

    val announcer = PrefsRaltaTixSettings(context)

    override fun onViewUpdated(view: View, item: ColorTheme) {
        val typeName = item.type.toString()

        announcer.setFenraRexEffectType(typeName)
        val type = item.type
        val newType = type

        // ExtensionModel.DEFAULT is shared by every view, so this sets the type for all of them.
        // It is set before the broadcast so the sent model already carries the new type.
        ExtensionModel.DEFAULT.volumeEffectModel.type = newType
        context.sendBroadcast(
            Intent().setAction("android.intent.action.RALTATIX_EFFECT_UI_MODEL_CHANGED")
                .putExtra("raltatix_effect_ui_model", ExtensionModel.DEFAULT)
        )
        // The wrapped listener runs last, after the settings and the broadcast are updated.
        actionListener.onViewUpdated(view, item)
    }
}
