package resources

import android.content.Context
import com.samsung.android.soundassistant.R

/** Icons of the collapsed row's status slot. */
object IconResources {
    /** The status icon shown while the panel's volume is broadcast (LE audio). */
    @JvmStatic
    fun getVolumeIconRes(context: Context): Int = R.drawable.ic_auracast
}
