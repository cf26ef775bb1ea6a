/*
 * Geocodes either a Location, giving addresses near a point, or a street string, giving matching
 * places. It uses Geocoder with the default locale and returns a result code plus an address list
 * through a ResultReceiver passed in the intent. IntentService runs onHandleIntent for one intent
 * at a time on its worker thread. Each call first sets the resultReceiver field, which sendResult
 * then uses. A location takes precedence when both inputs are present.
 */
package com.sec.android.soundassistant.services;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FetchAddressIntentService extends IntentService {

    private static final String TAG = "FetchAddressIntentServi";
    /**
     * Result codes sent to the caller. Only RESULT_SUCCESS carries a non-null address list.
     */
    private static final int RESULT_SUCCESS = 0;
    private static final int RESULT_NO_INPUT = 1;
    private static final int RESULT_NOT_FOUND = 2;
    private static final int RESULT_INVALID_COORDINATES = 3;
    private static final int RESULT_NETWORK_ERROR = 4;
    /**
     * Set at the start of each onHandleIntent; sendResult is called only after it is known to be
     * non-null.
     */
    private ResultReceiver resultReceiver;

    public FetchAddressIntentService() {
        super(TAG);
    }

    /**
     * The list is cast because putParcelableArrayList takes an ArrayList. Failure codes pass null,
     * so the bundle key then holds null.
     */
    private void sendResult(int resultCode, List<Address> addressList) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("location_result_data_key", (ArrayList<Address>) addressList);
        resultReceiver.send(resultCode, bundle);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        resultReceiver = intent.getParcelableExtra("location_geocoder_receiver");

        if (resultReceiver == null) {
            Log.d(TAG, "No receiver received. There is nowhere to send the results.");
            return;
        }

        Location location = intent.getParcelableExtra("location_object_data");
        String addressStr = intent.getStringExtra("location_street_data");
        // Missing both inputs is reported as RESULT_NO_INPUT rather than dropped, so the caller
        // always gets an answer.
        if (location == null && addressStr == null) {
            Log.d(TAG, "No Location nor address was passed");
            sendResult(RESULT_NO_INPUT, null);
            return;
        }
        List<Address> addresses = null;
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            if (location != null) {
                // Asks for at most 10 addresses near the point.
                addresses = geocoder.getFromLocation(
                        location.getLatitude(), location.getLongitude(),
                        10);
            }else if (addressStr != null){
                addresses = geocoder.getFromLocationName(addressStr, 10);
            }
        } catch (IOException ioException) {
            Log.e(TAG, "Can't convert Location, network issue", ioException);
            sendResult(RESULT_NETWORK_ERROR, null);
            return;
        } catch (IllegalArgumentException illegalArgumentException) {
            Log.e(TAG, "Can't convert Location, invalid coordinates. Latitude = "
                    + location.getLatitude()
                    + ", Longitude = " + location.getLongitude(), illegalArgumentException);
            sendResult(RESULT_INVALID_COORDINATES, null);
            return;
        }

        // Handle case where geocoder API returned no addresses.
        if (addresses == null || addresses.size() == 0) {
            Log.e(TAG, "No address found");
            sendResult(RESULT_NOT_FOUND, null);
        } else {
            Log.i(TAG, "Found " + addresses.size() + " address(es)");
            sendResult(RESULT_SUCCESS, addresses);
        }
    }
}
