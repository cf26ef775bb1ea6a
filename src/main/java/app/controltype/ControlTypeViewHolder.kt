package app.controltype

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Row of the control type chooser; the bar and knob rows bind their own preview model.
 */
abstract class ControlTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(item: ControlTypeItem)

    /**
     * Called on every row after a pick, so each row redraws its checked state.
     */
    abstract fun refresh()

    abstract fun rebindViewModel()

    abstract fun notifyViewModelChanged()
}
