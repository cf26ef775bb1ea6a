/*
 * Keeps the floating button running as a foreground service. Both onCreate and onStartCommand
 * first make sure the service is in the foreground under a hidden notification, and stop the
 * service if that fails. After that, onCreate builds the MessageHandler and
 * FloatingButtonController, registers a Bluetooth headset connection receiver and the shared
 * InstallReceiver, and watches the forced display size setting. onDestroy undoes each of these.
 * Configuration changes are passed on to the controller, and each start command posts message 100
 * to the handler when drawing overlays is allowed.
 */
package com.samsung.android.soundassistant.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import com.samsung.android.soundassistant.R;
import com.samsung.android.soundassistant.receivers.ConnectivityReceiver;
import com.samsung.android.soundassistant.receivers.InstallReceiver;

import app.event.ContentChangeObserver;
import app.event.MessageHandler;
import floatingbutton.ServiceBinder;

import java.util.List;

import equalizer.ui.FloatingButtonController;

import app.audio.AppUtils;

public class FloatingButtonService extends Service {

    public ContentChangeObserver displaySizeObserver;
    public ContentResolver contentResolver;
    /**
     * Set only after startForeground succeeds, so a failed attempt leaves it false and the next
     * call tries again.
     */
    public boolean foregroundStarted = false;

    public final ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
    public MessageHandler handler;
    public FloatingButtonController toolkitController;

    /**
     * The same binder instance is handed to every client in onBind.
     */
    public final ServiceBinder binder = new ServiceBinder();
    
    /**
     * Returns true at once when already in the foreground. It returns false, after logging, if
     * startForeground throws anything.
     */
    public final boolean startForegroundNotification() {
        if (foregroundStarted) return true;

        Context context = getApplicationContext();
        // Channel setup runs before the builder because the notification names the
        // floating_button_invisible channel, which must exist for startForeground to accept it.
        AppUtils.createNotificationChannels(context);

        Notification.Builder builder = new Notification.Builder(context,
                "com.samsung.android.soundassistant.notificationchannel.floating_button_invisible");

        // Secret visibility keeps the notification off the lock screen, and the empty text leaves
        // only the app name as its title.
        builder.setSmallIcon(R.drawable.ic_notification)
                .setVisibility(Notification.VISIBILITY_SECRET)
                .setAutoCancel(true)
                .setContentTitle(getApplicationContext().getResources().getString(R.string.app_name))
                .setBadgeIconType(Notification.BADGE_ICON_NONE)
                .setContentText("");

        try {
            // 98765 is the notification id. The third argument is the foreground service type
            // mask.
            startForeground(98765, builder.build(), 1073741824);
            foregroundStarted = true;
            resetChannelImportance();

            return true;
        } catch (Throwable e) {
            android.util.Log.e("SoundAssistService", "Failed to start foreground service", e);
            return false;
        }
    }

    /**
     * Finds the channel with the floating_button_invisible id and, if its importance is not NONE,
     * sets NONE and re-submits the whole channel list twice, 50 ms apart. The scan stops at the
     * first matching id whether or not anything changed.
     */
    public final void resetChannelImportance() {
        NotificationManager manager = (NotificationManager) getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);
        List<NotificationChannel> channels = manager.getNotificationChannels();

        for (NotificationChannel ch : channels) {
            if ("com.samsung.android.soundassistant.notificationchannel.floating_button_invisible".equals(ch.getId())) {
                if (ch.getImportance() != NotificationManager.IMPORTANCE_NONE) {
                    ch.setImportance(NotificationManager.IMPORTANCE_NONE);

                    manager.createNotificationChannels(channels);
                    try {
                        // Blocks the calling thread for 50 ms; an interruption is swallowed and
                        // the second submit still runs.
                        Thread.sleep(50L);
                    } catch (Exception ignored) {
                    }

                    manager.createNotificationChannels(channels);
                }
                break;
            }
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public final synchronized void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            if (toolkitController == null) {
                Log.e("SoundAssistService", "onConfigurationChanged : mToolkitController null");
                return;
            }

            int orientation = newConfig.orientation;
            toolkitController.onConfigurationChanged();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Returning here leaves the handler, the controller, the receivers and the observer unset,
        // which is why onDestroy null-checks them.
        if (!startForegroundNotification()) {
            stopSelf();
            return;
        }

        handler = new MessageHandler(this);
        toolkitController = new FloatingButtonController(this);

        IntentFilter connectivityFilter = new IntentFilter("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
        registerReceiver(connectivityReceiver, connectivityFilter);
        InstallReceiver.getInstance().register(getApplicationContext());

        contentResolver = getContentResolver();
        displaySizeObserver = new ContentChangeObserver(this);
        // False means only this exact settings URI is observed, not URIs beneath it.
        contentResolver.registerContentObserver(Settings.Global.getUriFor("display_size_forced"), false, displaySizeObserver);
    }

    @Override
    public final void onDestroy() {
        if (toolkitController != null) {
            toolkitController.destroyController();
        }

        try {
            // If onCreate returned early, this receiver was never registered and
            // unregisterReceiver throws. The exception is caught and logged so teardown carries
            // on.
            unregisterReceiver(connectivityReceiver);
        } catch (Exception e) {
            Log.w("SoundAssistService", "Receiver already unregistered", e);
        }

        // Only an onCreate that got past the foreground start registered the shared receiver.
        if (handler != null) {
            // Drops any queued message with what 102 before the shared receiver is released.
            handler.removeMessages(102);
            InstallReceiver.getInstance().unregister(getApplicationContext());
        }
        // Non-null only when onCreate registered the observer, so the observer is unregistered
        // only in that case.
        if (displaySizeObserver != null) {
            ((FloatingButtonService) displaySizeObserver.target).contentResolver.unregisterContentObserver(displaySizeObserver);
        }

        super.onDestroy();
        // True also removes the foreground notification posted under id 98765.
        stopForeground(true);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // On failure only this start id is stopped, and START_NOT_STICKY keeps the system from
        // recreating the service.
        if (!startForegroundNotification()) {
            this.stopSelf(startId);
            return Service.START_NOT_STICKY;
        }

        Context context = getApplicationContext();
        // Message 100 is posted only with overlay permission and only once onCreate has built the
        // handler.
        if (Settings.canDrawOverlays(context)) {
            if (handler != null) {
                handler.sendEmptyMessage(100);
            }
        }

        // START_STICKY asks the system to restart the service if it is killed.
        return Service.START_STICKY;
    }
}
