/*
 * Writes one debug line per received broadcast, holding its action and the Bluetooth profile state
 * extra; nothing else is done with the intent.
 */
package com.samsung.android.soundassistant.receivers;

import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Registered by FloatingButtonService for Bluetooth headset connection changes; logs each new
 * state.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without EXTRA_STATE is logged as STATE_DISCONNECTED, the same as a real
        // disconnect.
        int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);
        Log.d("ConnectivityReceiver", intent.getAction() + " state " + state);
    }
}
