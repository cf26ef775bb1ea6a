/*
 * Runs a floating overlay panel that records the audio of voice-communication sessions from chosen
 * apps and saves the results under recordDir. onCreate prepares the window parameters,
 * preferences, this app's uid and the audio, preference and broadcast listeners. onStartCommand
 * then posts a message to mainHandler after 500 ms, and initView inflates and attaches the panel.
 * toggleRecording either starts two UidRecorder instances fed through piped streams, or stops them
 * and posts a task that finishes the file. panelMode, recording and paused are shared state that
 * updateVisibility turns into view visibility, and elapsedSeconds drives the time text; onDestroy
 * detaches the panel, stops any recording, deletes matching files and unregisters every listener
 * that onCreate added.
 */
package com.samsung.android.soundassistant.record;

import app.bytecode.recorder.RecordAppInfo;
import app.bytecode.recorder.RecordUtils;
import app.bytecode.recorder.RecorderCallback;
import app.bytecode.recorder.UidRecorder;
import app.bytecode.recorder.UnboxingIntConverter;
import app.bytecode.recorder.GestureHandler;
import app.bytecode.recorder.RecordingCallback;
import app.db.SoundAssistantDb;
import app.audio.AafFileFilter;
import app.audio.AudioUtils;
import app.event.MessageHandler;
import app.graphics.ActiveAppFilter;
import app.pattern.PrefsChangeListener;
import app.prefs.PrefsLogUtils;
import app.settings.Analytics;
import app.settings.BackgroundTask;
import app.volume.ui.AppEventReceiver;
import app.volume.ui.TaskRunnable;
import equalizer.ui.TouchHandler;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.RecordingFinishTask;
import com.samsung.android.soundassistant.R;
import com.samsung.android.soundassistant.SoundAssistantApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import sem.SemLayoutParams;

public class RecordVoiceService extends Service {
    public static final String TAG = "RecordVoiceService";
    /**
     * Absolute path of the recordings folder. It ends with a separator, so file names can be
     * appended directly, as deleteTempFile does.
     */
    public static final String recordDir;

    private static final String NOTIFICATION_CHANNEL_ID =
            "com.samsung.android.soundassistant.notificationchannel." +
                    "notification_recordvoice";
    /**
     * Fixed id, so each new post replaces the earlier notification instead of adding another one.
     */
    private static final int RECORD_VOICE_NOTIFICATION_ID = 1798374050;

    public SoundAssistantApp app = null;
    public SharedPreferences prefs = null;
    public SharedPreferences.Editor prefsEditor = null;
    public LayoutInflater layoutInflater = null;
    public ViewGroup rootView = null;
    public RelativeLayout rootLayout = null;
    public LinearLayout expandedLayout = null;
    public LinearLayout recordingLayout = null;
    public LinearLayout runningLayout = null;
    public ImageView pauseButton = null;
    public ImageView recordButton = null;
    public TextView timeText = null;
    public ImageView deleteButton = null;
    public RelativeLayout miniLayout = null;
    public ImageView miniRecordIcon = null;
    public TextView miniTimeText = null;
    public WindowManager.LayoutParams layoutParams = null;
    public WindowManager windowManager = null;

    public boolean serviceRunning;
    public boolean viewAttached;
    public boolean autoRecord;
    /**
     * Panel state read by updateVisibility. 0 shows the mini layout, 1 and 2 show the expanded
     * layout with 2 adding the delete button, and 3 hides the root layout. initView and
     * onStartCommand do nothing to show the panel while it is 3.
     */
    public int panelMode = 1;
    /**
     * Seconds shown by updateTimeText, which displays the value and then increments it. It is
     * reset to 0 when recording starts or stops.
     */
    public long elapsedSeconds = 0;

    /**
     * Requested panel position after clamping; windowX and windowY hold the values last written
     * into layoutParams.
     */
    public int posX;
    public int posY;
    public int windowX;
    public int windowY;
    /**
     * Last seen orientation, so onConfigurationChanged repositions only on a real orientation
     * change.
     */
    public int orientation;
    public Point screenSize;
    public String currentPackage = null;

