/*
 * Holds two mutable risograph-noise shader values and writes them to a parcel for CREATOR to read
 * back.
 */
package material

import android.os.Parcel
import android.os.Parcelable
import app.model.parcel.ModelCreator

/**
 * Parameters of the risograph-noise shader. Parcelled as two floats (ModelCreator 4).
 */
data class RisographNoiseShaderModel(var intensity: Float, var grain: Float) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Written as intensity then grain; the reader must take them in this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeFloat(intensity)
        dest.writeFloat(grain)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RisographNoiseShaderModel> = ModelCreator(4)
    }
}
