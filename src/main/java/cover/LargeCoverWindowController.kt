package cover

import app.volume.animation.ServiceLocator

/**
 * The large cover screen: the same sub-display panel, whose rows take the large layout on
 * watch-face covers.
 */
class LargeCoverWindowController(locator: ServiceLocator) : SubDisplayWindowController(locator)
