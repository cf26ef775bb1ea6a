/*
 * Checks how PermissionActivity answers a storage permission result. With a ResultReceiver in its
 * intent, it reports the grant together with the save/load type it was given and finishes; without
 * one, it still finishes. Results are fed straight to onRequestPermissionsResult with request code
 * 200 instead of going through a system dialog.
 */
package com.samsung.android.soundassistant.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import app.audio.SoundFeatures;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {
    /**
     * A new int array is all zeros, which is PackageManager.PERMISSION_GRANTED, one entry per
     * storage permission.
     */
    private static int[] granted() {
        return new int[SoundFeatures.STORAGE_PERMISSIONS.length];
    }

    @Test
    public void aGrantIsReportedToTheReceiverWithTheSaveLoadType() {
        // A one-slot array lets the anonymous receiver hand its bundle back to the test.
        Bundle[] answer = new Bundle[1];
        ResultReceiver receiver = new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                answer[0] = resultData;
            }
        };
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PermissionActivity.class)
                .putExtra("EXTRA_RESULT_RECEIVER", receiver)
                .putExtra("EXTRA_PERMISSION_SAVE_LOAD", 2);
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();

        activity.onRequestPermissionsResult(200, SoundFeatures.STORAGE_PERMISSIONS, granted());
        // The receiver posts to a main-looper handler, so the bundle only arrives after idling.
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertTrue(answer[0].getBoolean("EXTRA_PERMISSION_GRANTED"));
        assertEquals(2, answer[0].getInt("EXTRA_PERMISSION_SAVE_LOAD"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAReceiverItFinishesQuietly() {
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        activity.onRequestPermissionsResult(200, SoundFeatures.STORAGE_PERMISSIONS, granted());
        assertTrue(activity.isFinishing());
    }
}
