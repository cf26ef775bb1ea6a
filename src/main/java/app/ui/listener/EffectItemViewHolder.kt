package app.ui.listener

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.effect.ui.PlainEffectView
import app.effect.ui.ShapedEffectView
import app.ui.binding.RaltaTixBinding

/**
 * Row of the effect chooser: the effect previewed on a bar and on a knob. Picks go on to the
 * adapter.
 */
class EffectItemViewHolder(val adapter: EffectTypeAdapter, val binding: RaltaTixBinding) :
    RecyclerView.ViewHolder(binding.root), ViewUpdateListener {

    /**
     * Set in onBindViewHolder. Reading them before the first bind throws.
     */
    lateinit var itemBarViewModel: PlainEffectView
    lateinit var itemKnobViewModel: ShapedEffectView

    init {
        itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewUpdated(view: View, colorTheme: ColorTheme) {
        adapter.onViewUpdated(view, colorTheme)
    }
}
