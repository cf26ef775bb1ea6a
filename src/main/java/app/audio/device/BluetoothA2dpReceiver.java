/*
 * Receives broadcasts and reads from each intent its action, the Bluetooth device extra and the
 * profile state extra, with the state defaulting to -1 when absent, then compares the action with
 * the A2DP connection-state action.
 */
package app.audio.device;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class BluetoothA2dpReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        BluetoothDevice bluetoothDevice = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
        intent.getIntExtra("android.bluetooth.profile.extra.STATE", -1);
        "android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED".equals(action);
    }
}
