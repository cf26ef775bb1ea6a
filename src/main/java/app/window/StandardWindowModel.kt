package app.window

import android.os.Parcel
import android.os.Parcelable
import app.model.parcel.ModelCreator

/**
 * Whether the panel uses the standard window. Parcelled as one int flag (ModelCreator 7).
 */
data class StandardWindowModel(var isStandardWindow: Boolean) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (isStandardWindow) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StandardWindowModel> = ModelCreator(7)
    }
}
