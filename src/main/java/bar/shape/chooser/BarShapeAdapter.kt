/*
 * Adapts a mutable list of bar shape items into chooser rows. Each holder relays its clicks back
 * through the adapter to the chooser view. Each bind builds a BarShape from the item's type and
 * wraps it in a fresh FenraRexModelPanel stored on the holder. The panel's progress is copied into
 * the row's effect and bar views before the model is set on the binding. The holder's panel is
 * lateinit, so attaching reads a value that only exists after binding.
 */
package bar.shape.chooser

import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.prefs.PrefsLogUtils
import app.ui.binding.EffectBarBinding
import com.samsung.android.soundassistant.R
import com.samsung.android.soundassistant.fragments.raltatix.customlook.fenrarex.shape.bar.BarShapeTypeChooserView
import effect.FenraRexModelPanel
import shape.BarShape

class BarShapeAdapter(val chooser: BarShapeTypeChooserView, val items:
                               MutableList<BarShapeItem>): RecyclerView.Adapter<BarShapeViewHolder>(), BarShapeListener {

    override fun onItemClick(view: View, item: BarShapeItem) {
        chooser.onItemClick(view, item)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: BarShapeViewHolder, position: Int) {
        val context = holder.itemView.context
        val item = items[position]
        val type = item.type
        val barShape = BarShape(type, type.widthDp, type.heightDp, type.cornerRadiusDp)
        // A new panel replaces the one from the holder's previous item on every bind.
        holder.barSizeItemViewModel = FenraRexModelPanel(context, holder, barShape)
        holder.binding.also { binding ->
            binding.setItem(item)
            val chooser = binding.chooser
            // Both views start from the same progress value taken from the panel just created.
            chooser.effectView.setProgress(holder.barSizeItemViewModel.progressModel.progress)
            chooser.barView.progress = holder.barSizeItemViewModel.progressModel.progress
            binding.setModel(holder.barSizeItemViewModel)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BarShapeViewHolder {
        // Inflated with no parent and without attaching, so the row gets no parent layout params;
        // the holder's init supplies them.
        val binding = DataBindingUtil.inflate<EffectBarBinding>(PrefsLogUtils.getParentInflater(parent), R.layout.raltatix_effect_ui_shape_bar_chooser_item_layout, null, false)
        return BarShapeViewHolder(this, binding)
    }

    override fun onViewAttachedToWindow(holder: BarShapeViewHolder) {
        // Re-sets the model from the latest bind when the row is shown again.
        holder.binding.setModel(holder.barSizeItemViewModel)
    }

    override fun onViewDetachedFromWindow(holder: BarShapeViewHolder) {
    }
}
