/*
 * A row holder that takes its radio button and name view from the adapter's current binding, not
 * from itemView. It must be built right after the adapter sets binding for the same row. It also
 * creates a click listener tied to the adapter and to this holder.
 */
package app.preset.ui

import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class PresetRowViewHolder(adapter: PresetAdapter, itemView: View) : RecyclerView.ViewHolder(itemView) {
    val radioButton: RadioButton
    val nameView: TextView

    val clickListener: androidx.picker.adapter.viewholder.OwnerItemClickListener

    init {
        val binding = adapter.binding
        val mainContainer = binding.mainContainer as LinearLayout
        radioButton = binding.radioButton as RadioButton
        nameView = binding.presetName as TextView
        clickListener = androidx.picker.adapter.viewholder.OwnerItemClickListener(13, adapter, this)
    }
}
