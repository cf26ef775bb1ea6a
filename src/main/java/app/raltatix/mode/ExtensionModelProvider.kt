/*
 * ExtensionModel bundles an effect-view flag, a control type and fourteen sub-models for bar,
 * knob, effects, playback, task and window settings into one Parcelable value. writeToParcel
 * writes the flag as an int, the control type by its enum name, then lets each sub-model write
 * itself in a fixed order, so whatever reads the parcel back has to consume the fields in exactly
 * that order. The companion holds a DEFAULT instance and the CREATOR field that Android looks up
 * to rebuild instances.
 */
package app.raltatix.mode

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import app.model.parcel.BlobBubbleModel
import app.model.parcel.ModelCreator
import app.model.parcel.PlaybackConfigModel
import app.model.parcel.VolumeEffectModel
import app.raltatix.color.LayoutUtils
import app.window.StandardWindowModel
import audio.AudioPlaybackModel
import app.control.ControlType
import bar.BarBackgroundModelProvider
import bar.BarColor
import bar.BarLayoutModel
import bar.ModelStore
import knob.model.KnobShapeModel
import knob.model.KnobShapeType
import material.DotNoiseModel
import material.RisographNoiseShaderModel
import shape.BarShape
import task.TaskModel

/**
 * As a data class, equals, hashCode and copy cover all sixteen properties; only the first two can
 * be reassigned after construction.
 */
data class ExtensionModel(
    var isEffectViewEnabled: Boolean,
    var controlType: ControlType,
    val barShapeModel: BarShape,
    val barbackgroundModel: BarBackgroundModelProvider,
    val barLayoutModel: BarLayoutModel,
    val barProgressModel: ModelStore,
    val barColorModel: BarColor,
    val knobShapeModel: KnobShapeModel,
    val volumeEffectModel: VolumeEffectModel,
    val blobBubbleModel: BlobBubbleModel,
    val dotNoiseModel: DotNoiseModel,
    val risographNoiseShaderModel: RisographNoiseShaderModel,
    val traceEffectModel: PlaybackConfigModel,
    val audioPlaybackModel: AudioPlaybackModel,
    val taskModel: TaskModel,
    val standardWindowModel: StandardWindowModel
) : Parcelable {

    /**
     * Returns 0 because no file descriptors or other special objects are written.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {

        dest.writeInt(
            if (isEffectViewEnabled) {
                1
            } else {
                0
            }
        )

        // Writing the enum name means renaming a ControlType constant makes previously written
        // names unmatchable when read back.
        dest.writeString(controlType.name)

        // The sub-model order below defines the parcel layout; inserting or reordering a write
        // shifts every later field for the reader.
        barShapeModel.writeToParcel(dest, flags)
        barbackgroundModel.writeToParcel(dest, flags)

        barLayoutModel.writeToParcel(
            dest,
            flags
        )

        barProgressModel.writeToParcel(dest, flags)
        barColorModel.writeToParcel(dest, flags)

        knobShapeModel.writeToParcel(dest, flags)
        volumeEffectModel.writeToParcel(dest, flags)
        blobBubbleModel.writeToParcel(dest, flags)
        dotNoiseModel.writeToParcel(dest, flags)

        risographNoiseShaderModel.writeToParcel(
            dest,
            flags
        )

        traceEffectModel.writeToParcel(dest, flags)
        audioPlaybackModel.writeToParcel(dest, flags)
        taskModel.writeToParcel(dest, flags)
        standardWindowModel.writeToParcel(dest, flags)
    }

    companion object {

        /**
         * DEFAULT is a reassignable static field holding one shared instance, so mutating its
         * isEffectViewEnabled or controlType changes it for every holder; its pixel sizes come
         * from the system density once, when the companion is initialised, so 50 dp at density 3
         * is stored as 150 px.
         */
        @JvmField
        var DEFAULT = ExtensionModel(
            isEffectViewEnabled = false,
            controlType = ControlType.BAR,
            barShapeModel = BarShape(),
            barbackgroundModel = BarBackgroundModelProvider(),
            barLayoutModel = BarLayoutModel(),
            barProgressModel = ModelStore(),
            barColorModel = BarColor(0, true),
            knobShapeModel = KnobShapeModel(
                KnobShapeType.NORMAL,
                KnobShapeType.NORMAL.widthDp,
                KnobShapeType.NORMAL.heightDp
            ),
            volumeEffectModel = VolumeEffectModel(),
            blobBubbleModel = BlobBubbleModel(
                5,
                120L,
                1300L,
                1.5f,
                0.8f,
                0.3f
            ),
            dotNoiseModel = DotNoiseModel(4.88F, 7.0F, 0.7F),
            risographNoiseShaderModel = RisographNoiseShaderModel(0.15F, 0.01F),
            traceEffectModel = PlaybackConfigModel(
                false,
                15.0,
                LayoutUtils.systemDpToPxRounded(50),
                6,
                LayoutUtils.systemDpToPxRounded(5),
                600L,
                100L,
                700L,
                LayoutUtils.systemDpToPxRounded(50),
                LayoutUtils.systemDpToPxRounded(5),
                false,
                0L,
                Color.WHITE,
                Color.CYAN,
                false,
                false
            ),
            audioPlaybackModel = AudioPlaybackModel(false, ArrayList()),
            taskModel = TaskModel(-1),
            standardWindowModel = StandardWindowModel(false)
        )

        @JvmField
        val CREATOR = ModelCreator<ExtensionModel>(12)
    }
}
