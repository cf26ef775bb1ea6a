package cover

/**
 * The cover-screen side of the plug-in: told when the device folds or unfolds, when the
 * configuration changes and when the plug-in stops.
 */
interface SubWindowController {
    fun onFoldStateChanged(folded: Boolean)

    fun onConfigurationChanged()

    fun onDismiss()
}
