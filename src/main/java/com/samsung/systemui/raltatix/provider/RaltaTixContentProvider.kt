/*
 * Answers cross-process requests made through ContentProvider.call: each method string selects a
 * branch that reads or writes PrefsRaltaTixSettings values, the SoundAssistantDb, AafPresetManager
 * presets or preset files, and replies in a Bundle under the keys in the companion object.
 * onCreate must run first because it sets the lateinit fields that call reads. Before any branch
 * runs, call compares the caller's signing certificates with this package's and returns null when
 * the caller has no package name, can't be found, or shares none. The sharing branch launches a
 * chooser activity, and the preset-data branch writes a new file under the preset folder without
 * overwriting an existing one.
 */
package com.samsung.systemui.raltatix.provider

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import androidx.core.content.FileProvider
import app.audio.AudioUtils
import app.audio.SoundFeatures
import com.samsung.android.soundassistant.R
import app.db.SoundAssistantDb
import app.audio.device.LottieFileCache
import app.audio.device.SoundAssistantWrapper
import app.audio.device.PrefsRaltaTixSettings
import app.raltatix.mode.ExtensionModel
import extensionsettings.initModelFromSettings
import app.util3.LogUtil
import app.audio2.AppEntry
import app.audio2.ColorScheme
import app.audio2.PathList
import app.audio2.TaggedValue
import app.prefs.PrefsLogUtils
import app.wellavo.AafPresetManager
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.regex.Pattern

class RaltaTixContentProvider : ContentProvider() {

