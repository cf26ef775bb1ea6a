// Stands for the vendor member BluetoothDevice.semGetManufacturerDeviceIconIndex(), which stock
// Android lacks. A device without the vendor extras reports no manufacturer icon index (null).
package sem;

import android.bluetooth.BluetoothDevice;

public final class SemBluetoothDevice {

    private SemBluetoothDevice() {
    }

    public static byte[] getManufacturerDeviceIconIndex(BluetoothDevice device) {
        return null;
    }
}
