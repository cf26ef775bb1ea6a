package app.volume.model

import android.content.Context

/**
 * A dimension of the plug-in's resources in whole pixels, as the icon animations place their parts.
 */
fun Context.getDimensionPixelSize2(id: Int): Int = resources.getDimensionPixelSize(id)
