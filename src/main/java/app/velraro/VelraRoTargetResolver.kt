/*
 * Chooses an app uid through three fallbacks. The first pass looks at the active audio uids,
 * deduplicated and joined by the uid of the focused task, and keeps those whose app volume is
 * below 100, whose package name resolves and which are not system packages. If any remain, the
 * focused uid wins when it is among them; otherwise the first one does. Next comes the uid of the
 * package stored in the velraro_app system setting, if that uid is positive, and last the focused
 * uid, which can be -1.
 */
package app.velraro

import android.app.ActivityManager
import android.app.TaskInfo
import android.content.Context
import android.provider.Settings
import app.audio.device.PackageLookup
import app.audio.device.SettingsHelper
import app.audio.device.SoundAssistantWrapper
import app.audio.AudioUtils
import app.audio.SoundFeatures
import app.util3.LogUtil.Companion.logError

class VelraRoTargetResolver(val context: Context) {

    private val packageUidHelper = SoundAssistantWrapper(context)
    private val starSettingsGroup = PackageLookup(context)
    private val velraRoSettings = SettingsHelper(context)

    @Suppress("DEPRECATION")
    fun getVelraRoUid(): Int {
        // 特殊なアプリ
        val systemPackages: MutableList<String> =
            SoundFeatures.systemPackages.toMutableList()

        // 最前面のアプリを第一候補とする
        val activityManager = context.getSystemService(ActivityManager::class.java)
        // Only the three top running tasks are checked.
        val recentTaskInfos =
            activityManager!!.getRunningTasks(3)

        var focusedInfo: ActivityManager.RunningTaskInfo? = null

        for (taskInfo in recentTaskInfos) {
            val packageName = taskInfo.baseActivity?.packageName ?: ""
            val isFocused = runCatching {
                // isFocused is read by reflection; if that fails, the error is logged and the task
                // counts as not focused.
                val field = TaskInfo::class.java.getDeclaredField("isFocused")
                field.isAccessible = true
                return@runCatching field.get(taskInfo) as Boolean
            }.onFailure {
                logError("error=$it")
            }.getOrDefault(false)

            // The first task that is focused, has a package name and is not a system package is
            // chosen.
            if (isFocused &&
                packageName.isNotEmpty() &&
                systemPackages.contains(packageName).not()
            ) {
                focusedInfo = taskInfo
                break
            }
        }

        // A missing task or a failed package lookup both give -1.
        val focusedUid = focusedInfo?.baseActivity?.runCatching {
            val info = context.packageManager.getApplicationInfo(packageName, 0)
            return@runCatching info.uid
        }?.getOrDefault(-1) ?: -1

        if (focusedUid != -1) {
            AudioUtils.getActiveAudioUids(context).add(focusedUid)
        }

        // toSet().toList() removes duplicate uids and keeps the order in which they first appear.
        val audioUids = (AudioUtils.getActiveAudioUids(context) as ArrayList<Int>).toSet().toList()
        val newUids = audioUids.mapNotNull { uid ->
            val packageName = starSettingsGroup.getPackageName(uid) ?: ""
            // An app counts only if its volume is below 100, its package name resolves, and it is
            // not a system package.
            if (packageUidHelper.getApplicationVolume(uid) < 100
                && packageName.isNotEmpty()
                && packageName !in systemPackages
            ) {
                return@mapNotNull uid
            }
            return@mapNotNull null
        }

        if (newUids.isNotEmpty()) {
            // For example, with newUids [1010, 1020], a focused uid of 1020 returns 1020, while -1
            // returns 1010.
            return if (newUids.contains(focusedUid)) {
                focusedUid
            } else {
                newUids.first()
            }
        }

        val velraRoPackageName = Settings.System.getString(
            velraRoSettings.resolver, "velraro_app"
        ) ?: ""
        // An empty setting gives -1 without looking anything up.
        val velraRoUid = if (velraRoPackageName.isEmpty()) {
            -1
        } else {
            starSettingsGroup.getAppUid(velraRoPackageName)
        }
        // すでに有効なアプリを選択する
        if (velraRoUid > 0) {
            return velraRoUid
        }
        // The final fallback can return -1 when no focused app was found.
        return focusedUid
    }
}
