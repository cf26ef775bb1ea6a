/*
 * Receives the profile proxy requested in A2dpController.start, stores it on the controller,
 * reports visibility true and pushes the current active device; on disconnect it drops the stored
 * proxy.
 */
package app.bluetooth

import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothProfile
import app.audio.AudioUtils
import sem.SemBluetoothA2dp

class ProfileListener(val controller: A2dpController) : BluetoothProfile.ServiceListener {
    override fun onServiceConnected(profile: Int, proxy: BluetoothProfile) {
        synchronized(controller.lock) {
            val listener = controller.monitor
            if (listener != null) {
                // Only profile 2 is handled, and only while a listener is set, so a proxy
                // delivered after stop is not stored.
                if (profile == 2) {
                    controller.a2dpDevice = proxy as BluetoothA2dp
                    listener.onVisibilityChanged(true)
                    val activeDevice = controller.a2dpDevice?.let { SemBluetoothA2dp.getActiveStreamDevice(it) }
                    val isExpanded = 8 == AudioUtils.getCurrentDeviceType(controller.context)
                    controller.updateActiveDevice(activeDevice, isExpanded)
                }
            }
        }
    }

    override fun onServiceDisconnected(profile: Int) {
        synchronized(controller.lock) {
            if (profile == 2) {
                controller.a2dpDevice = null
            }
        }
    }
}
