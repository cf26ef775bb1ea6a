/*
 * Shows an ongoing notification listing the apps currently recording from MIC, CAMCORDER or
 * VOICE_COMMUNICATION sources, split into unsilenced (active) and silenced (inactive) rows. A tap
 * on a row sends a package-local broadcast carrying that app's uid, state and source. onCreate
 * registers the receiver for that broadcast and a preference listener, marks the service as
 * running in device-protected preferences, and reads the "version=" value from the
 * l_specify_recording_info audio parameter. Each onStartCommand rebuilds both lists, parses
 * uid/state pairs from the same parameter to mark selected apps, and then either redraws the
 * notification or cancels it and stops. setRecordingInfo writes a uid's state back through
 * AudioManager.setParameters; onDestroy uses it to reset every known uid when the version is at
 * least 3.
 */
package com.samsung.android.soundassistant.vc;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;
import android.media.MediaRecorder;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import app.volume.ui.AppEventReceiver;

import com.samsung.android.soundassistant.R;
import com.samsung.android.soundassistant.SoundAssistantApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.audio.AppUtils;

import app.pattern.ItemInfo;
import app.pattern.PrefsChangeListener;

import app.settings.Analytics;
import app.settings.AnalyticsEvent;
import app.settings.SettingsRescuer;

import app.prefs.PrefsLogUtils;

import app.util3.LogUtil;

public class SpecifyRecordingService extends Service {

    private static final String TAG = "SpecifyRecordingService";

    public final SoundAssistantApp app = SoundAssistantApp.getInstance();
    /**
     * Device-protected preferences, set in onCreate. The editor records whether the service is
     * running.
     */
    public SharedPreferences preferences = null;
    public SharedPreferences.Editor preferencesEditor = null;

    /**
     * Lists of ItemInfo rows that are cleared and refilled on each start command. They stay null
     * until the first one, and updateNotification then adds no rows.
     */
    public ArrayList activeItems;
    public ArrayList inactiveItems;
    /**
     * Maps uid to state as parsed from the audio parameter. It is null until a start command reads
     * a non-null parameter string that differs from lastParameters.
     */
    public HashMap stateByUid;

    public AudioManager audioManager = null;
    /**
     * Parameter text from the last parse with the version part cut off; an equal string skips
     * re-parsing.
     */
    public String lastParameters;

    public static final int defaultVersion = 0;
    /**
     * Stays -1 when the parameter is missing, has no "version=" entry, or does not parse.
     */
    public int serviceVersion = -1;

    /**
     * Receives the row-tap broadcasts. It is registered in onCreate and unregistered in onDestroy.
     */
    public final AppEventReceiver remoteViewsReceiver = new AppEventReceiver(5, this);

