/*
 * Holds the binding for one knob shape row and the panel that the adapter assigns on bind. It
 * sends clicks back to the adapter.
 */
package app.raltatix.shape

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.EffectItemBinding
import effect.DeviceFenraRexModelPanel

class ShapeViewHolder(
    private val adapter: KnobShapeAdapter, val binding: EffectItemBinding
) : RecyclerView.ViewHolder(binding.getRoot()), ItemActionListener {
    /**
     * Set by KnobShapeAdapter.onBindViewHolder; reading it before the first bind throws.
     */
    lateinit var viewModel: DeviceFenraRexModelPanel

    init {
        // The row was inflated without a parent, so it is given wrap-content width and
        // match-parent height here.
        itemView.setLayoutParams(
            RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.MATCH_PARENT
            )
        )
    }

    /**
     * Clicks go holder to adapter to chooser.onItemClick.
     */
    override fun onItemClick(view: View, item: KnobShapeItem) {
        adapter.onItemClick(view, item)
    }
}
