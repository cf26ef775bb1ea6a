/*
 * Holds a volume panel effect's settings (effect type, three shader switches, texture style and
 * blur radius) and flattens them into a Parcel. writeToParcel writes enums by name and booleans as
 * 1 or 0 ints in a fixed order, so whatever rebuilds the model has to read the fields back in that
 * same order.
 */
package app.model.parcel

import android.os.Parcel
import android.os.Parcelable
import material.BackgroundStyle
import app.raltatix.color.LayoutUtils

data class VolumeEffectModel(var type: EffectType,
                        val useNoiseShader: Boolean,
                        val useBlurShader: Boolean,
                        val useSaturationProgressShader: Boolean,
                        var textureType: BackgroundStyle,
                        val blurShaderRadius: Float) : Parcelable {
    /**
     * The default blur radius is 10 passed through LayoutUtils.systemDpToPx, so its pixel value
     * depends on the device.
     */
    constructor() : this(EffectType.BLOB_BUBBLE, true, true, false, BackgroundStyle.MESH,  LayoutUtils.systemDpToPx(10f))
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type.name)
        dest.writeInt(if(useNoiseShader) 1 else 0)
        dest.writeInt(if(useBlurShader) 1 else 0)
        dest.writeInt(if(useSaturationProgressShader) 1 else 0)
        dest.writeString(textureType.name)
        dest.writeFloat(blurShaderRadius)
    }

    companion object {
        // Shared creator; mode 2 builds this model.
        @JvmField
        val CREATOR = ModelCreator<VolumeEffectModel>(2)
    }
}
