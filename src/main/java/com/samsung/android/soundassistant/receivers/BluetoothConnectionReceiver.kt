/*
 * Decides whether to ask for a Bluetooth device icon, and hands connection broadcasts to a
 * background task. requestIconIfMissing derives a 16-bit icon index from the device's manufacturer
 * data. A match with BT_VID always triggers requestBluetoothIcon. Otherwise a non-empty cached PNG
 * under SystemUI's files directory skips the request, and a miss triggers it. onReceive reads the
 * action, connection state and device from the intent, calls goAsync, and runs
 * BluetoothConnectionTask on a daemon thread with the pending result.
 */
package com.samsung.android.soundassistant.receivers

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import receivers.BluetoothConnectionTask
import app.volume.model.requestBluetoothIcon
import java.io.File
import sem.SemBluetoothDevice

class BluetoothConnectionReceiver : BroadcastReceiver() {
    companion object {
        private const val TAG = "BluetoothConnectionRcvr"
        /**
         * Compared against the low 16 bits of the icon index. A match skips every cache lookup.
         */
        private const val BT_VID = 0x1503
        const val DEFAULT_ZERO = 0

        /**
         * The index falls back to -1 for a null device, missing manufacturer data or fewer than
         * two bytes. A -1 skips the per-index cache files but still checks the legacy names.
         */
        @JvmStatic
        fun requestIconIfMissing(context: Context, bluetoothDevice: BluetoothDevice?) {
            // Icon index is built from the first two bytes, high byte first.
            val iconIndex = bluetoothDevice?.let { SemBluetoothDevice.getManufacturerDeviceIconIndex(it) }
                ?.takeIf { it.size >= 2 }
                ?.let { bytes ->
                    val high = bytes[0].toInt() and 0xFF
                    // Masking undoes sign extension, so the byte 0x9C gives 156 rather than -100.
                    val low = bytes[1].toInt() and 0xFF
                    (high shl Byte.SIZE_BITS) or low
                }
                ?: -1

            // This index always forces a fresh icon request.
            if (iconIndex >= 0 && (iconIndex and 0xFFFF) == BT_VID) {
                Log.d(TAG, "Force refresh index. Request icon service. index=${iconIndex.toIconIndexString()}")
                requestBluetoothIcon(context)
                return
            }

            // Any exception while opening SystemUI's package context is logged and gives null, so
            // the code skips every cache check and requests the icon.
            val systemUiContext = runCatching {
                context.createPackageContext("com.android.systemui", Context.CONTEXT_IGNORE_SECURITY)
            }.getOrElse { throwable ->
                Log.w(TAG, "Failed to create SystemUI context", throwable)
                null
            }

            if (systemUiContext != null) {
                // Cached icons are kept per calling package, under bt_icons/<packageName> in
                // SystemUI's files directory.
                val targetDir = File(systemUiContext.filesDir, "bt_icons/${context.packageName}")
                if (iconIndex >= 0) {
                    // Kotlin's shr binds more loosely than +, so this shifts by 8. Index 0x1A2B
                    // gives the folder "1A" and the file "2B.png".
                    val outerPath = "%02X".format((iconIndex shr DEFAULT_ZERO + Byte.SIZE_BITS) and 0xFF)
                    val innerFile = "%02X.png".format(iconIndex and 0xFF)
                    val newPathIcon = File(targetDir, "$outerPath/$innerFile")
                    if (newPathIcon.exists() && newPathIcon.length() > 0L) {
                        Log.d(TAG, "BT icon cache hit. Skip request. index=${iconIndex.toIconIndexString()}")
                        return
                    }
                    // Flat layout fallback: the same index 0x1A2B looks for "1A2B.png" directly in
                    // targetDir.
                    val icon = File(targetDir, "%04X.png".format(iconIndex and 0xFFFF))
                    if (icon.exists() && icon.length() > 0L) {
                        Log.d(TAG, "BT icon cache hit. Skip request. index=${iconIndex.toIconIndexString()}")
                        return
                    }
                }
                // A zero-length file counts as a miss here, as it does in the per-index checks.
                val legacyCandidates = listOf("bt_icon.png", "bt_icons.png")
                val hasLegacy = legacyCandidates.any { File(targetDir, it).let { file -> file.exists() && file.length() > 0L } }
                if (hasLegacy) {
                    Log.d(TAG, "BT icon cache hit. Skip request. index=${iconIndex.toIconIndexString()}")
                    return
                }
            }

            // Reached when SystemUI's context is unavailable or no non-empty cached file was
            // found.
            Log.d(TAG, "BT icon cache miss. Request icon service. index=${iconIndex.toIconIndexString()}")
            requestBluetoothIcon(context)
        }

        /**
         * Formats a non-negative index as four hex digits, so 6699 becomes "0x1A2B". The -1
         * fallback becomes "UNKNOWN".
         */
        @JvmStatic
        fun Int.toIconIndexString(): String {
            return if (this >= 0) {
                "0x%04X".format(this and 0xFFFF)
            } else {
                "UNKNOWN"
            }
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        val connectionState = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, -1)
        val bluetoothDevice = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
        val pendingResult = goAsync()  // keeps the broadcast alive while the worker thread runs
        // A daemon thread does not keep the JVM alive on its own. The pending result is passed to
        // the task along with the broadcast data.
        val workerThread = Thread(
            BluetoothConnectionTask(
                action, connectionState, bluetoothDevice, this, context, pendingResult
            )
        ).apply { isDaemon = true }

        workerThread.start()
    }
}
