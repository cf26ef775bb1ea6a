/*
 * Keeps the volume effect's texture type in step with the bar item being bound. bindView stores
 * the item's background style twice: as text through PrefsRaltaTixSettings, and as the texture
 * type on the volume effect model from ExtensionModel.DEFAULT. It then broadcasts
 * ExtensionModel.DEFAULT to listeners and finally hands the view to the wrapped binder.
 */
package app.effect2

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.databinding.BaseObservable
import app.audio.device.PrefsRaltaTixSettings
import bar.ModelStore
import app.raltatix.mode.ExtensionModel
import callback.BarItem
import callback.ViewBinder

class EffectViewModel(val context: Context, private val itemBinder: ViewBinder?): BaseObservable(), ViewBinder {

    val barShapeModel = ExtensionModel.DEFAULT.barShapeModel
    val barBackgroundModel = ExtensionModel.DEFAULT.barbackgroundModel
    val barColorModel = ExtensionModel.DEFAULT.barColorModel
    val serviceLocator = ModelStore()

    val effectModel = ExtensionModel.DEFAULT.volumeEffectModel

     val labelView = PrefsRaltaTixSettings(context)

    var currentItem: BarItem? = null

    init {

        // The ModelStore progress starts at full (1.0f) as soon as the view model is built.
        serviceLocator.progress = 1.0f
    }



    override fun bindView(itemView: View, item: BarItem) {

        val model = item.backgroundStyle

        // The preference takes the style's toString form, while the model below receives the style
        // object itself.
        val strval = model.toString()
        labelView.setFenraRexTextureType(strval)
        val mod = ExtensionModel.DEFAULT.volumeEffectModel
        mod.textureType = model

        // Tells listeners that the effect UI model has changed
        var setting = ExtensionModel.DEFAULT
        val intent = Intent()
        intent.action = "android.intent.action.RALTATIX_EFFECT_UI_MODEL_CHANGED"
        intent.putExtra(
            "raltatix_effect_ui_model",
            setting
        )
        context.sendBroadcast(intent);
            // Delegation runs last, so the wrapped binder sees the preference, model and broadcast
            // already updated.
            itemBinder!!.bindView(itemView, item)
    }
}
