/*
 * Binds one control type item to a knob panel row in a RecyclerView. getViewModel reads
 * viewModelLazy.value and casts it to VolumeEffectShapeView; bind stores the item there, copies
 * its progress into the effect view and the knob, then sets the model on the binding. Clicks go
 * straight on to the adapter, and refresh only announces a property change on the view model.
 */
package app.ui.holder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.samsung.context.sdk.samsunganalytics.internal.sender.c
import app.controltype.ControlTypeAdapter
import app.controltype.ControlTypeItem
import app.controltype.ControlTypeListener
import app.controltype.ControlTypeViewHolder
import app.ui.binding.KnobPanelBinding
import app.context.ViewFactory
import app.volume.view.VolumeEffectShapeView

class ItemViewHolder(val clickListener: ControlTypeAdapter, val binding: KnobPanelBinding) :
    ControlTypeViewHolder(binding.root), ControlTypeListener {
    val viewModelLazy = c.K(ViewFactory(5, this))


    fun getViewModel(): VolumeEffectShapeView = viewModelLazy.value as VolumeEffectShapeView

    override fun onItemClick(view: View, item: ControlTypeItem) {
        clickListener.onItemClick(view, item)
    }

    override fun bind(item: ControlTypeItem) {
        // The item is stored first so that setModel below hands the binding a model already
        // holding it.
        getViewModel().currentItem = item
        binding.apply {
            setEffect(item)
            knobBinding.effectView.setProgress(getViewModel().progressModel.progress)
            // Same progress scaled by 150 and truncated: a progress of 0.5 gives 75.
            knobBinding.volumeKnob.progress = (getViewModel().progressModel.progress * 150).toInt()
            setModel(getViewModel())
        }
    }

    override fun refresh() {
        notifyViewModelChanged()
    }

    override fun rebindViewModel() {
        // Sets the model again without touching the item or the progress values.
        binding.setModel(getViewModel())
    }

    override fun notifyViewModelChanged() {
        getViewModel().notifyPropertyChanged(7)
    }

    init {
        // Each row wraps its content in width and fills the parent's height.
        itemView.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }
}
