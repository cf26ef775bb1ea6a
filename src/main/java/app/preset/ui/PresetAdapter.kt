/*
 * A RecyclerView adapter that shows SortableFile entries as rows, each with a name and a radio
 * button, and tracks one selected row by position. onCreateViewHolder inflates the row, stores its
 * views in the shared binding field, and then builds PresetRowViewHolder, which reads that field
 * in its init. Because of this, binding must be assigned before each holder is created.
 * onBindViewHolder fills a row and marks only the selected position as checked. selectedValue
 * returns the path of the selected entry.
 */
package app.preset.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.audio2.SortableFile
import com.samsung.android.soundassistant.R
import property.constants.RenderConfig

class PresetAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
	/**
	 * A null list counts as empty, so itemCount returns 0.
	 */
	var items: ArrayList<SortableFile>? = null

    var selectedButton: CompoundButton? = null
    var selectedPosition: Int = 0

     /**
      * An out-of-range position gives "". For example, with items null, itemCount is 0, and
      * position 0 returns "".
      */
     val selectedValue: String
        get() {
            if (selectedPosition < itemCount) {
                val list = items
                val path : String? = list?.get(selectedPosition)?.path
                return path.toString()
            }
            return ""
        }

    override fun getItemCount(): Int {
      val list = items
      if( list != null)
        return list.size
      else
       return 0
    }

    /**
     * This field is overwritten on every create. PresetRowViewHolder copies its views during
     * construction, so each holder keeps the views of its own row.
     */
    lateinit var binding: RenderConfig

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val rowHolder = holder as PresetRowViewHolder
        val clickListener = rowHolder.clickListener
        val radioButton = rowHolder.radioButton
        val nameView = rowHolder.nameView
        val list = items
        var name : String? = null
        name = list?.get(i)?.sortKey
        nameView.text = name
        var path : String? = null
        if (list != null) {
            val item : SortableFile? = list.get(i)
            if (item != null) {
                path = item.path
            }
        }
        // The tag holds the row's file path, or null if the list or the item is null.
        radioButton.tag = path
        // Recycled rows are unchecked again here unless they sit at selectedPosition.
        radioButton.isChecked = (selectedPosition == i)

        // selectedButton follows the row bound at selectedPosition, so it is only set once that
        // row has been bound.
        if (selectedPosition == i) selectedButton = radioButton

        // The radio button and the name share one listener, so a tap on either one goes to the
        // same handler.
        radioButton.setOnClickListener(clickListener)
        nameView.setOnClickListener(clickListener)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        i: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.routine_preset_row, null as ViewGroup?, false)
        // missingId names the child lookup that failed, preset_name first and then radio_button,
        // so the exception reports the right ID.
        var missingId = R.id.preset_name
        val presetName = ViewBindings.findChildViewById<TextView>(view, R.id.preset_name)
        if (presetName != null) {
            missingId = R.id.radio_button
            val radioButton = ViewBindings.findChildViewById<RadioButton>(view, R.id.radio_button)
            if (radioButton != null) {
                val linearLayout = view as LinearLayout
                binding = RenderConfig(linearLayout, linearLayout, presetName as TextView, radioButton as RadioButton, 14)
                val root = binding.root as LinearLayout
                return PresetRowViewHolder(this, root)
            }
        }
        // This is reached only when one of the two required children is missing from the inflated
        // layout.
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(missingId)))
    }

}
