/*
 * Backs up and restores this app's sound and volume settings through document URIs passed in the
 * request intent. A backup request runs backupSettings, which copies current values into a private
 * preferences file named backup_and_restore and commits it. It then copies that file, the EQ file
 * and the File from LayoutUtils.C into the first URI, and broadcasts a response. A restore request
 * runs restoreSettings, which moves the delivered documents into local storage, loads the copied
 * preferences file, writes its values back into live preferences and helpers, and then calls
 * applyRestoredSettings and sends a response. onReceive sets the three instance fields that these
 * handlers read, so it has to run before them.
 */
package com.sec.android.soundassistant.receivers;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.DocumentsContract;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.systemui.volumestar.util.SPluginChecker;
import com.samsung.systemui.volumestar.util.VolumeStarHelper;
import com.samsung.systemui.volumestar.util.VibrationHelper;
import com.samsung.systemui.volumestar.util.VolumeSettings;

import soundeffect.BackupFileManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import common.Logger;
import common.VoiceChangerItemIds;
import common.StringIds;

import model.AppInfo;

import data.AppInfoStore;

import utils.LayoutUtils;
import utils.SettingsUtil;
import utils.VolumeStarOverlay;

import voicechanger.VoiceChangerItem;

public class BnRReceiver extends BroadcastReceiver {
    /**
     * Tag for all android.util.Log output of this receiver; the Logger.b calls do not use it.
     */
    private static final String LOG_TAG = "SAT_BNR";
    /**
     * MIME type that DocumentsContract.createDocument treats as a request for a directory;
     * createDirectory passes it.
     */
    private static final String MIME_TYPE_DIRECTORY = "vnd.android.document/directory";
    /**
     * Intent extra holding a string list of document URIs; getPathUris checks it first.
     */
    private static final String EXTRA_INTENT_DATA_PATH_URIS = "SAVE_PATH_URIS";
    /**
     * Intent extra holding a single URI of a JSON document that lists the URIs. It is read only
     * when the list extra is missing or empty.
     */
    private static final String EXTRA_INTENT_DATA_URIS = "SAVE_URIS_FILE";
    /**
     * Top-level JSON array name, and the per-element key that holds one document URI string, as in
     * {"dataList":[{"docUri":"<uri>"}]}.
     */
    private static final String JSON_DATA_LIST = "dataList";
    private static final String JSON_DOC_URI = "docUri";
    /**
     * Chunk size in chars for readStream, and the initial capacity of its builder.
     */
    private static final int BUF_SIZE = 2048;
    /**
     * Name of the EQ data file. restoreSettings uses it to keep this .aaf file out of the other
     * .aaf files, which are routed to a different directory.
     */
    private static final String BACKUP_RESTORE_EQ_AAF_FILE_NAME = "backup_and_restore_eq.aaf";
    /**
     * Name under which the backed-up preferences file arrives in the files directory during
     * restore, before it is copied into shared_prefs.
     */
    private static final String BACKUP_RESTORE_CONFIG_FILE_NAME = "backup_and_restore.xml";
    /**
     * Request actions. onReceive hands only these two to handleRequest.
     */
    private static final String ACTION_REQUEST_BACKUP_SOUND_ASSISTANT = "com.samsung.android.intent.action.REQUEST_BACKUP_SOUND_ASSISTANT";
    private static final String ACTION_REQUEST_RESTORE_SOUND_ASSISTANT = "com.samsung.android.intent.action.REQUEST_RESTORE_SOUND_ASSISTANT";
    /**
     * Response actions, sent with the RESULT and SOURCE extras below.
     */
    private static final String ACTION_RESPONSE_BACKUP_SOUND_ASSISTANT = "com.samsung.android.intent.action.RESPONSE_BACKUP_SOUND_ASSISTANT";
    private static final String ACTION_RESPONSE_RESTORE_SOUND_ASSISTANT = "com.samsung.android.intent.action.RESPONSE_RESTORE_SOUND_ASSISTANT";
    private static final String EXTRA_RESPONSE_RESULT = "RESULT";
    private static final String EXTRA_RESPONSE_SOURCE = "SOURCE";

    /**
     * Recreated on every onReceive. Backup reads the VolumeStarHelper values through it, and
     * restore writes them back through it.
     */
    private VolumeStarHelper raltaTixSettings;
    /**
     * Package manager from the receiving context. It is used to turn package names into uids for
     * restore, and uids into names for backup.
     */
    private PackageManager pm;
    /**
     * Recreated on every onReceive; used for the EQ file in both backup and restore.
     */
    private BackupFileManager mBackupFileManager;

