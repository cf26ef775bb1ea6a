/*
 * Feeds the control type chooser's RecyclerView. Each item's ControlType ordinal becomes the view
 * type, which selects a knob or bar layout. The adapter passes itself to each holder as the
 * listener and relays every pick to chooser. Holders are bound with their item, and their view
 * model is rebound each time they are attached to the window.
 */
package app.controltype

import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.control.ControlType
import app.prefs.PrefsLogUtils
import app.ui.binding.ControlTypeChooserItemBarLayoutBinding
import app.ui.binding.KnobPanelBinding
import app.ui.holder.BackgroundViewHolder
import app.ui.holder.ItemViewHolder
import com.samsung.android.soundassistant.R

/**
 * One row per control type: a bar preview for BAR, a knob preview for KNOB. Picks go on to the
 * chooser.
 */
class ControlTypeAdapter(val chooser: ControlTypeListener, val items: MutableList<ControlTypeItem>) :
    RecyclerView.Adapter<ControlTypeViewHolder>(), ControlTypeListener {

    override fun onItemClick(view: View, item: ControlTypeItem) {
        chooser.onItemClick(view, item)
    }

    override fun getItemCount(): Int = items.size

    /**
     * The view type is the enum ordinal, so reordering ControlType changes which layout
     * onCreateViewHolder inflates.
     */
    override fun getItemViewType(position: Int): Int = items[position].controlType.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ControlTypeViewHolder {
        val inflater = PrefsLogUtils.getParentInflater(parent)
        // Any view type other than KNOB's ordinal gets the bar layout.
        return if (viewType == ControlType.KNOB.ordinal) {
            ItemViewHolder(this, DataBindingUtil.inflate<KnobPanelBinding>(inflater, R.layout.raltatix_effect_ui_control_type_chooser_item_knob_layout, null, false))
        } else {
            BackgroundViewHolder(this, DataBindingUtil.inflate<ControlTypeChooserItemBarLayoutBinding>(inflater, R.layout.raltatix_effect_ui_control_type_chooser_item_bar_layout, null, false))
        }
    }

    override fun onBindViewHolder(holder: ControlTypeViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onViewAttachedToWindow(holder: ControlTypeViewHolder) {
        // Runs on every attach, not only after onBindViewHolder, so a recycled row that reattaches
        // also rebinds its view model.
        holder.rebindViewModel()
    }
}
