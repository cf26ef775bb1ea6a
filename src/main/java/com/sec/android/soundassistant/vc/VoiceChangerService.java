/*
 * Keeps an ongoing notification whose ten voice buttons select the voice changer effect, mirroring
 * the edge panel. onCreate loads the shared preferences and preset store, then registers
 * modeReceiver for the buttons' broadcast and a listener on three preference keys. A tap writes
 * the checked position and parameter, and the listener then rebuilds or removes the notification.
 * When the VoiceSettings version is below 12, a three-second polling task hides the notification
 * once LayoutUtils.isEnabled turns false, and hiding stops the service. onDestroy unregisters both
 * callbacks and clears the running flag that onCreate set.
 */
package com.sec.android.soundassistant.vc;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.samsung.android.soundassistant.R;
import com.samsung.systemui.volumestar.util.VoiceSettings;
import com.sec.android.soundassistant.SoundAssistantApp;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Vector;

import analytics.AnalyticsSdk;

import store.AppInfoStore;

import utils.LayoutUtils;

import voice.VoiceChangerItem;
import voice.VoicePopup;

public class VoiceChangerService extends Service {
    /**
     * Taken from the application at construction, before onCreate, and used for preferences, the
     * preset store and notification calls.
     */
    private final Context appContext = SoundAssistantApp.requireApplication();

    /**
     * Both are set in onCreate and reused by the receiver, the listener and turnOffVoiceChanger,
     * which all assume onCreate has run; every put on the shared editor is applied at once.
     */
    private SharedPreferences prefs = null;
    private SharedPreferences.Editor prefsEditor = null;

    /**
     * Main-looper handler that runs refreshTask.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set once in onCreate; the receiver and the notification builders read presets and reminder
     * times from it.
     */
    private AppInfoStore presetStore = null;

    /**
     * Set when the first reminder is shown and not reset in this class, so each service instance
     * shows at most one reminder.
     */
    private boolean popupShown = false;

    /**
     * The button, marker, label and string arrays share one index, 0 to 9, with 9 the custom slot.
     */
    private final int[] buttonIds = {R.id.voice_type_default, R.id.voice_type_little_girl, R.id.voice_type_middle_aged_man,
            R.id.voice_type_sci_fi_horror, R.id.voice_type_ethereal, R.id.voice_type_warbling, R.id.voice_type_lo_fi_landline,
            R.id.voice_type_baby, R.id.voice_type_robot, R.id.voice_type_custom};

    private final int[] selectedIds = {
            R.id.voice_type_default_selected, R.id.voice_type_little_girl_selected, R.id.voice_type_middle_aged_man_selected,
            R.id.voice_type_sci_fi_horror_selected, R.id.voice_type_ethereal_selected, R.id.voice_type_warbling_selected,
            R.id.voice_type_lo_fi_landline_selected, R.id.voice_type_baby_selected, R.id.voice_type_robot_selected,
            R.id.voice_type_custom_selected
    };

    private final int[] nameIds = {
            R.id.voice_type_default_name, R.id.voice_type_little_girl_name, R.id.voice_type_middle_aged_man_name,
            R.id.voice_type_sci_fi_horror_name, R.id.voice_type_ethereal_name, R.id.voice_type_warbling_name, R.id.voice_type_lo_fi_landline_name,
            R.id.voice_type_baby_name, R.id.voice_type_robot_name, R.id.voice_type_custom_name
    };

    private final int[] nameResIds = {
            R.string.voice_type_default,
            R.string.voice_type_little_girl,
            R.string.voice_type_middle_aged_man,
            R.string.voice_type_sci_fi_horror,
            R.string.voice_type_ethereal,
            R.string.voice_type_warbling,
            R.string.voice_type_lo_fi_landline,
            R.string.voice_type_baby,
            R.string.voice_type_robot,
            R.string.voice_type_custom
    };

    private final RefreshTask refreshTask = new RefreshTask(this);
    /**
     * Holds the service weakly so a queued post does not keep a destroyed service reachable; once
     * the service is collected the loop ends.
     */
    private static class RefreshTask implements Runnable {
        private final WeakReference<VoiceChangerService> serviceRef;

        RefreshTask(VoiceChangerService service) {
            this.serviceRef = new WeakReference<>(service);
        }

