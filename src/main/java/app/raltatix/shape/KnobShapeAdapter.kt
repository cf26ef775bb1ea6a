/*
 * Shows knob shape items in a RecyclerView. Each row is inflated from a data-binding layout, and
 * on every bind it gets a new DeviceFenraRexModelPanel built from the item's shape type and that
 * type's width and height. The panel is stored on the holder and set as the binding's presenter
 * both at bind time and when the row is attached. Clicks travel from the holder to this adapter
 * and then to the chooser view.
 */
package app.raltatix.shape

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.prefs.PrefsLogUtils
import app.ui.binding.KnobBinding
import app.ui.binding.EffectItemBinding
import com.samsung.android.soundassistant.R
import com.samsung.android.soundassistant.fragments.raltatix.customlook.fenrarex.shape.knob.KnonShapeTypeChooserView
import effect.DeviceFenraRexModelPanel
import knob.model.KnobShapeModel

/**
 * Each item is bound to a fresh DeviceFenraRexModelPanel that is stored on its holder.
 */
class KnobShapeAdapter(
    private val chooser: KnonShapeTypeChooserView,
    private val items: MutableList<KnobShapeItem>
) : RecyclerView.Adapter<ShapeViewHolder?>(), ItemActionListener {
    override fun onItemClick(view: View, item: KnobShapeItem) {
        chooser.onItemClick(view, item)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ShapeViewHolder, position: Int) {
        val data = items.get(position)
        val item = data.shapeType
        val context: Context = holder.itemView.getContext()
        val model: KnobShapeModel =
            KnobShapeModel(item, item.widthDp, item.heightDp)
        // A new panel is built on every bind, so a recycled holder drops the panel of its previous
        // position.
        holder.viewModel = DeviceFenraRexModelPanel(context, holder, model)
        val binding: EffectItemBinding = holder.binding
        binding.setItem(data)
        val knon: KnobBinding = binding.chooser
        knon.effectView.setProgress(holder.viewModel.progressModel.progress)
        // The knob takes the model progress times 150, truncated to Int; a progress of 0.5 gives
        // 75.
        knon.knob.progress = (holder.viewModel.progressModel.progress * 150).toInt()
        binding.setPresenter(holder.viewModel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShapeViewHolder {
        val layoutInflater: LayoutInflater = PrefsLogUtils.getParentInflater(parent)
        // Inflated with no parent and without attaching, so the row gets no layout params here;
        // ShapeViewHolder's init sets them.
        val binding: EffectItemBinding = DataBindingUtil.inflate(
            layoutInflater,
            R.layout.raltatix_effect_ui_shape_knob_chooser_item_layout,
            null,
            false
        )
        return ShapeViewHolder(this, binding)
    }

    override fun onViewAttachedToWindow(holder: ShapeViewHolder) {
        // viewModel is lateinit, so this depends on the holder having been bound before it is
        // attached.
        holder.binding.setPresenter(holder.viewModel)
    }

    override fun onViewDetachedFromWindow(holder: ShapeViewHolder) {
    }
}
