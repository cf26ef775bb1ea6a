/*
 * When location providers change while location scenarios are on, re-enables and saves a scenario
 * whose id was stored in preferences, then clears that id. It also resets the location scenario
 * state and flags a pending change that GeofenceReceiver later clears, then notifies in-app
 * listeners through a local broadcast.
 */
package com.sec.android.soundassistant.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sec.android.soundassistant.bean.Scenario;
import com.sec.android.soundassistant.data.ScenarioRepository;
import com.sec.android.soundassistant.util.AppUtils;

public class LocationStatusReceiver extends BroadcastReceiver {

    /**
     * Writing 0 leaves no scenario id stored, the same value onReceive reads as absent.
     */
    private void clearLocationScenario(Context context) {
        SharedPreferences.Editor editor = AppUtils.getPreferences(context).edit();
        editor.putInt("soundassistant_location_scenario_enabled", 0);
        editor.apply();
        editor.commit();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().matches("android.location.PROVIDERS_CHANGED") && AppUtils.isLocationScenarioOn(context)) {
            ScenarioRepository repository = ScenarioRepository.getInstance(context);
            // The stored value is a scenario id, with 0 meaning none. An id whose scenario no
            // longer exists is still cleared.
            int scenarioEnabled = AppUtils.getPreferences(context).getInt("soundassistant_location_scenario_enabled", 0);
            if (scenarioEnabled != 0) {
                // Re-enable the stored scenario and forget it.
                Scenario scenario = repository.getScenario(scenarioEnabled);
                if (scenario != null) {
                    scenario.setEnabled(true);
                    repository.save(scenario);
                }
                clearLocationScenario(context);
            }
            AppUtils.resetLocationScenarioState(context);
            AppUtils.setPendingLocationChange(context, true);
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_INTERNAL_LOCATION_STATUS_CHANGED"));
        }
    }
}
