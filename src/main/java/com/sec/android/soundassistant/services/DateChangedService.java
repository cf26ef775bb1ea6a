/*
 * Service counterpart of DateChangedReceiver. On Android O and later, each start re-applies the
 * current location scenario when AppUtils does not report it active. It then registers a
 * DateChangedServiceCallback and calls AppUtils.scheduleDateCheck.
 */
package com.sec.android.soundassistant.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import com.sec.android.soundassistant.bean.LocationScenario;
import com.sec.android.soundassistant.bean.Scenario;
import com.sec.android.soundassistant.util.AppUtils;

public class DateChangedService extends Service {

    private static final String logTag = "DateChangedService";
    private final IBinder binder = new DateChangedBinder();

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Context appContext = getApplicationContext();
        // Below O the start does nothing but return START_STICKY.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.d(logTag, "Check scenarios location after date changed.");
            if (AppUtils.isLocationScenarioOn(appContext)) {
                Scenario current = AppUtils.getCurrentScenario(appContext);
                if (current != null && (current instanceof LocationScenario) &&
                        !AppUtils.isScenarioActive(current)) {
                    AppUtils.applyScenario(appContext, current);
                    AppUtils.setLocationScenarioActive(appContext, true);
                }
                AppUtils.registerDateChangedCallback(appContext, new DateChangedServiceCallback(
                        this, appContext));
                AppUtils.scheduleDateCheck(appContext);
            }
        }

        // START_STICKY asks the system to recreate the service after it is killed and call
        // onStartCommand again, possibly with a null intent, which this method never reads.
        return START_STICKY;
    }

    /**
     * Empty binder returned by onBind; it exposes no methods, so binding clients get only the
     * connection.
     */
    public class DateChangedBinder extends Binder {
    }
}