    /**
     * Set in onCreate; call relies on onCreate having run before any request arrives.
     */
    private lateinit var appContext: Context
    private lateinit var raltaTixPrefs: PrefsRaltaTixSettings
    /**
     * Here it only supplies the context whose package manager checks the caller's signatures.
     */
    private lateinit var providerState: LottieFileCache
    private lateinit var equalizerManager: AafPresetManager

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        val ctx = providerState.context
        // An empty or missing calling package sets this true and it is flipped to false at once,
        // so such calls are rejected before any lookup.
        var sIsCallerValid = TextUtils.isEmpty(callingPackage)
        if (sIsCallerValid) {
            sIsCallerValid = false
        } else {
            try {
                val pm = ctx.packageManager
                val info = pm.getPackageInfo(
                    callingPackage!!,
                    PackageManager.GET_SIGNATURES,
                )
                val myInfo = pm.getPackageInfo(
                    ctx.packageName,
                    PackageManager.GET_SIGNATURES,
                )
                // Accepts the caller when any certificate of this package equals any of the
                // caller's; the inner break ends only the inner scan, but the flag stays set.
                val sPkgSig = myInfo.signatures!!
                var isValid = false
                var len = sPkgSig.size
                var i = 0
                while (true) {
                    if (i >= len) {
                        break
                    }
                    val sig = sPkgSig[i]
                    for (sig2 in info.signatures!!) {
                        if (sig == sig2) {
                            isValid = true
                            break
                        }
                    }
                    i++
                }
                sIsCallerValid = isValid
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
        }

        if (!sIsCallerValid) {
            return null
        }

        // A method name that matches no branch returns this Bundle empty.
        val fullResponse = Bundle()
        when (method) {
            "raltatix_using_audio" -> {
                fullResponse.putIntegerArrayList(
                    BUNDLE_USING_AUDIO,
                    AudioUtils.getActiveAudioUids(appContext) as ArrayList<Int>,
                )
                // Extras, when present, first overwrite the stored floating state; the current
                // value is returned either way, so callers can read it by passing none.
                if (extras != null) {
                    raltaTixPrefs.setFloatingState(
                        extras.getInt(BUNDLE_FLOATING_BUTTON),
                    )
                }
                fullResponse.putInt(BUNDLE_FLOATING_BUTTON, raltaTixPrefs.floatingState)
            }

            "raltatix_enabled" -> fullResponse.putBoolean(BUNDLE_IS_ENABLED, raltaTixPrefs.isEnabled2)
            "raltatix_effect_ui_model" -> {
                val model = ExtensionModel.DEFAULT
                // The model is filled from the app context's settings before it is parcelled into
                // the response.
                model.initModelFromSettings(appContext)
                LogUtil.logFormattedMethod(
                    "ExtensionModelProvider=$model",
                )
                fullResponse.putParcelable(BUNDLE_EFFECT_UI_MODEL, model)
            }

            "raltatix_custom_look_enabled" -> fullResponse.putBoolean(BUNDLE_EFFECT_UI_ENABLED, raltaTixPrefs.isFenraRexEnabled)
            "raltatix_dual_app_volume" -> fullResponse.putBoolean(
                BUNDLE_DUAL_APP_VOLUME,
                raltaTixPrefs.isDualAppVolume,
            )

            "raltatix_app_sound" -> fullResponse.putBoolean(
                BUNDLE_APP_SOUND,
                raltaTixPrefs.isAppSound,
            )

            "raltatix_set_app_volume" -> if (extras != null) {
                // Setting the class loader lets the Bundle unmarshal the app's own Parcelable
                // classes, which the default loader may not find.
                extras.classLoader = AppEntry::class.java.classLoader
                val appEntry = extras
                    .getParcelable<Parcelable>(BUNDLE_APP_INFO) as AppEntry?
                val appsDb = SoundAssistantDb.getInstance(appContext)
                // A missing entry stores nothing; this branch never writes to the response.
                appEntry?.let { entry ->
                    appsDb.addApp(entry, appContext)
                }
            }

            "raltatix_dual_music_call_volume" -> fullResponse.putBoolean(BUNDLE_DUAL_MUSIC_CALL_VOLUME, raltaTixPrefs.isDualMusicCallVolume)

            "soundassistant_floating_state" -> {
                if (extras != null) {
                    raltaTixPrefs.setFloatingState(extras.getInt(BUNDLE_FLOATING_BUTTON))
                }
                fullResponse.putInt(
                    BUNDLE_FLOATING_BUTTON,
                    raltaTixPrefs.floatingState,
                )
            }

            "raltatix_change_set_av_sync" -> if (extras != null) {
                    extras.classLoader = TaggedValue::class.java.classLoader
                    val appEntry = extras
                        .getParcelable<Parcelable>(BUNDLE_AV_SYNC_INFO) as TaggedValue
                    // Only a non-empty label leads to a database update; the response stays empty.
                    if (appEntry.label != null && !appEntry.label.isEmpty()) {
                        SoundAssistantDb.getInstance(appContext)
                            .updateAvSync(appEntry.count, appEntry.label)
                    }
                }

            "raltatix_change_av_sync_changed" -> {
                // The AV-sync level stored for the first connected A2DP output, with its address.
                val audioManager = appContext.getSystemService(AudioManager::class.java)!!
                val device = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
                    .firstOrNull { it.type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP }
                // With no A2DP output connected the response lacks the key, so callers must handle
                // its absence.
                if (device != null) {
                    val level = SoundAssistantDb.getInstance(appContext).getAvSyncLevel(device.address)
                    fullResponse.putParcelable(BUNDLE_AV_SYNC_INFO, TaggedValue(device.address, level))
                }
            }

             "raltatix_show_toolbar" -> {
                 fullResponse.putBoolean(BUNDLE_SHOW_TOOLBAR, raltaTixPrefs.isShowToolbar)
             }

             "raltatix_show_av_sync" -> {
                 fullResponse.putBoolean(BUNDLE_SHOW_AV_SYNC, raltaTixPrefs.isShowAvSync)
             }

             "raltatix_progress_hint" -> {
                if (extras != null) {
                    raltaTixPrefs.setProgressHint(extras.getBoolean(BUNDLE_IS_PROGRESS_HINT))
                }
                fullResponse.putBoolean(BUNDLE_IS_PROGRESS_HINT, raltaTixPrefs.isProgressHint)
            }

            "raltatix_y_location" -> {
                if (extras != null) {
                    raltaTixPrefs.setYLocation(extras.getInt(BUNDLE_Y_LOCATION))
                }
                fullResponse.putInt(BUNDLE_Y_LOCATION, raltaTixPrefs.yLocation)
            }

            "raltatix_aligned" -> fullResponse.putInt(BUNDLE_IS_ALIGNED, raltaTixPrefs.aligned)
            "raltatix_customizing_color" -> if (extras != null) {
                extras.classLoader = ColorScheme::class.java.classLoader
                val extras2 = extras
                    .getParcelable<Parcelable>(BUNDLE_CUSTOMIZING_COLOR) as ColorScheme
                // The scheme is saved as its toString form under a fixed preference key; nothing
                // is returned.
                PrefsLogUtils.getVolumePrefs(raltaTixPrefs.context).edit().putString("RaltaTixCustomizingColor", extras2.toString()).apply()
            }

            "soundassistant_save_equalizer" -> if (extras != null) {
                val strArrayExtra = extras.getStringArray(BUNDLE_SAVE_EQ)
                val stringExtra = extras.getString(BUNDLE_SAVE_EQ_NAME)
                // The result is whatever savePreset reports; a null name or band array is passed
                // through unchanged.
                fullResponse.putBoolean(
                    BUNDLE_RESULT,
                    equalizerManager.savePreset(stringExtra, strArrayExtra),
                )
            }

            "soundassistant_share_equalizer" -> if (extras != null) {
                extras.classLoader = PathList::class.java.classLoader
                val pathList = extras
                    .getParcelable<Parcelable>(BUNDLE_SHARE_EQ) as PathList?
                if (pathList != null) {
                    val ctx = appContext
                    val fileList = ArrayList<File>()
                    // Each path becomes a content URI under the given FileProvider authority; a
                    // path outside the roots that provider is configured for makes getUriForFile
                    // throw.
                    for (pathString in pathList.paths) {
                        fileList.add(File(pathString))
                    }
                    val shareIntent = Intent()
                    shareIntent.setType("application/aaf")
                    val uri = ArrayList<Uri>()
                    for (file in fileList) {
                        uri.add(
                            FileProvider.getUriForFile(
                                ctx,
                                "com.sec.android.soundassistant.fileprovider",
                                file,
                            ),
                        )
                    }
                    // One file uses the single-item send; zero or several use the multi-item
                    // action with the full URI list.
                    if (fileList.size == 1) {
                        shareIntent.setAction("android.intent.action.SEND")
                        shareIntent.putExtra("android.intent.extra.STREAM", uri[0] as Parcelable?)
                    } else {
                        shareIntent.setAction("android.intent.action.SEND_MULTIPLE")
                        shareIntent.putParcelableArrayListExtra("android.intent.extra.STREAM", uri)
                    }
                    // NEW_TASK is needed because the activity is started from the application
                    // context rather than from an activity.
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    shareIntent.addFlags(3)
                    val chooserIntent = Intent.createChooser(shareIntent, ctx.getString(R.string.share_via))
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    try {
                        // The extra is added only when the package named by SoundFeatures, or the
                        // fallback constant when that is null or empty, is installed; a failed
                        // lookup is logged and sharing continues without it.
                        var pkgName = SoundFeatures.QUICK_CONNECT_PACKAGE
                        if (pkgName == null || pkgName.isEmpty()) {
                            pkgName = QUICK_CONNECT_PAK_NAME
                        }
                        ctx.getPackageManager().getPackageInfo(pkgName, 1)
                        Log.d("SAT_Utils", "QuickConnect is installed")
                        shareIntent.putExtra("more_actions_quick_connect", 1)
                    } catch (e: PackageManager.NameNotFoundException) {
                        Log.e("SAT_Utils", "NameNotFoundException:$e")
                    } catch (e2: NullPointerException) {
                        Log.e("SAT_Utils", "NullPointerException:$e2")
                    }
                    // Opens the chooser; this branch leaves the response Bundle empty.
                    ctx.startActivity(chooserIntent)
                }
            }

            "soundassistant_load_equalizer" -> if (extras != null) {
                val stringExtra2 = extras.getString(BUNDLE_LOAD_EQ)
                fullResponse.putBoolean(
                    BUNDLE_RESULT,
                    equalizerManager.loadPresetFile(stringExtra2),
                )
            }

            "soundassistant_delte_presets" -> if (extras != null) {
                // Returns how many files were deleted, so three paths of which one is missing give
                // 2; a null list leaves the result key unset.
                val stringArrayListExtra = extras.getStringArrayList(BUNDLE_DELETE_EQ)
                var i = 0
                if (stringArrayListExtra != null) {
                    for (pathString2 in stringArrayListExtra) {
                        if (File(pathString2).delete()) {
                            i++
                        }
                    }
                    fullResponse.putInt(BUNDLE_RESULT, i)
                }
            }

            "soundassistant_preset_list" -> fullResponse.putStringArrayList(
                BUNDLE_RESULT,
                equalizerManager.listPresetFiles() as ArrayList<String>,
            )

            "soundassistant_wakeup_wellavo" -> equalizerManager.wakeUp()
            "soundassistant_preset_data" -> if (extras != null) {
                val fileData = extras.getByteArray(BUNDLE_MIGRATION_PRESET_FILE)
                val filePath = extras.getString(BUNDLE_SAVE_EQ_NAME)
                if (filePath != null && fileData != null) {
                    var write = false
                    val context2 = appContext
                    // Inside the com.android.systemui process the write is skipped entirely and
                    // the result is false.
                    if ("com.android.systemui" != Application.getProcessName()) {
                        // filePath is resolved under the preset folder; presetDir uses "." and so
                        // has that folder as its canonical path.
                        var targetFile = File(AudioUtils.getPresetFolder(context2), filePath)
                        val presetDir = File(AudioUtils.getPresetFolder(context2), ".")
                        var newFileName = targetFile.absolutePath
                        val filenamePattern = Pattern.compile("^.*\\([0-9]+\\)$")
                        var retry = 0
                        val containingDir: File?
                        // Appends or bumps a "(n)" suffix while the target name is taken
                        while (retry <= 3) {
                            try {
                                if (targetFile.exists()) {
                                    // A name with no dot makes lastIndexOf return −1 and substring
                                    // throw, which ends the loop through the catch below.
                                    val dotIndex = newFileName.lastIndexOf(".")
                                    val nameWithOutExtension = newFileName.substring(0, dotIndex)
                                    val extension =
                                        newFileName.substring(newFileName.lastIndexOf(".") + 1)
                                    var renamedPath: String
                                    if (filenamePattern.matcher(nameWithOutExtension).matches()) {
                                        val parenStart = nameWithOutExtension.lastIndexOf("(")
                                        val resultFileName =
                                            nameWithOutExtension.substring(0, parenStart)
                                        var index = 0
                                        val index2 = nameWithOutExtension.lastIndexOf("(") + 1
                                        val parenEnd = nameWithOutExtension.length - 1
                                        val indexStr = nameWithOutExtension.substring(index2, parenEnd)
                                        try {
                                            // A suffix that doesn't parse as an integer leaves
                                            // index at 0, so the next name gets "(1)".
                                            index = indexStr.toInt()
                                        } catch (_: NumberFormatException) {}
                                        retry = index + 1
                                        renamedPath = "${resultFileName}($retry)"
                                    } else {
                                        renamedPath = "$nameWithOutExtension(1)"
                                    }
                                    newFileName = "$renamedPath.$extension"
                                    targetFile = File(newFileName)
                                }
                            } catch (_: StringIndexOutOfBoundsException) {
                                break
                            }
                            if (!targetFile.exists()) {
                                break
                            }
                        }
                        containingDir = targetFile.getParentFile()
                        // The canonical-path check keeps the final target inside the preset folder
                        // even when filePath holds ".." or subdirectories, and a target that still
                        // exists is never overwritten.
                        if (containingDir != null && isWithinFolder(presetDir, targetFile) && !targetFile.exists()) {
                            // mkdirs returns false when the directory already exists, hence the
                            // second test.
                            if (containingDir.mkdirs() || containingDir.exists()) {
                                try {
                                    FileOutputStream(targetFile).use { fos ->
                                        fos.write(fileData)
                                    }
                                    write = true
                                } catch (e3: Exception) {
                                    Log.e("SAT_Utils", "Write fail $e3")
                                }
                            }
                        }
                    }
                    // false covers every skipped or failed case: the system process, a name still
                    // taken, a target outside the folder, or a write error.
                    fullResponse.putBoolean(BUNDLE_RESULT, write)
                }
            }
        }
        return fullResponse
    }

