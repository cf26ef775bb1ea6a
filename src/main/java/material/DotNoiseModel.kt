/*
 * Holds three mutable dot-noise shader values and writes them to a parcel for CREATOR to read
 * back.
 */
package material

import android.os.Parcel
import android.os.Parcelable
import app.model.parcel.ModelCreator

/**
 * Parameters of the dot-noise shader. Parcelled as three floats (ModelCreator 3).
 */
data class DotNoiseModel(var scale: Float, var density: Float, var intensity: Float) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Written as scale, density, intensity; the reader must take the floats in this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeFloat(scale)
        dest.writeFloat(density)
        dest.writeFloat(intensity)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DotNoiseModel> = ModelCreator(3)
    }
}
