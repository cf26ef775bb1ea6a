package com.samsung.context.sdk.samsunganalytics.internal.sender

import material.BackgroundStyle

/**
 * The app's own texture-name parser that the shrunk build put under this package: the bindings
 * pass the BackgroundStyle constant's name.
 */
object AnalyticsUtil {
    @JvmStatic
    fun parseTextureType(name: String?): BackgroundStyle = BackgroundStyle.valueOf(name!!)
}
