/*
 * Turns the four broadcasts registered by A2dpController.start into PanelListener calls, and does
 * nothing once the controller has stopped. All of it runs under the controller's lock, so it
 * cannot interleave with start, stop or ProfileListener callbacks.
 */
package app.bluetooth

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.audio.AudioUtils
import sem.SemAudioManager
import sem.SemBluetoothA2dp

class A2dpReceiver(val controller: A2dpController) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        synchronized(controller.lock) {
            val currentMonitor = controller.monitor
            if (currentMonitor != null) {
                val action = intent.action
                if (action != null) {
                    // Dispatch is on the action's hash code, and each branch re-checks the full
                    // string so a colliding hash cannot trigger the wrong branch.
                    when (action.hashCode()) {
                        -1940635523 -> {
                            if (action == "android.media.VOLUME_CHANGED_ACTION") {
                                SemAudioManager.getFineVolume(controller.audioManager, 3)
                                currentMonitor.onDismissed()
                            }
                        }
                        -1315844839 -> {
                            if (action == "android.media.STREAM_DEVICES_CHANGED_ACTION") {
                                // The extra defaults to 2 when absent; bit 128 decides the
                                // expanded flag, e.g. 130 gives true and 2 gives false.
                                val devices = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_DEVICES", 2)
                                val isExpanded = (devices and 128) != 0
                                currentMonitor.onExpandedChanged(isExpanded)
                                // Without a connected proxy the device is null, so
                                // updateActiveDevice only clears the message.
                                controller.updateActiveDevice(controller.a2dpDevice?.let { SemBluetoothA2dp.getActiveStreamDevice(it) }, isExpanded)
                            }
                        }
                        487423555 -> {
                            if (action == "android.bluetooth.a2dp.profile.action.ACTIVE_DEVICE_CHANGED") {
                                val dev = intent.getParcelableExtra<BluetoothDevice>("android.bluetooth.device.extra.DEVICE")
                                val isPanelExpanded = 8 == AudioUtils.getCurrentDeviceType(controller.context)
                                controller.updateActiveDevice(dev, isPanelExpanded)
                            }
                        }
                        1244161670 -> {
                            if (action == "android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED") {
                                // A missing state extra reads as 2; only state 0 reports the panel
                                // as not visible, and other states change nothing.
                                val state = intent.getIntExtra("android.bluetooth.profile.extra.STATE", 2)
                                if (state == 0) {
                                    currentMonitor.onVisibilityChanged(false)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