    public boolean recording = false;
    /**
     * Chooses between pauseButton and recordButton in the expanded layout; onCreate copies it from
     * autoRecord.
     */
    public boolean paused;
    public int sourceType;
    /**
     * Package names picked for recording, rebuilt from the app database on every start.
     */
    public ArrayList<String> selectedPackages;

    public UidRecorder micRecorder;
    public UidRecorder voipRecorder;
    /**
     * Each recorder has its own pipe pair; both pairs are created when recording starts and closed
     * when it stops.
     */
    public PipedOutputStream micPipeOut;
    public PipedInputStream micPipeIn;
    public PipedOutputStream voipPipeOut;
    public PipedInputStream voipPipeIn;

    /**
     * Uid of this app's own package, or -1 if the lookup fails; toggleRecording passes it to
     * RecordUtils.setRecordingState.
     */
    public int selfUid;
    public int pendingAction = 0;

    /**
     * Bound to the main looper, so posted tasks and messages run on the UI thread.
     */
    public final MessageHandler mainHandler = new MessageHandler(this, Looper.getMainLooper());
    public final TouchHandler touchListener = new TouchHandler(1, this);
    public final GestureHandler gestureListener = new GestureHandler(this);
    /**
     * Posted by toggleRecording when recording starts, after any queued copy has been removed.
     */
    public final TaskRunnable updateTask = new TaskRunnable(6, this);
    public final RecordingCallback audioCallback = new RecordingCallback(this);
    public final AppEventReceiver stateReceiver = new AppEventReceiver(7, this);
    public final PrefsChangeListener settingsListener = new PrefsChangeListener(this, 4);
    public GestureDetector gestureDetector;

    static {
        // Resolved once when the class loads, so the app instance must already exist by then. When
        // getExternalFilesDir returns null, the internal files dir is used instead.
        SoundAssistantApp context = SoundAssistantApp.getInstance();
        File recorderRootDir = context.getExternalFilesDir(
                Environment.DIRECTORY_DOCUMENTS);
        if (recorderRootDir == null)
        {
            Log.w(TAG, "getRecordVoiceAppDir: external files dir is null");
            recorderRootDir = context.getFilesDir();
        }

        recordDir = new File(recorderRootDir, "Recordings").getPath() + File.separator;
    }

    /**
     * Returns true only when dir is a directory once the method finishes. An existing
     * non-directory at that path fails at once and is left untouched.
     */
    public static boolean ensureDirectory(File dir) {
        if (!dir.isDirectory()) {
            if (dir.exists()) {
                Log.w(TAG, "ensureDirectory: path is not a directory");
                return false;
            }
            // mkdirs also returns false if the directory was created by someone else in the
            // meantime, so isDirectory is checked again before reporting failure.
            if (!dir.mkdirs() && !dir.isDirectory()) {
                Log.w(TAG, "ensureDirectory: failed to create directory");
                return false;
            }
        }
        return true;
    }

    /**
     * Tries an atomic rename first, and only EXDEV falls back to copying. EXDEV means source and
     * dest are on different file systems. Any other errno becomes an IOException, and the source
     * stays where it was.
     */
    public static void moveFile(File source, File dest) throws IOException {
        try {
            Os.rename(source.getAbsolutePath(), dest.getAbsolutePath());
        } catch (ErrnoException e) {
            if (e.errno != OsConstants.EXDEV) {
                throw new IOException("Failed to move file", e);
            }

            // Rename fails across file systems, so copy and delete instead
            try (FileInputStream in = new FileInputStream(source);
                 FileOutputStream out = new FileOutputStream(dest)) {
                byte[] buf = new byte[8192];
                int count;
                // read returns -1 at end of stream, which ends the loop. With a non-empty buffer
                // it never returns 0 before the end.
                while ((count = in.read(buf)) > 0) {
                    out.write(buf, 0, count);
                }
                // Forces the copied bytes to storage before the source, the only other copy, is
                // deleted.
                out.getFD().sync();
            }
            // If the delete fails, both files remain and the caller gets an IOException.
            if (!deleteFile(source)) {
                throw new IOException("Failed to delete source file after copy");
            }
        }
    }

