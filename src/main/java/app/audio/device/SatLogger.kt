package app.audio.device

import android.util.Log

/**
 * The plug-in's logger: each message goes to the log under the tag it was made with.
 */
class SatLogger(val tag: String) {
    fun log(msg: String) {
        Log.d(tag, msg)
    }
}
