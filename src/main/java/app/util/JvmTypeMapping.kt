package app.util

import android.content.Context

/**
 * Whether the installed theme packages carry a preview folder instead of a single thumbnail. Only
 * the vendor's theme engine ships preview folders; without it the single thumbnail is read.
 */
object JvmTypeMapping {
    @JvmStatic
    fun supportsPreviewFolder(context: Context): Boolean = false
}
