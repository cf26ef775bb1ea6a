/*
 * Builds a context for the System UI package, draws the platform Bluetooth drawable onto a square
 * bitmap, and compresses it into the file. Every step runs inside one try, so the first failure
 * skips the rest.
 */
package app.volume.model

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.Log
import java.io.File
import java.io.FileOutputStream

/**
 * Puts the generic Bluetooth icon into SystemUI's icon cache as files/bt_icons/<pkg>/bt_icon.png,
 * the fallback file that VolumeIcon shows for any device. Failures are logged.
 */
fun requestBluetoothIcon(context: Context) {
    try {
        val systemUiContext = context.createPackageContext("com.android.systemui", Context.CONTEXT_IGNORE_SECURITY)
        val dir = File(systemUiContext.filesDir, "bt_icons/${context.packageName}")
        dir.mkdirs()
        val drawable = context.getDrawable(android.R.drawable.stat_sys_data_bluetooth)!!
        // Drawables with no intrinsic width, which report -1, are drawn at 48 by 48 pixels.
        val size = if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else 48
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        drawable.setBounds(0, 0, size, size)
        drawable.draw(Canvas(bitmap))
        // use closes the stream even if compress throws; the quality of 100 has no effect on PNG
        // output.
        FileOutputStream(File(dir, "bt_icon.png")).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        Log.d("BluetoothConnectionRcvr", "BT icon cached in $dir")
    } catch (e: Exception) {
        Log.e("BluetoothConnectionRcvr", "Failed to cache BT icon", e)
    }
}
