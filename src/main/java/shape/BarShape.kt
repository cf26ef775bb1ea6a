/*
 * Holds one bar shape whose size and radius start from its type's defaults but can then be changed
 * on their own. Equality and hashing cover all four fields, so two shapes of one type but
 * different sizes are unequal.
 */
package shape

import android.os.Parcel
import android.os.Parcelable
import app.model.parcel.ModelCreator
import app.shape.BarShapeType

/**
 * Shape of the panel's bar: its type and the size and corner radius in dp taken from it. Parcelled
 * as type name, width, height, radius (ModelCreator's default branch reads them back).
 */
class BarShape(
    var type: BarShapeType,
    var widthDp: Float,
    var heightDp: Float,
    var cornerRadiusDp: Float
) : Parcelable {
    /**
     * The no-argument form copies the NORMAL type's own width, height and corner radius.
     */
    constructor() : this(BarShapeType.NORMAL, BarShapeType.NORMAL.widthDp, BarShapeType.NORMAL.heightDp, BarShapeType.NORMAL.cornerRadiusDp)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type.name)
        dest.writeFloat(widthDp)
        dest.writeFloat(heightDp)
        dest.writeFloat(cornerRadiusDp)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BarShape) return false
        // Float compareTo, unlike ==, counts NaN as equal to itself and 0.0f as unequal to -0.0f,
        // matching Float hashCode, so equal shapes always hash alike.
        return type == other.type && widthDp.compareTo(other.widthDp) == 0 &&
            heightDp.compareTo(other.heightDp) == 0 && cornerRadiusDp.compareTo(other.cornerRadiusDp) == 0
    }

    /**
     * Each field's hash is folded in with 31, so the field order changes the result.
     */
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + widthDp.hashCode()
        result = 31 * result + heightDp.hashCode()
        return 31 * result + cornerRadiusDp.hashCode()
    }

    override fun toString(): String =
        "BarShape(type=$type, widthDp=$widthDp, heightDp=$heightDp, cornerRadiusDp=$cornerRadiusDp)"

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<BarShape> = ModelCreator<BarShape>(19)
    }
}
