/*
 * Runs a started, unbindable service that keeps an ongoing notification with ten voice-type
 * buttons and the labels of apps currently recording audio. onCreate marks the service as running
 * in device-protected preferences, opens the database and registers a receiver for the buttons'
 * broadcasts and a preference listener; it also registers a screen-recorder status observer when
 * the provider reports a status. onStartCommand builds or refreshes the notification while
 * VoiceFeatureUtils.isSoleCapturingClient holds, and otherwise stops the service. Building the
 * notification can also show a popup for a recording app, with a per-package one-hour limit kept
 * in the vc_popup table. onDestroy undoes the registrations and clears the running flag.
 */
package com.samsung.android.soundassistant.vc;

import app.db.SoundAssistantDb;

import property.constants.JsonOptions;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;

import app.volume.ui.AppEventReceiver;
import app.volume.ui.TaskRunnable;

import com.samsung.android.soundassistant.R;
import com.samsung.android.soundassistant.SoundAssistantApp;

import app.event.ContentChangeObserver;

import app.audio.device.SoundAssistantWrapper;

import java.util.Vector;

import app.audio.AppUtils;

import app.pattern.PrefsChangeListener;
import app.pattern.SnackbarHostView;
import app.pattern.SnackbarHolder;
import app.pattern.VcItem;

import app.util2.VoiceFeatureUtils;

import app.settings.SettingsRescuer;

import app.prefs.PrefsLogUtils;

public class VoiceChangerService extends Service {
    /**
     * Application singleton, used as the Context for preferences, the database and the content
     * resolver.
     */
    public final SoundAssistantApp app = SoundAssistantApp.getInstance();
    /**
     * Set in onCreate and null before it, so createRemoteViews and onDestroy rely on onCreate
     * having run.
     */
    public SharedPreferences prefs = null;
    public SharedPreferences.Editor prefsEditor = null;
    public final Uri statusUri = Uri.parse("content://com.samsung.android.app.screenrecorder.provider/status");
    /**
     * Stays -1 until onCreate, which stores the provider's value, or 0 when the provider call
     * returns null.
     */
    public int screenRecorderStatus = -1;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public SoundAssistantDb database = null;
    /**
     * Limits the popup to one per service instance; only createRemoteViews sets it, and nothing in
     * this class resets it.
     */
    public boolean popupShown = false;
    /**
     * These four arrays run parallel, indexed by voice-changer position 0 to 9, with index 9 as
     * the custom slot; createRemoteViews indexes them together, so their order and length must
     * match.
     */
    public final int[] voiceTypeButtonIds = {R.id.voice_type_default, R.id.voice_type_little_girl, R.id.voice_type_middle_aged_man, R.id.voice_type_sci_fi_horror, R.id.voice_type_ethereal, R.id.voice_type_warbling, R.id.voice_type_lo_fi_landline, R.id.voice_type_baby, R.id.voice_type_robot, R.id.voice_type_custom};
    public final int[] voiceTypeSelectedIds = {R.id.voice_type_default_selected, R.id.voice_type_little_girl_selected, R.id.voice_type_middle_aged_man_selected, R.id.voice_type_sci_fi_horror_selected, R.id.voice_type_ethereal_selected, R.id.voice_type_warbling_selected, R.id.voice_type_lo_fi_landline_selected, R.id.voice_type_baby_selected, R.id.voice_type_robot_selected, R.id.voice_type_custom_selected};
    public final int[] voiceTypeNameIds = {R.id.voice_type_default_name, R.id.voice_type_little_girl_name, R.id.voice_type_middle_aged_man_name, R.id.voice_type_sci_fi_horror_name, R.id.voice_type_ethereal_name, R.id.voice_type_warbling_name, R.id.voice_type_lo_fi_landline_name, R.id.voice_type_baby_name, R.id.voice_type_robot_name, R.id.voice_type_custom_name};
    public final int[] voiceTypeLabelIds = {R.string.voice_type_default, R.string.voice_type_little_girl, R.string.voice_type_middle_aged_man, R.string.voice_type_sci_fi_horror, R.string.voice_type_ethereal, R.string.voice_type_warbling, R.string.voice_type_lo_fi_landline, R.string.voice_type_baby, R.string.voice_type_robot, R.string.voice_type_custom};
    /**
     * Registered in onCreate only when the screen-recorder status is not -1, and unregistered in
     * onDestroy.
     */
    public final ContentChangeObserver statusObserver = new ContentChangeObserver(this, this.handler, 2);
    /**
     * Posted by showNotification and removed by stopVoiceChanger, in both cases only when the
     * property version is below 12 or unreadable.
     */
    public final TaskRunnable popupRunnable = new TaskRunnable(this);
    /**
     * Registered in onCreate for the notification buttons' broadcast action and unregistered in
     * onDestroy.
     */
    public final AppEventReceiver commandReceiver = new AppEventReceiver(6, this);
    public final PrefsChangeListener prefsChangeListener = new PrefsChangeListener(this, 2);

