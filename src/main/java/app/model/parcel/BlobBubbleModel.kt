/*
 * A parcelable record of six numeric settings; writeToParcel writes them in declaration order, and
 * ModelCreator with type 0 must read them back in that exact order, because a Parcel keeps no
 * field names.
 */
package app.model.parcel

import android.os.Parcel
import android.os.Parcelable

data class BlobBubbleModel(
    val countAtATime: Int,
    val interval: Long,
    val duration: Long,
    val motionScale: Float,
    val sizeScale: Float,
    val positionAmplitude: Float
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(countAtATime)
        dest.writeLong(interval)
        dest.writeLong(duration)
        dest.writeFloat(motionScale)
        dest.writeFloat(sizeScale)
        dest.writeFloat(positionAmplitude)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BlobBubbleModel> = ModelCreator(0)
    }
}
