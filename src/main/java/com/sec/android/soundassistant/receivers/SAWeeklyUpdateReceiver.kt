/*
 * Handles a weekly broadcast by reporting statistics about stored per-app volume entries through
 * EventLogger. onReceive passes only the UPDATE_WEEKLY action to runWeeklyUpdate. That method logs
 * three summary values, then two timed events for each entry that has a package name, with
 * timestamps from advanceNextUpdateTime. The work runs inside runCatching, so any exception is
 * logged through Logger instead of escaping onReceive.
 */
package com.sec.android.soundassistant.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import p4.Logger
import p5.ActionRunner
import p5.EventLogger
import p5.VolumeFormatter
import s4.AppInfoStore

class SAWeeklyUpdateReceiver : BroadcastReceiver() {
    /**
     * Running offset shared by all events of one run; reset to 0 at the start of each update.
     */
    private var nextUpdateTime = 0L

    // Each logged event gets a timestamp 150..300 later than the previous one
    private fun advanceNextUpdateTime(): Long {
        nextUpdateTime += (150L..300L).random()
        return nextUpdateTime
    }

    private fun runWeeklyUpdate(context: Context): Boolean = ActionRunner.execute {
        context.runCatching {
            Logger.debug("update!!")
            // Each run starts from zero, so with random steps of 200 and 160 the first two events
            // get 200 and 360.
            nextUpdateTime = 0L
            val appInfoStore = AppInfoStore.getInstance(this).appInfos
            // Entries whose packageName is null are left out of all three statistics and the
            // per-app loop.
            EventLogger.log("SATS5042", appInfoStore.count { it.packageName != null }.toString())
            EventLogger.log(
                "SATS5043",
                appInfoStore.count { it.packageName != null && it.volume == 0 }.toString())
            // True as soon as any named entry has a volume below 100.
            EventLogger.log(
                "SATS5044",
                appInfoStore.any { it.packageName != null && it.volume < 100 }.toString())
            // Each named package yields two events, its name and then "name : formatted volume",
            // and each call advances the offset again.
            appInfoStore.forEach { it.packageName?.let { packageName ->
                EventLogger.event("SATP999", "SATE1101", packageName, advanceNextUpdateTime())
                EventLogger.event("SATP999", "SATE1102", "$packageName : ${VolumeFormatter.format(it.volume)}", advanceNextUpdateTime())
            }}
            // The full list, null-named entries included, becomes the success value whose size is
            // logged.
            appInfoStore
        }.onSuccess {
            Logger.debug("appVolumes size=${it.size}")
        }.onFailure {
            Logger.debug("error=$it")
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Other actions are ignored, and the Boolean from runWeeklyUpdate is discarded.
        when (intent.action) {
            "com.samsung.android.soundassistant.intent.action.UPDATE_WEEKLY" -> runWeeklyUpdate(context)
        }
    }
}