    /**
     * ENOENT counts as success, so deleting a file that is already gone returns true. Other errors
     * are logged and return false.
     */
    public static boolean deleteFile(File file) {
        try {
            Os.remove(file.getAbsolutePath());
        } catch (ErrnoException e) {
            if (e.errno != OsConstants.ENOENT) {
                Log.w(TAG, "deleteFile: failed to delete file", e);
                return false;
            }
        }
        return true;
    }

    /**
     * Does nothing for a null uid; otherwise it deletes temp_<uid> in recordDir, e.g. "42" removes
     * recordDir + "temp_42".
     */
    public static void deleteTempFile(String tempUid) {
        if (tempUid == null) return;
        deleteFile(new File(recordDir + "temp_" + tempUid));
    }

    /**
     * Creates or updates the channel, then posts an auto-cancelling notification whose tap opens
     * the intent from RecordUtils.createMyFilesIntent.
     */
    public static void postRecordVoiceNotification(SoundAssistantApp context) {
        if (ContextCompat.checkSelfPermission(
                context, Manifest.permission.POST_NOTIFICATIONS) !=
                PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "postRecordVoiceNotification: no permission POST_NOTIFICATIONS");
        }
        NotificationManager notificationManager =
                (NotificationManager)context.getSystemService(NOTIFICATION_SERVICE);
        String channelName = context.getString(R.string.record_voice);
        NotificationChannel notificationChannel =
                new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.setShowBadge(false);
        notificationChannel.enableLights(false);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        // Creating a channel with an id that already exists does not add a second channel, so this
        // is repeated on every post.
        notificationManager.createNotificationChannel(notificationChannel);
        NotificationCompat.BigTextStyle textStyle =
                new NotificationCompat.BigTextStyle();
        textStyle.bigText(context.getString(R.string.record_voice_notification_content));
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with request code 0 and the same
        // intent. FLAG_IMMUTABLE stops the receiver from filling in the intent.
        PendingIntent path = PendingIntent.getActivity(
                context, 0,
                RecordUtils.createMyFilesIntent(),
                PendingIntent.FLAG_CANCEL_CURRENT |
                        PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(
                context, NOTIFICATION_CHANNEL_ID).
                setSmallIcon(R.mipmap.ic_launcher).
                setContentTitle(context.getString(R.string.
                        record_voice_notification_title)).
                setContentText(context.getString(R.string.
                        record_voice_notification_content)).
                setAutoCancel(true).
                setStyle(textStyle).
                setContentIntent(path).
                build();
        NotificationManagerCompat.from(context).notify(RECORD_VOICE_NOTIFICATION_ID,
                notification);

    }

