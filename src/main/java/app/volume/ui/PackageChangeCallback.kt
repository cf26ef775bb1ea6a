/*
 * Reacts to launcher package events for IndividualVolumeAppsFragment, and only removal does any
 * work. When a package is removed, SoundAssistantDb is asked to delete by that package name, and a
 * new AppInfoLoadTask starts for the fragment. requireContext throws IllegalStateException if the
 * fragment is not attached when the removal arrives.
 */
package app.volume.ui

import android.content.pm.LauncherApps
import android.os.UserHandle
import app.applist.AppInfoLoadTask
import app.db.SoundAssistantDb
import java.lang.ref.WeakReference

class PackageChangeCallback(val fragment: IndividualVolumeAppsFragment) :
    LauncherApps.Callback() {
    fun notifyPackageChanged(packageName: String, user: UserHandle) {
    }

    override fun onPackageAdded(packageName: String, user: UserHandle) {
    }

    override fun onPackageChanged(packageName: String, user: UserHandle) {
    }

    override fun onPackageRemoved(packageName: String, user: UserHandle) {
        notifyPackageChanged(packageName, user)
        SoundAssistantDb.getInstance(fragment.requireContext()).deleteAppByPackage(packageName)
        AppInfoLoadTask(WeakReference(fragment.requireContext()), fragment).execute()
    }

    override fun onPackagesAvailable(
        packageNames: Array<String>,
        user: UserHandle,
        replacing: Boolean
    ) {
    }

    override fun onPackagesUnavailable(
        packageNames: Array<String>,
        user: UserHandle,
        replacing: Boolean
    ) {
    }
}
