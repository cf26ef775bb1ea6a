/*
 * Handles geofencing events delivered under a custom action and switches sound scenarios from
 * them. On an error, only GEOFENCE_NOT_AVAILABLE is acted on: the current location scenario is
 * re-applied, and a pending location change is announced over a local broadcast. Otherwise each
 * triggering geofence is mapped to a stored scenario by its request id. Entering or dwelling
 * activates that scenario, while exiting re-applies it and marks the location scenario active.
 */
package com.sec.android.soundassistant.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingEvent;
import com.sec.android.soundassistant.bean.LocationScenario;
import com.sec.android.soundassistant.bean.Scenario;
import com.sec.android.soundassistant.data.ScenarioRepository;
import com.sec.android.soundassistant.util.AppUtils;

public class GeofenceReceiver extends BroadcastReceiver {

    private ScenarioRepository scenarioRepository = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"com.samsung.android.soundassistant.action.GEOFENCE_EVENT".equals(intent.getAction())) {
            return;
        }
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        if (geofencingEvent.hasError()) {
            Log.w("GeoFenceRCV", GeofenceStatusCodes.getStatusCodeString(geofencingEvent.getErrorCode()));

            // With geofences unusable, this restores the current scenario the same way an exit
            // does, through applyScenario followed by setLocationScenarioActive(true).
            if (geofencingEvent.getErrorCode() == GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE) {
                Scenario current = AppUtils.getCurrentScenario(context);
                if (current != null && (current instanceof LocationScenario)) {
                    AppUtils.applyScenario(context, current);
                    AppUtils.setLocationScenarioActive(context, true);
                }

                // The flag is set by LocationStatusReceiver and cleared here before the internal
                // broadcast, so listeners are told once per pending change.
                if (AppUtils.hasPendingLocationChange(context)) {
                    AppUtils.setPendingLocationChange(context, false);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_INTERNAL_LOCATION_STATUS_CHANGED"));
                }
            }

            return;
        }

        int transition = geofencingEvent.getGeofenceTransition();
        for (Geofence locationFence : geofencingEvent.getTriggeringGeofences()) {
            scenarioRepository = ScenarioRepository.getInstance(context);
            // Request ids are read as decimal scenario ids. A fence whose id maps to no scenario,
            // or to a scenario that is not a LocationScenario, is skipped.
            Scenario scenario = scenarioRepository.getScenario(Integer.valueOf(locationFence.getRequestId()));
            if (scenario == null || !(scenario instanceof LocationScenario)) {
                continue;
            }
            switch (transition) {
                case Geofence.GEOFENCE_TRANSITION_ENTER:
                    Log.d("GeoFenceRCV",
                            "Received enter when turned on alert for scenario " + scenario.getId());
                    AppUtils.setScenarioOnEnter(context, (LocationScenario) scenario, 0);
                    // falls through to the dwell handling
                case Geofence.GEOFENCE_TRANSITION_DWELL:
                    Log.d("GeoFenceRCV",
                            "Received dwell alert for scenario " + scenario.getId());
                    // Activation happens only when isScenarioActive holds. Location-active is
                    // cleared, and a different current scenario is applied first. Enter and dwell
                    // therefore both end in activateScenario for this fence's scenario.
                    if (AppUtils.isScenarioActive(scenario)) {
                        AppUtils.setLocationScenarioActive(context, false);
                        Scenario previous = AppUtils.getCurrentScenario(context);
                        if (previous != null && previous.getId() != scenario.getId()) {
                            AppUtils.applyScenario(context, previous);
                        }
                        AppUtils.activateScenario(context, scenario);
                    }
                    break;
                case Geofence.GEOFENCE_TRANSITION_EXIT:
                    Log.d("GeoFenceRCV",
                            "Received exit alert for scenario " + scenario.getId());
                    // Exit applies the fence's own scenario rather than the current one, then
                    // flags location scenarios active again.
                    AppUtils.applyScenario(context, scenario);
                    AppUtils.setLocationScenarioActive(context, true);
                    break;
            }
        }
    }
}