    /**
     * Needs onCreate to have set layoutInflater, windowManager, layoutParams and screenSize. It is
     * synchronized and guarded by viewAttached, so the panel is never added twice. Nothing happens
     * while panelMode is 3.
     */
    public final synchronized void initView() {
        if ((viewAttached) || (panelMode == 3)) {
            return;
        }
        Analytics.log(new BackgroundTask(0, "SATP250", "SATE1703"));
        viewAttached = true;
        // A newly attached panel always starts in the expanded layout without the delete button.
        panelMode = 1;

        rootView = (ViewGroup) layoutInflater.inflate(R.layout.layout_record_voice, null);
        rootLayout = rootView.findViewById(R.id.record_voice_view);
        expandedLayout = rootView.findViewById(R.id.record_voice_view_layout);
        recordingLayout = rootView.findViewById(R.id.record_voice_recording_layout);
        runningLayout = rootView.findViewById(R.id.record_voice_running_layout);
        pauseButton = rootView.findViewById(R.id.record_voice_pause);
        recordButton = rootView.findViewById(R.id.record_voice_record);
        timeText = rootView.findViewById(R.id.record_voice_time);
        deleteButton = rootView.findViewById(R.id.record_voice_delete);

        miniLayout = rootView.findViewById(R.id.record_voice_mini);
        miniRecordIcon = rootView.findViewById(R.id.record_voice_recording_mini);
        miniTimeText = rootView.findViewById(R.id.record_voice_time_mini);

        rootView.setOnTouchListener(touchListener);

        // The view is attached before setPosition so that setPosition can push the position
        // through updateViewLayout.
        windowManager.addView(rootView, layoutParams);

        // Places the panel at the right edge, 70% down the screen, before clamping; e.g. y is 1680
        // on a display 2400 pixels tall.
        setPosition(screenSize.x - layoutParams.width, (int) (screenSize.y * 0.7));

        // With auto record on, recording starts as soon as the panel appears, but only if
        // RECORD_AUDIO is granted. Otherwise the pause state set in onCreate is dropped and a
        // toast is shown.
        if (autoRecord) {
            if (ContextCompat.checkSelfPermission(app, Manifest.permission.RECORD_AUDIO)
                    == PackageManager.PERMISSION_GRANTED) {
                toggleRecording();
            } else {
                paused = false;
                Toast.makeText(app, getString(R.string.record_voice_no_permission), Toast.LENGTH_SHORT).show();
            }
        }

        updateVisibility();

        // Adds the no-move-animation private flag through reflection. The change is stored in
        // layoutParams and reaches the window on the next updateViewLayout call, such as those in
        // applyLayoutParams or updateTimeText.
        try {
            Class<?> layoutParamsClass = Class.forName("android.view.WindowManager$LayoutParams");
            Field field = layoutParamsClass.getField("privateFlags");
            field.setAccessible(true);
            field.setInt(layoutParams, field.getInt(layoutParams)
                    | layoutParamsClass.getField("PRIVATE_FLAG_NO_MOVE_ANIMATION").getInt(layoutParams));
        } catch (ClassNotFoundException | IllegalAccessException | NoSuchFieldException e) {
            // The private flag is optional; keep the default move animation
        }
    }

    /**
     * Stores the request, clamps it, and copies it into layoutParams and windowX/windowY. The
     * window itself is updated only once the panel has been inflated.
     */
    public final void setPosition(int x, int y) {
        posX = x;
        posY = y;
        clampPosition();
        windowX = layoutParams.x = posX;
        windowY = layoutParams.y = posY;
        if (rootView != null) {
            applyLayoutParams();
        }
    }

    /**
     * The x request is discarded, so the panel always sits flush with the right edge. y is first
     * raised to at least 0, then lowered to at most screenSize.y minus the window height, so the
     * upper bound wins if it is below 0.
     */
    public final void clampPosition() {
        posX = screenSize.x - layoutParams.width;
        posY = Math.max(posY, 0);
        posY = Math.min(posY, screenSize.y - layoutParams.height);
    }

    /**
     * Requires rootView to be attached to windowManager, since updateViewLayout throws for a view
     * that was never added.
     */
    public final void applyLayoutParams() {
        layoutParams.x = posX;
        layoutParams.y = posY;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        windowManager.updateViewLayout(rootView, layoutParams);
    }

