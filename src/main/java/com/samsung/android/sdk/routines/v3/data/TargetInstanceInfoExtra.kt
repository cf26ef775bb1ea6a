/*
 * Extra data for a target instance: isNegative is an Int that defaults to 0.
 */
package com.samsung.android.sdk.routines.v3.data

data class TargetInstanceInfoExtra(
    var isNegative: Int = 0
)
