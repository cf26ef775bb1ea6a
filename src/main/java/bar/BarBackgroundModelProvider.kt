package bar

import android.os.Parcel
import android.os.Parcelable
import app.model.parcel.ModelCreator

/**
 * Background of the panel's bar: elevation in dp and whether it is translucent, hidden or drawn as
 * an outline. Parcelled in that order (ModelCreator 15).
 */
data class BarBackgroundModelProvider(
    var elevationDp: Float,
    var isTranslucent: Boolean,
    var isHidden: Boolean,
    var isOutlined: Boolean
) : Parcelable {
    constructor() : this(0.0f, false, false, false)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeFloat(elevationDp)
        dest.writeInt(if (isTranslucent) 1 else 0)
        dest.writeInt(if (isHidden) 1 else 0)
        dest.writeInt(if (isOutlined) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BarBackgroundModelProvider> = ModelCreator(15)
    }
}
