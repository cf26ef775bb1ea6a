/*
 * Applies one routine setting, chosen by key, on a worker thread and reports the outcome to a
 * thread waiting on lock. Mode 0 undoes the action: boolean toggles are written inverted, the
 * saved equalizer preset is restored from a backup file, and the result is always success. Any
 * other mode applies the stored values. It can report code 1002 for a failed preset load or 1000
 * when concert hall is already on. Both paths write the instance id and result into resultBundle
 * before notifying, so the waiter reads finished values once it wakes.
 */
package app.routine.task

import android.content.Context
import android.os.Bundle
import app.audio.AudioUtils
import app.audio.device.SoundAssistantWrapper
import app.headphone.HeadphoneAlertSync
import app.prefs.PrefsLogUtils
import app.routine.sdk.ActionResult
import app.routine.sdk.ActionStatus
import app.routine.sdk.ParameterStore
import app.wellavo.AafPresetManager
import routine.RoutineActionHandler
import java.io.File

internal class RoutineActionTask(
    handler: RoutineActionHandler,
    private val context: Context,
    private val key: String,
    private val settings: ParameterStore,
    private val instanceId: Long,
    private val resultBundle: Bundle,
    private val lock: Any,
    private val mode: Int
) : Runnable {
    override fun run() {
        if (mode == 0) {
            // Mode 0 runs the reverse action; it always reports success.
            when (key) {
                "ignore_ducking" -> {
                    // Inverts the stored toggle: a routine that set ducking to true is reversed to
                    // false. The !! throws if toggle_value is absent.
                    val newState: Boolean = !settings.getBoolean("toggle_value")!!
                    PrefsLogUtils.setDeviceProtectedBool(context, "ignore_ducking", newState)
                    AudioUtils.setIgnoreDucking(context, newState)
                }

                "headphone_alert" -> HeadphoneAlertSync.applyHeadphoneAlertState(context, settings, true)
                "equalizer_preset" -> {
                    // Restore the preset saved before the action was applied
                    val backupPath: String =
                        context.getFilesDir().toString() + "/routines_backup_eq.aaf"
                    // This backup is written by the apply branch. If it is missing, nothing is
                    // restored and success is still reported. It is deleted after loading, so a
                    // second reverse does nothing.
                    val backupFile = File(backupPath)
                    val aafPresetManager = AafPresetManager(context)
                    if (backupFile.exists()) {
                        aafPresetManager.loadPresetFile(backupFile.getAbsolutePath())
                        backupFile.delete()
                    }
                }

                "concert_hall" -> {
                    val aafPresetManager1 = AafPresetManager(context)
                    aafPresetManager1.wakeUp()
                    // The reverse writes only while concert hall still matches the stored toggle,
                    // and it writes the opposite of the stored toggle: true gives 0, false gives 1.
                    if (aafPresetManager1.isConcertHallEnabled() == settings.getBoolean("toggle_value")!!) {
                        val aafPresetManager2 = AafPresetManager(context)
                        val effectValues =
                            intArrayOf(if (!settings.getBoolean("toggle_value")!!) 1 else 0)
                        aafPresetManager2.wakeUp()
                        // Runs only when the current state still equals the stored toggle, so a
                        // user change made after the routine ran is left alone.
                        aafPresetManager2.setEffectValues(3, -1, effectValues)
                    }
                }

                "adjust_media_volume_only" -> {
                    val advancedAdjustVolumeNewState: Boolean =
                        !settings.getBoolean("toggle_value")!!
                    val wrapper: SoundAssistantWrapper = SoundAssistantWrapper(context)
                    // Volume modes 1 and 2 are reversed by writing the opposite of the stored
                    // toggle.
                    wrapper.setVolumeMode(1, advancedAdjustVolumeNewState)
                }

                "media_manner_mode" -> {
                    val advancedSyncRingNotiNewState: Boolean =
                        !settings.getBoolean("toggle_value")!!
                    val wrapper2: SoundAssistantWrapper = SoundAssistantWrapper(context)
                    wrapper2.setVolumeMode(2, advancedSyncRingNotiNewState)
                }

                "volume_interval" -> {
                    // The step is stored as a string with default "10". It is not inverted, so the
                    // reverse writes the same step again. A non-numeric value throws
                    // NumberFormatException.
                    val advancedMediaVolumeStepNewState: Int =
                        settings.getString("volume_step", "10")!!
                            .toInt()
                    val wrapper3: SoundAssistantWrapper = SoundAssistantWrapper(context)
                    wrapper3.setMediaVolumeInterval(advancedMediaVolumeStepNewState)
                }
            }
            // Results must be in the bundle before the notify below.
            resultBundle.putLong(ResultKey.INSTANCE_ID.value, instanceId)
            resultBundle.putInt(ResultKey.RESULT_INT.value, ActionStatus.SUCCESS.value)
            // notify must be called while holding the lock's monitor. Kotlin's Any exposes no
            // notify, so the lock is cast to java.lang.Object.
            synchronized(lock) { (lock as java.lang.Object).notify() }
        } else {
            // Starts as success; only the equalizer and concert hall cases replace it.
            var result = ActionResult(ActionStatus.SUCCESS)
            when (key) {
                "ignore_ducking" -> {
                    val newState: Boolean = settings.getBoolean("toggle_value")!!
                    PrefsLogUtils.setDeviceProtectedBool(context, "ignore_ducking", newState)
                    AudioUtils.setIgnoreDucking(context, newState)
                }

                "headphone_alert" -> HeadphoneAlertSync.applyHeadphoneAlertState(context, settings, false)
                "equalizer_preset" -> {
                    val presetPath: String? =
                        settings.getString("equalizer_preset", "")
                    val aafPresetManager0 = AafPresetManager(context)
                    val aafPresetManager = AafPresetManager(context)
                    // Save the current preset so the reverse action can restore it
                    val presetPath0: String = (context.getFilesDir()
                        .toString() + "/routines_backup_eq.aaf")
                    // The current presets are exported to the backup before the new one is loaded,
                    // so the reverse can restore them. The export happens even if the load then
                    // fails.
                    aafPresetManager.exportPresets(
                        File(
                            presetPath0
                        )
                    )
                    val presetLoadSuccessful: Boolean = aafPresetManager0.loadPresetFile(presetPath)
                    val file = File(presetPath)
                    // Either a missing file or a failed load gives code 1002.
                    if (!file.exists() || !presetLoadSuccessful) {
                        result = ActionResult(1002)
                    }
                }

                "concert_hall" -> {
                    var concertHallNewState: Boolean =
                        settings.getBoolean("toggle_value")!!
                    var alreadyOn = false
                    // The current state is read only when turning on. Turning off always writes 0.
                    if (concertHallNewState) {
                        val aafPresetManager1 = AafPresetManager(context)
                        aafPresetManager1.wakeUp()
                        alreadyOn = aafPresetManager1.isConcertHallEnabled()
                    }
                    if (alreadyOn) {
                        // Already on: nothing is written and code 1000 is reported.
                        result = ActionResult(1000)
                    } else {
                        val aafPresetManager2 = AafPresetManager(context)
                        aafPresetManager2.wakeUp()
                        val effectValues = intArrayOf(if (concertHallNewState) 1 else 0)
                        aafPresetManager2.setEffectValues(3, -1, effectValues)
                    }
                }

                "adjust_media_volume_only" -> {
                    val advancedAdjustVolumeNewState: Boolean =
                        settings.getBoolean("toggle_value")!!
                    val wrapper: SoundAssistantWrapper = SoundAssistantWrapper(context)
                    wrapper.setVolumeMode(1, advancedAdjustVolumeNewState)
                }

                "media_manner_mode" -> {
                    val advancedSyncRingNotiNewState: Boolean =
                        settings.getBoolean("toggle_value")!!
                    val wrapper2: SoundAssistantWrapper = SoundAssistantWrapper(context)
                    wrapper2.setVolumeMode(2, advancedSyncRingNotiNewState)
                }

                "volume_interval" -> {
                    val advancedMediaVolumeStepNewState: Int =
                        settings.getString("volume_step", "10")!!
                            .toInt()
                    val wrapper3: SoundAssistantWrapper = SoundAssistantWrapper(context)
                    wrapper3.setMediaVolumeInterval(advancedMediaVolumeStepNewState)
                }
            }
            resultBundle.putLong(ResultKey.INSTANCE_ID.value, instanceId)
            // A code in 1..16777215 is sent as result type 16 with the code itself. For example,
            // 1002 gives type 16 and RESULT_INT 1002. Otherwise RESULT_INT carries the status
            // value.
            val errorCode = result.code
            // Error codes in this range are reported with a custom result type
            if (errorCode >= 1 && errorCode <= 16777215) {
                resultBundle.putInt(ResultKey.RESULT_TYPE.value, 16)
                resultBundle.putInt(ResultKey.RESULT_INT.value, result.code)
            } else {
                resultBundle.putInt(ResultKey.RESULT_INT.value, result.result.value)
            }
            // Same handoff as the reverse path: fill the bundle, then wake the waiter.
            synchronized(lock) { (lock as java.lang.Object).notify() }
        }
    }
}
