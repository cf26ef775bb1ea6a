/*
 * Handles the weekly update action by passing a BackgroundTask built with this receiver and the
 * context to Analytics.log.
 */
package com.samsung.android.soundassistant.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.settings.Analytics
import app.settings.BackgroundTask

class SAWeeklyUpdateReceiver : BroadcastReceiver() {

    /**
     * Grows with each computeNextDelay call and is never reset in this class.
     */
    @JvmField
    var totalDelay:Long = 0
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == "com.samsung.android.soundassistant.intent.action.UPDATE_WEEKLY") {

            Analytics.log(BackgroundTask(3, this, context))
        }
    }

    /**
     * Adds a random amount between 150 and 300 to the accumulated delay.
     *
     * @return the new accumulated delay
     */
    fun computeNextDelay(): Long {
        // Both ends of the range are inclusive.
        totalDelay += (150L..300L).random()
        return totalDelay
    }

    companion object {
        const val ZERO_VALUE = 0
    }
}
