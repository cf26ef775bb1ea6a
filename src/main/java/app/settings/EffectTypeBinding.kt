package app.settings

import android.os.Handler
import android.os.HandlerThread

/**
 * The background runner for analytics and status work: one handler thread, started on first use.
 */
object EffectTypeBinding {
    @JvmField
    val handler: Lazy<Handler> = lazy {
        val thread = HandlerThread("SoundAssistantBackground")
        thread.start()
        Handler(thread.looper)
    }

    @JvmStatic
    fun post(task: () -> Any?) {
        handler.value.post { task() }
    }
}
