/*
 * Reacts to system time and time-zone broadcasts. On a time change it compares the current
 * 12/24-hour setting with a flag kept in the app's preferences. When the two differ it stores the
 * new value and sends a local "ACTION_INTERNAL_TIME_FORMAT_CHANGE" broadcast; otherwise it
 * rewrites the flag and calls Utils.handleTimeChange. A time-zone change goes straight to
 * Utils.handleTimeChange.
 */
package com.sec.android.soundassistant.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.format.DateFormat;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sec.android.soundassistant.util.Utils;

public class DateTimeReceiver extends BroadcastReceiver {
    /**
     * Built from the Utils class name, so this receiver logs under the "Utils" tag.
     */
    static final String logTag = Utils.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(logTag, "DateTimeReceiver : " + intent.getAction());
        if (intent != null) {
            Intent intentCh = null;
            switch (intent.getAction()) {
                case Intent.ACTION_TIME_CHANGED:
                    SharedPreferences prefs = Utils.getPreferences(context);
                    SharedPreferences.Editor editor = prefs.edit();
                    // The stored flag holds the last format seen. It reads as the current format when
                    // nothing has been stored yet.
                    boolean isNowIs24HourFormat = DateFormat.is24HourFormat(context);
                    boolean is24Format = prefs.getBoolean("is24Format", isNowIs24HourFormat);
                    // Example: stored false and now true sends the broadcast and stores true.
                    // Neither mismatch branch calls Utils.handleTimeChange.
                    if (isNowIs24HourFormat && !is24Format) {
                        intentCh = new Intent("ACTION_INTERNAL_TIME_FORMAT_CHANGE");
                        editor.putBoolean("is24Format", true);
                        editor.apply();
                    } else if (!isNowIs24HourFormat && is24Format) {
                        intentCh = new Intent("ACTION_INTERNAL_TIME_FORMAT_CHANGE");
                        editor.putBoolean("is24Format", false);
                        editor.apply();
                    } else {
                        // Reached when the format is unchanged, including the first run, where the
                        // default makes both values equal. Writing the flag here ensures it exists
                        // for the next comparison.
                        editor.putBoolean("is24Format", isNowIs24HourFormat);
                        editor.apply();
                        Utils.handleTimeChange(context);
                    }
                    // Only the two mismatch branches set intentCh, so the broadcast goes out only
                    // when the format actually flipped.
                    if (intentCh != null) {
                        // LocalBroadcastManager delivers only to receivers registered inside this
                        // app's process.
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intentCh);
                    }
                    break;

                case Intent.ACTION_TIMEZONE_CHANGED:
                    Utils.handleTimeChange(context);
                    break;
            }
        }
    }

}
