/*
 * Fans LauncherApps package events out to a list of PackageChangeCallback listeners. Each of the
 * five overrides forwards its arguments unchanged to every listener, in list order. The list
 * starts with the constructor's callback, and no method shown adds or removes listeners.
 * launcherApps is fetched here, but no code shown registers this callback with it.
 */
package receivers

import android.content.Context
import android.content.pm.LauncherApps
import android.os.UserHandle
import app.volume.ui.PackageChangeCallback

class LauncherCallbackDispatcher(context: Context, callback: PackageChangeCallback) : LauncherApps.Callback() {
    /**
     * Every event method iterates this list, so changing it during a dispatch throws
     * ConcurrentModificationException.
     */
    val callbacks: ArrayList<PackageChangeCallback>
    val launcherApps: LauncherApps

    init {
        this.launcherApps = context.getSystemService(Context.LAUNCHER_APPS_SERVICE) as LauncherApps
        this.callbacks = ArrayList<PackageChangeCallback>()
        callbacks.add(callback)
    }

    public override fun onPackageAdded(packageName: String, user: UserHandle) {
        for (packageChangeCallback in this.callbacks) {
            packageChangeCallback.onPackageAdded(packageName, user)
        }
    }

    public override fun onPackageChanged(packageName: String, user: UserHandle) {
        for (packageChangeCallback in this.callbacks) {
            packageChangeCallback.onPackageChanged(packageName, user)
        }
    }

    public override fun onPackageRemoved(packageName: String, user: UserHandle) {
        for (packageChangeCallback in this.callbacks) {
            packageChangeCallback.onPackageRemoved(packageName, user)
        }
    }

    /**
     * Every listener receives the same array, so a listener that changes its elements affects the
     * listeners called after it.
     */
    public override fun onPackagesAvailable(packageNames: Array<String>, user: UserHandle, replacing: Boolean) {
        for (packageChangeCallback in this.callbacks) {
            packageChangeCallback.onPackagesAvailable(packageNames, user, replacing)
        }
    }

    public override fun onPackagesUnavailable(packageNames: Array<String>, user: UserHandle, replacing: Boolean) {
        for (packageChangeCallback in this.callbacks) {
            packageChangeCallback.onPackagesUnavailable(packageNames, user, replacing)
        }
    }
}
