/*
 * Static helpers for the voice-call recording feature. syncAppItems brings the database's app_item
 * rows for the nine listed packages in line with what the package manager reports as installed.
 * isVoipRecording runs that sync first, then checks whether an active recording that uses the
 * voice-communication source belongs to a package still in the filtered list. The other helpers
 * build a file-manager intent for the recordings folder, ask a content provider whether record
 * voice is turned off, and send semicolon-separated parameter strings to AudioManager.
 */
package app.bytecode.recorder;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import app.db.SoundAssistantDb;
import app.graphics.ActiveAppFilter;

import com.samsung.android.soundassistant.SoundAssistantApp;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public abstract class RecordUtils
{
    /**
     * Exactly nine entries. syncAppItems walks indices 0 to 8 directly, so changing the count
     * means changing that loop too.
     */
    public static final String[] appPackages =
    {
            "com.tencent.mm",
            "com.tencent.mobileqq",
            "com.tencent.wework",
            "com.alibaba.android.rimet",
            "com.tencent.wemeet.app",
            "com.ss.android.lark",
            "com.kakao.talk",
            "jp.naver.line.android",
            "com.whatsapp"
    };

    /**
     * Built once at class load from the external storage root. For example, /storage/emulated/0
     * gives /storage/emulated/0/Recordings/VoIP Recorder/ with a trailing slash.
     */
    public static final String recordingDir = Environment.getExternalStorageDirectory().getPath() + "/Recordings/VoIP Recorder/";

    public static boolean isVoipRecording(Context context)
    {
        SoundAssistantDb db = SoundAssistantDb.getInstance(context);

        syncAppItems(context);
        ArrayList arrayList = db.getAllAppItems();
        // Rows matched by ActiveAppFilter are dropped, and only the package names that remain are
        // compared with active recordings.
        arrayList.removeIf(new ActiveAppFilter(21));
        ArrayList activePackages = new ArrayList();

        for (Object element : arrayList)
        {
            RecordAppInfo o = (RecordAppInfo) element;

            String packageName = o.packageName;
            activePackages.add(packageName);
        }

        AudioManager audioManager = (AudioManager) context.getSystemService("audio");

        List<AudioRecordingConfiguration> activeRecordingConfigurations = audioManager.getActiveRecordingConfigurations();

        if (!activeRecordingConfigurations.isEmpty())
        {
            for (AudioRecordingConfiguration t : activeRecordingConfigurations)
            {
                // Two conditions must hold together: the recording uses the VOICE_COMMUNICATION
                // source, and its client package, read by reflection, is one of the remaining
                // names. The first such configuration returns true.
                if (t != null && t.getClientAudioSource() == MediaRecorder.AudioSource.VOICE_COMMUNICATION && activePackages.contains(getClientPackage(t)))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Looks up getClientPackageName by name on the configuration's runtime class and invokes it. A
     * null config, a missing method, an access failure or an exception thrown inside the method
     * all give null.
     */
    public static String getClientPackage(AudioRecordingConfiguration config)
    {
        if (config == null)
        {
            return null;
        }
        try {
            return (String) config.getClass()
                    .getDeclaredMethod("getClientPackageName")
                    .invoke(config);
        } catch (IllegalAccessException |
                InvocationTargetException |
                NoSuchMethodException ignored) {
        }
        return null;
    }

    /**
     * Creates the recordings directory if it is absent, then returns an explicit intent for a
     * file-manager package that opens at that path. FLAG_ACTIVITY_NEW_TASK lets the intent start
     * from a non-activity context.
     */
    public static Intent createMyFilesIntent()
    {
        String path = RecordUtils.recordingDir;
        File dir = new File(path);

        if (!dir.exists())
        {
            dir.mkdirs();
        }

        Intent intent = new Intent();
        intent.setAction("samsung.myfiles.intent.action.LAUNCH_MY_FILES");
        intent.putExtra("samsung.myfiles.intent.extra.START_PATH", path);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage("com.sec.android.app.myfiles");
        return intent;
    }

    /**
     * For each listed package, this checks installation with getApplicationInfo, reads the stored
     * row for that package and app type, and writes only when needed. A package with no row gets a
     * new one with supported set to true. A row whose installed flag is out of date keeps its
     * supported value and takes the new flag. An unchanged row is left alone.
     */
    public static void syncAppItems(Context context)
    {
        boolean installed;

        for (int i = 0; i < 9; i++)
        {
            String packageName = appPackages[i];

            installed = false;
            try {
                PackageManager manager = context.getPackageManager();
                manager.getApplicationInfo(packageName, 0);
                installed = true;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            SoundAssistantDb db = SoundAssistantDb.getInstance(context);
            // The database is opened and released around the query on every iteration, not once
            // for the whole loop.
            SQLiteDatabase database = db.openDatabase();
            Log.d("a", "getAppItem: selection=package_name= ? AND app_type= ? LIMIT 1");
            // LIMIT 1 is appended inside the selection string, so at most one row comes back. The
            // do-while keeps the last row it reads.
            Cursor cursor = database.query("app_item", null, "package_name= ? AND app_type= ? LIMIT 1",
                    new String[]{packageName, String.valueOf(1001000)}, null, null, null);
            RecordAppInfo info = null;
            if (cursor != null)
            {
                if (cursor.moveToFirst())
                {
                    do {
                        String name = cursor.getString(cursor.getColumnIndex("package_name"));
                        boolean supported = cursor.getInt(cursor.getColumnIndex("supported")) != 0;
                        boolean wasInstalled = cursor.getInt(cursor.getColumnIndex("installed")) != 0;
                        int appType = cursor.getInt(cursor.getColumnIndex("app_type"));
                        info = new RecordAppInfo(name, appType, supported, wasInstalled);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
            db.release();
            if (info == null)
            {
                db.updateAppItem(packageName, 1001000, true, installed);
            }
            else if (installed != info.installed)
            {
                db.updateAppItem(packageName, 1001000, info.supported, installed);
            }
        }
    }

    /**
     * Calls a content provider and reads the returned Bundle. A "data" value of true means record
     * voice is not allowed. If the provider is unknown, the call throws, the result stays null,
     * and the method answers true.
     */
    public static boolean isRecordVoiceAllowed(Context context)
    {
        Bundle bundleResult = null;
        ContentResolver cr = context.getContentResolver();
        Bundle bundleIn = new Bundle();

        try {
            bundleResult = cr.call("com.samsung.android.app.sreminder.provider.recordvoice",
                    "",
                    "",
                    bundleIn);
        } catch (Exception e) {
            Log.d("RecordUtils", "isSAssistantDisabledRecordVoice: Unknown authority");
        }
        if (bundleResult != null)
        {
            return !bundleResult.getBoolean("data", false);
        }
        return true;
    }

    /**
     * Reads the current l_continuity value and takes the text after controller= from the first
     * semicolon-separated field that contains it. The new parameter is written only when no
     * controller is found or the controller is this app's own package. A different controller is
     * left in place and only logged.
     */
    public static void setAudioContinuity(SoundAssistantApp app, String uid, int direction)
    {
        AudioManager manager = (AudioManager) app.getSystemService("audio");
        String controller = "";

        String audioContinuity = manager.getParameters("l_continuity");

        if(audioContinuity != null)
        {
            String[] callStack = audioContinuity.split(";", -1);
            try
            {
                for (String callInfo : callStack)
                {
                    if (callInfo.contains("controller="))
                    {
                        controller = callInfo.replace("controller=", "");
                        break;
                    }
                }
            }
            catch (NumberFormatException ignored) { }
        }
        if (controller.isEmpty() || controller.equals("com.samsung.android.soundassistant"))
        {
            AudioManager manager2 = (AudioManager) app.getSystemService("audio");
            // Example: uid "10123" and direction 1 give
            // l_continuity;appuid=10123;appdir=1;controller= followed by this app's package name.
            String parameters = "l_continuity;appuid=" + uid + ";appdir=" + direction + ";controller=com.samsung.android.soundassistant";
            manager2.setParameters(parameters);
        }
        else
        {
            Log.w("RecordUtils", "setAudioContinuity: " + controller + " is using audio continuity.");
        }
    }

    /**
     * Example: uid 10123 and state 1 send
     * l_specify_recording_info;controlleruid=10123;controllerstate=1.
     */
    public static void setRecordingState(Context context, int uid, int state)
    {
        Object systemService = context.getSystemService("audio");
        AudioManager manager = (AudioManager) systemService;
        String parameters = "l_specify_recording_info;controlleruid=" + uid + ";controllerstate=" + state;

        manager.setParameters(parameters);
    }
}
