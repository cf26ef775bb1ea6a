/*
 * Runs one queued analytics job chosen by kind: 0 sends a category/action event, 1 sends a single
 * setting as a key/value map, 2 sends a detail event under category SATP999, and any other kind
 * reports per-app volume statistics. The two untyped fields carry that job's arguments, so their
 * runtime types must match the kind: two Strings for kinds 0 to 2, otherwise an
 * SAWeeklyUpdateReceiver and a Context. SettingsRescuer builds kind 1 and 2 tasks and posts them,
 * and the volume report calls back into SettingsRescuer, which queues more kind 1 and 2 tasks.
 */
package app.settings

import analytics.EventBuilder
import analytics.Tracker
import android.content.Context
import android.text.TextUtils
import app.db.SoundAssistantDb
import app.util3.LogUtil
import app.audio2.AppEntry
import com.samsung.android.soundassistant.receivers.SAWeeklyUpdateReceiver
import encoding.DepthLimit
import helpers.DeviceUtils

/**
 * The casts happen only when invoke runs, so arguments of the wrong type throw ClassCastException
 * at that point, not at construction.
 */
class BackgroundTask(@JvmField val kind: Int, @JvmField val first: Any, @JvmField val second: Any) : () -> Unit {
    private fun sendCategoryEvent(category: String, action: String) {
        val tracker = Tracker.getInstance()
        val eventBuilder = EventBuilder(0)
        eventBuilder.setEventCategory(category)
        eventBuilder.setEventAction(action)
        tracker.sendEvent(eventBuilder.build())
    }

    /**
     * A rejected key (empty, or "t" in any letter case) only logs a warning, so both maps stay
     * empty and an empty map still goes to sendEvent. An accepted pair is encoded as a query
     * string in sti, next to a timestamp in ts and the type marker t=st.
     */
    private fun sendSetting(key: String, value: String) {
        val tracker = Tracker.getInstance()
        val hashMap = HashMap<String, String?>()
        if (TextUtils.isEmpty(key)) {
            DeviceUtils.logWarning("Failure to build logs [setting] : Key cannot be null.")
        } else if (key.equals("t", ignoreCase = true)) {
            DeviceUtils.logWarning("Failure to build logs [setting] : 't' is reserved word, choose another word.")
        } else {
            hashMap[key] = value
        }
        val hashMap2 = HashMap<String, String?>()
        if (!hashMap.isEmpty()) {
            hashMap2["sti"] = DeviceUtils.encode(DeviceUtils.toQueryString(hashMap), DepthLimit.TWO_DEPTH)
            hashMap2["ts"] = System.currentTimeMillis().toString()
            hashMap2["t"] = "st"
        }
        tracker.sendEvent(hashMap2)
    }

    private fun sendDetailEvent(action: String, detail: String) {
        val tracker = Tracker.getInstance()
        val eventBuilder = EventBuilder(0)
        eventBuilder.setEventCategory("SATP999")
        eventBuilder.setEventAction(action)
        // The detail is wrapped as the single pair det=<detail>, encoded, and sent as custom field
        // cd.
        eventBuilder.setEventCustom("cd", DeviceUtils.encode(DeviceUtils.toQueryString(mapOf("det" to detail)), DepthLimit.TWO_DEPTH))
        tracker.sendEvent(eventBuilder.build())
    }

    /**
     * Expects first to be the receiver and second a Context. Everything runs inside runCatching,
     * so a database error or a count overflow is logged below instead of escaping invoke.
     */
    private fun reportAppVolumes() {
        val saWeeklyUpdateReceiver: SAWeeklyUpdateReceiver =
            first as SAWeeklyUpdateReceiver
        val context: Context = second as Context
        val result = runCatching {
            LogUtil.logFormattedMethod("update!!")
            // totalDelay is cleared before any of the delayed posts below are scheduled.
            saWeeklyUpdateReceiver.totalDelay = 0L
            val allApps: List<AppEntry> =
                SoundAssistantDb.getInstance(context).getAllApps()
            var count = 0
            var i: Int
            if (allApps.isNotEmpty()) {
                for (element in allApps) {
                    if (element.packageName != null) {
                        i = count + 1
                        // A wrap past Int.MAX_VALUE makes the count negative; the exception ends
                        // the whole report through runCatching.
                        if (i < 0) throw ArithmeticException("Count overflow has happened.")
                        count = i
                    }
                }
            }
            SettingsRescuer.logValue("SATS5042", count.toString())
            var count2 = 0
            if (allApps.isNotEmpty()) {
                for (element in allApps) {
                    if (element.packageName != null && element.volume == 0) {
                        val i2 = count2 + 1
                        if (i2 < 0) throw ArithmeticException("Count overflow has happened.")
                        count2 = i2
                    }
                }
            }
            SettingsRescuer.logValue("SATS5043", count2.toString())
            // diff is true only when some app with a package name has volume below 100. Example:
            // apps (a, 0), (b, 100), (null, 50) give count 2, count2 1 and diff true because app a
            // is below 100.
            val diff = !(allApps.isEmpty() || allApps.all {
                it.packageName == null || it.volume >= 100
            })
            SettingsRescuer.logValue("SATS5044", diff.toString())
            for (element in allApps) {
                // Apps without a package name are skipped, so each named app posts exactly two
                // delayed events.
                val packageName = element.packageName ?: continue
                SettingsRescuer.logDelayed(saWeeklyUpdateReceiver.computeNextDelay(), "SATE1101", packageName)
                // Example: volume 45 is sent as "pkg : 5" and volume 100 as "pkg : 11".
                val str = packageName + " : " + SettingsRescuer.toStepString(element.volume)
                SettingsRescuer.logDelayed(saWeeklyUpdateReceiver.computeNextDelay(), "SATE1102", str)
            }
            allApps
        }
        result.onSuccess { appVolumes ->
            LogUtil.logFormattedMethod("appVolumes size=" + appVolumes.size)
        }
        // A failure produces only a log line; no partial results are reported again.
        val exceptionOrNull = result.exceptionOrNull()
        if (exceptionOrNull != null) {
            LogUtil.logFormattedMethod("error=$exceptionOrNull")
        }
    }

    /**
     * Any kind other than 0, 1 or 2 runs the volume report.
     */
    override fun invoke() {
        when (kind) {
            0 -> sendCategoryEvent(first as String, second as String)
            1 -> sendSetting(first as String, second as String)
            2 -> sendDetailEvent(first as String, second as String)
            else -> reportAppVolumes()
        }
    }
}
