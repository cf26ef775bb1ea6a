package app.routine.task

import android.os.Bundle
import app.routine.sdk.ResultKey

/**
 * Answers a summary request: kind 0 puts the summary text into extras and wakes the thread waiting
 * on lock.
 */
class DependencyContainer(private val extras: Bundle, private val lock: Any, private val kind: Int) {
    fun setSummary(summary: String?) {
        extras.putString(ResultKey.SUMMARY.value, summary)
        synchronized(lock) { (lock as java.lang.Object).notify() }
    }
}
