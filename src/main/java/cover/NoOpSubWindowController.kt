package cover

/** A device without a cover screen: nothing to show or close. */
class NoOpSubWindowController : SubWindowController {
    override fun onFoldStateChanged(folded: Boolean) {}

    override fun onConfigurationChanged() {}

    override fun onDismiss() {}
}
