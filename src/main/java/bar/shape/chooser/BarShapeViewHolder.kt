/*
 * Holds one inflated row binding and passes its item clicks to the owning adapter, which forwards
 * them to the chooser. The panel field must be assigned by a bind before any read.
 */
package bar.shape.chooser

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.EffectBarBinding
import effect.FenraRexModelPanel

class BarShapeViewHolder(val adapter: BarShapeAdapter, val binding: EffectBarBinding)
        : RecyclerView.ViewHolder(binding.root), BarShapeListener {

    init {
        // Rows take their content width and the full height of the list.
        itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    lateinit var barSizeItemViewModel: FenraRexModelPanel

    override fun onItemClick(view: View, item: BarShapeItem) {
        adapter.onItemClick(view, item)
    }
}
