package callback

import material.BackgroundStyle

/**
 * One texture of the texture chooser: its background style and its shown name.
 */
data class BarItem(val backgroundStyle: BackgroundStyle, val name: String)