    /**
     * Builds the notification's expanded layout, which shows the custom slot, highlights the
     * current voice type and lists the recording apps. It may show the popup as a side effect, and
     * each button gets a broadcast PendingIntent.
     */
    public final RemoteViews createRemoteViews(Context context) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.voice_changer_notification);
        // The default of 1 hides the custom button.
        int customPosition = this.prefs.getInt("soundassistant_voice_changer_custom_pos", 1);
        if (customPosition == 1) {
            remoteViews.setViewVisibility(this.voiceTypeButtonIds[9], View.INVISIBLE);
        } else {
            Vector<VcItem> allVcItems = this.database.getAllVcItems();
            // The stored position must be at least 11 and a valid index into the item list. For
            // example, position 11 with 12 items shows item 11, while with 11 items the button
            // stays hidden.
            if (customPosition >= 11 && customPosition < allVcItems.size()) {
                remoteViews.setViewVisibility(this.voiceTypeButtonIds[9], View.VISIBLE);
                remoteViews.setTextViewText(this.voiceTypeNameIds[9], allVcItems.get(customPosition).name);
                remoteViews.setImageViewResource(R.id.voice_type_custom_icon, allVcItems.get(customPosition).iconRes);
            } else {
                remoteViews.setViewVisibility(this.voiceTypeButtonIds[9], View.INVISIBLE);
            }
        }
        int voiceChangerPosition = VoiceFeatureUtils.getVoiceChangerPosition(context);
        // The position must be 0 to 9 to index the four arrays; the matching selected marker is
        // shown and the name is tinted.
        remoteViews.setViewVisibility(this.voiceTypeSelectedIds[voiceChangerPosition], View.VISIBLE);
        remoteViews.setTextColor(this.voiceTypeNameIds[voiceChangerPosition], context.getColor(R.color.voice_changer_selected));
        StringBuilder sb = new StringBuilder();
        // Each qualifying, non-silenced client with a resolvable package adds its app label
        // followed by " / ".
        for (AudioRecordingConfiguration audioRecordingConfiguration : ((AudioManager) context.getSystemService("audio")).getActiveRecordingConfigurations()) {
            int clientAudioSource = audioRecordingConfiguration.getClientAudioSource();
            // Only MIC, CAMCORDER and VOICE_COMMUNICATION clients are listed and can trigger the
            // popup.
            if (clientAudioSource == MediaRecorder.AudioSource.MIC || clientAudioSource == MediaRecorder.AudioSource.CAMCORDER || clientAudioSource == MediaRecorder.AudioSource.VOICE_COMMUNICATION) {
                String clientPackageOf = AppUtils.clientPackageOf(audioRecordingConfiguration);
                if (clientPackageOf != null) {
                    PackageManager packageManager = context.getPackageManager();
                    PackageInfo packageInfo = null;
                    try {
                        packageInfo = packageManager.getPackageInfo(clientPackageOf, 1);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (packageInfo != null && !audioRecordingConfiguration.isClientSilenced()) {
                        String charSequence = packageInfo.applicationInfo.loadLabel(packageManager).toString();
                        sb.append(charSequence).append(" / ");
                        SoundAssistantDb soundAssistantDb = this.database;
                        SQLiteDatabase openDatabase = soundAssistantDb.openDatabase();
                        String[] selectionArgs = {clientPackageOf};
                        // The limit sits inside the selection, so at most one row is returned; lastPopupTime
                        // stays 0 when the package has no row.
                        Cursor query = openDatabase.query("vc_popup", null, "package_name= ? LIMIT 1", selectionArgs, null, null, null);
                        long lastPopupTime = 0;
                        if (query != null) {
                            if (query.moveToFirst()) {
                                do {
                                    lastPopupTime = query.getLong(query.getColumnIndex("popup_time"));
                                } while (query.moveToNext());
                            }
                            query.close();
                        }
                        soundAssistantDb.release();
                        // The last popup time is ignored for camcorder sources
                        long popupTimeBase = clientAudioSource != MediaRecorder.AudioSource.CAMCORDER ? lastPopupTime : 0L;
                        long currentTimeMillis = System.currentTimeMillis();
                        int voiceChangerPosition2 = VoiceFeatureUtils.getVoiceChangerPosition(context);
                        // The popup needs three things: no popup yet in this instance, a
                        // non-default voice (position above 0), and more than 3600000 ms since
                        // this package's last popup. For example, a last popup at 1,000,000 ms
                        // with the time now at 4,500,000 gives 3,500,000, so it is skipped.
                        if (!this.popupShown && voiceChangerPosition2 > 0 && currentTimeMillis - popupTimeBase > 3600000) {
                            soundAssistantDb = this.database;
                            SQLiteDatabase openDatabase2 = soundAssistantDb.openDatabase();
                            openDatabase2.beginTransaction();
                            try {
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("package_name", clientPackageOf);
                                contentValues.put("popup_time", Long.valueOf(currentTimeMillis));
                                // Updates the package's row first and inserts a new row when the
                                // update does not change exactly one row.
                                if (openDatabase2.update("vc_popup", contentValues, "package_name=?", new String[]{clientPackageOf}) != 1) {
                                    openDatabase2.insertOrThrow("vc_popup", null, contentValues);
                                }
                                openDatabase2.setTransactionSuccessful();
                            } catch (Exception unused) {
                                // Any failure skips setTransactionSuccessful, so endTransaction
                                // rolls the write back; the popup is still shown.
                                Log.d("a", "Error while trying to update or insert vc popup app to database");
                            } finally {
                                openDatabase2.endTransaction();
                            }
                            soundAssistantDb.release();
                            // Set even when the database write failed, so no further popup appears
                            // while this instance lives.
                            this.popupShown = true;
                            SoundAssistantApp soundAssistantApp = this.app;
                            // Without overlay permission the TYPE_APPLICATION_OVERLAY window
                            // cannot be added, so a short Toast is shown instead.
                            if (Settings.canDrawOverlays(soundAssistantApp)) {
                                SnackbarHolder snackbarHolder = new SnackbarHolder(soundAssistantApp, getString(R.string.voice_changer_popup, charSequence));
                                String string = getString(R.string.voice_changer_turn_off);
                                androidx.picker.features.composable.SharedClickListener turnOffAction = new androidx.picker.features.composable.SharedClickListener(5, this);
                                snackbarHolder.action = new JsonOptions(16, string, turnOffAction);
                                SnackbarHostView child = new SnackbarHostView(snackbarHolder, new ContextThemeWrapper(soundAssistantApp, R.style.SnackbarWrapperTheme));
                                // A full-width, non-focusable overlay at the bottom of the screen
                                // holds the snackbar view with its turn-off action.
                                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                                layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                                snackbarHolder.windowManager.addView(child, layoutParams);
                            } else {
                                Toast.makeText(context, getString(R.string.voice_changer_popup, charSequence), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        }
        String sb2 = sb.toString();
        // Drops the three-character trailing separator, so "A / B / " becomes "A / B".
        if (!sb2.isEmpty() && sb2.lastIndexOf(" / ") != -1) {
            sb2 = sb2.substring(0, sb2.length() - 3);
        }
        remoteViews.setTextViewText(R.id.capture_names, sb2);
        // Each button's broadcast carries its array index as the mode, and commandReceiver
        // receives it through the action registered in onCreate.
        for (int i3 = 0; i3 < this.voiceTypeButtonIds.length; i3++) {
            Intent intent = new Intent("voice_changer_remote_views_broadcast");
            intent.setPackage(context.getPackageName());
            intent.putExtra("voice_changer_remote_views_mode", i3);
            // The request code i3 keeps the ten PendingIntents distinct, because they share one
            // action.
            remoteViews.setOnClickPendingIntent(this.voiceTypeButtonIds[i3], PendingIntent.getBroadcast(context, i3, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        return remoteViews;
    }

    /**
     * Stops the service and removes its notification, using the same id 87654 that
     * showNotification posts under.
     */
    public final void stopVoiceChanger(Context context) {
        boolean versionAtLeast12;
        SoundAssistantWrapper soundAssistantWrapper = new SoundAssistantWrapper(this);
        try {
            // A missing or non-numeric version property counts as below 12.
            versionAtLeast12 = Integer.parseInt(soundAssistantWrapper.getSoundAssistantProperty("version")) >= 12;
        } catch (NumberFormatException unused) {
            versionAtLeast12 = false;
        }
        if (!versionAtLeast12) {
            // The runnable is removed only below version 12, which is also the only case in which
            // showNotification posts it.
            this.handler.removeCallbacks(this.popupRunnable);
        }
        ((NotificationManager) context.getSystemService("notification")).cancel(87654);
        stopSelf();
    }

    /**
     * Posts or replaces notification 87654 with the layout from createRemoteViews, creating the
     * channel before notify. Calls are synchronized, so concurrent refreshes do not interleave.
     */
    public final synchronized void showNotification(SoundAssistantApp soundAssistantApp) {
        boolean versionAtLeast12;
        NotificationManager notificationManager = (NotificationManager) soundAssistantApp.getSystemService("notification");
        String string = soundAssistantApp.getString(R.string.voice_changer);
        // Low importance, with sound, lights and vibration off, so repeated refreshes stay silent.
        NotificationChannel notificationChannel = new NotificationChannel("com.samsung.android.soundassistant.notificationchannel.notification_controller", string, NotificationManager.IMPORTANCE_LOW);
        notificationChannel.setShowBadge(false);
        notificationChannel.enableLights(false);
        notificationChannel.enableVibration(false);
        notificationChannel.setSound(null, null);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        notificationManager.createNotificationChannel(notificationChannel);
        // Reusing the id 87654 replaces the earlier notification instead of adding a second one.
        notificationManager.notify(87654, new Notification.Builder(soundAssistantApp, "com.samsung.android.soundassistant.notificationchannel.notification_controller").setSmallIcon(R.mipmap.ic_launcher).setContentTitle(soundAssistantApp.getString(R.string.voice_changer)).setContentText(soundAssistantApp.getString(R.string.voice_changer_notification_content)).setBadgeIconType(Notification.BADGE_ICON_NONE).setStyle(new Notification.DecoratedCustomViewStyle()).setOngoing(true).setCustomBigContentView(createRemoteViews(soundAssistantApp)).build());
        SoundAssistantWrapper soundAssistantWrapper = new SoundAssistantWrapper(this);
        try {
            versionAtLeast12 = Integer.parseInt(soundAssistantWrapper.getSoundAssistantProperty("version")) >= 12;
        } catch (NumberFormatException unused) {
            versionAtLeast12 = false;
        }
        if (versionAtLeast12) {
            return;
        }
        // Below version 12, or when the version cannot be read, popupRunnable runs on the main
        // looper 3000 ms later.
        this.handler.postDelayed(this.popupRunnable, 3000L);
    }

    @Override // android.app.Service
    public final IBinder onBind(Intent intent) {
        // Binding is not supported; the service works only through start commands.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override // android.app.Service
    public final void onCreate() {
        super.onCreate();
        Log.d("VoiceChangerService", "onCreate: VoiceChangerService");
        SettingsRescuer.registerAnalytics(getApplication(), getApplicationContext());
        Context context = this.app;
        this.prefs = PrefsLogUtils.getDeviceProtectedPrefs(context);
        this.prefsEditor = this.prefs.edit();
        // Records that the service is running; onDestroy writes false to the same key.
        this.prefsEditor.putBoolean("soundassistant_voice_changer_service", true).apply();
        if (this.database == null) {
            this.database = SoundAssistantDb.getInstance(context);
        }
        VcItem.initDefaults(context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("voice_changer_remote_views_broadcast");
        // Not exported, so the receiver only gets broadcasts from this app, and the notification's
        // intents set this package explicitly.
        registerReceiver(this.commandReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        this.prefs.registerOnSharedPreferenceChangeListener(this.prefsChangeListener);
        BaseBundle call = context.getContentResolver().call(this.statusUri, "getScreenRecorderStatus()", null, null);
        // A null reply from the provider is stored as 0.
        this.screenRecorderStatus = call != null ? call.getInt("screen_recorder_status") : 0;
        if (this.screenRecorderStatus != -1) {
            context.getContentResolver().registerContentObserver(this.statusUri, true, this.statusObserver);
        }
        int status = this.screenRecorderStatus;
        // Passes true only when the status is 1, 2 or 3.
        VoiceFeatureUtils.applyVoiceChangerMode(context, status == 1 || status == 2 || status == 3);
    }

    @Override // android.app.Service
    public final void onDestroy() {
        Log.d("VoiceChangerService", "onDestroy: VoiceChangerService");
        unregisterReceiver(this.commandReceiver);
        this.app.getContentResolver().unregisterContentObserver(this.statusObserver);
        this.prefs.unregisterOnSharedPreferenceChangeListener(this.prefsChangeListener);
        this.prefsEditor.putBoolean("soundassistant_voice_changer_service", false).apply();
        // Always passes true when the service ends, whatever the screen-recorder status was.
        VoiceFeatureUtils.applyVoiceChangerMode(this.app, true);
        super.onDestroy();
    }

    @Override // android.app.Service
    public final int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("VoiceChangerService", "onStartCommand: VoiceChangerService");
        SoundAssistantApp soundAssistantApp = this.app;
        // Both paths return the base class's result; the check decides only between refreshing the
        // notification and stopping the service.
        if (VoiceFeatureUtils.isSoleCapturingClient(soundAssistantApp)) {
            showNotification(soundAssistantApp);
            return super.onStartCommand(intent, flags, startId);
        }
        stopVoiceChanger(soundAssistantApp);
        return super.onStartCommand(intent, flags, startId);
    }
}
