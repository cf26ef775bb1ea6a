/*
 * A Parcelable value holding a knob shape type and its width and height in dp. Equality and
 * hashing use all three fields. The parcel stores the type's name and then the two floats, and the
 * CREATOR must read them back in that same order.
 */
package knob.model

import android.os.Parcel
import android.os.Parcelable
import app.model.parcel.ModelCreator

class KnobShapeModel(
    var type: KnobShapeType,
    var widthDp: Float,
    var heightDp: Float,
) : Parcelable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is KnobShapeModel) return false

        if (type != other.type) return false
        // compareTo counts NaN as equal to NaN and 0f as different from -0f, which matches
        // Float.hashCode.
        if (widthDp.compareTo(other.widthDp) != 0) return false
        if (heightDp.compareTo(other.heightDp) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + widthDp.hashCode()
        result = 31 * result + heightDp.hashCode()
        return result
    }

    override fun toString(): String {
        return "KnobShapeModel(type=$type, widthDp=$widthDp, heightDp=$heightDp)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Stored by constant name, so reading back needs a constant with that same name.
        dest.writeString(type.name)
        dest.writeFloat(widthDp)
        dest.writeFloat(heightDp)
    }

    companion object {

        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<KnobShapeModel> =
            ModelCreator<KnobShapeModel>(6)
    }
}