    /**
     * Builds one notification row. The item's icon is drawn into an ARGB bitmap at its intrinsic
     * size, fully opaque when checked and at alpha 127 otherwise ((int)(0.5 * 255)), and then
     * shrunk so neither side exceeds 80 px. Checked rows also show a state line: user-selected
     * when item.selected is true, system-selected otherwise. The tap intent sends rank as the uid
     * and count as the source.
     */
    public static RemoteViews buildItemViews(Context context, ItemInfo item, int offset, boolean checked) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.specify_recording_item);

        Drawable image = item.icon;
        float alpha = checked ? 1.0f : 0.5f;

        int width = image.getIntrinsicWidth();
        int height = image.getIntrinsicHeight();

        image.setBounds(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        image.setAlpha((int) (alpha * 255));
        image.draw(canvas);

        Matrix matrix = new Matrix();
        // Each axis is scaled separately, so the aspect ratio can change: a 160×120 icon gets
        // factors 0.5 and 0.667 and becomes 80×80, while a 48×48 icon keeps factor 1.
        matrix.postScale(
                (float) Math.min(width, 80) / width,
                (float) Math.min(height, 80) / height
        );

        Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        remoteViews.setImageViewBitmap(R.id.item_app_icon, scaledBitmap);

        remoteViews.setFloat(R.id.item_app_name, "setAlpha", checked ? 1.0f : 0.5f);

        if (checked) {
            remoteViews.setViewVisibility(R.id.item_app_state, View.VISIBLE);
            remoteViews.setTextViewText(R.id.item_app_state, context.getString(item.selected ? R.string.state_user_select : R.string.state_system_select));
        }

        remoteViews.setTextViewText(R.id.item_app_name, item.title);

        Intent clickIntent = new Intent("specify_recording_remote_views_broadcast");
        clickIntent.putExtra("specify_recording_remote_views_uid", item.rank);
        clickIntent.putExtra("specify_recording_remote_views_state", checked);
        clickIntent.putExtra("specify_recording_remote_views_source", item.count);
        clickIntent.setPackage(context.getPackageName());

        int flags = PendingIntent.FLAG_UPDATE_CURRENT | 67108864;
        // PendingIntents that differ only in extras match each other, so the per-row offset used
        // as request code keeps each row's tap payload separate.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, offset, clickIntent, flags);
        remoteViews.setOnClickPendingIntent(R.id.item_view, pendingIntent);

        return remoteViews;
    }

    /**
     * Does nothing unless LogUtil.isVoiceChangerHidden returns true. For example, uid 10123, state
     * 1 and source 1 send "l_specify_recording_info;uid=10123;state=1;source=1" and log event
     * SATE1220; any other state logs SATE1221.
     */
    public final void setRecordingInfo(Context context, int uid, int state, int source) {
        if (!LogUtil.isVoiceChangerHidden(context)) {
            return;
        }

        String param = "l_specify_recording_info;uid=" + uid + ";state=" + state + ";source=" + source;

        Log.d(TAG, "setSpecifyRecordingInfo: " + param);
        audioManager.setParameters(param);

        String eventId = state == 1 ? "SATE1220" : "SATE1221";
        Analytics.log(new AnalyticsEvent(eventId, state));
    }


    /**
     * Re-creates the silent, low-importance channel on every call, then posts a custom big view
     * under id 87655, the same id onStartCommand cancels. The active section is shown only when it
     * has rows, and the divider only when both sections do.
     */
    public final void updateNotification(SoundAssistantApp context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        String title = context.getString(R.string.specify_recording);
        NotificationChannel channel = new NotificationChannel("com.samsung.android.soundassistant.notificationchannel.specify_recording"
                , title, NotificationManager.IMPORTANCE_LOW);

        channel.setShowBadge(false);
        channel.enableLights(false);
        channel.enableVibration(false);
        channel.setSound(null, null);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

        notificationManager.createNotificationChannel(channel);

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.specify_recording_notification);
        int offset = 0;

        if (activeItems != null && inactiveItems != null) {

            int activeVis = !activeItems.isEmpty() ? View.VISIBLE : View.GONE;
            int inactiveVis = !inactiveItems.isEmpty() ? View.VISIBLE : View.GONE;
            int divVis = !activeItems.isEmpty() && !inactiveItems.isEmpty() ? View.VISIBLE : View.GONE;

            remoteViews.setViewVisibility(R.id.state_on_layout, activeVis);
            remoteViews.setViewVisibility(R.id.state_off_layout, inactiveVis);
            remoteViews.setViewVisibility(R.id.divider_layout, divVis);

            // offset keeps counting across both loops so that every row gets a distinct request
            // code: 2 active rows and 1 inactive row get 0, 1 and 2.
            for (int i = 0; i < activeItems.size(); i++) {
                RemoteViews itemViews = buildItemViews(context, (ItemInfo) activeItems.get(i), offset, true);
                remoteViews.addView(R.id.state_on_list_view, itemViews);

                offset++;
            }

            for (int i = 0; i < inactiveItems.size(); i++) {
                RemoteViews itemViews = buildItemViews(context, (ItemInfo) inactiveItems.get(i), offset, false);
                remoteViews.addView(R.id.state_off_list_view, itemViews);

                offset++;
            }
        }

        notificationManager.notify(87655,
                new Notification.Builder(context, "com.samsung.android.soundassistant.notificationchannel.specify_recording")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(context.getString(R.string.specify_recording))
                        .setContentText(context.getString(R.string.specify_recording_notification_content))
                        .setBadgeIconType(Notification.BADGE_ICON_NONE)
                        .setStyle(new Notification.DecoratedCustomViewStyle())
                        .setOngoing(true)
                        .setCustomBigContentView(remoteViews)
                        .build());
    }

    @Override
    public final IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        Log.d(TAG, "onCreate: SpecifyRecordingService");
        // Analytics are registered before the preferences and audio setup below.
        SettingsRescuer.registerAnalytics(getApplication(), this.getApplicationContext());

        preferences = PrefsLogUtils.getDeviceProtectedPrefs(app);
        preferencesEditor = preferences.edit();
        // Set to true while the service lives; onDestroy sets it back to false.
        preferencesEditor.putBoolean("soundassistant_specify_recording_service", true).apply();

        if (audioManager == null) {
            audioManager = (AudioManager) app.getSystemService("audio");
        }

        IntentFilter remoteViewsFilter = new IntentFilter("specify_recording_remote_views_broadcast");
        // Not exported, so only broadcasts from this package reach the receiver; buildItemViews
        // sets the package on its intents to match.
        registerReceiver(remoteViewsReceiver, remoteViewsFilter, Context.RECEIVER_NOT_EXPORTED);
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener);

        // Reads the "version=" entry reported with the specify-recording parameters
        String params = audioManager.getParameters("l_specify_recording_info");
        int version = -1;

        if (params != null) {
            // Only the first part containing "version=" is parsed: "uid=10123;state=1;version=3"
            // gives 3. A NumberFormatException leaves version at -1.
            String[] split = params.split(";", -1);

            try {
                for (String el : split) {
                    if (el.contains("version=")) {
                        version = Integer.parseInt(el.replace("version=", ""));
                        break;
                    }
                }
            } catch (NumberFormatException ignored) {
            }
        }
        serviceVersion = version;
    }

    @Override
    public final void onDestroy() {
        Log.d(TAG, "onDestroy: SpecifyRecordingService");

        unregisterReceiver(remoteViewsReceiver);
        preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);

        // With version 3 or above, every uid in stateByUid is sent state 0 and source 1 before the
        // running flag is cleared.
        if (serviceVersion >= 3) {
            for (Object elem : stateByUid.keySet()) {
                int uid = (int) elem;

                setRecordingInfo(app, uid, 0, 0x1);
            }
        }

        preferencesEditor.putBoolean("soundassistant_specify_recording_service", false).apply();
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // audioManager is never null here because onCreate always runs before the first start
        // command.
        List configurations = audioManager.getActiveRecordingConfigurations();

        SoundAssistantApp context = app;
        if (activeItems == null) {
            activeItems = new ArrayList();
        }
        activeItems.clear();
        if (inactiveItems == null) {
            inactiveItems = new ArrayList();
        }
        inactiveItems.clear();

        PackageManager packageManager = context.getPackageManager();
        String packageName = null;
        PackageInfo packageInfo = null;

        for (Object configObj : configurations) {
            AudioRecordingConfiguration configuration = (AudioRecordingConfiguration) configObj;
            packageName = AppUtils.clientPackageOf(configuration);
            int uid = LogUtil.getAppUid(context, packageName);

            // Skips configurations whose client package is unknown, and this app's own recordings.
            if (packageName == null || "com.samsung.android.soundassistant".equals(packageName)) {
                continue;
            }

            int clientAudioSource = configuration.getClientAudioSource();
            if (!(clientAudioSource == MediaRecorder.AudioSource.MIC
                    || clientAudioSource == MediaRecorder.AudioSource.CAMCORDER
                    || clientAudioSource == MediaRecorder.AudioSource.VOICE_COMMUNICATION)) {
                continue;
            }

            int clientAudioSource2 = configuration.getClientAudioSource();
            ItemInfo item = new ItemInfo();

            item.selected = false;
            // rank carries the uid and count carries the audio source. buildItemViews sends both
            // in the tap intent, and rank is also the key looked up in stateByUid.
            item.rank = uid;
            item.count = clientAudioSource2;

            packageInfo = null;
            try {
                packageInfo = packageManager.getPackageInfo(packageName, 1);
            } catch (PackageManager.NameNotFoundException ignored) {
            }

            // When the package can't be found, the row gets the default activity icon and no
            // title.
            if (packageInfo != null) {
                item.icon = packageInfo.applicationInfo.loadIcon(packageManager);
                item.title = packageInfo.applicationInfo.loadLabel(packageManager).toString();
            } else {
                item.icon = packageManager.getDefaultActivityIcon();
            }

            // Unsilenced clients go to the active list and silenced ones to the inactive list.
            if (!configuration.isClientSilenced()) {
                activeItems.add(item);
            } else {
                inactiveItems.add(item);
            }
        }

        String parameters = audioManager.getParameters("l_specify_recording_info");
        if (parameters != null) {
            if (parameters.contains("version=")) {
                // Cuts the text from "version=" onward: "uid=10123;state=1;version=3" becomes
                // "uid=10123;state=1;".
                parameters = parameters.substring(0, parameters.indexOf("version="));
            }

            // When the text is unchanged, stateByUid keeps the map from the previous parse.
            if (!parameters.equals(lastParameters)) {
                lastParameters = parameters;
                String[] split = lastParameters.split(";", -1);

                if (stateByUid == null) {
                    stateByUid = new HashMap();
                }
                stateByUid.clear();

                int index = 0;

                // Entries come in "uid=..." / "state=.." pairs
                while (true) {
                    index++;
                    // Pairs are read at positions (0,1), (2,3) and so on. For
                    // ["uid=10123","state=1",""], index 1 stores 10123→1, and index 3 is not below
                    // 3, so the loop stops. A pair that starts at an odd position is not picked
                    // up.
                    if (index < split.length) {

                        if (split[index - 1].contains("uid=") && split[index].contains("state=")) {
                            int uid = Integer.parseInt(split[index - 1].replace("uid=", ""));

                            int state = Integer.parseInt(split[index].replace("state=", ""));

                            stateByUid.put(uid, state);
                        }

                        index++;
                    } else {
                        break;
                    }
                }
            }
        }

        // An app counts as selected if its uid appears in the map at all, whatever state value is
        // stored for it.
        for (int i = 0; i < activeItems.size(); i++) {
            ((ItemInfo) activeItems.get(i)).selected =
                    stateByUid != null && stateByUid.containsKey(((ItemInfo) activeItems.get(i)).rank);
        }

        for (int i = 0; i < inactiveItems.size(); i++) {
            ((ItemInfo) inactiveItems.get(i)).selected =
                    stateByUid != null && stateByUid.containsKey(((ItemInfo) inactiveItems.get(i)).rank);
        }

        // When no other app is recording, the notification is cancelled and the service stops,
        // which leads to onDestroy.
        if (LogUtil.isOtherAppRecording(context)) {
            updateNotification(context);
        } else {
            NotificationManager notificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(87655);
            stopSelf();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Field initializers run at construction, so this listener is already set when onCreate
     * registers it.
     */
    public final PrefsChangeListener preferenceListener = new PrefsChangeListener(this, 0);
}