    /**
     * Canonical paths resolve "..", "." and symlinks before the comparison; appending the
     * separator stops a sibling such as /presets2/a from matching /presets. An IOException counts
     * as outside.
     */
    private fun isWithinFolder(folder: File, file: File): Boolean = try {
        val base = folder.canonicalPath
        val prefix = if (base.endsWith(File.separator)) base else base + File.separator
        file.canonicalPath.startsWith(prefix)
    } catch (e: IOException) {
        false
    }

    /**
     * The standard data operations do nothing: writes report 0 rows and reads or inserts return
     * null.
     */
    override fun delete(uri: Uri, s: String?, strArr: Array<String>?): Int = 0

    override fun onCreate(): Boolean {
        appContext = requireContext()
        raltaTixPrefs = PrefsRaltaTixSettings(appContext)
        // The cache gets its context here because call reads the package manager through it.
        providerState = LottieFileCache().also { it.context = appContext }
        equalizerManager = AafPresetManager(appContext)
        SoundAssistantWrapper(appContext)
        return true
    }

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, contentValues: ContentValues?): Uri? = null

    override fun query(
        uri: Uri,
        strArr: Array<String>?,
        s: String?,
        strArr2: Array<String>?,
        s2: String?,
    ): Cursor? = null

    override fun update(
        uri: Uri,
        contentValues: ContentValues?,
        s: String?,
        strArr: Array<String>?,
    ): Int = 0

    /**
     * These strings are the Bundle keys shared with callers, so renaming one breaks any caller
     * that still uses the old key.
     */
    companion object {
        private const val BUNDLE_USING_AUDIO = "bundle_using_audio"
        private const val BUNDLE_FLOATING_BUTTON = "bundle_floating_button"
        private const val BUNDLE_IS_ENABLED = "bundle_is_enabled"
        private const val BUNDLE_EFFECT_UI_MODEL = "bundle_effect_ui_model"
        private const val BUNDLE_EFFECT_UI_ENABLED = "bundle_effect_ui_enabled"
        private const val BUNDLE_DUAL_APP_VOLUME = "bundle_dual_app_volume"
        private const val BUNDLE_APP_SOUND = "bundle_app_sound"
        private const val BUNDLE_APP_INFO = "bundle_app_info"
        private const val BUNDLE_DUAL_MUSIC_CALL_VOLUME = "bundle_dual_music_call_volume"
        private const val BUNDLE_AV_SYNC_INFO = "bundle_av_sync_info"
        private const val BUNDLE_SHOW_TOOLBAR = "bundle_show_toolbar"
        private const val BUNDLE_SHOW_AV_SYNC = "bundle_show_av_sync"
        private const val BUNDLE_IS_PROGRESS_HINT = "bundle_is_progress_hint"
        private const val BUNDLE_Y_LOCATION = "bundle_y_location"
        private const val BUNDLE_IS_ALIGNED = "bundle_is_aligned"
        private const val BUNDLE_CUSTOMIZING_COLOR = "bundle_customizing_color"
        private const val BUNDLE_SAVE_EQ = "bundle_save_eq"
        private const val BUNDLE_SAVE_EQ_NAME = "bundle_save_eq_name"
        private const val BUNDLE_RESULT = "bundle_result"
        private const val BUNDLE_SHARE_EQ = "bundle_share_eq"
        private const val BUNDLE_LOAD_EQ = "bundle_load_eq"
        private const val BUNDLE_DELETE_EQ = "bundle_delete_eq"
        private const val BUNDLE_MIGRATION_PRESET_FILE = "bundle_migration_preset_file"
        private const val QUICK_CONNECT_PAK_NAME = "com.samsung.android.oneconnect"
    }
}