    /**
     * In the expanded modes, recording swaps the start layout for the running one, and paused
     * swaps recordButton for pauseButton. In mode 0, the mini icon gives way to the mini time
     * while recording. Any value outside 0 to 3 changes nothing.
     */
    public final void updateVisibility() {
        switch (panelMode) {
            case 1, 2 -> {
                rootLayout.setVisibility(View.VISIBLE);
                expandedLayout.setVisibility(View.VISIBLE);
                miniLayout.setVisibility(View.GONE);
                deleteButton.setVisibility(panelMode == 2 ?
                        View.VISIBLE : View.GONE);
                recordingLayout.setVisibility(recording ?
                        View.GONE : View.VISIBLE);
                runningLayout.setVisibility(recording ? View.VISIBLE : View.GONE);
                pauseButton.setVisibility(paused ? View.VISIBLE : View.GONE);
                recordButton.setVisibility(paused ? View.GONE : View.VISIBLE);
            }
            case 0 -> {
                rootLayout.setVisibility(View.VISIBLE);
                miniLayout.setVisibility(View.VISIBLE);
                expandedLayout.setVisibility(View.GONE);
                miniTimeText.setVisibility(recording ? View.VISIBLE : View.GONE);
                miniRecordIcon.setVisibility(recording ? View.GONE : View.VISIBLE);
            }
            case 3 -> rootLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Stops the recording when one is running and starts one otherwise. The start path calls
     * updateTimeText, which changes views, so it belongs on the main thread.
     */
    public final void toggleRecording() {
        File recDir = new File(RecordUtils.recordingDir);
        File finalDir = new File(recordDir);
        String appName = "";

        if (recording) {
            recording = false;

            // Below 7.0, as reported by AudioUtils.getOneUiVersion, the continuity value written
            // at start is reset to "0" with mode 0.
            if (AudioUtils.getOneUiVersion(app) < 7.0F) {
                RecordUtils.setAudioContinuity(app, "0", 0);
            }

            // Clearing running lets the recorders end their loops, and closing the write ends lets
            // readers reach end of stream. The first exception skips every later close in this
            // block.
            try {
                micRecorder.running = false;
                voipRecorder.running = false;
                micPipeOut.close();
                voipPipeOut.close();
                micPipeIn.close();
                voipPipeIn.close();
            } catch (Exception e) {
                Log.e(TAG, "doRecordVoice: failed to stop recording", e);
            }

            // The finishing task runs 1000 ms later with the value of currentPackage taken now, so
            // a later reassignment of the field does not reach it.
            elapsedSeconds = 0;
            String appPackage = currentPackage;
            mainHandler.postDelayed(new RecordingFinishTask(this, appPackage, recDir, finalDir, 2),
                    1000L);

        } else {
            // Both the working folder from RecordUtils.recordingDir and the final folder must
            // exist; otherwise nothing changes and recording stays false.
            if (!ensureDirectory(recDir) || !ensureDirectory(finalDir)) {
                return;
            }
            recording = true;

            SoundAssistantDb db = SoundAssistantDb.getInstance(app);
            RecordUtils.syncAppItems(app);
            ArrayList<RecordAppInfo> items = db.getAllAppItems();
            // Items matching ActiveAppFilter(23) are removed, and the remaining package names
            // become selectedPackages.
            items.removeIf(new ActiveAppFilter(23));

            if (selectedPackages == null) {
                selectedPackages = new ArrayList<String>();
            }

            selectedPackages.clear();
            for (RecordAppInfo item : items) {
                selectedPackages.add(item.packageName);
            }

            // Each app is matched by its uid and two offset uids
            StringBuilder uidBuilder = new StringBuilder();
            // Null or uninstalled packages are skipped. A package with uid 10123 appends
            // "10123,9510123,15010123,".
            for (String packageName : selectedPackages) {
                PackageManager packageManager = app.getPackageManager();
                int uid;
                if (packageName != null) {
                    try {
                        uid = packageManager.getApplicationInfo(packageName, 0).uid;
                    } catch (PackageManager.NameNotFoundException e) {
                        uid = -1;
                    }
                } else {
                    uid = -1;
                }
                if (uid == -1) {
                    continue;
                }
                uidBuilder.append(uid);
                uidBuilder.append(",");
                uidBuilder.append(9500000 + uid);
                uidBuilder.append(",");
                uidBuilder.append(uid + 15000000);
                uidBuilder.append(",");
            }
            // Drops the trailing comma. When no package resolves, the string stays empty.
            if (uidBuilder.lastIndexOf(",") != -1) {
                uidBuilder.deleteCharAt(uidBuilder.length() - 1);
            }
            String appUids = uidBuilder.toString();

            // Holds the same uid triples as appUids, as an int array for voipRecorder.channelMap.
            // It is built by a second, separate lookup in the same order.
            ArrayList<Integer> uidList = new ArrayList<>();
            for (String packageName : selectedPackages) {
                PackageManager packageManager = app.getPackageManager();
                int uid;
                if (packageName != null) {
                    try {
                        uid = packageManager.getApplicationInfo(packageName, 0).uid;
                    } catch (PackageManager.NameNotFoundException e) {
                        uid = -1;
                    }
                } else {
                    uid = -1;
                }
                if (uid == -1) {
                    continue;
                }
                uidList.add(uid);
                uidList.add(uid + 9500000);
                uidList.add(uid + 15000000);
            }
            int[] appUidsArray = uidList.stream().mapToInt(new UnboxingIntConverter()).toArray();
            ArrayList<String> matchedPkgs = new ArrayList<>();
            AudioManager am = (AudioManager)app.getSystemService(Context.AUDIO_SERVICE);
            List<AudioRecordingConfiguration> configs = am.getActiveRecordingConfigurations();

            // A selected app counts only while it has an active recording session whose client
            // audio source is VOICE_COMMUNICATION.
            if (!configs.isEmpty()) {
                for (AudioRecordingConfiguration c : configs) {
                    if (c != null && c.getClientAudioSource() ==
                            MediaRecorder.AudioSource.VOICE_COMMUNICATION) {
                        if (selectedPackages.contains(RecordUtils.getClientPackage(c))) {
                            matchedPkgs.add(RecordUtils.getClientPackage(c));
                        }
                    }
                }
            }
            // Without such a session the start is abandoned and recording is reset, but the
            // folders created above remain.
            if (matchedPkgs.isEmpty()) {
                Log.w(TAG, "doRecordVoice: no valid app");
                recording = false;
                return;
            }
            // A single match uses that app's label as appName, or an empty string if the lookup
            // fails. More entries give "VoIP"; since duplicates are kept, one package with two
            // matching sessions also gives "VoIP".
            if (matchedPkgs.size() == 1) {
                PackageManager packageManager = app.getPackageManager();
                String packageName = matchedPkgs.get(0);
                if (packageName != null) {
                    try {
                        appName = packageManager.getApplicationInfo(packageName, 0)
                                .loadLabel(packageManager).toString();
                    } catch (PackageManager.NameNotFoundException e) {
                        appName = "";
                    }
                } else {
                    appName = "";
                }
            } else {
                appName = "VoIP";
            }

            // Shows 00:00 and advances the counter to 1.
            elapsedSeconds = 0;
            updateTimeText();

            if (AudioUtils.getOneUiVersion(app) < 7.0F) {
                RecordUtils.setAudioContinuity(app, appUids, 4);
            }

            // Marks this app's uid as recording with state 1 through RecordUtils before the
            // recorders open.
            sourceType = 1;
            RecordUtils.setRecordingState(app, selfUid, 1);

            // Each PipedInputStream is connected to its output when it is built. The mic recorder
            // starts with false and callback index 0, and the VoIP recorder, limited to
            // appUidsArray, starts with true and index 1. A failure here is only logged, and the
            // lines below still run.
            try {
                micPipeOut = new PipedOutputStream();
                micPipeIn = new PipedInputStream(micPipeOut);
                voipPipeOut = new PipedOutputStream();
                voipPipeIn = new PipedInputStream(voipPipeOut);

                micRecorder = new UidRecorder(app);
                voipRecorder = new UidRecorder(app);
                voipRecorder.channelMap = appUidsArray;
                micRecorder.start(false, new RecorderCallback(this, 0));
                voipRecorder.start(true, new RecorderCallback(this, 1));

            } catch (Exception e) {
                Log.e(TAG, "doRecordVoice: failed to start recording", e);
            }

            // appName is handed to a new background thread, so that work runs off the main thread.
            new Thread(new androidx.constraintlayout.motion.widget.ArgumentRunnable(13, this, appName)).start();
            // Removing before posting leaves a single queued updateTask even if an earlier one is
            // still pending.
            mainHandler.removeCallbacks(updateTask);
            mainHandler.post(updateTask);
        }
    }

    /**
     * Shows elapsedSeconds and then adds one, so each call shows the count from before the call.
     * From one hour on, hours are shown modulo 100 at 12 dip, e.g. 3725 gives 1:02:05; below one
     * hour 125 gives 02:05 at 13 dip.
     */
    public final void updateTimeText() {
        if (elapsedSeconds >= 3600L) {
            String time = String.format(
                    Locale.getDefault(),
                    "%d:%02d:%02d",
                    (int) ((elapsedSeconds / 60L / 60L) % 100L),
                    (int) ((elapsedSeconds / 60L) % 60L),
                    (int) (elapsedSeconds % 60L));
            timeText.setText(time);
            timeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
            miniTimeText.setText(time);
            miniTimeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
        } else {
            String time = String.format(
                    Locale.getDefault(),
                    "%02d:%02d",
                    (int) ((elapsedSeconds / 60L) % 60L),
                    (int) (elapsedSeconds % 60L));
            timeText.setText(time);
            timeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0F);
            miniTimeText.setText(time);
            miniTimeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0F);
        }
        // Relayouts only while the panel is attached, since updateViewLayout needs a view that was
        // added.
        if ((rootView != null) && viewAttached) {
            windowManager.updateViewLayout(rootView, layoutParams);
        }
        elapsedSeconds++;
    }

