/*
 * Shows a picker of installed apps and stores the ones the user checks. onCreateView wires the
 * views, restores saved lists and starts an AppListLoader with this fragment as its ItemsCallback.
 * onItemsChanged then fills the picker with icons and labels and checks the entries already in
 * selectedApps. The done menu item writes each selected entry to SoundAssistantDb, merging it with
 * entries already stored, and broadcasts each insert locally. contextRef is set in onCreateView
 * and read with !! elsewhere, so those paths need the view to exist first.
 */
package app.volume.ui

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.util.SeslRoundedCorner
import androidx.appcompat.widget.SearchView
import androidx.collection.LruCache
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.picker.model.AppData
import androidx.picker.model.AppInfo
import androidx.picker.model.AppInfoData
import androidx.picker.widget.SeslAppPickerListView
import androidx.recyclerview.widget.LinearLayoutManager
import app.applist.AppListLoader
import app.appbar.AppBarHelper
import app.audio.device.SoundAssistantWrapper
import app.audio2.AppEntry
import app.callback.ItemsCallback
import app.db.SoundAssistantDb
import com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout
import com.samsung.android.soundassistant.R
import java.lang.ref.WeakReference

class IndividualVolumeAddFragment : Fragment(), ItemsCallback {
    var appList = ArrayList<AppInfoData>()
    var volumeHelper: SoundAssistantWrapper? = null
    var roundedCorner: SeslRoundedCorner? = null
    var appPickerList: SeslAppPickerListView? = null
    var contextRef: WeakReference<Context>? = null
    var appInfoList: ArrayList<AppEntry>? = null
    /**
     * Starts as an empty list rather than null. Saved state can replace it, and the check marks
     * come from contains, so AppEntry equality decides which rows start checked.
     */
    var selectedApps: ArrayList<AppEntry>? = ArrayList()
    var packageManager: PackageManager? = null
    var searchView: SearchView? = null
    var progressLayout: LinearLayout? = null
    var emptyText: TextView? = null
    var emptyView: NestedScrollView? = null
    var loadTask: AppListLoader? = null
    val decoration = AddAppsRoundedCornerDecoration(this)

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    val broadcastReceiver = AppEventReceiver(0, this)

    /**
     * Receives the loaded entries through an unchecked cast. A null list fails at the !! below,
     * and an empty one shows the empty view with the apps_added text.
     */
    override fun onItemsChanged(loaded: ArrayList<*>?) {
        @Suppress("UNCHECKED_CAST")
        val items = loaded as ArrayList<AppEntry>?
        if (context == null || appPickerList == null) {
            return
        }

        progressLayout?.visibility = View.GONE
        searchView?.isEnabled = true

        if (items!!.isNotEmpty()) {
            appInfoList = items
            appList.clear()

            // The database's cache also serves as an icon cache keyed by package name.
            val db = SoundAssistantDb.getInstance(contextRef!!.get()!!)

            for (item in items) {
                try {
                    // the first of the comma-separated package names supplies the icon
                    val pkgParts = item.packageName.split(",")
                    val pkg = pkgParts[0]
                    // For example, with "com.a,com.b" the icon is looked up and cached under
                    // "com.a", while AppInfo below still gets the full joined name.
                    val icon = db.cache[pkg] as Drawable?
                        ?: packageManager!!.getApplicationIcon(pkgParts[0]).also {
                            db.cache.put(pkgParts[0], it)
                        }

                    appList.add(
                        AppData.ListCheckBoxAppDataBuilder(
                            AppInfo.obtain(item.packageName, "", item.uid)
                        )
                            .setIcon(icon)
                            .setLabel(item.label)
                            .setSelected(selectedApps!!.contains(item))
                            .build()
                    )
                } catch (e: Exception) {
                    // entries that fail to load are skipped
                }
            }

            // The order, corner settings and state listener are applied again on every non-empty
            // delivery.
            appPickerList?.submitList(appList)
            appPickerList?.setAppListOrder(2)
            appPickerList?.semSetRoundedCorners(SeslRoundedCorner.ROUNDED_CORNER_ALL)
            appPickerList?.semSetRoundedCornerColor(
                SeslRoundedCorner.ROUNDED_CORNER_ALL,
                contextRef!!.get()!!.getColor(R.color.sec_widget_round_and_bgcolor)
            )
            appPickerList?.setOnStateChangeListener(AppStateChangeListener(this))
            appPickerList?.visibility = View.VISIBLE
            emptyView?.visibility = View.GONE
        } else {
            appPickerList?.visibility = View.GONE
            emptyView?.visibility = View.VISIBLE
            emptyText?.text = getString(R.string.apps_added)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The filter includes ACTION_INTERNAL_UPDATE, the same action onOptionsItemSelected sends,
        // so while it is registered the receiver also gets this fragment's own add broadcasts.
        val filter = IntentFilter("ACTION_INTERNAL_UPDATE")
        filter.addAction("ACTION_INTERNAL_UPDATE_VOLUME")
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(broadcastReceiver, filter)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_add, menu)
        if (menu.size() > 0) {
            // Only the first item gets the add description, and onResume shows the menu only when
            // something is selected.
            menu.getItem(0).contentDescription = contextRef!!.get()!!.getString(R.string.add)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_individual_volume_add, container, false)

        AppBarHelper.setupToolbar(
            requireActivity(),
            getString(R.string.individual_app_add_app_text),
            false
        )

        progressLayout = view.findViewById(androidx.appcompat.R.id.progress)
        appPickerList = view.findViewById(R.id.individual_volume_apps)
        emptyView = view.findViewById(R.id.empty_view)
        emptyText = view.findViewById(R.id.no_apps_add)

        LruCache<Any, Any>(100)
        searchView = view.findViewById(R.id.searchView)
        // Search stays disabled until the list arrives in onItemsChanged or saved state is
        // restored.
        searchView?.isEnabled = false
        searchView?.let { androidx.reflect.widget.SeslSearchViewReflector.seslSetSviEnabled(it, true) }

        view.findViewById<FloatingBottomLayout?>(R.id.floating_bottom_layout)?.setRecyclerView(appPickerList)
        contextRef = WeakReference(requireContext())
        appList = ArrayList()

        val layoutManager = LinearLayoutManager(contextRef!!.get()).apply {
            orientation = LinearLayoutManager.VERTICAL
        }

        if (volumeHelper == null) {
            volumeHelper = SoundAssistantWrapper(contextRef!!.get())
        }
        if (packageManager == null) {
            packageManager = contextRef!!.get()!!.packageManager
        }

        // Selected apps are restored only together with the app info list, which matches how
        // onSaveInstanceState writes them. The loader below runs in both branches.
        if (savedInstanceState != null && savedInstanceState.containsKey("application_info_list")) {
            appInfoList = savedInstanceState.getParcelableArrayList("application_info_list")
            if (savedInstanceState.containsKey("selected_apps")) {
                selectedApps = savedInstanceState.getParcelableArrayList("selected_apps")
            }
            appPickerList?.visibility = View.VISIBLE
            progressLayout?.visibility = View.GONE
            searchView?.isEnabled = true
        } else {
            progressLayout?.visibility = View.VISIBLE
        }

        // The camera package is excluded before execute starts the loader with no arguments, and
        // onDestroy cancels it.
        loadTask = AppListLoader(packageManager!!, contextRef!!.get()!!, this, true).also {
            it.excludedPackages.add("com.sec.android.app.camera")
            it.execute(*arrayOfNulls<Void>(0))
        }

        roundedCorner = SeslRoundedCorner(requireContext(), false)

        var cornerColor = 0
        val typedValue = TypedValue()
        requireActivity().theme.resolveAttribute(
            com.samsung.systemui.splugins.R.attr.roundedCornerColor,
            typedValue,
            true
        )
        // If the theme gives no resource for the attribute, the corner color stays 0.
        if (typedValue.resourceId > 0) {
            cornerColor = requireContext().resources.getColor(typedValue.resourceId)
        }

        roundedCorner?.setRoundedCornerColor(SeslRoundedCorner.ROUNDED_CORNER_ALL, cornerColor)
        roundedCorner?.setRoundedCorners(SeslRoundedCorner.ROUNDED_CORNER_ALL)

        appPickerList?.layoutManager = layoutManager
        appPickerList?.addItemDecoration(decoration)
        appPickerList?.seslSetFillBottomEnabled(true)

        searchView?.setOnQueryTextListener(AppSearchQueryListener(this))
        return view
    }

