package app.ui.listener

import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.effect.ui.PlainEffectView
import app.effect.ui.ShapedEffectView
import app.model.parcel.VolumeEffectModel
import app.prefs.PrefsLogUtils
import app.raltatix.mode.ExtensionModel
import app.ui.binding.RaltaTixBinding
import com.samsung.android.soundassistant.R

/**
 * One row per effect type. Each row previews its own effect on the shared bar and knob models.
 */
class EffectTypeAdapter(val chooser: ViewUpdateListener, val items: MutableList<ColorTheme>) :
    RecyclerView.Adapter<EffectItemViewHolder>(), ViewUpdateListener {

    override fun onViewUpdated(view: View, colorTheme: ColorTheme) {
        chooser.onViewUpdated(view, colorTheme)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EffectItemViewHolder {
        val binding = DataBindingUtil.inflate<RaltaTixBinding>(PrefsLogUtils.getParentInflater(parent), R.layout.raltatix_effect_ui_effect_chooser_item_layout, null, false)
        return EffectItemViewHolder(this, binding)
    }

    override fun onBindViewHolder(holder: EffectItemViewHolder, position: Int) {
        val item = items[position]
        val context = holder.itemView.context
        // The row's own effect on a copy of the shared effect model, so the preview shows this
        // row's effect whatever is picked.
        val effectModel: VolumeEffectModel = ExtensionModel.DEFAULT.volumeEffectModel.copy(type = item.type)
        holder.itemBarViewModel = PlainEffectView(context, holder, effectModel)
        holder.itemKnobViewModel = ShapedEffectView(context, holder, effectModel)
        holder.binding.setTheme(item)
        holder.binding.setBarModel(holder.itemBarViewModel)
        holder.binding.setKnobModel(holder.itemKnobViewModel)
    }

    override fun onViewAttachedToWindow(holder: EffectItemViewHolder) {
        holder.binding.setBarModel(holder.itemBarViewModel)
        holder.binding.setKnobModel(holder.itemKnobViewModel)
    }
}
