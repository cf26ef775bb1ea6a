package com.sec.android.soundassistant.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Address;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.Log;

import java.util.List;

import com.sec.android.soundassistant.bean.LocationScenario;
import com.sec.android.soundassistant.data.ScenarioRepository;
import com.sec.android.soundassistant.util.AppUtils;

/**
 * Posts a resolved address into a notification and saves it on the given scenario. The context,
 * builder and scenario passed in are kept for the receiver's whole lifetime.
 */
public class AddressResultReceiver extends ResultReceiver {

    private final String logTag = AddressResultReceiver.class.getName();

    private LocationScenario scenario = null;
    private Notification.Builder notificationBuilder = null;
    private Context context = null;

    /**
     * Create a new ResultReceive to receive results.  Your
     * {@link #onReceiveResult} method will be called from the thread running
     * <var>handler</var> if given, or from an arbitrary thread if null.
     *
     * @param handler
     */
    public AddressResultReceiver(Handler handler, Context ctx,
                                 Notification.Builder builder, LocationScenario sce) {
        super(handler);
        scenario = sce;
        notificationBuilder = builder;
        context = ctx;
    }

    /**
     * Shows the resolved address in the notification and stores it on the scenario.
     */
    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // Result code 0 means success. Any other code is only logged, and the notification and
        // scenario stay unchanged.
        if (resultCode != 0) {
            Log.d(logTag, "Can't get address, error code " + resultCode);
        } else {
            // Only the first address of the result is used.
            List<Address> addresses = resultData.getParcelableArrayList("location_result_data_key");
            String addressOutput = AppUtils.formatAddress(addresses.get(0));
            Log.d(logTag, addressOutput);
            // A null formatted address skips both the notification update and the save, so the
            // stored address stays as it was.
            if (addressOutput != null) {
                notificationBuilder.setContentText(addressOutput);
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // A fixed id makes each new address replace the earlier notification instead of
                // adding another one.
                notificationManager.notify(9997, notificationBuilder.build());
                scenario.setAddress(addressOutput);
                // The address is set on the scenario before saving, so the repository writes the
                // updated value.
                ScenarioRepository.getInstance(context).save(scenario);
            }
        }
    }
}
