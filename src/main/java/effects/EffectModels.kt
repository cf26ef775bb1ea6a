package effects

import app.raltatix.mode.ExtensionModel

/**
 * Keeps the effect look sent by the settings screens as the one the panel's views read.
 */
fun storeEffectModels(model: ExtensionModel) {
    ExtensionModel.DEFAULT = model
}
