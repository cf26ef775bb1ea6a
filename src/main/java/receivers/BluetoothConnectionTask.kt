/*
 * Handles one Bluetooth broadcast as a Runnable. An adapter connection-state change that reaches
 * connected, or an ACL connection, with a known device asks BluetoothConnectionReceiver to request
 * that device's icon if it is missing. The PendingResult is finished in finally, so the broadcast
 * is completed even when handling throws.
 */
package receivers

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.util.Log
import com.samsung.android.soundassistant.receivers.BluetoothConnectionReceiver

class BluetoothConnectionTask(
    val action: String?,
    val state: Int,
    val device: BluetoothDevice?,
    receiver: BluetoothConnectionReceiver,
    val context: Context,
    val pendingResult: BroadcastReceiver.PendingResult?
) : Runnable {
    public override fun run() {
        val DEFAULT_ZERO: Int
        try {
            DEFAULT_ZERO = BluetoothConnectionReceiver.DEFAULT_ZERO
            if (action == "android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED") {
                Log.d(
                    "BluetoothConnectionRcvr",
                    "BT adapter state=" + state + ", device=" + device
                )

                // 2 is BluetoothAdapter.STATE_CONNECTED
                if (state == 2 && device != null) {
                    Log.d(
                        "BluetoothConnectionRcvr",
                        "BT connected: " + device.getName() + " (" + device.getAddress() + ")"
                    )
                    // Passes the application context, not the broadcast's context.
                    BluetoothConnectionReceiver.requestIconIfMissing(context.getApplicationContext(), device)
                }
            } else {
                // ACL_CONNECTED is not checked against state, so any non-null device is handled.
                if (action == "android.bluetooth.device.action.ACL_CONNECTED") {
                    Log.d("BluetoothConnectionRcvr", "ACL connected: " + device)
                    if (device != null) {
                        BluetoothConnectionReceiver.requestIconIfMissing(context.getApplicationContext(), device)
                    }
                }
            }
        } catch (e: Exception) {
            // Exceptions are logged and swallowed, so none escapes to the thread running this
            // task.
            Log.e("BluetoothConnectionRcvr", "Error processing broadcast", e)
        } finally {
            // Skipped when no PendingResult was given. Otherwise the broadcast is completed here
            // after both success and failure.
            pendingResult?.finish()
        }
    }
}
