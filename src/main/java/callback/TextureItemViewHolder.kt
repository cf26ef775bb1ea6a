/*
 * Row holder for the texture chooser. It sizes its row to wrap its content's width and fill the
 * list's height, and passes each bindView call straight on to the adapter.
 */
package callback

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.effect2.EffectViewModel
import app.ui.binding.CheckableRowBinding

/**
 * Row of the texture chooser. Picks go on to the adapter.
 */
class TextureItemViewHolder(val adapter: TextureAdapter, val binding: CheckableRowBinding) :
    RecyclerView.ViewHolder(binding.root), ViewBinder {

    lateinit var viewModel: EffectViewModel

    init {
        itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun bindView(view: View, item: BarItem) {
        adapter.bindView(view, item)
    }
}
