/*
 * On a date-change broadcast, re-applies the current scenario when location scenarios are on and
 * that scenario is a location scenario that AppUtils does not report as active. It then marks the
 * location scenario active and registers a new DateChangedCallback for this receiver.
 */
package com.sec.android.soundassistant.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sec.android.soundassistant.bean.LocationScenario;
import com.sec.android.soundassistant.bean.Scenario;
import com.sec.android.soundassistant.util.AppUtils;

public class DateChangedReceiver extends BroadcastReceiver {

    private final String logTag = DateChangedReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        if (action.equals(Intent.ACTION_DATE_CHANGED)) {
            Log.d(logTag, "Check scenarios location after date changed.");
            if (AppUtils.isLocationScenarioOn(context)) {
                Scenario current = AppUtils.getCurrentScenario(context);
                if (current != null && (current instanceof LocationScenario) &&
                        !AppUtils.isScenarioActive(current)) {
                    AppUtils.applyScenario(context, current);
                    AppUtils.setLocationScenarioActive(context, true);
                }
                // The callback is registered again on every date change while location scenarios
                // are on, even when nothing was applied.
                AppUtils.registerDateChangedCallback(context, new DateChangedCallback(this, context));
            }
        }
    }
}
