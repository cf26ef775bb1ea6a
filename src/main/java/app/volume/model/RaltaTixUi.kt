package app.volume.model

import android.content.Context
import android.content.res.Configuration

/**
 * A dimension resource in pixels, as a float.
 */
fun getDimension2(context: Context, id: Int): Float = context.resources.getDimension(id)

/**
 * Whether the context's configuration is in night (dark) mode.
 */
fun isDarkMode(context: Context): Boolean =
    (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