    /**
     * Binding always throws, so the service is used only through startService and onStartCommand.
     */
    @Override
    public final IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Acts only when the orientation changes. The old position is scaled by the ratio of new to
     * old screen size, e.g. y 1680 with height 2400 becomes 756 with height 1080. setPosition then
     * clamps the result and moves the panel.
     */
    @Override
    public final synchronized void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        if (orientation != config.orientation) {
            orientation = config.orientation;

            Point oldScreenSize = screenSize;
            Display display = ((WindowManager) app.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay();
            Point newScreenSize = new Point();
            display.getSize(newScreenSize);
            screenSize = newScreenSize;

            float scaleX = (float) screenSize.x / (float) oldScreenSize.x;
            float scaleY = (float) screenSize.y / (float) oldScreenSize.y;

            setPosition((int) (layoutParams.x * scaleX),
                    (int) (layoutParams.y * scaleY));
        }
    }

    /**
     * Prepares every field that initView and toggleRecording read, then registers the audio
     * recording callback, the preference listener and the broadcast receiver; onDestroy undoes
     * each registration.
     */
    @Override
    public final void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate: RecordVoiceService");

        app = SoundAssistantApp.getInstance();
        prefs = PrefsLogUtils.getDeviceProtectedPrefs(app);
        prefsEditor = prefs.edit();
        // Marks the service as running in device-protected preferences; onDestroy writes false.
        prefsEditor.putBoolean("soundassistant_record_voice_service", true).apply();

