/*
 * Supplies the colors, scales, paddings and text that a volume seek bar layout binds to, for
 * either a bar shape (kind 0) or a knob shape (kind 1). Each getter recomputes from the color,
 * background, progress and settings models on every read, and nothing is cached. Both constructors
 * set the passed progress model's progress to 0.67, overwriting whatever it held.
 */
package app.enums

import android.content.Context
import android.graphics.Color
import android.os.Parcelable
import androidx.databinding.BaseObservable
import app.audio.device.PrefsRaltaTixSettings
import app.model.parcel.VolumeEffectModel
import app.volume.model.getDimension2
import app.volume.model.isDarkMode
import app.raltatix.color.LayoutUtils
import bar.BarBackgroundModelProvider
import bar.BarColor
import shape.BarShape
import bar.ModelStore
import com.samsung.android.soundassistant.R
import knob.model.KnobShapeModel
import knob.model.KnobShapeType

abstract class VolumeSeekBarViewModel : BaseObservable {
    /**
     * 0 when built from a bar shape, 1 from a knob shape; seekBarScale picks its cast of
     * shapeModel by this value.
     */
    val kind: Int
    val context: Context
    /**
     * Stored as Parcelable for either shape; getters cast it back to the concrete shape type.
     */
    val shapeModel: Parcelable
    val colorModel: BarColor
    val backgroundModel: BarBackgroundModelProvider
    val progressModel: ModelStore
    val effectModel: VolumeEffectModel
    /**
     * Built once per instance; its two flags decide panelVisibility.
     */
    val starHelper: PrefsRaltaTixSettings

    constructor(context: Context, shapeModel: BarShape, colorModel: BarColor, backgroundModel: BarBackgroundModelProvider, progressModel: ModelStore, effectModel: VolumeEffectModel) {
        this.kind = 0
        this.context = context
        this.shapeModel = shapeModel as Parcelable
        this.colorModel = colorModel
        this.backgroundModel = backgroundModel
        this.progressModel = progressModel
        this.effectModel = effectModel
        this.starHelper = PrefsRaltaTixSettings(context)
        this.progressModel.progress = 0.67f
    }

    constructor(context: Context, shapeModel: KnobShapeModel, colorModel: BarColor, backgroundModel: BarBackgroundModelProvider, progressModel: ModelStore, effectModel: VolumeEffectModel) {
        this.kind = 1
        this.context = context
        this.shapeModel = shapeModel as Parcelable
        this.colorModel = colorModel
        this.backgroundModel = backgroundModel
        this.progressModel = progressModel
        this.effectModel = effectModel
        this.starHelper = PrefsRaltaTixSettings(context)
        this.progressModel.progress = 0.67f
    }

    /**
     * Picks the white or black on-primary color by the light-color flag; both kinds resolve the
     * same way.
     */
    val primaryColor: Int
        get() {
            return when (this.kind) {
                0 -> if (this.colorModel.isUseLightColor) this.context.getColor(R.color.volume_star_on_primary_color_white) else this.context.getColor(R.color.volume_star_on_primary_color_black)
                else -> if (this.colorModel.isUseLightColor) this.context.getColor(R.color.volume_star_on_primary_color_white) else this.context.getColor(R.color.volume_star_on_primary_color_black)
            }
        }

    /**
     * Picks a fixed ARGB constant by color mode; translucent or outlined backgrounds keep the
     * constant's alpha, others get the same RGB with alpha forced to 255.
     */
    val tintColor: Int
        get() {
            val shapeType = when (this.kind) {
                0 -> if (this.colorModel.isUseLightColor) 858993459 else 870178269
                else -> if (this.colorModel.isUseLightColor) 858993459 else 870178269
            }
            return if (this.backgroundModel.isTranslucent || this.backgroundModel.isOutlined) shapeType else Color.argb(255, Color.red(shapeType), Color.green(shapeType), Color.blue(shapeType))
        }

    val onPrimaryColor: Int
        get() {
            return when (this.kind) {
                0 -> if (this.colorModel.isUseLightColor) this.context.getColor(R.color.volume_star_on_primary_color_white) else this.context.getColor(R.color.volume_star_on_primary_color_black)
                else -> if (this.colorModel.isUseLightColor) this.context.getColor(R.color.volume_star_on_primary_color_white) else this.context.getColor(R.color.volume_star_on_primary_color_black)
            }
        }

    /**
     * Scales progress by 150 and truncates toward zero: the preset 0.67 gives 100.5, shown as
     * "100".
     */
    val progressText: String
        get() = when (this.kind) {
            0 -> ((this.progressModel.progress * 150).toInt()).toString()
            else -> ((this.progressModel.progress * 150).toInt()).toString()
        }

    /**
     * Returns 0 (View.VISIBLE) only when both flags are on, else 4 (View.INVISIBLE), so the hidden
     * panel keeps its layout space.
     */
    val panelVisibility: Int
        get() {
            return when (this.kind) {
                0 -> if (this.starHelper.isEnabled2 && this.starHelper.isProgressHint) 0 else 4
                else -> if (this.starHelper.isEnabled2 && this.starHelper.isProgressHint) 0 else 4
            }
        }

    /**
     * Maps NORMAL to 1.0 and SMALL to 0.7, and throws for any other knob type.
     */
    open val shapeSizeScale: Float
        get() {
            return when (val shapeType = (this.shapeModel as KnobShapeModel).type) {
                KnobShapeType.NORMAL -> 1.0f
                KnobShapeType.SMALL -> 0.7f
                else -> throw NoWhenBranchMatchedException()
            }
        }

    val seekBarScale: Float
        get() {
            return when (this.kind) {
                // Bar sizes below 35 scale to 0.7. A SMALL knob scales to 0.8 here but to 0.7 in
                // shapeSizeScale.
                0 -> if ((this.shapeModel as BarShape).widthDp < 35.0f) 0.7f else 1.0f
                else -> when (val shapeType = (this.shapeModel as KnobShapeModel).type) {
                    KnobShapeType.NORMAL -> 1.0f
                    KnobShapeType.SMALL -> 0.8f
                    else -> throw NoWhenBranchMatchedException()
                }
            }
        }

    /**
     * Read from a dimension resource on each access; subclasses may override it.
     */
    open val elevationPadding: Float
        get() = getDimension2(this.context, R.dimen.volume_seekbar_elevation_padding)

    /**
     * Uses 5 dp in dark mode and 10 dp otherwise, converted through LayoutUtils.systemDpToPx; both
     * kinds share the rule.
     */
    val edgePadding: Float
        get() {
            return when (this.kind) {
                0 -> if (isDarkMode(this.context)) LayoutUtils.systemDpToPx(5.0f) else LayoutUtils.systemDpToPx(10.0f)
                else -> if (isDarkMode(this.context)) LayoutUtils.systemDpToPx(5.0f) else LayoutUtils.systemDpToPx(10.0f)
            }
        }
}
