package display

import android.content.Context
import android.view.WindowManager

/**
 * Sizes for windows placed by the volume dialogs: a dimension in whole pixels and the width of the
 * context's display.
 */
fun getDimensionPixelSize(context: Context, id: Int): Int = context.resources.getDimensionPixelSize(id)

fun getScreenWidth(context: Context): Int =
    context.getSystemService(WindowManager::class.java)!!.currentWindowMetrics.bounds.width()