        @Override
        public void run() {
            try {
                VoiceChangerService service = this.serviceRef.get();
                if (service == null) {
                    return;
                }
                // Reposts itself every 3000 ms while the feature is enabled; once disabled it
                // hides the notification instead, which stops the service and ends polling. Any
                // exception also ends the loop, since no repost happens.
                if (!LayoutUtils.isEnabled(service.appContext)) {
                    service.hideNotification(service.appContext);
                } else {
                    service.handler.postDelayed(this, 3000);
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Handles taps from the notification buttons with the same position and parameter rules as the
     * edge panel provider's onReceive, except that an out-of-range index returns before any write
     * or refresh.
     */
    private final BroadcastReceiver modeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == null) {
                return;
            }
            if (intent.getAction().equals("voice_changer_remote_views_broadcast")) {
                int checkedPos;
                String param;
                int selectedType = intent.getIntExtra("voice_changer_remote_views_mode", 0);
                if (selectedType < 0 || selectedType >= nameResIds.length) {
                    return;
                }
                // For example, custom position 12 with at least 13 presets stores preset 12's
                // parameter and checked position 12; any invalid position resets both positions to
                // 1 and the parameter to mode 0.
                if (selectedType == 9) {
                    int customPos = prefs.getInt("soundassistant_voice_changer_custom_pos", 1);
                    Vector<VoiceChangerItem> items = presetStore.getPresets();
                    if (customPos < 11 || items == null || customPos >= items.size()) {
                        prefsEditor.putInt("soundassistant_voice_changer_custom_pos", 1).apply();
                        prefsEditor.putInt("soundassistant_voice_changer_checked_pos", 1).apply();
                        param = "l_voice_changer_mode=0";
                    } else {
                        param = items.get(customPos).getParam();
                        prefsEditor.putInt("soundassistant_voice_changer_checked_pos", customPos).apply();
                    }
                    prefsEditor.putString("soundassistant_voice_changer_param", param).apply();
                } else {
                    String str = String.valueOf(nameResIds[selectedType]);
                    VoiceChangerItem thisItem = presetStore.findPreset(str, "%%VC_PRESET_ITEM%%");

                    // Non-custom buttons store their index plus one, so button 0 stores checked
                    // position 1.
                    checkedPos = selectedType + 1;
                    param = "l_voice_changer_mode=0";
                    if (thisItem != null) {
                        param = thisItem.getParam();
                    }

                    prefsEditor.putInt("soundassistant_voice_changer_checked_pos", checkedPos).apply();
                    prefsEditor.putString("soundassistant_voice_changer_param", param).apply();
                }

                // Writing the checked position also fires prefListener, which rebuilds this
                // notification; the edge panel is pushed here directly.
                VcEdgePanelProvider.updatePanel(appContext);
                LayoutUtils.refresh(context, false);
            }
        }
    };

    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly, and
     * onDestroy must unregister the same instance.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener prefListener = this::onPrefChanged;

    /**
     * Builds the expanded notification content: the custom slot is handled as on the edge panel
     * but also gets the preset's title, the checked position gets its marker and highlight colour,
     * and a line lists recording apps. Unlike the edge panel, every button gets a click intent
     * whatever the enabled flag.
     */
    private RemoteViews buildRemoteViews(Context context) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.voice_changer_notification);
        if (!LayoutUtils.isAtLeast(appContext, "4.1")) {
            remoteViews.setViewVisibility(buttonIds[7], View.INVISIBLE);
        }

        int customPos = prefs.getInt("soundassistant_voice_changer_custom_pos", 1);
        if (customPos == 1) {
            remoteViews.setViewVisibility(buttonIds[9], View.INVISIBLE);
        } else {
            Vector<VoiceChangerItem> items = presetStore.getPresets();
            if (customPos < 11 || items == null || customPos >= items.size()) {
                remoteViews.setViewVisibility(buttonIds[9], View.INVISIBLE);
            } else {
                remoteViews.setViewVisibility(buttonIds[9], View.VISIBLE);
                String str = items.get(customPos).getTitle();
                remoteViews.setTextViewText(nameIds[9], str);
                remoteViews.setImageViewResource(R.id.voice_type_custom_icon, items.get(customPos).getIconResId());
            }
        }

