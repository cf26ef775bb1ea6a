package app.volume.handlers

import android.content.Context
import app.volume.animation.DependencyHost

/**
 * The sub-display volume panel, created by the locator over the System UI context; it takes its
 * helpers from the locator it is given.
 */
class DualBlurPanel(val context: Context, val volumeDeps: DependencyHost)
