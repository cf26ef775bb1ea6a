/*
 * A long-lived Android service that keeps a MuteChangedReceiver listening for wired headset plug
 * and Bluetooth headset connection broadcasts, registering it in onCreate and removing it in
 * onDestroy.
 */
package com.sec.android.soundassistant.services;

import android.app.Service;
import android.bluetooth.BluetoothHeadset;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Binder;
import android.os.IBinder;

import com.sec.android.soundassistant.receivers.MuteChangedReceiver;

public class ControllerService extends Service {

    private final IBinder binder = new ControllerBinder();

    private MuteChangedReceiver muteChangedReceiver = new MuteChangedReceiver();

    public ControllerService() {
    }

    public class ControllerBinder extends Binder {
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return binder;
    }

    @Override
    public void onCreate() {
        IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_HEADSET_PLUG);
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        // The same receiver instance must be unregistered in onDestroy, or it leaks past the
        // service.
        registerReceiver(muteChangedReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(muteChangedReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, which re-runs
        // onCreate and re-registers the receiver.
        return START_STICKY;
    }
}
