// Stands for the vendor member BluetoothA2dp.semGetActiveStreamDevice(), which stock Android lacks:
// the device media streams to. Without the vendor extras, the first connected A2DP device, or null.
package sem;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothDevice;

import java.util.List;

public final class SemBluetoothA2dp {

    private SemBluetoothA2dp() {
    }

    public static BluetoothDevice getActiveStreamDevice(BluetoothA2dp a2dp) {
        List<BluetoothDevice> devices = a2dp.getConnectedDevices();
        return devices.isEmpty() ? null : devices.get(0);
    }
}
