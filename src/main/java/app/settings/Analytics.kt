package app.settings

/**
 * The app's analytics entry: each event is a task that builds its log and hands it to the
 * tracker, run on the background runner.
 */
object Analytics {
    @JvmStatic
    fun log(event: () -> Any?) {
        EffectTypeBinding.post(event)
    }
}