        int checkedPos = LayoutUtils.getCheckedPos(context);
        remoteViews.setViewVisibility(selectedIds[checkedPos], View.VISIBLE);
        remoteViews.setTextColor(nameIds[checkedPos], context.getColor(R.color.voice_changer_selected));
        remoteViews.setTextViewText(R.id.capture_names, buildCaptureNames(context));
        for (int i = 0; i < buttonIds.length; i++) {
            // Request codes 0 to 9 match the edge panel's, but the different action keeps the two
            // sets of PendingIntents apart. The package is limited to this app, and the broadcast
            // reaches modeReceiver through the filter registered in onCreate.
            Intent intent = new Intent("voice_changer_remote_views_broadcast");
            intent.setPackage(context.getPackageName());
            intent.putExtra("voice_changer_remote_views_mode", i);
            remoteViews.setOnClickPendingIntent(buttonIds[i],
                    PendingIntent.getBroadcast(context, i, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        return remoteViews;
    }

    /**
     * A missing or non-numeric version leaves 0, since Integer.parseInt throws
     * NumberFormatException for null too, so the result is false.
     */
    private boolean isSupportedVersion() {
        VoiceSettings voiceSettings = new VoiceSettings(this);
        int version = 0;
        try {
            version = Integer.parseInt(voiceSettings.getValue("version"));
        } catch (NumberFormatException ignored) {
        }
        return version >= 12;
    }

    /**
     * Cancels the same id 87654 that showNotification posts, then stops the service; polling is
     * removed only on versions where showNotification posted it.
     */
    private void hideNotification(Context context) {
        if (!isSupportedVersion()) {
            handler.removeCallbacks(refreshTask);
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(87654);
        stopSelf();
    }

    /**
     * Joins the labels of apps recording from audio sources 1, 5 or 7 whose package resolves and
     * that are not silenced, each followed by " / ", then drops the final three characters; two
     * apps A and B give "A / B", none give an empty string. Building the text may also raise the
     * reminder popup.
     */
    private String buildCaptureNames(Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        List<AudioRecordingConfiguration> recordingConfigurations = audioManager.getActiveRecordingConfigurations();
        if (recordingConfigurations != null && recordingConfigurations.size() > 0) {
            for (AudioRecordingConfiguration recordingConfiguration : recordingConfigurations) {
                PackageInfo packageInfo = null;
                int clientAudioSource = recordingConfiguration.getClientAudioSource();
                if (clientAudioSource != 1 && clientAudioSource != 5 && clientAudioSource != 7) {
                    continue;
                }
                String clientPackageName = LayoutUtils.getClientPackage(recordingConfiguration);
                if (clientPackageName == null) {
                    continue;
                }
                PackageManager packageManager = context.getPackageManager();
                try {
                    packageInfo = packageManager.getPackageInfo(clientPackageName, PackageManager.GET_ACTIVITIES);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                if (packageInfo != null && !recordingConfiguration.isClientSilenced()) {
                    String label = packageInfo.applicationInfo.loadLabel(packageManager).toString();
                    stringBuilder.append(label);
                    stringBuilder.append(" / ");
                    // Stored per package in presetStore; the new time is saved before the popup
                    // shows, so a later pass within the hour skips that app.
                    long lastNotifyTime = presetStore.getLastNotified(clientPackageName);
                    if (clientAudioSource == 5) {
                        lastNotifyTime = 0; // always show for Camcorder
                    }
                    long thisTime = System.currentTimeMillis();
                    int checkedPos = LayoutUtils.getCheckedPos(context);
                    // Remind at most once per hour per app while a voice effect is active
                    if (!popupShown && checkedPos > 0 && thisTime - lastNotifyTime > 3600000L) {
                        presetStore.setLastNotified(clientPackageName, thisTime);
                        popupShown = true;
                        // With overlay permission the reminder is a VoicePopup with a turn-off
                        // action; otherwise it is a plain toast with the same text and no action.
                        if (Settings.canDrawOverlays(appContext)) {
                            VoicePopup voicePopup = VoicePopup.create(appContext, getString(R.string.voice_changer_popup, label), android.widget.Toast.LENGTH_SHORT);
                            voicePopup.setAction(getString(R.string.voice_changer_turn_off), view -> {
                                turnOffVoiceChanger(view);
                            });
                            voicePopup.show();
                        } else {
                            Toast.makeText(context, getString(R.string.voice_changer_popup, label), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
        String result = stringBuilder.toString();
        return (result.isEmpty() || (result.lastIndexOf(" / ") == -1)) ? result : result.substring(0, result.length() - 3);
    }

    /**
     * Resets to the same fallback used for an invalid custom slot, mode 0 at checked position 1,
     * then redraws the notification when enabled, the edge panel and the layout; the
     * checked-position write also reaches prefListener.
     */
    private void turnOffVoiceChanger(View view) {
        prefsEditor.putString("soundassistant_voice_changer_param", "l_voice_changer_mode=0").apply();
        prefsEditor.putInt("soundassistant_voice_changer_checked_pos", 1).apply();
        if (LayoutUtils.isEnabled(appContext)) {
            showNotification(appContext);
        }
        VcEdgePanelProvider.updatePanel(appContext);
        LayoutUtils.refresh(appContext, false);
    }

    /**
     * Only these three keys change what the notification shows; other writes, such as the running
     * flag, are ignored.
     */
    private void onPrefChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals("soundassistant_voice_changer_checked_pos") ||
                key.equals("soundassistant_voice_changer_notification") ||
                key.equals("soundassistant_voice_changer_custom_pos")) {
            if (LayoutUtils.shouldShowNotification(appContext)) {
                showNotification(appContext);
            } else {
                hideNotification(appContext);
            }
        }
    }

    /**
     * Synchronized so calls from the listener, onStartCommand and turnOffVoiceChanger build and
     * post one at a time. Re-creating an existing channel on each call is allowed; its settings
     * keep the notification silent, unbadged and private on the lock screen.
     */
    private synchronized void showNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String str = context.getString(R.string.voice_changer);

        NotificationChannel notificationChannel = new NotificationChannel(
                "com.samsung.android.soundassistant.notificationchannel.notification_controller",
                str,
                NotificationManager.IMPORTANCE_LOW);

        notificationChannel.setShowBadge(false);
        notificationChannel.enableLights(false);
        notificationChannel.enableVibration(false);
        notificationChannel.setSound(null, null);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        notificationManager.createNotificationChannel(notificationChannel);
        RemoteViews remoteViews = buildRemoteViews(context);

        Notification notification = new Notification.Builder(context, "com.samsung.android.soundassistant.notificationchannel.notification_controller")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.voice_changer))
                .setContentText(context.getString(R.string.voice_changer_notification_content))
                .setBadgeIconType(Notification.BADGE_ICON_NONE)
                .setStyle(new Notification.DecoratedCustomViewStyle())
                .setOngoing(true)
                .setCustomBigContentView(remoteViews)
                .build();
        // Posting under the same id replaces the earlier notification rather than adding another.
        notificationManager.notify(87654, notification);

        // Polling starts only on versions below 12, the same check hideNotification uses to remove
        // it.
        if (!isSupportedVersion()) {
            handler.postDelayed(refreshTask, 3000);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("VoiceChangerService", "onCreate: VoiceChangerService");

        AnalyticsSdk.init(getApplication(), "TRACKING_ID_PLACEHOLDER", getApplicationContext());

        // Preferences, editor and store must be ready before the receiver and listener are
        // registered, since both use them as soon as anything is delivered.
        prefs = LayoutUtils.getPrefs(appContext);
        prefsEditor = prefs.edit();
        // Running flag, cleared again in onDestroy.
        prefsEditor.putBoolean("soundassistant_voice_changer_service", true).apply();

        if (presetStore == null) {
            presetStore = AppInfoStore.fromContext(appContext);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("voice_changer_remote_views_broadcast");
        // Not exported, so only broadcasts from within the app, like the notification's
        // package-limited intents, reach modeReceiver.
        registerReceiver(modeReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        prefs.registerOnSharedPreferenceChangeListener(prefListener);

        LayoutUtils.refresh(appContext, false);
    }

    @Override
    public void onDestroy() {
        Log.d("VoiceChangerService", "onDestroy: VoiceChangerService");
        // Undoes the registrations and flag from onCreate, then refreshes with true where onCreate
        // passed false.
        unregisterReceiver(modeReceiver);
        prefs.unregisterOnSharedPreferenceChangeListener(prefListener);
        prefsEditor.putBoolean("soundassistant_voice_changer_service", false).apply();
        LayoutUtils.refresh(appContext, true);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("VoiceChangerService", "onStartCommand: VoiceChangerService");
        // Each start re-checks the enabled state; when it is off the service hides the
        // notification and stops itself.
        if (LayoutUtils.isEnabled(appContext)) {
            showNotification(appContext);
        } else {
            hideNotification(appContext);
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
