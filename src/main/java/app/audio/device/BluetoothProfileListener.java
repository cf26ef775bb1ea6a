/*
 * Hands a connected Bluetooth profile proxy to its owning BluetoothAudio, and clears it on
 * disconnect. The kind field picks the profile one instance watches: zero means A2DP, and any
 * other value means BluetoothAudio.LE_AUDIO_PROFILE. Callbacks for any other profile are ignored.
 * On connect the proxy is stored before the owner's pending tasks run, so queued work sees a
 * proxy. On disconnect the proxy is nulled and pendingRun is reset to false.
 */
package app.audio.device;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothProfile;

public final class BluetoothProfileListener implements BluetoothProfile.ServiceListener {
    public final BluetoothAudio owner;
    public final int kind;

    public BluetoothProfileListener(BluetoothAudio audio, int kind) {
        this.kind = kind;
        this.owner = audio;
    }

    @Override
    public final void onServiceConnected(int profile, BluetoothProfile bluetoothProfile) {
        if (this.kind != 0) {
            if (profile == BluetoothAudio.LE_AUDIO_PROFILE) {
                BluetoothAudio bluetoothAudio = this.owner;
                bluetoothAudio.profile = bluetoothProfile;
                BluetoothAudio.runPendingTasks(bluetoothAudio);
            }
        } else if (profile == BluetoothProfile.A2DP) {
            BluetoothAudio bluetoothAudio = this.owner;
            bluetoothAudio.a2dpProfile = (BluetoothA2dp) bluetoothProfile;
            BluetoothAudio.runPendingTasks(bluetoothAudio);
        }
    }

    @Override
    public final void onServiceDisconnected(int profile) {
        if (this.kind != 0) {
            if (profile == BluetoothAudio.LE_AUDIO_PROFILE) {
                BluetoothAudio bluetoothAudio = this.owner;
                bluetoothAudio.profile = null;
                bluetoothAudio.pendingRun = false;
            }
        } else if (profile == BluetoothProfile.A2DP) {
            BluetoothAudio bluetoothAudio = this.owner;
            bluetoothAudio.a2dpProfile = null;
            bluetoothAudio.pendingRun = false;
        }
    }
}
