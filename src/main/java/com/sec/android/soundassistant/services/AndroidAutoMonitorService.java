/*
 * Keeps car mode in step with the system car mode broadcasts for as long as the service runs.
 * onCreate registers CarModeReceiver for the enter and exit actions and starts car mode at once.
 * Entering car mode calls startCarMode again. Exiting calls stopCarMode and stops the service, and
 * onDestroy then unregisters the receiver.
 */
package com.sec.android.soundassistant.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import java.lang.ref.WeakReference;

import u5.LayoutUtils;

public class AndroidAutoMonitorService extends Service {
    private final CarModeReceiver carModeReceiver = new CarModeReceiver(this);

    private static class CarModeReceiver extends BroadcastReceiver {
        /**
         * Held weakly, so get() returns null once the service has been collected. In that case an
         * exit still stops car mode through the broadcast context, but an enter does nothing.
         */
        private final WeakReference<AndroidAutoMonitorService> serviceRef;

        public CarModeReceiver(AndroidAutoMonitorService service) {
            this.serviceRef = new WeakReference<>(service);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            Log.w("SAT_AAMonitor", "receive " + intent.getAction());
            if ("android.app.action.EXIT_CAR_MODE".equals(intent.getAction())) {
                // Car mode is stopped before the service is asked to stop, so the stop does not
                // depend on the service still being alive.
                LayoutUtils.stopCarMode(context);
                AndroidAutoMonitorService service = (AndroidAutoMonitorService) this.serviceRef.get();
                if (service != null) {
                    service.stopSelf();
                }
            } else if ("android.app.action.ENTER_CAR_MODE".equals(intent.getAction())) {
                AndroidAutoMonitorService service2 = (AndroidAutoMonitorService) this.serviceRef.get();
                if (service2 != null) {
                    LayoutUtils.startCarMode(service2);
                }
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter("android.app.action.EXIT_CAR_MODE");
        filter.addAction("android.app.action.ENTER_CAR_MODE");
        // The receiver must be registered here and unregistered in onDestroy. A second onCreate
        // without an onDestroy between them would register it twice.
        registerReceiver(this.carModeReceiver, filter);
        LayoutUtils.startCarMode(getApplicationContext());
        Log.w("SAT_AAMonitor", "Temporary disable multi audio focus");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the same instance that onCreate registered; the two calls must stay paired.
        unregisterReceiver(this.carModeReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}
