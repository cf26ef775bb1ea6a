/*
 * Binds one bar-style row of the control type chooser. bind stores the item on the view model,
 * pushes the item's effect and the model's current progress into the layout, then gives the model
 * to the binding. refresh and notifyViewModelChanged make that same model raise a property change,
 * while rebindViewModel only gives it to the binding again. Clicks go straight to the adapter.
 */
package app.ui.holder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.context.ViewFactory
import app.controltype.ControlTypeAdapter
import app.controltype.ControlTypeItem
import app.controltype.ControlTypeListener
import app.controltype.ControlTypeViewHolder
import app.ui.binding.ControlTypeChooserItemBarLayoutBinding
import app.volume.view.VolumeEffectBackgroundView
import com.samsung.context.sdk.samsunganalytics.internal.sender.c

/**
 * Holder for the bar row of the control type chooser; the twin of ItemViewHolder for the knob.
 * Item clicks are forwarded to the adapter passed in as clickListener.
 */
class BackgroundViewHolder(val clickListener: ControlTypeAdapter, val binding: ControlTypeChooserItemBarLayoutBinding) :
    ControlTypeViewHolder(binding.root), ControlTypeListener {
    val viewModelLazy = c.K(ViewFactory(1, this))

    /**
     * The held value is cast on every read, so a value of any other type throws ClassCastException
     * here.
     */
    fun getViewModel(): VolumeEffectBackgroundView = viewModelLazy.value as VolumeEffectBackgroundView

    override fun onItemClick(view: View, item: ControlTypeItem) {
        clickListener.onItemClick(view, item)
    }

    override fun bind(item: ControlTypeItem) {
        // currentItem is set first, so the model already carries this row's item when setModel
        // hands it to the binding.
        getViewModel().currentItem = item
        binding.apply {
            setEffect(item)
            // The render view and the progress view both start from the one progress value held by
            // the model.
            barRow.renderView.setProgress(getViewModel().progressModel.progress)
            barRow.progressView.progress = getViewModel().progressModel.progress
            setModel(getViewModel())
        }
    }

    override fun refresh() {
        notifyViewModelChanged()
    }

    override fun rebindViewModel() {
        binding.setModel(getViewModel())
    }

    override fun notifyViewModelChanged() {
        getViewModel().notifyPropertyChanged(7)
    }

    init {
        itemView.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }
}
