/*
 * Reapplies saved per-app volume when a package is installed. The receiver is also registered and
 * unregistered at runtime under a reference count. For a fresh install, it takes the volume of the
 * first entry that SoundAssistantDb.getAppsExcept returns for the new uid and package. That volume
 * is applied through SoundAssistantWrapper, stored as a new AppEntry, and announced with a local
 * ACTION_INTERNAL_UPDATE broadcast. For a replacing install, it reapplies the volume already
 * stored for that package name. register and unregister share the companion lock with getInstance
 * and act on the companion's instance.
 */
package com.samsung.android.soundassistant.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.audio.device.SoundAssistantWrapper
import app.audio2.AppEntry
import app.db.SoundAssistantDb

open class InstallReceiver : BroadcastReceiver() {

    /**
     * Counts outstanding register calls on this object. The receiver itself is registered only on
     * the 0→1 step and unregistered only on the 1→0 step.
     */
    @JvmField
    var registerCount = 0

    override fun onReceive(context: Context, intent: Intent) {
        val action: String? = intent.action
        // Any other action, or a missing extras bundle or data URI, makes the call do nothing.
        if (action != null && (action == "android.intent.action.PACKAGE_ADDED"
                    || action == "android.intent.action.INSTALL_PACKAGE")) {
            val appDb = SoundAssistantDb.getInstance(context)
            val soundManager = SoundAssistantWrapper(context)
            if (intent.extras != null) {
                val extras: Bundle = intent.extras!!
                if (intent.data != null) {
                    val uid:Int = extras.getInt("android.intent.extra.UID")
                    // For a "package:" URI the scheme-specific part is the bare package name.
                    val packageName: String = intent.data!!.encodedSchemeSpecificPart
                    if (!intent.getBooleanExtra("android.intent.extra.REPLACING", false)) {
                        // When this list is empty, nothing is applied, stored or broadcast.
                        val appsExcept = appDb.getAppsExcept(uid, packageName)
                        if (appsExcept.size > 0) {
                            val appEntry = AppEntry(uid, packageName)
                            appEntry.volume = appsExcept.get(0)!!.volume
                            soundManager.setApplicationVolume(uid, appsExcept.get(0)!!.volume)
                            appDb.insertOrUpdateApp(appEntry)
                            appsExcept.add(appEntry)
                            val intent2 = Intent("ACTION_INTERNAL_UPDATE")
                            intent2.putExtra("EXTRA_INSTALL", true)
                            // The broadcast entry's packageName becomes every listed name plus the
                            // new one, sorted and comma-joined. Existing "b","a" plus new "c"
                            // gives "a,b,c". This runs after insertOrUpdateApp, so the stored
                            // entry keeps the plain name only if the database copied it.
                            appEntry.packageName = appsExcept.map { it.packageName }.sorted().joinToString(",")
                            intent2.putExtra("EXTRA_APPINFO", appEntry)
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent2)
                            return
                        }
                        return
                    }
                    // A replacing install with no stored row leaves the volume unchanged.
                    val appByPackage = appDb.getAppByPackage(packageName)
                    if (appByPackage != null) {
                        soundManager.setApplicationVolume(uid, appByPackage.volume)
                    }
                    return
                }
            }
        }
    }

    /**
     * Must pair with an earlier register. The system receiver is removed only when this call drops
     * the count from 1.
     */
    fun unregister(context: Context) {
        synchronized(lock) {
            if (registerCount == 1)
                context.unregisterReceiver(instance)
            registerCount--
        }
    }

    /**
     * Only PACKAGE_ADDED with the "package" scheme is in the runtime filter. The object registered
     * is the companion instance, so getInstance should have run first.
     */
    fun register(context: Context) {
        synchronized(lock) {
            if (registerCount == 0) {
                val intentFilter = IntentFilter()
                intentFilter.addAction("android.intent.action.PACKAGE_ADDED")
                intentFilter.addDataScheme("package")
                context.registerReceiver(instance, intentFilter)
            }
            registerCount++
        }
    }

    companion object {

        @JvmField
        val lock = Object()
        @JvmField
        var instance: InstallReceiver? = null

        /**
         * Lazily creates the single shared receiver under lock, so concurrent callers get the same
         * object.
         */
        @JvmStatic
        fun getInstance(): InstallReceiver? {
            synchronized(lock) {
                if (instance == null) {
                    instance = InstallReceiver()
                }
                return instance
            }
        }
    }
}
