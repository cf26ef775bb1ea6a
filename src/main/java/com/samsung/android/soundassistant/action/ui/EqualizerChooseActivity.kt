/*
 * Shows a chooser anchored to the bottom of the screen that lists the preset files from
 * AafPresetManager in a RecyclerView backed by PresetAdapter. onCreate builds the view hierarchy
 * by hand: it inflates the layout, looks up each required child, throws if any is missing, and
 * wraps the results in RenderConfig and EmptyStateBinding objects stored in binding. presetList is
 * filled and sorted with EqualizerSortComparator before the adapter receives it. When no presets
 * are found, the list is hidden and the empty-state layout is shown. Both bar buttons share
 * EqualizerPresetClickListener, told apart by the integer 0 or 1.
 */
package com.samsung.android.soundassistant.action.ui

import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.reflect.widget.SeslTextViewReflector
import androidx.viewbinding.ViewBindings
import bindings.EmptyStateBinding
import property.constants.RenderConfig
import com.samsung.android.soundassistant.R
import coroutine.ContextOperation
import equalizer.EqualizerPresetClickListener
import equalizer.EqualizerSortComparator
import app.audio2.SortableFile
import app.preset.ui.PresetAdapter
import app.wellavo.AafPresetManager

class EqualizerChooseActivity : AppCompatActivity() {
    /**
     * Set once in onCreate; later code reads the done/cancel bar, the RecyclerView and the
     * empty-state binding back from its fields by casting.
     */
    lateinit var binding: RenderConfig
    lateinit var presetAdapter: PresetAdapter
    @JvmField
    var recyclerView: RecyclerView? = null
    /**
     * Created empty at the start of onCreate and filled there; it is the list given to the adapter
     * and the one checked to choose between the list and the empty state.
     */
    @JvmField
    var presetList: ArrayList<SortableFile>? = null
    lateinit var aaf: AafPresetManager

    companion object{
        const val initialIndex = 0
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presetList = ArrayList()
        aaf = AafPresetManager(applicationContext)
        val root = layoutInflater.inflate(R.layout.routine_equalizer_preset_layout, null, false)
        // Each required child is looked up under the inflated root; a missing ID throws
        // NullPointerException naming the resource, so dropping one from the layout fails at
        // startup rather than at a later cast.
        val doneCancelRoot = ViewBindings.findChildViewById<View>(root, R.id.done_cancel_root)
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.done_cancel_root)
            )
        val doneCancel = RenderConfig.bind(doneCancelRoot)
        val equalizerFile = ViewBindings.findChildViewById<RecyclerView>(root, R.id.equalizer_file)
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.equalizer_file)
            )
        val noPresets = ViewBindings.findChildViewById<View>(root, R.id.no_presets)
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.no_presets)
            )
        // the empty-state layout must contain both of its texts
        if (ViewBindings.findChildViewById<TextView>(noPresets, R.id.eq_preset_empty_sub_text) == null) {
            throw NullPointerException(
                "Missing required view with ID: " + noPresets.resources.getResourceName(R.id.eq_preset_empty_sub_text)
            )
        }
        if (ViewBindings.findChildViewById<TextView>(noPresets, R.id.eq_preset_empty_text) == null) {
            throw NullPointerException(
                "Missing required view with ID: " + noPresets.resources.getResourceName(R.id.eq_preset_empty_text)
            )
        }
        // The no_presets view and the root must both be LinearLayouts, or these casts throw
        // ClassCastException.
        val emptyLayout = noPresets as LinearLayout
        val noPresetsBinding = EmptyStateBinding(29, emptyLayout, emptyLayout)
        val rootLayout = root as LinearLayout
        binding = RenderConfig(rootLayout, doneCancel, equalizerFile, noPresetsBinding, 13)
        setContentView(rootLayout)
        // A missing setting reads as 0, so button shapes are enabled only when the system value is
        // exactly 1.
        val isEnabled = Settings.System.getInt(
            applicationContext.contentResolver,
            "show_button_background", 0
        ) == 1
        // startView of the screen binding holds the done/cancel bar
        SeslTextViewReflector.semSetButtonShapeEnabled((binding.startView as RenderConfig).endView as Button, isEnabled)
        SeslTextViewReflector.semSetButtonShapeEnabled((binding.startView as RenderConfig).startView as Button, isEnabled)
        val list = binding.equalizerFile as RecyclerView
        recyclerView = list
        list.layoutManager = LinearLayoutManager(applicationContext)
        // Clearing first stops entries from being duplicated if this block runs again. On the
        // emptied list, add(i, ...) with i rising from 0 appends in source order: files [b, a]
        // become SortableFile(b) at 0 and SortableFile(a) at 1 before sorting.
        presetList?.let { presets ->
            presets.clear()
            val presetFileList = aaf.listPresetFiles()
            for (i in presetFileList.indices) {
                // Each entry is cast to String; any other type throws ClassCastException.
                val name = presetFileList[i] as String
                presets.add(i, SortableFile(name))
            }
            // sortWith is stable, so entries the comparator ranks as equal keep the order
            // listPresetFiles returned.
            presets.sortWith(EqualizerSortComparator(ContextOperation(2)))
        }
        presetAdapter = PresetAdapter().also {
            it.items = presetList
        }
        recyclerView?.adapter = presetAdapter
        // Exactly one of the two views is visible: zero presets shows the empty layout and hides
        // the list, and one or more does the reverse. A null list would fall to the else branch,
        // because null == 0 is false.
        if (presetList?.size == 0) {
            ((binding.endView as EmptyStateBinding).emptyLayout as LinearLayout).visibility = View.VISIBLE
            (binding.equalizerFile as RecyclerView).visibility = View.GONE
        } else {
            ((binding.endView as EmptyStateBinding).emptyLayout as LinearLayout).visibility = View.GONE
            (binding.equalizerFile as RecyclerView).visibility = View.VISIBLE
        }
        // fails early if the binding was never set
        binding
        // Anchors the activity window to the bottom of the screen.
        window.setGravity(Gravity.BOTTOM)

        ((binding.startView as RenderConfig).endView as Button).setOnClickListener(EqualizerPresetClickListener(this, 0))
        ((binding.startView as RenderConfig).startView as Button).setOnClickListener(EqualizerPresetClickListener(this, 1))
    }


}
