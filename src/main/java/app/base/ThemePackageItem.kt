/*
 * Describes one theme package row, passing 1 to IntHolder, by name, applied flag, thumbnail and
 * uid. equals, hashCode and toString all use exactly those four constructor values, and leave out
 * the mutable selected flag.
 */
package app.base

import android.graphics.Bitmap

class ThemePackageItem(
    val packageName: String?,
    var isApplied: Boolean,
    val thumbnailBitmap: Bitmap?,
    val uid: String?
) : IntHolder(1) {
    /**
     * Changing this never alters equality or the hash, so it can be toggled without affecting
     * comparisons.
     */
    var selected = false
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ThemePackageItem) return false
        if (packageName != other.packageName) return false
        if (isApplied != other.isApplied) return false
        if (thumbnailBitmap != other.thumbnailBitmap) return false
        if (uid != other.uid) return false
        return true
    }

    override fun hashCode(): Int {
        var result = packageName?.hashCode() ?: 0
        result = result * 31 + isApplied.hashCode()
        result = result * 31 + (thumbnailBitmap?.hashCode() ?: 0)
        result = result * 31 + (uid?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ThemePackageItem(packageName=$packageName, isApplied=$isApplied, thumbnailBitmap=$thumbnailBitmap, uid=$uid)"
    }
}