    /**
     * Snapshots current settings into the backup_and_restore preferences, writes them to disk,
     * then copies that file, the EQ file and the LayoutUtils.C file into the first path URI of the
     * intent. It returns early without a response if no URI is given or if a required copy fails.
     * An IOException from createNewFile propagates to handleRequest, which logs it.
     */
    private void backupSettings(final Context context, final Intent intent, final String strSource) throws IOException {
        StringBuilder sb = new StringBuilder();
        // This is the path of the file that getSharedPreferences("backup_and_restore") uses, so
        // the editor below writes exactly the file that is copied at the end.
        sb.append(context.getDataDir().getPath());
        sb.append("/shared_prefs/backup_and_restore.xml");
        String path = sb.toString();
        StringBuilder sb2 = new StringBuilder();
        sb2.append(context.getFilesDir());
        sb2.append("/backup_and_restore_eq.aaf");
        String eqPath = sb2.toString();
        StringBuilder sb3 = new StringBuilder();
        sb3.append("Src path ");
        sb3.append(path);
        sb3.append(", ");
        sb3.append(eqPath);
        Log.i(LOG_TAG, sb3.toString());
        File srcOfSharedPref = new File(path);
        // Makes sure the source file exists before the copy; createNewFile leaves an existing file
        // untouched.
        srcOfSharedPref.createNewFile();
        Editor bnrEditor = context.getSharedPreferences("backup_and_restore", 0).edit();
        // clear() removes keys from an earlier backup. Optional entries such as appvolume_list or
        // the vibration keys are therefore absent, not stale, when their source value is missing
        // now.
        bnrEditor.clear();
        SharedPreferences preferences = LayoutUtils.J(context);
        SharedPreferences keyPreference = LayoutUtils.M(context);
        VolumeSettings volumeSettings = new VolumeSettings(context);
        VolumeStarHelper raltaTixSettings = this.raltaTixSettings;
        // Each VolumeStarHelper value is stored under its own key, and restoreSettings reads the
        // same keys back, so key names must match on both sides.
        bnrEditor.putBoolean("RaltaTixEnabled", raltaTixSettings.isEnabled());
        bnrEditor.putBoolean("RaltaTixHintEnabled", this.raltaTixSettings.g());
        bnrEditor.putInt("RaltaTixFloatingState", this.raltaTixSettings.a());
        bnrEditor.putInt("RaltaTixAligned", this.raltaTixSettings.w());
        bnrEditor.putInt("RaltaTixYLocation", this.raltaTixSettings.B());
        bnrEditor.putBoolean("RaltaTixShowAvSync", this.raltaTixSettings.t());
        bnrEditor.putBoolean("RaltaTixShowToolbar", this.raltaTixSettings.u());
        bnrEditor.putBoolean("RaltaTixAppSound", this.raltaTixSettings.s());
        bnrEditor.putBoolean("RaltaTixDualAppVolume", this.raltaTixSettings.m());
        bnrEditor.putBoolean("RaltaTixFenraRexEnabled", this.raltaTixSettings.i());
        bnrEditor.putString("RaltaTixFenraRexEffectType", this.raltaTixSettings.C());
        bnrEditor.putString("RaltaTixFenraRexTextureType", this.raltaTixSettings.o());
        bnrEditor.putString("RaltaTixFenraRexControlType", this.raltaTixSettings.f());
        bnrEditor.putString("RaltaTixFenraRexBarShapeType", this.raltaTixSettings.z());
        bnrEditor.putString("RaltaTixFenraRexKnobShapeType", this.raltaTixSettings.q());
        AppInfoStore appInfoStoreInstance = AppInfoStore.n(context);
        ArrayList<AppInfo> appInfoArray = appInfoStoreInstance.l();
        // Written only when the store returns at least one entry. With a null or empty list the
        // key stays absent after clear().
        if (appInfoArray != null && appInfoArray.size() > 0) {
            // Each entry is e() and f() joined by '=' and closed by ';'. For example, e()
            // "com.example.player" with f() 7 gives "com.example.player=7;". applyRestoredSettings
            // splits the same format, reading the first part as a package name and the second as a
            // volume.
            StringBuilder newAppSettings = new StringBuilder();
            for (AppInfo appInfo : appInfoArray) {
                newAppSettings.append(appInfo.e());
                newAppSettings.append("=");
                newAppSettings.append(appInfo.f());
                newAppSettings.append(";");
            }
            bnrEditor.putString("appvolume_list", newAppSettings.toString());
        }
        bnrEditor.putInt("soundassistant_volume_step_progress", volumeSettings.e());
        bnrEditor.putBoolean("soundassistant_media_vol", volumeSettings.h(1));
        bnrEditor.putBoolean("soundassistant_mute_media_by_vibrate_or_silent_mode", volumeSettings.h(2));
        bnrEditor.putBoolean("multi_audio_focus", LayoutUtils.x(context));
        // The uid is stored as the string from LayoutUtils.z, and applyRestoredSettings turns that
        // string back into a uid with getPackageUid. A uid of 0 or less leaves the key absent.
        int uid = volumeSettings.g();
        if (uid > 0) {
            bnrEditor.putString("ignore_audio_focus_package", LayoutUtils.z(this.pm, uid));
        }
        // A second uid, read from the preferences, is stored the same way under a separate key.
        // The -1 default means nothing was saved, so no key is written.
        int savedUid = preferences.getInt("soundassistant_ignore_audio_focus_uid", -1);
        if (savedUid > 0) {
            bnrEditor.putString("saved_ignore_audio_focus_package", LayoutUtils.z(this.pm, savedUid));
        }
        boolean isConcertHallOn = keyPreference.getBoolean("pref_key_concert_hall", false);
        bnrEditor.putBoolean("pref_key_concert_hall", isConcertHallOn);
        StringBuilder sb4 = new StringBuilder();
        sb4.append("isConcertHallOn=");
        sb4.append(isConcertHallOn);
        Logger.b(sb4.toString());
        boolean isFavoriteMeiaOn = preferences.getBoolean("soundassistant_media_key_receiver_settings", false);
        String favoriteMediaPackage = preferences.getString("soundassistant_media_key_package_name", null);
        String savedActivity = preferences.getString("soundassistant_media_key_activity_name", null);
        StringBuilder sb5 = new StringBuilder();
        sb5.append("isFavoriteMeiaOn=");
        sb5.append(isFavoriteMeiaOn);
        sb5.append(", favoriteMediaPackage=");
        sb5.append(favoriteMediaPackage);
        sb5.append(", savedActivity=");
        sb5.append(savedActivity);
        Logger.b(sb5.toString());
        // Package and activity names are written only when non-empty; otherwise restore gets its
        // null defaults for them.
        if (!TextUtils.isEmpty(favoriteMediaPackage)) {
            bnrEditor.putString("soundassistant_media_key_package_name", favoriteMediaPackage);
        }
        if (!TextUtils.isEmpty(savedActivity)) {
            bnrEditor.putString("soundassistant_media_key_activity_name", savedActivity);
        }
        bnrEditor.putBoolean("soundassistant_media_key_receiver_settings", isFavoriteMeiaOn);
        bnrEditor.putBoolean("soundassistant_volumekey_longpress_settings", LayoutUtils.Q(context));
        bnrEditor.putInt("soundassistant_volumekey_longpress_option", preferences.getInt("soundassistant_volumekey_longpress_option", 0));
        // Encodes three flags as "2=b;4=b;5=b;", where b is 1 when VolumeSettings.d for that
        // number is non-zero, for example "2=1;4=0;5=1;". restoreSettings splits this string back
        // into pairs.
        StringBuilder sb6 = new StringBuilder();
        sb6.append("2=");
        // i starts at 1 and drops to 0 only when d(5) is zero, which gives the same 0/1 mapping as
        // the two conditional expressions above.
        int i = 1;
        sb6.append(volumeSettings.d(2) != 0 ? 1 : 0);
        sb6.append(";");
        sb6.append("4=");
        sb6.append(volumeSettings.d(4) != 0 ? 1 : 0);
        sb6.append(";");
        sb6.append("5=");
        if (volumeSettings.d(5) == 0) {
            i = 0;
        }
        sb6.append(i);
        sb6.append(";");
        bnrEditor.putString("headphone_alert", sb6.toString());
        bnrEditor.putBoolean("reverse_stereo", LayoutUtils.v(context));
        // Custom vibration is saved only when VolumeSettings.c() is at least 10, and restore
        // applies the same gate.
        if (volumeSettings.c() >= 10) {
            // vibType 0 maps to the ringtone key and 1 to the notification key; restore uses the
            // same mapping.
            for (int vibType : new int[]{0, 1}) {
                String key;
                int vibDeviceId = 0;
                // The device id stays 0 unless SettingsUtil.i() is true, in which case
                // VibrationHelper supplies one for this vibration type.
                if (SettingsUtil.i()) {
                    vibDeviceId = new VibrationHelper(context).d(vibType);
                }
                String customVib = SettingsUtil.j(context.getContentResolver(), vibType, vibDeviceId);
                // An empty value leaves the key absent, so restore skips that vibration type.
                if (TextUtils.isEmpty(customVib)) {
                    Log.e(LOG_TAG, "Empty custom vibration");
                } else {
                    StringBuilder sb7 = new StringBuilder();
                    sb7.append("vibType:");
                    sb7.append(vibType);
                    sb7.append(".");
                    sb7.append(customVib);
                    Log.i(LOG_TAG, sb7.toString());
                    if (vibType == 0) {
                        key = "backup_custom_vibration_ringtone";
                    } else {
                        key = "backup_custom_vibration_notification";
                    }
                    bnrEditor.putString(key, customVib);
                }
            }
        }
        // Voice changer state is saved only when LayoutUtils.M0() is true, matching the same gate
        // in restore.
        if (LayoutUtils.M0()) {
            bnrEditor.putBoolean("backup_voice_changer_notification", preferences.getBoolean("soundassistant_voice_changer_notification", false));
            bnrEditor.putInt("backup_voice_changer_checked_pos", preferences.getInt("soundassistant_voice_changer_checked_pos", 1));
            bnrEditor.putInt("backup_voice_changer_custom_pos", preferences.getInt("soundassistant_voice_changer_custom_pos", 1));
            Vector<VoiceChangerItem> savedVoiceChangerItems = appInfoStoreInstance.s();
            // Custom items are written as numbered name and parameter keys with suffixes 0, 1, 2
            // and so on, plus a count. Two custom items, for example, give suffixes 0 and 1 and a
            // count of 2, and restore loops over that count to read them back.
            if (LayoutUtils.I0(context)) {
                int customItemCount = 0;
                if (savedVoiceChangerItems != null) {
                    Iterator it = savedVoiceChangerItems.iterator();
                    while (it.hasNext()) {
                        VoiceChangerItem item = (VoiceChangerItem) it.next();
                        // Only items whose d() equals the custom-item marker are saved. Preset
                        // items are rebuilt from fixed ids during restore.
                        if ("%%VC_CUSTOM_ITEM%%".equals(item.d())) {
                            bnrEditor.putString("backup_voice_changer_item_name_prefix_" + customItemCount, item.b());
                            bnrEditor.putString("backup_voice_changer_item_param_prefix_" + customItemCount, item.c());
                            customItemCount++;
                        }
                    }
                }
                // The count is written even when it is zero, so restore never reads item keys left
                // over from another backup.
                bnrEditor.putInt("backup_voice_changer_item_count", customItemCount);
            }
        }
        if (LayoutUtils.K0(context)) {
            bnrEditor.putBoolean("backup_specify_recording_state", preferences.getBoolean("soundassistant_specify_recording_state", false));
        }
        File eqFile = new File(eqPath);
        // This call has to come before the copy below, which requires at least one successful copy
        // of eqFile.
        this.mBackupFileManager.w(eqFile);
        // commit() writes synchronously, so the preferences file is complete on disk before
        // copyToUri reads it. With apply() the write could still be pending when the copy starts.
        bnrEditor.commit();
        // Only the first path URI is used as the destination directory. With none, the method
        // returns without sending a response.
        Uri targetUri = getFirstPathUri(context, intent);
        if (targetUri == null) {
            return;
        }
        // copyToUri returns the number of files copied, so > 0 means at least one file was
        // written. Both the preferences file and the EQ file must pass.
        boolean copied = copyToUri(context, srcOfSharedPref, targetUri) > 0;
        copied &= copyToUri(context, eqFile, targetUri) > 0;
        File vsFile = LayoutUtils.C(context);
        int vsCount = copyToUri(context, vsFile, targetUri);
        // The LayoutUtils.C file is required only when it is a regular file. If it is missing,
        // vsCount is 0 but isFile() is false, so the backup still counts as complete.
        if (!copied || (vsFile.isFile() && vsCount == 0)) {
            Log.e(LOG_TAG, "backup copy incomplete");
            return;
        }
        // Reached only when every required copy succeeded; this is the only place a backup
        // response is sent.
        sendBackupResponse(context, strSource);
    }

