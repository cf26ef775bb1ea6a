/*
 * Builds the sorted list of launchable apps on a background thread and hands it to an
 * ItemsCallback when done. doInBackground either rebuilds the list from PackageManager launcher
 * activities or reuses the list stored in SoundAssistantDb. A rebuild also stores each app's icon
 * and the new list in that database. Apps returned by the database's getAllApps are then removed,
 * and onPostExecute delivers the rest unless the task was cancelled.
 */
package app.applist

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.AsyncTask
import android.util.Log
import app.audio.AudioUtils
import app.audio.SoundFeatures
import app.audio2.AppEntry
import app.callback.ItemsCallback
import app.db.SoundAssistantDb
import java.util.Comparator

class AppListLoader(
    load: PackageManager,
    feedback: Context,
    callback: ItemsCallback,
    verbose: Boolean
) :
    AsyncTask<Void?, Void?, Void?>() {
    private val logTag = AppListLoader::class.java.simpleName

    private val callback: ItemsCallback

    /**
     * Taken from the verbose argument. When false the list is always rebuilt; when true the stored
     * list is reused unless it is empty.
     */
    private val useCache: Boolean

    private var packageManager: PackageManager

    private var results: ArrayList<AppEntry> = ArrayList<AppEntry>()

    /**
     * Seeded with SoundFeatures.systemPackages. It is public and mutable, so packages added before
     * the task runs are skipped too.
     */
    val excludedPackages = HashSet<String?>()

    private val iconCache: SoundAssistantDb

    init {
        this.packageManager = load
        this.callback = callback
        this.useCache = verbose
        this.iconCache = SoundAssistantDb.getInstance(feedback)
        excludedPackages.addAll(SoundFeatures.systemPackages)
    }

    // If an equal entry is already listed, combine its label and package name with this app's;
    // otherwise label the entry and add it.
    private fun mergeAppInfo(
        result: ArrayList<AppEntry>,
        failure: AppEntry?,
        info: ApplicationInfo
    ) {
        // Lookup relies on AppEntry equality. On a match, the existing entry's label and package
        // name and this app's label and package name go through joinSortedEntries; its first
        // result becomes the package name and its second the label.
        if (result.contains(failure)) {
            val index = result.indexOf(failure)
            val f = failure!!.packageName
            val e = result[index]
            val joinSortedEntries: Array<String> = AudioUtils.joinSortedEntries(
                e!!.label, e.packageName,
                info.loadLabel(packageManager).toString(), f
            )
            e.packageName = joinSortedEntries[0]
            e.label = joinSortedEntries[1]
            result[index] = e
            return
        }
        failure!!.label =
            packageManager.getApplicationLabel(info).toString()
        result.add(failure)
    }

    override fun doInBackground(vararg params: Void?): Void? {
        if (!useCache || iconCache!!.cachedApps!!.size == 0) {
            val category = Intent("android.intent.action.MAIN")
            category.addCategory("android.intent.category.LAUNCHER")
            var label: String

            // Every activity matching MAIN with the LAUNCHER category is visited. A package with
            // several such activities is handled once per activity, and later ones replace or
            // merge into the earlier entry.
            val activities = packageManager.queryIntentActivities(category, 0)
            val array = ArrayList<AppEntry>()
            for (app in activities) {
                try {
                    var appInfo: ApplicationInfo? =
                        packageManager.getApplicationInfo(app.activityInfo.packageName, 0)
                    val m = AppEntry(appInfo!!.uid, app.activityInfo.packageName)
                    if (!excludedPackages.contains(m.packageName)) {
                        appInfo = null
                        try {
                            appInfo = packageManager.getApplicationInfo(m.packageName, 128)
                        } catch (ignored: PackageManager.NameNotFoundException) {
                            ignored.printStackTrace()
                        }
                        if (appInfo == null) continue
                        val packagesForUid = packageManager.getPackagesForUid(m.uid)
                        // A uid shared by several packages, or one the manager cannot resolve,
                        // goes through mergeAppInfo. An equal entry already in the list is then
                        // combined with this app rather than replaced.
                        if (packagesForUid == null || packagesForUid.size != 1) {
                            mergeAppInfo(array, m, appInfo)
                        } else {
                            m.label = packageManager.getApplicationLabel(appInfo).toString()
                            val index = array.indexOf(m)
                            if (index == -1) {
                                array.add(m)
                            } else {
                                array[index] = m
                            }
                        }
                        // The package name may list several packages; the first one keys the icon.
                        val split = m.packageName.split(",".toRegex())
                            .dropLastWhile { it.isEmpty() }.toTypedArray()
                        iconCache!!.cache.put(
                            split[0], packageManager.getApplicationIcon(split[0])
                        )
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                    label = this.logTag
                    Log.e(label, "Unable to find " + app.activityInfo.packageName, e)
                }
            }
            // Sorted by label ignoring case, so "camera" comes before "Music".
            array.sortWith(Comparator.comparing<AppEntry?, String?>(
                { obj: AppEntry? -> obj!!.label },
                String.CASE_INSENSITIVE_ORDER
            ))
            results = ArrayList(array)
            // The list is stored for later runs while results holds a copy, so the removals below
            // leave the stored list unchanged.
            iconCache!!.cachedApps = array
        } else {
            results = ArrayList(iconCache.cachedApps!!)
        }
        // Every app the database returns is taken out of the results; apps that are not present
        // are only logged.
        for (application in iconCache.getAllApps()) {
            val index2 = results.indexOf(application)
            if (index2 != -1) {
                results.removeAt(index2)
            } else {
                val logTag2 = this.logTag
                Log.d(
                    logTag2,
                    "Application: " + application.packageName + " not found on add list."
                )
            }
        }
        return null
    }

    override fun onCancelled() {
        super.onCancelled()
    }

    override fun onPostExecute(aVoid: Void?) {
        // Runs on the main thread. A cancelled task keeps its results and never calls back.
        if (!isCancelled) {
            callback.onItemsChanged(results)
        }
        super.onPostExecute(aVoid)
    }

    override fun onPreExecute() {
        super.onPreExecute()
    }

    override fun onProgressUpdate(vararg progress: Void?) {
        super.onProgressUpdate(*progress)
    }
}
