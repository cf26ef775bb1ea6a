/*
 * Bridges A2DP state to a PanelListener. start records the listener, requests the profile proxy
 * through ProfileListener and registers A2dpReceiver for four broadcast actions, and stop undoes
 * all three. The listener field also serves as the started flag. ProfileListener and A2dpReceiver
 * read it and the proxy field under the shared lock, and both pass device changes into
 * updateActiveDevice, which turns them into title and message updates.
 */
package app.bluetooth

import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.IntentFilter
import android.media.AudioManager
import app.callback.PanelListener

class A2dpController(val context: Context) {
    var monitor: PanelListener? = null
    var a2dpDevice: BluetoothA2dp? = null
    val audioManager: AudioManager = context.getSystemService("audio") as AudioManager
    val lock = Any()
    val profileListener = ProfileListener(this)
    val receiver = A2dpReceiver(this)

    /**
     * Calling start again while a listener is set returns early, so the receiver is registered and
     * the proxy requested once per start/stop cycle; the caller's filter gets the four actions
     * added to it.
     */
    fun start(monitor: PanelListener, filter: IntentFilter) {
        synchronized(lock) {
            if (this.monitor != null) return
            this.monitor = monitor
        }
        BluetoothAdapter.getDefaultAdapter().getProfileProxy(context, profileListener, 2)
        filter.addAction("android.bluetooth.a2dp.profile.action.ACTIVE_DEVICE_CHANGED")
        filter.addAction("android.media.STREAM_DEVICES_CHANGED_ACTION")
        filter.addAction("android.media.VOLUME_CHANGED_ACTION")
        filter.addAction("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED")
        context.registerReceiver(receiver, filter)
    }

    fun stop() {
        synchronized(lock) {
            if (monitor == null) return
            monitor = null
        }
        BluetoothAdapter.getDefaultAdapter().closeProfileProxy(2, a2dpDevice)
        context.unregisterReceiver(receiver)
    }

    /**
     * Title and message are pushed only for a non-null device marked active; any other case clears
     * the message, and nothing happens while no listener is set.
     */
    fun updateActiveDevice(device: BluetoothDevice?, active: Boolean) {
        val currentMonitor = monitor
        if (currentMonitor != null) {
            if (device != null && active) {
                currentMonitor.onTitleChanged(device.address)
                currentMonitor.onMessageChanged(device.alias)
            } else {
                currentMonitor.onMessageChanged(null)
            }
        }
    }
}