    /**
     * Copies one local file to another through buffered streams and returns the result of
     * copyStream. A failure to open either file is logged and returns false. restoreSettings uses
     * it to put the backed-up preferences file into shared_prefs.
     */
    private boolean copyFileBuffered(File file, File dst) {
        boolean result = false;
        BufferedInputStream bInputStream = null;
        BufferedOutputStream bOutputStream = null;
        try {
            bInputStream = new BufferedInputStream(Files.newInputStream(file.toPath()));
            // With no options, Files.newOutputStream creates dst or truncates an existing one, but
            // it does not create missing parent directories.
            bOutputStream = new BufferedOutputStream(Files.newOutputStream(dst.toPath()));
            result = copyStream(bInputStream, bOutputStream);
        } catch (Exception ex) {
            StringBuilder sb = new StringBuilder();
            sb.append("cpFileBufferedIO ");
            sb.append(file.getName());
            sb.append(" Exception ");
            sb.append(Log.getStackTraceString(ex));
            Log.e(LOG_TAG, sb.toString());
        } catch (Throwable th) {
            // The Throwable branch closes both streams before rethrowing, because the close code
            // after the try is skipped on that path.
            if (bInputStream != null) {
                try {
                    bInputStream.close();
                } catch (IOException e) {
                    Log.e(LOG_TAG, "bInputStream close exception");
                }
            }
            if (bOutputStream != null) {
                try {
                    bOutputStream.close();
                } catch (IOException e2) {
                    Log.e(LOG_TAG, "bOutputStream close exception");
                }
            }
            throw th;
        }
        // Runs after both the success path and the Exception path, so streams opened before a
        // failure still get closed here.
        if (bInputStream != null) {
            try {
                bInputStream.close();
            } catch (IOException e3) {
                Log.e(LOG_TAG, "bInputStream close exception");
            }
        }
        if (bOutputStream != null) {
            try {
                bOutputStream.close();
            } catch (IOException e4) {
                Log.e(LOG_TAG, "bOutputStream close exception");
            }
        }
        // The logged length is the source size, which lets a reader compare it with the
        // destination in the logs.
        StringBuilder sb2 = new StringBuilder();
        sb2.append("cpFileBufferedIO result :");
        sb2.append(result);
        sb2.append(", srcFile : ");
        sb2.append(file.getAbsolutePath());
        sb2.append("(");
        sb2.append(file.length());
        sb2.append(")");
        Log.v(LOG_TAG, sb2.toString());
        return result;
    }

