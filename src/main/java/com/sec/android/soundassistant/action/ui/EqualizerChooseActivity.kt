/*
 * Lets the user pick one equalizer preset from the files that BackupFileManager lists, and
 * delivers the choice as a routine action configuration. onCreate creates the store before binding
 * the layout because refreshList reads presetSource.fileList. Done packs the adapter's selected
 * preset under "equalizer_preset" and closes the screen. Cancel closes it without building
 * anything.
 */
package com.sec.android.soundassistant.action.ui

import a6.i_2
import adapter.EqualizerAdapter
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.sdk.routines.v3.data.d_2
import com.samsung.android.sdk.routines.v3.data.g_2
import databinding.EqualizerChooseBinding
import equalizer.BackupFileManager
import equalizer.EqualizerStore
import model.EqualizerItem

class EqualizerChooseActivity : AppCompatActivity() {
    private lateinit var binding: EqualizerChooseBinding
    private lateinit var presetSource: EqualizerStore

    private var items: MutableList<EqualizerItem>? = null
    private var adapter: EqualizerAdapter? = null
    private var recyclerView: RecyclerView? = null
    private var emptyView: LinearLayout? = null

    private fun onApplyClick(v: View) {
        val conf = g_2.f()
        // A null or empty selection adds no "equalizer_preset" entry, but the configuration is
        // still built and handed on without it.
        adapter?.getSelectedPreset()?.let {
            if (it.isNotEmpty()) {
                conf.h("equalizer_preset", it)
            }
        }
        val builder = d_2.b_2()
        builder.b(conf)
        val d = builder.a()
        d.a(this)
        finish()
    }

    private fun onCancelClick(v: View) {
        finish()
    }

    private fun refreshList() {
        items?.let {
            it.clear()
            val fileList = presetSource.fileList
            // Items are inserted in the store's file order, then passed with a comparator based on
            // EqualizerItem.compareTo.
            for (i in fileList.indices) {
                it.add(i, EqualizerItem(fileList[i]))
            }
            i_2.n(it) { first, second -> first.compareTo(second) }
        }

        // A fresh adapter is built on every refresh, so selection state held by any earlier
        // adapter is discarded.
        adapter = EqualizerAdapter(items)
        recyclerView?.adapter = adapter

        // An empty preset list shows the empty-state container and hides the RecyclerView; any
        // other size does the reverse.
        if (items?.size == 0) {
            binding.emptyLayout.container.visibility = View.VISIBLE
            binding.equalizerList.visibility = View.GONE
        } else {
            binding.emptyLayout.container.visibility = View.GONE
            binding.equalizerList.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        items = ArrayList()
        presetSource = BackupFileManager(applicationContext)

        binding = EqualizerChooseBinding.inflate(layoutInflater)
        setContentView(binding.root)
        recyclerView = binding.equalizerList
        recyclerView?.let {
            it.layoutManager = LinearLayoutManager(applicationContext)
            refreshList()
        }
        emptyView = binding.emptyLayout.container

        // Anchors the activity window to the bottom of the screen.
        window.setGravity(Gravity.BOTTOM)

        with(binding) {
            buttonBar.doneButton.setOnClickListener { v -> onApplyClick(v) }
            buttonBar.cancelButton.setOnClickListener { v -> onCancelClick(v) }
        }
    }
}
