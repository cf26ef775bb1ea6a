package bar

import android.os.Parcel
import android.os.Parcelable
import app.model.parcel.ModelCreator

/**
 * Colour of the panel's bar and whether light (white) content is drawn on it. Parcelled in that
 * order (ModelCreator 16).
 */
data class BarColor(var color: Int, var isUseLightColor: Boolean) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(color)
        dest.writeInt(if (isUseLightColor) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BarColor> = ModelCreator(16)
    }
}