    /**
     * Opens the destination document through the ContentResolver and copies srcFile into it. It
     * returns 1 on success and 0 otherwise, so copyToUri can add results together. A
     * FileNotFoundException while opening the destination is logged and gives 0.
     */
    private int copyFileToUri(Context context, File srcFile, Uri dstFileUri) {
        OutputStream bufferedOutputStream = null;
        try {
            bufferedOutputStream = new BufferedOutputStream(context.getContentResolver().openOutputStream(dstFileUri));
            return copyFileToStream(srcFile, bufferedOutputStream) ? 1 : 0;
        } catch (FileNotFoundException e) {
            Log.w(LOG_TAG, String.format(Locale.ENGLISH, "copyFileToFileUri src[%s], dst[%s]", srcFile, dstFileUri), e);
            return 0;
        } finally {
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException e) {
                    Log.w(LOG_TAG, String.format(Locale.ENGLISH, "copyFileToFileUri bufferedOutputStream close exception"));
                }
            }
        }
    }

    /**
     * Copies a local file into a stream supplied by the caller and closes that stream as well,
     * including when srcFile cannot be opened; in that case the method returns false.
     */
    private boolean copyFileToStream(File srcFile, OutputStream dstStream) {
        boolean result = false;
        BufferedInputStream bInputStream = null;
        try {
            bInputStream = new BufferedInputStream(Files.newInputStream(srcFile.toPath()));
            result = copyStream(bInputStream, dstStream);
        } catch (Exception ex) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append("cpFileBufferedIO ");
            sb2.append(srcFile.getName());
            sb2.append(" Exception ");
            sb2.append(Log.getStackTraceString(ex));
            Log.e(LOG_TAG, sb2.toString());
        } catch (Throwable th) {
            if (bInputStream != null) {
                try {
                    bInputStream.close();
                } catch (IOException e3) {
                    Log.e(LOG_TAG, "bInputStream close exception");
                }
            }
            if (dstStream != null) {
                try {
                    dstStream.close();
                } catch (IOException e4) {
                    Log.e(LOG_TAG, "bOutputStream close exception");
                }
            }
            throw th;
        }
        if (bInputStream != null) {
            try {
                bInputStream.close();
            } catch (IOException e) {
                Log.e(LOG_TAG, "bInputStream close exception");
            }
        }
        if (dstStream != null) {
            try {
                dstStream.close();
            } catch (IOException e2) {
                Log.e(LOG_TAG, "bOutputStream close exception");
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append("cpFileBufferedIO result :");
        sb.append(result);
        sb.append(", srcFile : ");
        sb.append(srcFile.getAbsolutePath());
        sb.append("(");
        sb.append(srcFile.length());
        sb.append(")");
        Log.v(LOG_TAG, sb.toString());
        return result;
    }

    /**
     * Copies bytes in 32 KB reads until read returns -1, then closes both streams. It returns true
     * only when the end of src was reached with no exception; any Exception is logged and gives
     * false. A null stream returns false at once, and the log names "out" when dst is null and
     * "in" otherwise.
     */
    private boolean copyStream(InputStream src, OutputStream dst) {
        boolean result = false;
        if (src == null || dst == null) {
            StringBuilder sb = new StringBuilder();
            sb.append("coypStream Error : ");
            String streamName = "out";
            if (dst != null) {
                streamName = "in";
            }
            sb.append(streamName);
            sb.append(" stream is null");
            Log.e(LOG_TAG, String.format(sb.toString(), new Object[0]));
            return false;
        }
        try {
            byte[] buffer = new byte[32768];
            long nPollBufferSize = 1048576;
            long nBufferPollSize = 0;
            while (true) {
                int nBytesRead = src.read(buffer);
                if (nBytesRead == -1) {
                    break;
                }
                // Only nBytesRead bytes are written, because the last read usually fills the
                // buffer only partly. A 40000-byte source, for example, gives reads of 32768 and
                // 7232.
                dst.write(buffer, 0, nBytesRead);
                nBufferPollSize += (long) nBytesRead;
                if (nBufferPollSize - 0 >= nPollBufferSize) {
                    nBufferPollSize = 0;
                }
            }
            // result is set before the closes, so a failing close is logged but does not turn a
            // completed copy into a failure.
            result = true;
            try {
                dst.close();
            } catch (IOException e) {
                Log.e(LOG_TAG, "cpStream out close ex");
            }
            try {
                src.close();
            } catch (IOException e2) {
                Log.e(LOG_TAG, "cpStream in close ex");
            }
        } catch (Exception ex) {
            Log.e(LOG_TAG, String.format("cpStream ex:%s", new Object[]{Log.getStackTraceString(ex)}));
            try {
                dst.close();
            } catch (IOException e3) {
                Log.e(LOG_TAG, "cpStream out close ex");
            }
            try {
                src.close();
            } catch (IOException e4) {
                Log.e(LOG_TAG, "cpStream in close ex");
            }
        } catch (Throwable th) {
            try {
                dst.close();
            } catch (IOException e5) {
                Log.e(LOG_TAG, "cpStream out close ex");
            }
            try {
                src.close();
            } catch (IOException e6) {
                Log.e(LOG_TAG, "cpStream in close ex");
            }
            throw th;
        }
        return result;
    }

    /**
     * Reads a content URI through the ContentResolver and writes it into a local file;
     * FileOutputStream creates the file or truncates an existing one. It returns the result of
     * copyStream. Open failures, such as a missing document or a missing parent directory, are
     * logged and give false. moveUrisToDir counts a move only when this returns true.
     */
    private boolean copyUriToFile(Context context, Uri uri, File file) {
        ContentResolver resolver = context.getContentResolver();
        BufferedInputStream bInputStream = null;
        BufferedOutputStream bOutputStream = null;
        boolean result = false;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = resolver.openInputStream(uri);
            outputStream = new FileOutputStream(file);
            bInputStream = new BufferedInputStream(inputStream);
            bOutputStream = new BufferedOutputStream(outputStream);
            result = copyStream(bInputStream, bOutputStream);
        } catch (Exception ex) {
            StringBuilder sb = new StringBuilder();
            sb.append("cpUriToFile ");
            sb.append(uri);
            sb.append(" Exception ");
            sb.append(Log.getStackTraceString(ex));
            Log.e(LOG_TAG, sb.toString());
        } catch (Throwable th) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.e(LOG_TAG, "inputStream close exception");
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e2) {
                    Log.e(LOG_TAG, "outputStream close exception");
                }
            }
            if (bInputStream != null) {
                try {
                    bInputStream.close();
                } catch (IOException e3) {
                    Log.e(LOG_TAG, "bInputStream close exception");
                }
            }
            if (bOutputStream != null) {
                try {
                    bOutputStream.close();
                } catch (IOException e4) {
                    Log.e(LOG_TAG, "bOutputStream close exception");
                }
            }
            throw th;
        }
        // Runs after both the success and Exception paths. Both the raw streams and their buffered
        // wrappers are closed, and each close failure is only logged.
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e5) {
                Log.e(LOG_TAG, "inputStream close exception");
            }
        }
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e6) {
                Log.e(LOG_TAG, "outputStream close exception");
            }
        }
        if (bInputStream != null) {
            try {
                bInputStream.close();
            } catch (IOException e7) {
                Log.e(LOG_TAG, "bInputStream close exception");
            }
        }
        if (bOutputStream != null) {
            try {
                bOutputStream.close();
            } catch (IOException e8) {
                Log.e(LOG_TAG, "bOutputStream close exception");
            }
        }
        StringBuilder sb2 = new StringBuilder();
        sb2.append("cpUriToFile result :");
        sb2.append(result);
        sb2.append(", srcUri : ");
        sb2.append(uri);
        sb2.append("), dstFile : ");
        sb2.append(file.getAbsolutePath());
        sb2.append("(");
        // The destination length is logged for comparison with the source.
        sb2.append(file.length());
        sb2.append(")");
        Log.v(LOG_TAG, sb2.toString());
        return result;
    }

    /**
     * Creates a child directory document named displayName under baseUri. Returns its URI, or null
     * when the provider throws FileNotFoundException.
     */
    private Uri createDirectory(Context context, Uri baseUri, String displayName) {
        return createDocument(context, baseUri, displayName, MIME_TYPE_DIRECTORY);
    }

    /**
     * Asks the provider behind baseUri to create a child document with the given name and MIME
     * type. Returns the new URI, or null when FileNotFoundException is thrown; callers pass that
     * value on.
     */
    private Uri createDocument(Context context, Uri baseUri, String displayName, String mimeType) {
        Uri docUri = null;
        ContentResolver resolver = context.getContentResolver();
        StringBuilder sb = new StringBuilder();
        sb.append("createFile parentUri : ");
        sb.append(baseUri);
        Log.d(LOG_TAG, sb.toString());
        try {
            docUri = DocumentsContract.createDocument(resolver, baseUri, mimeType, displayName);
        } catch (FileNotFoundException ex) {
            Log.e(LOG_TAG, "createFile", ex);
        }
        Log.i(LOG_TAG, String.format("createFile : %s, Document Uri : %s, Created directory Uri : %s", displayName, baseUri, docUri));
        return docUri;
    }

    /**
     * Returns the first URI from getPathUris, or null when that list is empty.
     */
    private Uri getFirstPathUri(Context context, Intent intent) {
        List<Uri> uriList = getPathUris(context, intent);
        return uriList.size() > 0 ? (Uri) uriList.get(0) : null;
    }

    /**
     * Reads the whole document at doc as text. Returns "" when opening or reading throws, and null
     * for an empty document, because readStream returns null when there are no characters.
     */
    private String getDataFromUri(Context context, Uri doc) {
        String result = "";
        ContentResolver resolver = context.getContentResolver();
        BufferedInputStream bis = null;
        InputStream is = null;
        try {
            is = resolver.openInputStream(doc);
            bis = new BufferedInputStream(is);
            result = readStream(bis);
        } catch (Exception ex) {
            StringBuilder sb = new StringBuilder();
            sb.append("getDataFromUri ");
            sb.append(doc);
            sb.append(" Exception ");
            sb.append(Log.getStackTraceString(ex));
            Log.e(LOG_TAG, sb.toString());
        } catch (Throwable th) {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Log.e(LOG_TAG, "inputStream close exception");
                }
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e2) {
                    Log.e(LOG_TAG, "bInputStream close exception");
                }
            }
            throw th;
        }
        if (is != null) {
            try {
                is.close();
            } catch (IOException e3) {
                Log.e(LOG_TAG, "inputStream close exception");
            }
        }
        if (bis != null) {
            try {
                bis.close();
            } catch (IOException e4) {
                Log.e(LOG_TAG, "bInputStream close exception");
            }
        }
        StringBuilder sb2 = new StringBuilder();
        sb2.append("getDataFromUri result :");
        sb2.append(result);
        sb2.append(", srcUri : ");
        sb2.append(doc);
        sb2.append(")");
        Log.v(LOG_TAG, sb2.toString());
        return result;
    }

    /**
     * Collects document URIs from the request and never returns null; the list is empty when
     * neither extra yields anything. The direct string list takes priority, and the JSON document
     * is read only when that list is missing or empty.
     */
    private List<Uri> getPathUris(Context context, Intent intent) {
        List<String> uriStringList = intent.getStringArrayListExtra(EXTRA_INTENT_DATA_PATH_URIS);
        if (uriStringList == null || uriStringList.isEmpty()) {
            // Fall back to a JSON file listing the document URIs
            String uriStringUri = intent.getStringExtra(EXTRA_INTENT_DATA_URIS);
            if (uriStringUri != null) {
                uriStringList = new ArrayList<>();
                try {
                    // Expects {"dataList":[{"docUri":"<uri>"}, ...]}. If the document cannot be
                    // read or parsed as a whole, the list stays empty.
                    JSONArray array = new JSONObject(getDataFromUri(context, Uri.parse(uriStringUri))).getJSONArray(JSON_DATA_LIST);
                    for (int i = 0; i < array.length(); i++) {
                        // The per-element try skips one malformed entry and keeps the rest. A
                        // middle element without docUri, for example, drops only that URI.
                        try {
                            uriStringList.add(array.getJSONObject(i).getString(JSON_DOC_URI));
                        } catch (Exception ex) {
                            Log.e(LOG_TAG, "getPathUris", ex);
                        }
                    }
                } catch (Exception ex2) {
                    Log.e(LOG_TAG, "getPathUris", ex2);
                }
            }
        }
        List<Uri> uriList = new ArrayList<>();
        if (uriStringList != null && !uriStringList.isEmpty()) {
            for (String uriString : uriStringList) {
                // Uri.parse does no validation, so a malformed string still becomes an entry here.
                uriList.add(Uri.parse(uriString));
                Log.v(LOG_TAG, String.format("getPathUris [%s]", new Object[]{uriString}));
            }
        }
        Log.i(LOG_TAG, String.format("getPathUris [%d]", new Object[]{Integer.valueOf(uriList.size())}));
        return uriList;
    }

    /**
     * Returns the same result as getPathUris. restoreSettings changes the returned list in place,
     * which is possible because getPathUris builds a new ArrayList on each call.
     */
    private List<Uri> getIntentPathUris(Context context, Intent intent) {
        return getPathUris(context, intent);
    }

    /**
     * Reads chars in 2048-char chunks using the platform default charset. The builder is created
     * on the first non-empty read, so a stream with no characters returns null rather than "". An
     * IOException partway through keeps what was read so far, and a null input returns null.
     */
    private String readStream(InputStream inputStream) {
        String result = null;
        if (inputStream == null) {
            return null;
        }
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        StringBuilder outputBuilder = null;
        try {
            char[] tempBuffer = new char[BUF_SIZE];
            while (true) {
                int nBytesRead = bufferedReader.read(tempBuffer);
                // read returns -1 at end of stream; the <= 0 test ends the loop on 0 as well.
                if (nBytesRead <= 0) {
                    break;
                }
                if (outputBuilder == null) {
                    outputBuilder = new StringBuilder(BUF_SIZE);
                }
                outputBuilder.append(tempBuffer, 0, nBytesRead);
            }
        } catch (IOException ex) {
            Log.e(LOG_TAG, String.format("getStreamData ex : %s", Log.getStackTraceString(ex)));
        } finally {
            try {
                bufferedReader.close();
            } catch (IOException e) {
                Log.e(LOG_TAG, "getStreamData close ex");
            }
        }
        if (outputBuilder != null) {
            result = outputBuilder.toString();
        }
        return result;
    }

    /**
     * Returns the uid of an installed package, or -1 when the package manager does not know the
     * name. Callers treat -1 as "not installed".
     */
    private int getPackageUid(PackageManager manager, String packageName) {
        try {
            return manager.getApplicationInfo(packageName, 0).uid;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(LOG_TAG, "not installed " + packageName);
            return -1;
        }
    }

    /**
     * For each document URI, maps its document id under the source root onto a local path below
     * parentDstDataFile, copies the content there, then deletes the source document. Returns how
     * many URIs had both a successful copy and a successful delete. The delete is attempted even
     * when the copy failed, and non-document URIs are skipped.
     */
    private int moveUrisToDir(Context context, Uri parentSrcUri, Collection<Uri> srcDataUriList, File parentDstDataFile) {
        String srcDocId;
        int moveCount = 0;
        long t = SystemClock.elapsedRealtime();
        // A document URI yields its document id. Otherwise parentSrcUri is read as a tree URI, and
        // its tree document id serves as the root.
        if (DocumentsContract.isDocumentUri(context, parentSrcUri)) {
            srcDocId = DocumentsContract.getDocumentId(parentSrcUri);
        } else {
            srcDocId = DocumentsContract.getTreeDocumentId(parentSrcUri);
        }
        String dstPathBase = parentDstDataFile.getAbsolutePath();
        Log.i(LOG_TAG, String.format(Locale.ENGLISH, "moveUrisToDir src[%s] > dst[%s]", srcDocId, dstPathBase));
        for (Uri srcDataUri : srcDataUriList) {
            if (DocumentsContract.isDocumentUri(context, srcDataUri)) {
                boolean deleteResult = false;
                String docId = DocumentsContract.getDocumentId(srcDataUri);
                // Map the document id under the source root onto the local destination directory
                String dstPath = docId.replaceFirst(Pattern.quote(srcDocId), Matcher.quoteReplacement(dstPathBase));
                File dstFile = new File(dstPath);
                // A document whose mapped path does not resolve below the destination, such as an
                // id without the root prefix or one containing "..", is skipped and is neither
                // copied nor deleted.
                if (!isInsideDir(parentDstDataFile, dstFile)) {
                    Log.w(LOG_TAG, String.format(Locale.ENGLISH, "moveUrisToDir skip docId[%s] outside [%s]", docId, dstPathBase));
                    continue;
                }
                File dstParentFile = dstFile.getParentFile();
                // Folders named in the document id are created first, since FileOutputStream fails
                // when the parent directory is missing.
                if (!dstParentFile.exists()) {
                    dstParentFile.mkdirs();
                }
                boolean copyResult = copyUriToFile(context, srcDataUri, dstFile);
                try {
                    // Deleting the source is what makes this a move. A FileNotFoundException
                    // counts as not deleted.
                    deleteResult = DocumentsContract.deleteDocument(context.getContentResolver(), srcDataUri);
                } catch (FileNotFoundException ex) {
                    Log.w(LOG_TAG, String.format(Locale.ENGLISH, "moveUrisToDir delete FileNotFoundException [%s]", new Object[]{docId}), ex);
                }
                if (copyResult && deleteResult) {
                    moveCount++;
                }
                Log.i(LOG_TAG, String.format(Locale.ENGLISH, "moveUrisToDir docId[%s] > localPath[%s], copy[%b], del[%b]",
                        docId, dstPath, Boolean.valueOf(copyResult), Boolean.valueOf(deleteResult)));
            }
        }
        Log.i(LOG_TAG, String.format(Locale.ENGLISH, "moveUrisToDir done [%d] files moved, time[%d]",
                Integer.valueOf(moveCount), Long.valueOf(SystemClock.elapsedRealtime() - t)));
        return moveCount;
    }

    /**
     * Compares canonical paths, so "..", "." and symbolic links are resolved before the check. A
     * separator is appended to the base, so "/data/files2/x" does not count as inside
     * "/data/files". The base directory itself returns false, and any IOException during
     * resolution also returns false.
     */
    private boolean isInsideDir(File baseDir, File file) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        } catch (IOException e) {
            Log.w(LOG_TAG, "isInsideDir", e);
            return false;
        }
    }

    /**
     * Needs at least two URIs: the first is the backup root and the rest are the files under it.
     * With one URI or none it returns without a response. It moves the files into local storage,
     * rebuilds the backup_and_restore preferences from the moved config file, writes the values
     * into live settings, then calls applyRestoredSettings and sends a response.
     */
    private void restoreSettings(Context context, Intent intent, String strSource) {
        List<Uri> backupDataUriList = getIntentPathUris(context, intent);
        if (backupDataUriList.size() <= 1) {
            return;
        }
        String parentDstDataPath = context.getFilesDir().getPath();
        String dstSharedPrefPath = context.getDataDir().getPath() + "/shared_prefs/backup_and_restore.xml";
        String vsDstDataPath = context.getFilesDir().getPath() + "/backup_and_restore_eq.aaf";
        File dstSharedPrefDir = new File(dstSharedPrefPath);
        // The old preferences file is removed before the new copy is written to the same path.
        if (dstSharedPrefDir.exists()) {
            dstSharedPrefDir.delete();
        }
        File sharedPrefDirFile = dstSharedPrefDir.getParentFile();
        // Creates shared_prefs if it is missing, because the file copy below does not create
        // parent directories.
        if (sharedPrefDirFile != null && !sharedPrefDirFile.exists()) {
            Log.i(LOG_TAG, "Created shared pref dir");
            sharedPrefDirFile.mkdir();
        }
        // Other .aaf files go to a separate directory than the rest of the backup
        List<Uri> vsBackupDataUriList = new ArrayList<>();
        // Moves every .aaf URI except the EQ file into vsBackupDataUriList. A URI ending in
        // backup_and_restore_eq.aaf stays in the main list, while one ending in preset1.aaf is
        // moved.
        Iterator it = backupDataUriList.iterator();
        while (it.hasNext()) {
            Uri uri = (Uri) it.next();
            if (uri.toString().endsWith(".aaf") && !uri.toString().contains(BACKUP_RESTORE_EQ_AAF_FILE_NAME)) {
                vsBackupDataUriList.add(uri);
                it.remove();
            }
        }
        Uri backupBaseDataUri = backupDataUriList.get(0);
        File parentDstDataFile = new File(parentDstDataPath);
        // Every URI after the root is moved into the files directory; the root is used only to
        // work out relative paths.
        moveUrisToDir(context, backupBaseDataUri, backupDataUriList.subList(1, backupDataUriList.size()), parentDstDataFile);
        File vsParentDstDataFile = LayoutUtils.C(context).getParentFile();
        if (vsParentDstDataFile != null) {
            // The .aaf files that were split off go under the parent directory of the
            // LayoutUtils.C file, mapped against the same root.
            moveUrisToDir(context, backupBaseDataUri, vsBackupDataUriList, vsParentDstDataFile);
        }
        File configDataFile = new File(parentDstDataPath, BACKUP_RESTORE_CONFIG_FILE_NAME);
        // Has to run before the copy: it deletes the backup_and_restore preferences file, so
        // running it afterwards would remove the restored data.
        context.deleteSharedPreferences("backup_and_restore");
        // Copies the moved config file into the preferences path, then removes the staging copy
        // from the files directory.
        copyFileBuffered(configDataFile, dstSharedPrefDir);
        if (configDataFile.exists()) {
            configDataFile.delete();
        }
        // Opened after the copy, so it reads the restored values.
        SharedPreferences srcPreferences = context.getSharedPreferences("backup_and_restore", 0);
        Editor dstEditor = LayoutUtils.J(context).edit();
        Editor dstPrivateEditor = LayoutUtils.M(context).edit();
        VolumeSettings volumeSettings = new VolumeSettings(context);
        // When SPluginChecker.c() is true, no VolumeStarHelper value from the backup is applied,
        // including the floating state.
        if (new SPluginChecker(context).c()) {
            Log.w(LOG_TAG, "SPlusgin is not correct");
        } else {
            // The defaults apply when the backup lacks a key. A backup without
            // RaltaTixFenraRexEffectType, for example, restores "BLOB_BUBBLE".
            this.raltaTixSettings.setEnabled(srcPreferences.getBoolean("RaltaTixEnabled", false));
            this.raltaTixSettings.p(srcPreferences.getBoolean("RaltaTixHintEnabled", true));
            this.raltaTixSettings.r(srcPreferences.getInt("RaltaTixAligned", 0));
            this.raltaTixSettings.l(srcPreferences.getInt("RaltaTixYLocation", -1));
            this.raltaTixSettings.y(srcPreferences.getBoolean("RaltaTixShowAvSync", false));
            this.raltaTixSettings.e(srcPreferences.getBoolean("RaltaTixShowToolbar", true));
            this.raltaTixSettings.n(srcPreferences.getBoolean("RaltaTixAppSound", true));
            this.raltaTixSettings.d(srcPreferences.getBoolean("RaltaTixDualAppVolume", true));
            this.raltaTixSettings.D(srcPreferences.getBoolean("RaltaTixFenraRexEnabled", false));
            this.raltaTixSettings.x(srcPreferences.getString("RaltaTixFenraRexEffectType", "BLOB_BUBBLE"));
            this.raltaTixSettings.A(srcPreferences.getString("RaltaTixFenraRexTextureType", "MESH"));
            this.raltaTixSettings.b(srcPreferences.getString("RaltaTixFenraRexControlType", "BAR"));
            this.raltaTixSettings.c(srcPreferences.getString("RaltaTixFenraRexBarShapeType", "WIDE1"));
            this.raltaTixSettings.k(srcPreferences.getString("RaltaTixFenraRexKnobShapeType", "NORMAL"));
            // The system UI package is notified only when the restored state is enabled.
            if (this.raltaTixSettings.isEnabled()) {
                Intent raltaTixChangeIntent = new Intent("android.intent.action.RALTATIX_SETTING_CHANGED");
                raltaTixChangeIntent.putExtra("changed_setting", "raltatix_enabled");
                raltaTixChangeIntent.setPackage("com.android.systemui");
                context.sendBroadcast(raltaTixChangeIntent);
            }
            // A floating state of zero is not applied. A non-zero state is applied only when the
            // overlay permission is granted, and VolumeStarOverlay.f runs afterwards.
            int floatStatus = srcPreferences.getInt("RaltaTixFloatingState", 0);
            if (floatStatus != 0) {
                if (Settings.canDrawOverlays(context)) {
                    this.raltaTixSettings.h(floatStatus);
                    VolumeStarOverlay.f(context);
                } else {
                    Log.w(LOG_TAG, "Draw overlay permission is not granted");
                }
            }
        }
        // The accepted range is 1 to 10. A missing key gives 10, which is accepted; stored values
        // such as 0 or 15 are ignored and the current step stays.
        int volumeStepProgress = srcPreferences.getInt("soundassistant_volume_step_progress", 10);
        if (volumeStepProgress >= 1 && volumeStepProgress <= 10) {
            dstEditor.putInt("soundassistant_volume_step_progress", volumeStepProgress);
            volumeSettings.o(volumeStepProgress);
        }
        boolean mediaVol = srcPreferences.getBoolean("soundassistant_media_vol", false);
        dstEditor.putBoolean("soundassistant_media_vol", mediaVol);
        volumeSettings.u(1, mediaVol);
        // The default is the current VolumeSettings.h(2), so a backup without this key writes back
        // the existing state.
        boolean muteByVibrateOrSilent = srcPreferences.getBoolean("soundassistant_mute_media_by_vibrate_or_silent_mode", volumeSettings.h(2));
        dstEditor.putBoolean("soundassistant_mute_media_by_vibrate_or_silent_mode", muteByVibrateOrSilent);
        volumeSettings.u(2, muteByVibrateOrSilent);
        boolean restoreLongPressEnabled = srcPreferences.getBoolean("soundassistant_volumekey_longpress_settings", false);
        // The option value goes into the preferences, while the on/off flag goes through
        // LayoutUtils.F0.
        dstEditor.putInt("soundassistant_volumekey_longpress_option", srcPreferences.getInt("soundassistant_volumekey_longpress_option", 0));
        LayoutUtils.F0(restoreLongPressEnabled, context);
        String headphoneAlertSetting = srcPreferences.getString("headphone_alert", "");
        if (!TextUtils.isEmpty(headphoneAlertSetting)) {
            // Splits "2=1;4=0;5=1;" into pairs. A value of 1 becomes 3 and any other number
            // becomes 0, so "2=1" calls n(2, 3) and "4=0" calls n(4, 0). A pair with a missing
            // part or non-numeric text is skipped without logging.
            StringTokenizer tokens = new StringTokenizer(headphoneAlertSetting, ";");
            while (tokens.hasMoreTokens()) {
                StringTokenizer token = new StringTokenizer(tokens.nextToken(), "=");
                try {
                    volumeSettings.n(Integer.parseInt(token.nextToken()), Integer.parseInt(token.nextToken()) == 1 ? 3 : 0);
                } catch (NoSuchElementException e) {
                } catch (NumberFormatException e2) {
                }
            }
        }
        LayoutUtils.x0(srcPreferences.getBoolean("reverse_stereo", false), context);
        // Same gate as in backup: custom vibration is applied only when VolumeSettings.c() is at
        // least 10, and empty values are skipped.
        if (volumeSettings.c() >= 10) {
            for (int vibType : new int[]{0, 1}) {
                String resUri = srcPreferences.getString(vibType == 0 ? "backup_custom_vibration_ringtone" : "backup_custom_vibration_notification", "");
                if (!TextUtils.isEmpty(resUri)) {
                    SettingsUtil.a(context.getContentResolver(), resUri, vibType);
                }
            }
        }
        if (LayoutUtils.M0()) {
            dstEditor.putBoolean("soundassistant_voice_changer_notification", srcPreferences.getBoolean("backup_voice_changer_notification", false));
            dstEditor.putInt("soundassistant_voice_changer_checked_pos", srcPreferences.getInt("backup_voice_changer_checked_pos", 1));
            dstEditor.putInt("soundassistant_voice_changer_custom_pos", srcPreferences.getInt("backup_voice_changer_custom_pos", 1));
            AppInfoStore appInfoStoreInstance = AppInfoStore.n(context);
            Vector<VoiceChangerItem> defaultVoiceChangerItems = new Vector<>();
            // The voice changer list is rebuilt from scratch. It holds a preset title, nine
            // presets with parameters "l_voice_changer_mode=0" through "l_voice_changer_mode=8",
            // then optional custom entries, and the result goes to the store through u().
            defaultVoiceChangerItems.add(new VoiceChangerItem(String.valueOf(StringIds.z), "%%VC_PRESET_TITLE%%", "l_voice_changer_mode=0", VoiceChangerItem.e));
            int[] presetStringIds = {StringIds.B, StringIds.D, StringIds.F, StringIds.H, StringIds.C, StringIds.I, StringIds.E, StringIds.A, StringIds.G};
            // presetStringIds[i] and defaultNameIds[i] pair up by index with mode i. Both arrays
            // must keep this order and hold nine entries to match the loop.
            int[] defaultNameIds = {VoiceChangerItemIds.l, VoiceChangerItemIds.n, VoiceChangerItemIds.p, VoiceChangerItemIds.r, VoiceChangerItemIds.m, VoiceChangerItemIds.s, VoiceChangerItemIds.o, VoiceChangerItemIds.a, VoiceChangerItemIds.q};
            for (int i = 0; i < 9; i++) {
                String sParamEnabled = "l_voice_changer_mode=" + i;
                defaultVoiceChangerItems.add(new VoiceChangerItem(String.valueOf(presetStringIds[i]), "%%VC_PRESET_ITEM%%", sParamEnabled, defaultNameIds[i]));
            }
            if (LayoutUtils.I0(context)) {
                int[] customNameIds = {VoiceChangerItemIds.b, VoiceChangerItemIds.d, VoiceChangerItemIds.e, VoiceChangerItemIds.f, VoiceChangerItemIds.g, VoiceChangerItemIds.h, VoiceChangerItemIds.i, VoiceChangerItemIds.j, VoiceChangerItemIds.k, VoiceChangerItemIds.c};
                defaultVoiceChangerItems.add(new VoiceChangerItem(String.valueOf(StringIds.y), "%%VC_CUSTOM_TITLE%%", "l_voice_changer_mode=0", VoiceChangerItem.e));
                // Reads the numbered keys that backupSettings wrote; item i2 takes
                // customNameIds[i2], so ids are given out in saved order. A missing parameter key
                // defaults to mode 0.
                int nCount = srcPreferences.getInt("backup_voice_changer_item_count", 0);
                for (int i2 = 0; i2 < nCount; i2++) {
                    String sTitle = srcPreferences.getString("backup_voice_changer_item_name_prefix_" + i2, "");
                    defaultVoiceChangerItems.add(new VoiceChangerItem(sTitle, "%%VC_CUSTOM_ITEM%%", srcPreferences.getString("backup_voice_changer_item_param_prefix_" + i2, "l_voice_changer_mode=0"), customNameIds[i2]));
                }
            }
            appInfoStoreInstance.u(defaultVoiceChangerItems);
            // The version code is stored alongside the rebuilt list, under the same M0 gate.
            dstEditor.putLong("sound_assistant_version_code", LayoutUtils.N(context));
        }
        if (LayoutUtils.K0(context)) {
            dstEditor.putBoolean("soundassistant_specify_recording_state", srcPreferences.getBoolean("backup_specify_recording_state", false));
        }
        File restoredFile = new File(vsDstDataPath);
        // The EQ file is passed on only if a backup copy of it arrived in the files directory.
        if (restoredFile.exists()) {
            this.mBackupFileManager.e(restoredFile.getAbsolutePath());
        }
        boolean isConcertHallOn = srcPreferences.getBoolean("pref_key_concert_hall", false);
        StringBuilder sb = new StringBuilder();
        sb.append("isConcertHallOn=");
        sb.append(isConcertHallOn);
        Logger.b(sb.toString());
        // The concert hall flag goes both to the private preferences and to mBackupFileManager.
        dstPrivateEditor.putBoolean("pref_key_concert_hall", isConcertHallOn);
        this.mBackupFileManager.k(isConcertHallOn);
        // Both editors are applied before applyRestoredSettings opens new editors on the same
        // preferences, so its changes are made on top of these.
        dstEditor.apply();
        dstPrivateEditor.apply();
        // The response is sent whenever this point is reached, whatever the move counts above
        // were.
        applyRestoredSettings(context);
        sendRestoreResponse(context, strSource);
    }

    /**
     * Applies app volumes, audio focus and favorite media using only the backup_and_restore
     * preferences, so it depends on a restore having left that file in place. handleRequest also
     * calls it directly for a RestoreBackground request. Changes go through two editors that are
     * applied at the end.
     */
    private void applyRestoredSettings(Context context) {
        SharedPreferences srcPreferences = context.getSharedPreferences("backup_and_restore", 0);
        Editor dstEditor = LayoutUtils.J(context).edit();
        Editor dstPrivateEditor = LayoutUtils.M(context).edit();
        VolumeSettings volumeSettings = new VolumeSettings(context);
        AppInfoStore appInfoStoreInstance = AppInfoStore.n(context);
        String appVolumeSetting = srcPreferences.getString("appvolume_list", "");
        if (!TextUtils.isEmpty(appVolumeSetting)) {
            String volumeString;
            int volumeValue;
            // For "pkgA=5;pkgB=x;pkgC;", pkgA gets volume 5 if installed, while pkgB (non-numeric)
            // and pkgC (no value) get -1 and are skipped. Packages not installed on this device
            // are also skipped.
            StringTokenizer tokens = new StringTokenizer(appVolumeSetting, ";");
            while (tokens.hasMoreTokens()) {
                StringTokenizer token = new StringTokenizer(tokens.nextToken(), "=");
                String packageName = null;
                if (token.hasMoreTokens()) {
                    packageName = token.nextToken();
                }
                if (token.hasMoreTokens()) {
                    volumeString = token.nextToken();
                } else {
                    volumeString = "";
                }
                try {
                    volumeValue = Integer.parseInt(volumeString);
                } catch (Exception e) {
                    volumeValue = -1;
                }
                if (!TextUtils.isEmpty(packageName) && volumeValue != -1) {
                    int uid = getPackageUid(this.pm, packageName);
                    if (uid != -1) {
                        Log.i(LOG_TAG, String.format("package:%s, volume:%d", packageName, Integer.valueOf(volumeValue)));
                        // The store and VolumeSettings both receive this device's uid, not the one
                        // from the backup.
                        appInfoStoreInstance.w(new AppInfo(uid, volumeValue), context);
                        volumeSettings.l(uid, volumeValue);
                    }
                }
            }
        }
        boolean isMultiAudioFocusOn = srcPreferences.getBoolean("multi_audio_focus", false);
        String ignoreAudioFocusPkg = srcPreferences.getString("ignore_audio_focus_package", "");
        String savedAudioFocusPkg = srcPreferences.getString("saved_ignore_audio_focus_package", "");
        StringBuilder sb2 = new StringBuilder();
        sb2.append("multi audio focus ");
        sb2.append(isMultiAudioFocusOn);
        Log.e(LOG_TAG, sb2.toString());
        // B0 is called with the backed-up flag in every case; the ignore-focus settings below
        // change only when multi audio focus is off.
        LayoutUtils.B0(context, isMultiAudioFocusOn, true);
        if (!isMultiAudioFocusOn) {
            // With no ignore package, the feature is turned off and the saved package is kept as a
            // uid if installed. Otherwise the named package is turned on only when installed. The
            // uid > 0 tests also exclude the -1 from getPackageUid.
            if (TextUtils.isEmpty(ignoreAudioFocusPkg)) {
                dstEditor.putBoolean("soundassistant_ignore_audio_focus_enabled", false);
                int uid2 = getPackageUid(this.pm, savedAudioFocusPkg);
                if (uid2 > 0) {
                    dstEditor.putInt("soundassistant_ignore_audio_focus_uid", uid2);
                }
            } else {
                int uid3 = getPackageUid(this.pm, ignoreAudioFocusPkg);
                if (uid3 > 0) {
                    volumeSettings.i(uid3, true);
                    dstEditor.putBoolean("soundassistant_ignore_audio_focus_enabled", true);
                    dstEditor.putInt("soundassistant_ignore_audio_focus_uid", uid3);
                }
            }
        }
        boolean isFavoriteMediaOn = srcPreferences.getBoolean("soundassistant_media_key_receiver_settings", false);
        String favoriteMediaPackage = srcPreferences.getString("soundassistant_media_key_package_name", null);
        boolean isPackageInstalled = getPackageUid(this.pm, favoriteMediaPackage) != -1;
        String savedActivity = srcPreferences.getString("soundassistant_media_key_activity_name", null);
        StringBuilder sb3 = new StringBuilder();
        sb3.append("isFavoriteMeiaOn=");
        sb3.append(isFavoriteMediaOn);
        sb3.append(", favoritePackage=");
        sb3.append(favoriteMediaPackage);
        sb3.append(", savedActivity=");
        sb3.append(savedActivity);
        sb3.append(", isPackageInstalled=");
        sb3.append(isPackageInstalled);
        Logger.b(sb3.toString());
        // When installed, the preference flag is copied and y0 gets the backed-up on/off value;
        // when that value is off, the package and activity names are also written back. When not
        // installed, y0 gets false.
        if (isPackageInstalled) {
            dstPrivateEditor.putBoolean("pref_key_favorite_media", isFavoriteMediaOn);
            if (srcPreferences.getBoolean("soundassistant_media_key_receiver_settings", false)) {
                LayoutUtils.y0(favoriteMediaPackage, true, context);
            } else {
                LayoutUtils.y0(favoriteMediaPackage, false, context);
                dstEditor.putString("soundassistant_media_key_package_name", favoriteMediaPackage);
                dstEditor.putString("soundassistant_media_key_activity_name", savedActivity);
            }
        } else {
            LayoutUtils.y0(favoriteMediaPackage, false, context);
        }
        dstEditor.apply();
        dstPrivateEditor.apply();
    }

    /**
     * Routes a request. A backup action runs backupSettings unless ACTION is 2. A restore action
     * with RestoreBackground true runs only applyRestoredSettings, and any other restore runs
     * restoreSettings. Any Exception from these is logged and dropped, so a failure sends no
     * response. SOURCE is passed along so the response can echo it.
     */
    private void handleRequest(Context context, Intent intent) {
        intent.getStringExtra("SAVE_PATH");
        String strSource = intent.getStringExtra("SOURCE");
        intent.getStringExtra("SESSION_KEY");
        intent.getStringExtra("EXPORT_SESSION_TIME");
        int nAction = intent.getIntExtra("ACTION", 0);
        intent.getIntExtra("SECURITY_LEVEL", 0);
        try {
            if (ACTION_REQUEST_BACKUP_SOUND_ASSISTANT.equals(intent.getAction())) {
                if (nAction == 2) {
                    return;
                }
                backupSettings(context, intent, strSource);
            } else if (intent.getBooleanExtra("RestoreBackground", false)) {
                applyRestoredSettings(context);
            } else {
                restoreSettings(context, intent, strSource);
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "error", e);
        }
    }

    /**
     * Broadcasts the backup response with RESULT 0 and the SOURCE from the request. The second
     * argument of sendBroadcast limits delivery to receivers holding that permission.
     */
    private void sendBackupResponse(Context context, String strSource) {
        Intent responseIntent = new Intent(ACTION_RESPONSE_BACKUP_SOUND_ASSISTANT);
        responseIntent.putExtra(EXTRA_RESPONSE_RESULT, 0);
        responseIntent.putExtra(EXTRA_RESPONSE_SOURCE, strSource);
        context.sendBroadcast(responseIntent, "com.wssnps.permission.COM_WSSNPS");
        Log.d(LOG_TAG, "sendBackupSuccessResponse() done");
    }

    /**
     * Same as the backup response, but uses the restore action; sent only at the end of
     * restoreSettings.
     */
    private void sendRestoreResponse(Context context, String strSource) {
        Intent responseIntent = new Intent(ACTION_RESPONSE_RESTORE_SOUND_ASSISTANT);
        responseIntent.putExtra(EXTRA_RESPONSE_RESULT, 0);
        responseIntent.putExtra(EXTRA_RESPONSE_SOURCE, strSource);
        context.sendBroadcast(responseIntent, "com.wssnps.permission.COM_WSSNPS");
        Log.d(LOG_TAG, "sendRestoreSuccessResponse() done");
    }

    /**
     * Recursively copies a file or directory tree into the document directory parentDirUri and
     * returns the number of files copied. A directory becomes a directory document and its
     * children are copied into it, so a directory with files a and b where only a copies returns
     * 1, and an empty directory returns 0. A plain file becomes one new document created with no
     * MIME type.
     */
    public int copyToUri(Context context, File srcFile, Uri parentDirUri) {
        int nResultCount = 0;
        if (srcFile.isDirectory()) {
            Uri dirUri = createDirectory(context, parentDirUri, srcFile.getName());
            for (File subFile : srcFile.listFiles()) {
                nResultCount += copyToUri(context, subFile, dirUri);
            }
        } else {
            nResultCount = 0 + copyFileToUri(context, srcFile, createDocument(context, parentDirUri, srcFile.getName(), null));
        }
        return nResultCount;
    }

    /**
     * Returns without doing anything for a null context, a null intent or a null action. For any
     * other action it first builds a new package manager reference, VolumeStarHelper and
     * BackupFileManager, then hands only the two request actions to handleRequest.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (context != null && intent != null) {
            if (intent.getAction() != null) {
                Log.i(LOG_TAG, "" + intent.getAction());
                this.pm = context.getPackageManager();
                this.raltaTixSettings = new VolumeStarHelper(context);
                this.mBackupFileManager = new BackupFileManager(context);
                String strAction = intent.getAction();
                if (strAction.equals(ACTION_REQUEST_BACKUP_SOUND_ASSISTANT) || strAction.equals(ACTION_REQUEST_RESTORE_SOUND_ASSISTANT)) {
                    handleRequest(context, intent);
                }
            }
        }
    }
}
