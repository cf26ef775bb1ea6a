/*
 * Long-running service that owns a ToolkitController. onCreate builds the handler and controller,
 * registers a Bluetooth headset receiver when the feature flag allows it, and registers the
 * install receiver and an observer on the Settings.Global "display_size_forced" value. Each start
 * command posts MSG_UPDATE, which refreshes the controller on the handler. A display size change
 * releases the controller and rebuilds it after a delay. onDestroy cancels any pending rebuild and
 * undoes the registrations made in onCreate.
 */
package com.sec.android.soundassistant.services;

import android.app.Service;
import android.bluetooth.BluetoothHeadset;
import android.content.ContentResolver;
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
import com.sec.android.soundassistant.toolkit.ToolkitController;
import com.sec.android.soundassistant.util.FeatureFlags;

import java.lang.ref.WeakReference;

public class SoundAssistService extends Service {
    /**
     * Message codes understood by ServiceHandler. Both lead to a refresh, and MSG_RECREATE_TOOLKIT
     * first builds a new controller.
     */
    private static int MSG_UPDATE = 100;
    private static int MSG_RECREATE_TOOLKIT = 102;
    private ToolkitController toolkitController;
    /**
     * onBind returns this LocalBinder, which has no members of its own.
     */
    private final IBinder binder = new LocalBinder();
    private ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
    private ServiceHandler serviceHandler;
    private DisplaySizeObserver settingsObserver;
    private ContentResolver contentResolver;

    public SoundAssistService() {
    }

    public void refreshToolkit() {
        if (toolkitController != null) {
            toolkitController.refresh();
        }

    }

    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Forwards only the new orientation to the controller. Any exception is printed and swallowed,
     * so a failure here does not end the service.
     */
    public synchronized void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            if (toolkitController == null) {
                Log.e("SoundAssistService", "onConfigurationChanged : mToolkitController null");
                return;
            }
            toolkitController.onOrientationChanged(newConfig.orientation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onCreate() {
        super.onCreate();
        // The handler must exist before DisplaySizeObserver is built, because that constructor
        // passes serviceHandler to ContentObserver so that onChange runs on this handler.
        serviceHandler = new ServiceHandler(this);
        toolkitController = new ToolkitController(this);
        if (FeatureFlags.bluetoothSupported) {
            registerReceiver(connectivityReceiver, new IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED));
        }
        InstallReceiver.getInstance().register(getApplicationContext());
        // registerObserver reads contentResolver, so this field must be set first.
        contentResolver = getContentResolver();
        settingsObserver = new DisplaySizeObserver();
        settingsObserver.registerObserver();
    }

    public void onDestroy() {
        // Dropping a pending rebuild keeps the handler from creating a new controller after this
        // one is released.
        serviceHandler.removeMessages(MSG_RECREATE_TOOLKIT);
        toolkitController.release();
        if (FeatureFlags.bluetoothSupported) {
            unregisterReceiver(connectivityReceiver);
        }
        InstallReceiver.getInstance().unregister(getApplicationContext());
        settingsObserver.unregisterObserver();
        super.onDestroy();
    }

    public int onStartCommand(Intent intent, int i, int i2) {
        // The refresh is queued on the handler instead of run here. START_STICKY lets the system
        // restart the service after it is killed; the intent is not read, so a restart's null
        // intent is harmless.
        serviceHandler.sendEmptyMessage(MSG_UPDATE);
        return START_STICKY;
    }

    public class LocalBinder extends Binder {
    }

    /**
     * Holds the service only weakly, so queued messages do not keep a destroyed service alive.
     * Messages that arrive after it is collected are ignored.
     */
    static class ServiceHandler extends Handler {
        private final WeakReference<SoundAssistService> serviceRef;

        ServiceHandler(SoundAssistService service) {
            serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            SoundAssistService service = serviceRef.get();
            if (service == null) {
                return;
            }
            if (msg.what == MSG_UPDATE || msg.what == MSG_RECREATE_TOOLKIT) {
                if (msg.what == MSG_RECREATE_TOOLKIT) {
                    // Replaces the controller that DisplaySizeObserver released; the refresh below
                    // then runs on the new instance.
                    service.toolkitController = new ToolkitController(service);
                }
                service.refreshToolkit();
            }
        }
    }

    private class DisplaySizeObserver extends ContentObserver {
        public DisplaySizeObserver() {
            super(serviceHandler);
        }

        public void registerObserver() {
            contentResolver.registerContentObserver(
                    Settings.Global.getUriFor("display_size_forced"),
                    false, this);
        }

        public void unregisterObserver() {
            contentResolver.unregisterContentObserver(this);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // The controller is released at once and rebuilt 3000 ms later by
            // MSG_RECREATE_TOOLKIT. A later change replaces the pending message.
            toolkitController.release();
            serviceHandler.removeMessages(MSG_RECREATE_TOOLKIT);
            serviceHandler.sendEmptyMessageDelayed(MSG_RECREATE_TOOLKIT, 3000);
        }
    }
}
