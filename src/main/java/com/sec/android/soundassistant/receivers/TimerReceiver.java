/*
 * Stops SoundAssistService on any broadcast it gets, whatever the action. A partial wake lock is
 * held around the stop request so the CPU stays awake until the call returns.
 */
package com.sec.android.soundassistant.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.sec.android.soundassistant.services.SoundAssistService;

public class TimerReceiver extends BroadcastReceiver {

    private static final String ACTION_SOUNDASSIST_SERVICE = "com.sec.android.soundassistant.SOUNDASSIST_SERVICE";

    @Override
    public void onReceive(Context context, Intent intent) {

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // The wake lock is created with an empty tag.
        PowerManager.WakeLock mainWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "");
        mainWakeLock.acquire();

        Intent service = new Intent(context.getApplicationContext(), SoundAssistService.class);
        service.setAction(ACTION_SOUNDASSIST_SERVICE);
        service.setPackage("com.sec.android.soundassistant");
        // The explicit component and package target only this app's service. The call returns
        // false if the service is not running.
        context.stopService(service);

        // The lock is acquired without a timeout, so this release is what frees it.
        mainWakeLock.release();
    }

}
