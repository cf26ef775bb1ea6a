package bar

import android.os.Parcel
import android.os.Parcelable
import app.model.parcel.ModelCreator

/**
 * Progress state of the panel's bar: the shown progress and the row's own progress (0 to 1) and
 * three display flags. Parcelled as progress, the three flags, then rowProgress (ModelCreator 18).
 */
data class ModelStore(
    var progress: Float,
    var rowProgress: Float,
    var isHintVisible: Boolean,
    var isIconVisible: Boolean,
    var isTracking: Boolean
) : Parcelable {
    constructor() : this(0.0f, 0.0f, false, true, false)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeFloat(progress)
        dest.writeInt(if (isHintVisible) 1 else 0)
        dest.writeInt(if (isIconVisible) 1 else 0)
        dest.writeInt(if (isTracking) 1 else 0)
        dest.writeFloat(rowProgress)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModelStore> = ModelCreator(18)
    }
}
