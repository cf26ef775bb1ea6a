/*
 * Runs the floating button toolkit as a foreground service whose notification is hidden, and keeps
 * the ToolkitController up to date. onCreate builds the handler and the controller, registers a
 * Bluetooth headset connection receiver, the install receiver and a display-size observer, and
 * then goes to the foreground; onDestroy reverses this. Work reaches the controller through
 * ServiceHandler messages: 100 refreshes it, and 102 builds a new controller and then refreshes
 * it. A start command posts 100 when overlays are allowed, and a display-size change posts 102
 * after a delay. onCreate must create mHandler before DisplaySizeObserver, because the observer
 * takes the handler in its constructor.
 */
package com.sec.android.soundassistant.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import com.sec.android.soundassistant.receivers.ConnectivityReceiver;
import com.sec.android.soundassistant.receivers.InstallReceiver;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

import t5.IconIds;
import t5.LabelIds;
import t5.ToolkitController;

import u5.AppSetup;

public class FloatingButtonService extends Service {
    private ContentResolver contentResolver;
    private final IBinder mBinder = new LocalBinder();
    private final ConnectivityReceiver mConnectivityReceiver = new ConnectivityReceiver();
    private ServiceHandler mHandler;
    private ToolkitController mToolkitController;
    private DisplaySizeObserver settingsObserver;

    /**
     * Holds the service weakly, so messages that arrive after the service is gone are dropped. Any
     * message other than 100 or 102 is ignored.
     */
    static class ServiceHandler extends Handler {
        private final WeakReference<FloatingButtonService> serviceRef;

        ServiceHandler(FloatingButtonService service) {
            this.serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            FloatingButtonService service = (FloatingButtonService) this.serviceRef.get();
            if (service != null) {
                int i = msg.what;
                if (i != 100) {
                    // Display size changed: recreate the controller before refreshing
                    if (i == 102) {
                        // Example: a 102 message replaces mToolkitController with a new instance
                        // and then falls through to refreshToolkit. A 100 message only refreshes.
                        service.mToolkitController = new ToolkitController(service);
                    } else {
                        return;
                    }
                }
                service.refreshToolkit();
            }
        }
    }

    private class DisplaySizeObserver extends ContentObserver {
        public DisplaySizeObserver() {
            // onChange runs on this handler's thread, so mHandler must already be assigned when
            // the observer is constructed.
            super(FloatingButtonService.this.mHandler);
        }

        public void registerObserver() {
            // Passing false means only changes to this exact settings URI are reported, not
            // changes to its descendants.
            FloatingButtonService.this.contentResolver.registerContentObserver(Settings.Global.getUriFor("display_size_forced"), false, this);
        }

        public void unregisterObserver() {
            FloatingButtonService.this.contentResolver.unregisterContentObserver(this);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // The controller is reset at once and rebuilt 3000 ms later. A later change replaces
            // the pending 102 message.
            FloatingButtonService.this.mToolkitController.reset();
            FloatingButtonService.this.mHandler.removeMessages(102);
            FloatingButtonService.this.mHandler.sendEmptyMessageDelayed(102, 3000);
        }
    }

    public class LocalBinder extends Binder {
        public LocalBinder() {
        }
    }

    private void showForegroundNotification() {
        Context context = getApplicationContext();
        AppSetup.initialize(context);
        Notification.Builder builder = new Notification.Builder(context, "com.samsung.android.soundassistant.notificationchannel.floating_button_invisible");
        // A visibility of -1 is VISIBILITY_SECRET and a badge type of 0 is BADGE_ICON_NONE, so the
        // notification shows neither on the lock screen nor as a badge.
        builder.setSmallIcon(IconIds.floatingButtonIcon).setVisibility(-1).setAutoCancel(true).setContentTitle(getApplicationContext().getResources().getString(LabelIds.floatingButtonLabel)).setBadgeIconType(0).setContentText("");
        // A fixed notification ID means each call from onStartCommand updates the same foreground
        // notification.
        startForeground(98765, builder.build());
        hideNotificationChannel();
    }

    // Lowers the foreground channel's importance so its notification stays hidden
    private void hideNotificationChannel() {
        NotificationManager notificationManager = (NotificationManager) getBaseContext().getSystemService("notification");
        List<NotificationChannel> channelList = notificationManager.getNotificationChannels();
        Iterator<NotificationChannel> it = channelList.iterator();
        while (true) {
            if (it.hasNext()) {
                NotificationChannel channel = it.next();
                if ("com.samsung.android.soundassistant.notificationchannel.floating_button_invisible".equals(channel.getId())) {
                    // An importance of 0 is IMPORTANCE_NONE. If the channel is already at that
                    // level the method returns, so later calls do nothing.
                    if (channel.getImportance() == 0) {
                        return;
                    }
                    channel.setImportance(0);
                    // The changed list is pushed twice with a 50 ms pause between. An interrupted
                    // sleep is ignored, and the second update still runs.
                    notificationManager.semUpdateNotificationChannels(channelList);
                    try {
                        Thread.sleep(50);
                    } catch (Exception e) {
                    }
                    notificationManager.semUpdateNotificationChannels(channelList);
                    break;
                }
            } else {
                // Returning here means no channel with this ID exists, so nothing is changed.
                return;
            }
        }
    }

    /**
     * Does nothing when no controller exists.
     */
    public void refreshToolkit() {
        ToolkitController toolkitController = this.mToolkitController;
        if (toolkitController != null) {
            toolkitController.refresh();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.mBinder;
    }

    @Override
    public synchronized void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            if (this.mToolkitController == null) {
                Log.e("SoundAssistService", "onConfigurationChanged : mToolkitController null");
                return;
            }
            this.mToolkitController.onOrientationChanged(newConfig.orientation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.mHandler = new ServiceHandler(this);
        this.mToolkitController = new ToolkitController(this);
        registerReceiver(this.mConnectivityReceiver, new IntentFilter("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED"));
        InstallReceiver.getInstance().register(getApplicationContext());
        this.contentResolver = getContentResolver();
        DisplaySizeObserver displaySizeObserver = new DisplaySizeObserver();
        this.settingsObserver = displaySizeObserver;
        displaySizeObserver.registerObserver();
        showForegroundNotification();
    }

    @Override
    public void onDestroy() {
        // A pending rebuild is removed first, so no 102 message can create a new controller after
        // this teardown.
        this.mHandler.removeMessages(102);
        this.mToolkitController.reset();
        unregisterReceiver(this.mConnectivityReceiver);
        InstallReceiver.getInstance().unregister(getApplicationContext());
        this.settingsObserver.unregisterObserver();
        super.onDestroy();
        // Passing true also removes the foreground notification.
        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The toolkit is refreshed only when the app may draw overlays, but the foreground
        // notification is posted in either case.
        if (Settings.canDrawOverlays(getApplicationContext())) {
            this.mHandler.sendEmptyMessage(100);
        }
        showForegroundNotification();
        // 1 is START_STICKY: the system restarts the service after killing it and calls
        // onStartCommand again with a null intent.
        return 1;
    }
}
