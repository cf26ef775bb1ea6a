package app.effect.ui

import app.model.parcel.EffectType

/**
 * Effect names as the bindings pass them (the EffectType constant's name) back to the type.
 */
object AnimationConstants {
    @JvmStatic
    fun parseEffectType(name: String?): EffectType = EffectType.valueOf(name!!)
}
