/*
 * Holds one routine target instance: id, package, tag, optional parameters and extra data.
 */
package com.samsung.android.sdk.routines.v3.data

data class TargetInstanceInfo (
    var instanceId: Long = -1,

    val packageName: String,

    val tag: String,

    val intentParam: String?,

    val labelParam: String? = null,

    val extra: TargetInstanceInfoExtra
)
