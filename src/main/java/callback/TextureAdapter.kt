/*
 * Inflates one checkable row per texture and gives each bound holder a new EffectViewModel.
 * Holders pass bindView to the adapter, which hands it to the chooser, so every row's bindView
 * call reaches the chooser.
 */
package callback

import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.effect2.EffectViewModel
import app.prefs.PrefsLogUtils
import app.ui.binding.CheckableRowBinding
import com.samsung.android.soundassistant.R

/**
 * One row per texture, each with its own preview model.
 */
class TextureAdapter(val chooser: ViewBinder, val items: MutableList<BarItem>) :
    RecyclerView.Adapter<TextureItemViewHolder>(), ViewBinder {

    override fun bindView(view: View, item: BarItem) {
        chooser.bindView(view, item)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextureItemViewHolder {
        val binding = DataBindingUtil.inflate<CheckableRowBinding>(PrefsLogUtils.getParentInflater(parent), R.layout.raltatix_effect_ui_texture_chooser_item_layout, null, false)
        return TextureItemViewHolder(this, binding)
    }

    override fun onBindViewHolder(holder: TextureItemViewHolder, position: Int) {
        // A fresh model is built on every bind, so a recycled holder does not keep the previous
        // item's state.
        holder.viewModel = EffectViewModel(holder.itemView.context, holder)
        holder.viewModel.currentItem = items[position]
        holder.binding.setItem(items[position])
        holder.binding.setState(holder.viewModel)
    }

    override fun onViewAttachedToWindow(holder: TextureItemViewHolder) {
        // Reattaching a holder hands its binding the current model again.
        holder.binding.setState(holder.viewModel)
    }
}
