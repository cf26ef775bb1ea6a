/*
 * Holds the Bluetooth adapter and the audio profile proxies, and finds the device that is
 * currently streaming audio. getActiveDevice first asks the A2DP proxy and then makes reflective
 * calls on the generic profile proxy, so it can only return a device once those fields have been
 * set. Work that needs a ready profile can be queued in pendingTasks. runPendingTasks drains that
 * queue once and sets pendingRun.
 */
package app.audio.device;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class BluetoothAudio {
    /**
     * Profile id read by reflection from BluetoothProfile.LE_AUDIO in the static block, or 22 when
     * that field can't be read.
     */
    public static final int LE_AUDIO_PROFILE;

    public BluetoothA2dp a2dpProfile;
    public BluetoothProfile profile;
    public final Context context;
    public final BluetoothAdapter adapter;
    public boolean profileReady;
    public boolean paused;
    public boolean pendingRun;
    /**
     * Raw list of queued Runnables, so runPendingTasks casts each element as it drains them.
     */
    public final ArrayList pendingTasks = new ArrayList();
    /**
     * Both listeners are built with this instance and differ only in the index passed: 0 here, 1
     * below.
     */
    public final BluetoothProfileListener a2dpListener = new BluetoothProfileListener(this, 0);
    public final BluetoothProfileListener leAudioListener = new BluetoothProfileListener(this, 1);

    public BluetoothAudio(Context ctx) {
        BluetoothAdapter bluetoothAdapter;

        new BluetoothA2dpReceiver();
        context = ctx;
        BluetoothManager bluetoothManager =
                (BluetoothManager) context.getSystemService("bluetooth");
        bluetoothAdapter = bluetoothManager.getAdapter();
        adapter = bluetoothAdapter;
    }

    /**
     * Sets pendingRun, then runs each queued task once on the calling thread. The queue is copied
     * and cleared before the loop. A task that queues another one therefore adds to the now-empty
     * pendingTasks without disturbing the loop, and that new task waits for the next call.
     */
    public static void runPendingTasks(BluetoothAudio audio) {
        BluetoothAudio controller = audio;
        controller.pendingRun = true;
        if (!controller.pendingTasks.isEmpty()) {
            ArrayList tasks = new ArrayList(controller.pendingTasks);
            controller.pendingTasks.clear();
            for (Object obj : tasks) {
                Runnable task = (Runnable) obj;
                task.run();
            }
        }
    }

    /**
     * Returns null when no source gives a device. The sources are tried in order: the A2DP active
     * device, then semGetActiveStreamDevice, then the first entry of getActiveDevices. The last
     * two are invoked by reflection as no-argument methods on profile, and any exception moves on
     * or ends in null.
     */
    public final BluetoothDevice getActiveDevice() {
        BluetoothDevice bluetoothDevice = null;
        BluetoothDevice activeDevice = null;

        if (a2dpProfile != null) {
            activeDevice = a2dpProfile.getActiveDevice();
        }
        if (activeDevice != null) {
            return activeDevice;
        }

        BluetoothProfile bluetoothProfile = profile;
        if (bluetoothProfile != null) {
            BluetoothDevice activeDevice2 = null;
            try {
                BluetoothProfile bp = bluetoothProfile;
                Object result = bp.getClass().getMethod("semGetActiveStreamDevice", (Class<?>[]) null)
                        .invoke(bp, (Object[]) null);
                if (result instanceof BluetoothDevice) {
                    activeDevice2 = (BluetoothDevice) result;
                }
            } catch (Exception e) {
                // Method not available on this profile; fall through to getActiveDevices.
            }

            if (activeDevice2 != null) {
                return activeDevice2;
            }

            BluetoothProfile bluetoothProfile2 = profile;
            try {
                BluetoothProfile bp = bluetoothProfile2;
                Object result = bp.getClass().getMethod("getActiveDevices", (Class<?>[]) null)
                        .invoke(bp, (Object[]) null);
                // If the first element is not a BluetoothDevice, the cast throws, and the catch
                // below turns that into null.
                if (result instanceof List) {
                    List devices = (List) result;
                    if (!devices.isEmpty()) {
                        bluetoothDevice = (BluetoothDevice) devices.get(0);
                    }
                }
            } catch (Exception e2) {
                bluetoothDevice = null;
            }
        }
        return bluetoothDevice;
    }

    static {
        int leAudioProfile = 22;
        try {
            leAudioProfile = BluetoothProfile.class.getField("LE_AUDIO").getInt(null);
        } catch (Exception e) {
            // Keeps the default where the field is not available.
        }
        LE_AUDIO_PROFILE = leAudioProfile;
    }
}
