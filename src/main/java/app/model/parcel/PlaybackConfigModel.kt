/*
 * A sixteen-field parcelable record of playback settings and counters. writeToParcel writes the
 * fields in declaration order, with booleans as 1 or 0, and ModelCreator type 1 reads them back in
 * the same order, so adding or reordering a field means changing both.
 */
package app.model.parcel

import android.os.Parcel
import android.os.Parcelable

class PlaybackConfigModel(
    val enabled: Boolean,
    val scale: Double,
    val minCount: Int,
    val maxCount: Int,
    val burstCount: Int,
    val minInterval: Long,
    val maxInterval: Long,
    val cycleDuration: Long,
    val startOffset: Int,
    val endOffset: Int,
    val repeat: Boolean,
    val delay: Long,
    var currentIndex: Int,
    val total: Int,
    val active: Boolean,
    val visible: Boolean
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (enabled) 1 else 0)
        dest.writeDouble(scale)
        dest.writeInt(minCount)
        dest.writeInt(maxCount)
        dest.writeInt(burstCount)
        dest.writeLong(minInterval)
        dest.writeLong(maxInterval)
        dest.writeLong(cycleDuration)
        dest.writeInt(startOffset)
        dest.writeInt(endOffset)
        dest.writeInt(if (repeat) 1 else 0)
        dest.writeLong(delay)
        // currentIndex is the only mutable field, so the copy gets whatever value it holds at the
        // moment of writing.
        dest.writeInt(currentIndex)
        dest.writeInt(total)
        dest.writeInt(if (active) 1 else 0)
        dest.writeInt(if (visible) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlaybackConfigModel> = ModelCreator(1)
    }
}
