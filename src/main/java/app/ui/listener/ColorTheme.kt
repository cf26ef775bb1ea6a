package app.ui.listener

import app.model.parcel.EffectType

/**
 * One effect of the effect chooser.
 */
data class ColorTheme(val type: EffectType)
