/*
 * A plain mutable holder of the bar's spacing, written into a Parcel by writeToParcel and rebuilt
 * through the shared ModelCreator instance.
 */
package bar

import android.os.Parcel
import android.os.Parcelable
import app.model.parcel.ModelCreator

/**
 * Spacing around the panel's bar in dp. Parcelled as five floats in declaration order
 * (ModelCreator 17).
 */
data class BarLayoutModel(
    var marginStart: Float,
    var marginEnd: Float,
    var marginTop: Float,
    var marginBottom: Float,
    var spacing: Float
) : Parcelable {
    /**
     * The no-argument form gives zero spacing on every side.
     */
    constructor() : this(0.0f, 0.0f, 0.0f, 0.0f, 0.0f)

    override fun describeContents(): Int = 0

    /**
     * Reordering these writes changes the order that reading back must follow.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeFloat(marginStart)
        dest.writeFloat(marginEnd)
        dest.writeFloat(marginTop)
        dest.writeFloat(marginBottom)
        dest.writeFloat(spacing)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BarLayoutModel> = ModelCreator(17)
    }
}