    override fun onDestroy() {
        loadTask?.cancel(true)
        super.onDestroy()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(broadcastReceiver)
        searchView?.setOnQueryTextListener(null)
    }

    /**
     * Returns true for every item, not only action_done. For each selected entry: if getAppsExcept
     * returns entries, the entry takes the first one's volume and joins them; if its package is
     * already stored, it is skipped; otherwise it starts at volume 100.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_done) {
            val apps = selectedApps!!
            val db = SoundAssistantDb.getInstance(contextRef!!.get()!!)

            for (entry in apps) {
                var inserted = true
                val appsExcept = db.getAppsExcept(entry.uid, entry.packageName)

                val internalUpdateIntent = Intent("ACTION_INTERNAL_UPDATE")
                internalUpdateIntent.putExtra("EXTRA_ADD_APP_INDVIDUAL_VOLUME", true)

                if (appsExcept.isNotEmpty()) {
                    // merge with the entries already stored for this package
                    entry.volume = appsExcept[0].volume
                    appsExcept.add(entry)
                    // For example, stored "com.c" and "com.a" plus the new "com.b" give the name
                    // "com.a,com.b,com.c".
                    entry.packageName = appsExcept.map { it.packageName }.sorted().joinToString(",")
                } else if (db.getAppByPackage(entry.packageName) != null) {
                    Log.d(
                        "v",
                        "Try to add an exist application. Package name: ${entry.packageName}"
                    )
                    // Nothing is inserted or broadcast for this entry.
                    inserted = false
                } else {
                    entry.volume = 100
                }

                if (inserted) {
                    db.insertOrUpdateApp(entry)
                    // Each inserted entry gets its own broadcast, carrying the entry and the add
                    // flag.
                    internalUpdateIntent.putExtra("EXTRA_APPINFO", entry)
                    LocalBroadcastManager.getInstance(contextRef!!.get()!!)
                        .sendBroadcast(internalUpdateIntent)
                }
            }
            // Leaves the screen only after every selected entry has been processed.
            activity?.onBackPressed()
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        if (appPickerList != null) {
            // The menu appears only with a non-empty selection, and a null selectedApps also hides
            // it.
            setHasOptionsMenu(selectedApps?.isNotEmpty() == true)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // appInfoList stays null until a non-empty list arrives or is restored, so if the fragment
        // is recreated before that, onCreateView shows the progress view again.
        if (appInfoList != null) {
            outState.putParcelableArrayList("application_info_list", appInfoList)
            if (selectedApps != null) {
                outState.putParcelableArrayList("selected_apps", selectedApps)
            }
        }
    }
}
