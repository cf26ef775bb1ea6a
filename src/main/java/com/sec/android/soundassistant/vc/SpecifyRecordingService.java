/*
 * Runs while the specify-recording feature is active and lists the apps currently recording audio
 * in an ongoing notification, split into unsilenced and silenced groups. Each start re-reads the
 * active recording configurations and builds RecordingAppInfo entries from them. Entries whose uid
 * appears in the audio parameter reply are marked as user-selected, and then the notification is
 * shown or cancelled. Tapping an item fires a package-local broadcast back to stateReceiver, which
 * writes the item's uid, state and source into the audio parameters. A preference listener shows
 * or cancels the notification when the feature's state key changes. onCreate must run before
 * onStartCommand, since it obtains the AudioManager and registers the receiver.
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
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import com.samsung.android.soundassistant.R;
import com.sec.android.soundassistant.SoundAssistantApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import p5.AnalyticsSdk;
import p5.EventLogger;

import u5.LayoutUtils;

import w5.RecordingAppInfo;

public class SpecifyRecordingService extends Service {
    /**
     * Resolved at construction, before onCreate. All package, preference and audio lookups go
     * through this context.
     */
    private final Context appContext = SoundAssistantApp.requireApplication();
    private List<RecordingAppInfo> unsilencedApps;
    private List<RecordingAppInfo> silencedApps;
    /**
     * Maps each uid to its state from the last parsed audio parameter reply; only the keys are
     * used, to flag user-selected apps.
     */
    private HashMap<Integer, Integer> stateByUid;
    private SharedPreferences prefs = null;
    private SharedPreferences.Editor prefsEditor = null;
    /**
     * The raw reply from the previous parse; an identical reply skips reparsing.
     */
    private String lastParameters;
    private AudioManager audioManager = null;
    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null && intent.getAction().equals("specify_recording_remote_views_broadcast")) {
                int uid = intent.getIntExtra("specify_recording_remote_views_uid", 0);
                boolean state = intent.getBooleanExtra("specify_recording_remote_views_state", false);
                int source = intent.getIntExtra("specify_recording_remote_views_source", 0);
                // A tap on an unsilenced item (state extra true) sends state 2, and a tap on a
                // silenced item sends state 1.
                sendRecordingInfo(context, uid, state ? 2 : 1, source);
            }

        }
    };
    /**
     * Kept in a field because SharedPreferences does not hold a strong reference to its listeners.
     * onDestroy also needs this same instance to unregister it.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener prefListener = (sharedPreferences, key) -> onPrefChanged(sharedPreferences, key);

    public SpecifyRecordingService() {
    }

    private RemoteViews buildRemoteViews(Context context) {
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.specify_recording_notification);
        // Before updateRecordingList has run, both lists are null and the bare layout is returned.
        if (this.unsilencedApps != null && this.silencedApps != null) {
            // 8 is View.GONE and 0 is View.VISIBLE. Each section shows only when its list has
            // entries, and the divider shows only when both do.
            int offVisibility = 8;
            int onVisibility = this.unsilencedApps.size() > 0 ? 0 : 8;
            if (this.silencedApps.size() > 0) {
                offVisibility = 0;
            }
            int dividerVisibility = 8;
            if (this.unsilencedApps.size() > 0 && this.silencedApps.size() > 0) {
                dividerVisibility = 0;
            }
            rv.setViewVisibility(R.id.state_on_layout, onVisibility);
            rv.setViewVisibility(R.id.state_off_layout, offVisibility);
            rv.setViewVisibility(R.id.divider_layout, dividerVisibility);
            // Shared across both loops so every item gets a distinct PendingIntent request code.
            // PendingIntents whose intents differ only in extras and share a code are treated as
            // one, so FLAG_UPDATE_CURRENT would overwrite one item's uid with another's.
            int itemIndex = 0;
            int i;

            for (i = 0; i < this.unsilencedApps.size(); ++i) {
                RemoteViews rvItem = this.buildItemViews(context, this.unsilencedApps.get(i), itemIndex++, true);
                rv.addView(R.id.state_on_list_view, rvItem);
            }

            for (i = 0; i < this.silencedApps.size(); ++i) {
                RemoteViews rvItem = this.buildItemViews(context, this.silencedApps.get(i), itemIndex++, false);
                rv.addView(R.id.state_off_list_view, rvItem);
            }
        }

        return rv;
    }

    private void cancelNotification(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        // Uses the same id as showNotification.
        nm.cancel(87655);
        // Cancelling also stops the service.
        this.stopSelf();
    }

    /**
     * Renders the drawable at its intrinsic size with the given alpha, then scales each side down
     * to at most 80 px; sides already 80 px or smaller keep their size. Example: a 192 x 192 icon
     * is scaled by 80/192 to 80 x 80, while a 48 x 48 icon stays as it is.
     */
    private Bitmap scaleIcon(Drawable drawable, float alpha) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        drawable.setBounds(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setAlpha((int) (alpha * 255.0F));
        drawable.draw(canvas);
        Matrix matrix = new Matrix();
        int maxDisplaySize = 80;
        matrix.postScale((float) Math.min(width, maxDisplaySize) / (float) width, (float) Math.min(height, maxDisplaySize) / (float) height);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }


    private RemoteViews buildItemViews(Context context, RecordingAppInfo info, int position, boolean isOn) {
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.specify_recording_item);
        Drawable icon = info.getIcon();
        // Silenced apps are drawn at half opacity, both the icon and the name.
        Bitmap iconBitmap = this.scaleIcon(icon, isOn ? 1.0F : 0.5F);
        rv.setImageViewBitmap(R.id.item_app_icon, iconBitmap);
        rv.setFloat(R.id.item_app_name, "setAlpha", isOn ? 1.0F : 0.5F);
        // Only unsilenced items show whether the user or the system selected them.
        if (isOn) {
            rv.setViewVisibility(R.id.item_app_state, 0);
            int stateText;
            if (info.isUserSelected()) {
                stateText = R.string.state_user_select;
            } else {
                stateText = R.string.state_system_select;
            }

            rv.setTextViewText(R.id.item_app_state, context.getString(stateText));
        }

        rv.setTextViewText(R.id.item_app_name, info.getLabel());
        Intent intent = new Intent("specify_recording_remote_views_broadcast");
        // Restricts the broadcast to this package, which matches the non-exported receiver
        // registered in onCreate.
        intent.setPackage(context.getPackageName());
        intent.putExtra("specify_recording_remote_views_uid", info.getUid());
        // Carries the item's current on/off state; stateReceiver maps it to the state value it
        // sends.
        intent.putExtra("specify_recording_remote_views_state", isOn);
        intent.putExtra("specify_recording_remote_views_source", info.getSource());
        int flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pi = PendingIntent.getBroadcast(context, position, intent, flag);
        rv.setOnClickPendingIntent(R.id.item_view, pi);
        return rv;
    }

    /**
     * Returns -1 when the name is null or the package is not installed; updateRecordingList skips
     * such entries.
     */
    private int getUid(String packageName) {
        int uid = -1;
        if (packageName != null) {
            try {
                uid = this.appContext.getPackageManager().getApplicationInfo(packageName, 0).uid;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return uid;
    }

    private void onPrefChanged(SharedPreferences sharedPreferences, String key) {
        // Only the feature's state key matters; the notification is built from the lists as they
        // stand.
        if (key.equals("soundassistant_specify_recording_state")) {
            if (LayoutUtils.isSpecifyRecordingStateOn(this.appContext)) {
                this.showNotification(this.appContext);
            } else {
                this.cancelNotification(this.appContext);
            }
        }

    }

    private void parseRecordingInfo() {
        // The reply is read as semicolon-separated "uid=N;state=M" pairs. For example,
        // "uid=10123;state=2;uid=10200;state=1" parses to {10123=2, 10200=1}.
        String parameters = this.audioManager.getParameters("l_specify_recording_info");
        Log.d("SpecifyRecordingService", "parseSpecifyRecordingInfo: " + parameters);
        // If the reply is unchanged, the previous map is kept as it is.
        if (parameters.equals(this.lastParameters)) {
            return;
        }

        this.lastParameters = parameters;
        // Limit -1 keeps trailing empty fields. The loop reads tokens in pairs and ignores a lone
        // last token and any pair missing either prefix.
        String[] split = parameters.split(";", -1);
        if (this.stateByUid == null) {
            this.stateByUid = new HashMap();
        }

        // Cleared so that uids absent from the new reply no longer count as selected.
        this.stateByUid.clear();

        for (int i = 0; i + 1 < split.length; i += 2) {
            if (split[i].contains("uid=") && split[i + 1].contains("state=")) {
                int uid = Integer.parseInt(split[i].replace("uid=", ""));
                int state = Integer.parseInt(split[i + 1].replace("state=", ""));
                this.stateByUid.put(uid, state);
            }
        }

    }

    private void sendRecordingInfo(Context context, int uid, int state, int source) {
        if (!LayoutUtils.isSpecifyRecordingSupported(context)) {
            return;
        }
        // Example: uid 10123, state 2 and source 1 give
        // "l_specify_recording_info;uid=10123;state=2;source=1".
        String parameters = "l_specify_recording_info;uid=" + uid + ";" + "state=" + state + ";" + "source=" + source;
        Log.d("SpecifyRecordingService", "setSpecifyRecordingInfo: " + parameters);
        this.audioManager.setParameters(parameters);
        // Logs one event id for state 1 and another for any other state.
        EventLogger.sendEvent("SATP180", state == 1 ? "SATE1220" : "SATE1221", state);
    }

    private void showNotification(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        String ch = context.getString(R.string.specify_recording);
        // Importance 2 is NotificationManager.IMPORTANCE_LOW. Creating a channel with an existing
        // id keeps that channel's settings, so repeating this on every show leaves the channel as
        // it was.
        NotificationChannel channel = new NotificationChannel("com.samsung.android.soundassistant.notificationchannel.specify_recording", ch, 2);
        channel.setShowBadge(false);
        channel.enableLights(false);
        channel.enableVibration(false);
        channel.setSound(null, null);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        nm.createNotificationChannel(channel);
        // The expanded view carries the per-app list; when collapsed, the title and content text
        // show instead.
        RemoteViews rv = this.buildRemoteViews(context);
        Notification notification = (new Notification.Builder(context, "com.samsung.android.soundassistant.notificationchannel.specify_recording"))
                .setSmallIcon(R.mipmap.ic_launcher).
                setContentTitle(context.getString(R.string.specify_recording)).
                setContentText(context.getString(R.string.specify_recording_notification_content)).
                setBadgeIconType(Notification.BADGE_ICON_NONE).
                setStyle(new Notification.DecoratedCustomViewStyle()).
                setOngoing(true).
                setCustomBigContentView(rv).build();
        // Uses a fixed id, so each call replaces the previous notification rather than adding
        // another.
        nm.notify(87655, notification);
    }

    private void updateRecordingList(List<AudioRecordingConfiguration> configurations) {
        if (this.unsilencedApps == null) {
            this.unsilencedApps = new ArrayList();
        }

       // Both lists are rebuilt from scratch on each call.
       this.unsilencedApps.clear();
        if (this.silencedApps == null) {
            this.silencedApps = new ArrayList();
        }

        this.silencedApps.clear();
        PackageManager packageManager = this.appContext.getPackageManager();
        PackageInfo packageInfo = null;

        String packageName;
        int uid;
        for (AudioRecordingConfiguration ac : configurations) {
            packageName = LayoutUtils.getClientPackageName(ac);
            uid = this.getUid(packageName);
            // Entries with no package name, an unknown uid or an unsupported audio source are
            // dropped.
            if (packageName != null && uid != -1 && LayoutUtils.isSupportedAudioSource(ac.getClientAudioSource())) {
                RecordingAppInfo info = new RecordingAppInfo(packageName, uid, ac.getClientAudioSource());

                try {
                    packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                } catch (PackageManager.NameNotFoundException nnf) {
                    nnf.printStackTrace();
                    // An app whose package info cannot be looked up is left out of both lists.
                    continue;
                }

                if (packageInfo != null) {
                    info.setIcon(packageInfo.applicationInfo.loadIcon(packageManager));
                    info.setLabel(packageInfo.applicationInfo.loadLabel(packageManager).toString());
                }

                // The configuration's silenced flag decides which group the app joins.
                if (!ac.isClientSilenced()) {
                    this.unsilencedApps.add(info);
                } else {
                    this.silencedApps.add(info);
                }
            }
        }

        // Must follow the list rebuild, because it flags entries in the new lists.
        this.applyStates();
    }

    private void applyStates() {
        this.parseRecordingInfo();

        int i;
        for (i = 0; i < this.unsilencedApps.size(); ++i) {
            // An app counts as selected if its uid appears in the reply at all; the state value is
            // not checked.
            this.unsilencedApps.get(i).setUserSelected(this.stateByUid != null && this.stateByUid.containsKey(this.unsilencedApps.get(i).getUid()));
        }

        for (i = 0; i < this.silencedApps.size(); ++i) {
            this.silencedApps.get(i).setUserSelected(this.stateByUid != null && this.stateByUid.containsKey(this.silencedApps.get(i).getUid()));
        }
    }

    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    public void onCreate() {
        super.onCreate();
        Log.d("SpecifyRecordingService", "onCreate: SpecifyRecordingService");
        AnalyticsSdk.init(this.getApplication(), "YOUR_ANALYTICS_TRACKING_ID", this.getApplicationContext());
        this.prefs = LayoutUtils.getPreferences(appContext);
        this.prefsEditor = prefs.edit();
        // Marks the service as running; onDestroy writes false.
        this.prefsEditor.putBoolean("soundassistant_specify_recording_service", true).apply();
        if (this.audioManager == null) {
            this.audioManager = (AudioManager) this.appContext.getSystemService(AUDIO_SERVICE);
        }

        IntentFilter filter = new IntentFilter("specify_recording_remote_views_broadcast");
        // The receiver is not exported, so only broadcasts from this app, such as the item
        // PendingIntents, reach it.
        this.registerReceiver(this.stateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        this.prefs.registerOnSharedPreferenceChangeListener(this.prefListener);
    }

    public void onDestroy() {
        Log.d("SpecifyRecordingService", "onDestroy: SpecifyRecordingService");
        this.unregisterReceiver(this.stateReceiver);
        this.prefs.unregisterOnSharedPreferenceChangeListener(this.prefListener);
        this.prefsEditor.putBoolean("soundassistant_specify_recording_service", false).apply();
        super.onDestroy();
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command rebuilds the list from the recordings that are active right now.
        this.updateRecordingList(this.audioManager.getActiveRecordingConfigurations());
        // The enabled check decides between showing and cancelling; cancelling also stops the
        // service.
        if (LayoutUtils.isSpecifyRecordingEnabled(this.appContext)) {
            this.showNotification(this.appContext);
        } else {
            this.cancelNotification(this.appContext);
        }

        return super.onStartCommand(intent, flags, startId);
    }

}