        serviceRunning = true;
        PackageManager packageManager = app.getPackageManager();
        int uid = -1;
        try {
            uid = packageManager.getApplicationInfo("com.samsung.android.soundassistant", 0).uid;
        } catch (PackageManager.NameNotFoundException e) {
            // uid stays -1 when the package cannot be found
        }
        selfUid = uid;
        viewAttached = false;
        autoRecord = prefs.
                getBoolean("soundassistant_record_voice_auto_record", false);
        // With auto record on, the expanded panel first shows pauseButton.
        paused = autoRecord;
        windowManager = (WindowManager)app.getSystemService(Context.WINDOW_SERVICE);

        layoutParams = new WindowManager.LayoutParams();
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        // An overlay window that never takes focus and lets touches outside it reach the windows
        // behind.
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // The overlay private flag is looked up by reflection. If it is missing, the error is
        // logged and the window keeps the plain overlay type.
        try {
            SemLayoutParams.addPrivateFlags(layoutParams, WindowManager.LayoutParams.class
                    .getField("PRIVATE_FLAG_SYSTEM_APPLICATION_OVERLAY").getInt(null));
        } catch (Exception e) {
            Log.e(TAG, "initView: failed to add private flags", e);
        }
        layoutParams.
                format = PixelFormat.TRANSLUCENT;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        Display display = ((WindowManager) app.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenSize = size;
        // Saved so onConfigurationChanged can tell an orientation change from other configuration
        // changes.
        orientation = app.getResources().getConfiguration().orientation;

        layoutInflater = (LayoutInflater)app.getSystemService(LAYOUT_INFLATER_SERVICE);
        gestureDetector = new GestureDetector(app, gestureListener);

        AudioManager am = (AudioManager)app.getSystemService(Context.AUDIO_SERVICE);
        am.registerAudioRecordingCallback(audioCallback, null);

        prefs.registerOnSharedPreferenceChangeListener(settingsListener);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SHUTDOWN);
        filter.addAction("android.samsung.media.action.AUDIO_MODE");
        // Listens for shutdown and the audio-mode broadcast. RECEIVER_EXPORTED lets broadcasts
        // from other apps, including the system, reach stateReceiver.
        registerReceiver(stateReceiver, filter, Context.RECEIVER_EXPORTED);
    }

    /**
     * Stops an active recording through toggleRecording. The finishing task it posts on
     * mainHandler runs 1000 ms later and is not removed here; only updateTask is.
     */
    @Override
    public final void onDestroy() {
        Log.d(TAG, "onDestroy: RecordVoiceService");

        if (rootView != null) {
            windowManager.removeView(rootView);
        }

        viewAttached = false;
        if (recording) {
            toggleRecording();
        }

        // Deletes the files in recordDir that AafFileFilter(2) accepts. A null listing, as for a
        // missing folder, is skipped.
        File dir = new File(recordDir);
        File[] files = dir.listFiles(new AafFileFilter(2));
        if (files != null) {
            for (File f : files) {
                deleteFile(f);
            }
        }

        prefsEditor.putBoolean("soundassistant_record_voice_service", false).apply();
        serviceRunning = false;

        AudioManager am = (AudioManager)app.getSystemService(Context.AUDIO_SERVICE);
        am.unregisterAudioRecordingCallback(audioCallback);
        prefs.unregisterOnSharedPreferenceChangeListener(settingsListener);
        unregisterReceiver(stateReceiver);

        mainHandler.removeCallbacks(updateTask);

        super.onDestroy();
    }

    /**
     * Needs the enabled preference, an active VoIP recording and RecordUtils.isRecordVoiceAllowed.
     * If all three hold, the panelMode is not 3 and the audio mode is not 2, a pending message 1
     * is cancelled and message 0 is sent after 500 ms. If any check fails, message 1 is sent after
     * 500 ms. Passing the checks while panelMode is 3 or the mode is 2 sends nothing.
     */
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand: RecordVoiceService");
        SoundAssistantApp app = this.app;
        boolean enabled = PrefsLogUtils.getDeviceProtectedPrefs(app)
                .getBoolean("soundassistant_record_voice_enabled", false);
        if (enabled && RecordUtils.isVoipRecording(app) &&
                RecordUtils.isRecordVoiceAllowed(app))
        {
            AudioManager am = (AudioManager) app
                    .getSystemService(Context.AUDIO_SERVICE);
            if ((panelMode != 3) && (am.getMode() != 2)) {
                mainHandler.removeMessages(1);

                mainHandler
                        .sendMessageDelayed(mainHandler
                                        .obtainMessage(0),
                                500L);
            }
        } else {
            mainHandler
                    .sendMessageDelayed(mainHandler
                                    .obtainMessage(1),
                            500L);
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
