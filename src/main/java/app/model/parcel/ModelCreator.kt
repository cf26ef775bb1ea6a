/*
 * Rebuilds the app's parcelable models from a Parcel, choosing the model by the integer type fixed
 * when each CREATOR is built. createFromParcel must read fields in exactly the order and width
 * that the matching writeToParcel wrote them, because a Parcel keeps no field names and one
 * misread shifts every later read. newArray uses the same type codes to allocate typed arrays.
 * Type 12 hands the parcel to other creators in turn, so it depends on each nested model's layout.
 */
package app.model.parcel

import android.media.AudioPlaybackConfiguration
import android.os.Parcel
import android.os.Parcelable
import app.audio2.ColorScheme
import app.audio2.PathList
import app.audio2.TaggedValue
import app.engine.SeekbarModel
import app.raltatix.mode.ExtensionModel
import app.shape.BarShapeType
import app.window.StandardWindowModel
import audio.AudioPlaybackModel
import bar.BarBackgroundModelProvider
import bar.BarColor
import bar.BarLayoutModel
import bar.ModelStore
import app.control.ControlType
import knob.model.KnobShapeModel
import knob.model.KnobShapeType
import material.BackgroundStyle
import material.DotNoiseModel
import material.RisographNoiseShaderModel
import shape.BarShape
import task.TaskModel
import ui.equalizer.SeekbarSavedState

/**
 * The type code selects one branch in both methods: codes 0 through 18 each name one model, and
 * every other value, negative ones included, is treated as BarShape.
 */
class ModelCreator<T>(val type: Int) : Parcelable.Creator<T> {
    override fun createFromParcel(parcel: Parcel): T {
        when (type) {
            0 -> {
                // The order matches BlobBubbleModel.writeToParcel: one int, two longs, then three
                // floats, with the last float read inline as the sixth argument.
                val readInt = parcel.readInt()
                val readLong = parcel.readLong()
                val readLong2 = parcel.readLong()
                val readFloat = parcel.readFloat()
                val readFloat2 = parcel.readFloat()
                return BlobBubbleModel(
                    readInt,
                    readLong,
                    readLong2,
                    readFloat,
                    readFloat2,
                    parcel.readFloat()
                ) as T
            }

            1 -> {
                // Booleans are stored as ints, and any nonzero value reads as true, so the 1 and 0
                // that PlaybackConfigModel writes map back to true and false. The sixteen reads
                // mirror its writeToParcel, with the double in the second slot.
                val readInt2 = parcel.readInt() != 0
                val readDouble = parcel.readDouble()
                val readInt3 = parcel.readInt()
                val readInt4 = parcel.readInt()
                val readInt5 = parcel.readInt()
                val readLong3 = parcel.readLong()
                val readLong4 = parcel.readLong()
                val readLong5 = parcel.readLong()
                val readInt6 = parcel.readInt()
                val readInt7 = parcel.readInt()
                val readInt8 = parcel.readInt() != 0
                val readLong6 = parcel.readLong()
                val readInt9 = parcel.readInt()
                val readInt10 = parcel.readInt()
                val readInt11 = parcel.readInt() != 0
                return PlaybackConfigModel(
                    readInt2,
                    readDouble,
                    readInt3,
                    readInt4,
                    readInt5,
                    readLong3,
                    readLong4,
                    readLong5,
                    readInt6,
                    readInt7,
                    readInt8,
                    readLong6,
                    readInt9,
                    readInt10,
                    readInt11,
                    parcel.readInt() != 0
                ) as T
            }

            2 -> {
                // Enums are stored by name: valueOf throws IllegalArgumentException for a name the
                // enum lacks, and !! throws if the string read back is null.
                return VolumeEffectModel(
                    EffectType.valueOf(
                        parcel.readString()!!
                    ),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    BackgroundStyle.valueOf(
                        parcel.readString()!!
                    ),
                    parcel.readFloat()
                ) as T
            }

            3 -> {
                val readFloat3 = parcel.readFloat()
                val readFloat4 = parcel.readFloat()
                return DotNoiseModel(readFloat3, readFloat4, parcel.readFloat()) as T
            }

            4 -> {
                val readFloat5 = parcel.readFloat()
                return RisographNoiseShaderModel(readFloat5, parcel.readFloat()) as T
            }

            5 -> {
                // SeekbarModel gets the parcel first, so anything its constructor reads comes
                // before the six fields read and assigned here.
                val seekbarModel = SeekbarModel(parcel)
                seekbarModel.text = parcel.readString()
                seekbarModel.value = parcel.readFloat()
                // Unlike the other branches, this flag is true only for exactly 1, so a stored 2
                // would read as false.
                seekbarModel.isRight = parcel.readInt() == 1
                seekbarModel.hint = parcel.readString()
                seekbarModel.steps = parcel.readInt()
                seekbarModel.maxSteps = parcel.readInt()
                return seekbarModel as T
            }

            6 -> {
                val parsedKnobShapeType = KnobShapeType.valueOf(
                    parcel.readString()!!
                )
                val readFloat6 = parcel.readFloat()
                return KnobShapeModel(parsedKnobShapeType, readFloat6, parcel.readFloat()) as T
            }

            7 -> return StandardWindowModel(parcel.readInt() != 0) as T
            8 -> return TaskModel(parcel.readInt()) as T
            9 -> {
                val label = parcel.readString()
                // The label goes through without a null check, so a null string becomes a null
                // label.
                return TaggedValue(label, parcel.readInt()) as T
            }

            // These two models read all of their own fields in their Parcel constructors.
            10 -> return ColorScheme(parcel) as T
            11 -> return PathList(parcel) as T
            // Reads one boolean and one enum name, then passes the same parcel to fourteen nested
            // creators in this fixed order. Each one consumes its own span of bytes, so the writer
            // must emit the nested models in exactly this sequence.
            12 -> return ExtensionModel(
                parcel.readInt() != 0,
                ControlType.valueOf(
                    parcel.readString()!!
                ),
                BarShape.CREATOR.createFromParcel(parcel),
                BarBackgroundModelProvider.CREATOR.createFromParcel(parcel),
                BarLayoutModel.CREATOR.createFromParcel(parcel),
                ModelStore.CREATOR.createFromParcel(parcel),
                BarColor.CREATOR.createFromParcel(parcel),
                KnobShapeModel.CREATOR.createFromParcel(parcel),
                VolumeEffectModel.CREATOR.createFromParcel(parcel),
                BlobBubbleModel.CREATOR.createFromParcel(parcel),
                DotNoiseModel.CREATOR.createFromParcel(parcel),
                RisographNoiseShaderModel.CREATOR.createFromParcel(parcel),
                PlaybackConfigModel.CREATOR.createFromParcel(parcel),
                AudioPlaybackModel.CREATOR.createFromParcel(parcel),
                TaskModel.CREATOR.createFromParcel(parcel),
                StandardWindowModel.CREATOR.createFromParcel(parcel)
            ) as T

            13 -> {
                val enabled = parcel.readInt() != 0
                val readInt12 = parcel.readInt()
                // The element count comes first. A config that reads back as null is left out.
                val arrayList =
                    ArrayList<AudioPlaybackConfiguration>(readInt12)
                // A count of 0 gives an empty list, and a negative count makes the ArrayList
                // constructor throw. The capacity is the stored count even when some entries are
                // dropped.
                for (i in 0 until readInt12) {
                    parcel.readParcelable<AudioPlaybackConfiguration>(AudioPlaybackConfiguration::class.java.classLoader)?.let { arrayList.add(it) }
                }
                return AudioPlaybackModel(enabled, arrayList) as T
            }

            14 -> {
                // As in the SeekbarModel branch, these reads come after whatever the constructor
                // consumes.
                val equalizerSavedState = SeekbarSavedState(parcel)
                equalizerSavedState.progress = parcel.readInt()
                equalizerSavedState.maxProgress = parcel.readInt()
                return equalizerSavedState as T
            }

            15 -> {
                val readFloat7 = parcel.readFloat()
                val readInt13 = parcel.readInt() != 0
                val readInt14 = parcel.readInt() != 0
                return BarBackgroundModelProvider(
                    readFloat7,
                    readInt13,
                    readInt14,
                    parcel.readInt() != 0
                ) as T
            }

            16 -> {
                val readInt15 = parcel.readInt()
                return BarColor(readInt15, parcel.readInt() != 0) as T
            }

            17 -> {
                val readFloat8 = parcel.readFloat()
                val readFloat9 = parcel.readFloat()
                val readFloat10 = parcel.readFloat()
                val readFloat11 = parcel.readFloat()
                return BarLayoutModel(
                    readFloat8,
                    readFloat9,
                    readFloat10,
                    readFloat11,
                    parcel.readFloat()
                ) as T
            }

            18 -> {
                val readFloat12 = parcel.readFloat()
                val readInt16 = parcel.readInt() != 0
                val readInt17 = parcel.readInt() != 0
                val readInt18 = parcel.readInt() != 0
                // The wire order is one float, three booleans and then a float, because the three
                // ints are read into locals before the second float is read inline. The parameter
                // order therefore differs from the parcel order.
                return ModelStore(
                    readFloat12,
                    parcel.readFloat(),
                    readInt16,
                    readInt17,
                    readInt18
                ) as T
            }

            else -> {
                // This is the fallback for every code outside 0 to 18: an enum name followed by
                // three floats.
                val parsedBarShape2 = BarShapeType.valueOf(
                    parcel.readString()!!
                )
                val readFloat13 = parcel.readFloat()
                val readFloat14 = parcel.readFloat()
                return BarShape(parsedBarShape2, readFloat13, readFloat14, parcel.readFloat()) as T
            }
        }
    }

    /**
     * Allocates a null-filled array of the model class tied to the type code, with the same
     * fallback to BarShape for unknown codes.
     */
    override fun newArray(size: Int): Array<T?> {
        when (type) {
            0 -> return arrayOfNulls<BlobBubbleModel>(size) as Array<T?>
            1 -> return arrayOfNulls<PlaybackConfigModel>(size) as Array<T?>
            2 -> return arrayOfNulls<VolumeEffectModel>(size) as Array<T?>
            3 -> return arrayOfNulls<DotNoiseModel>(size) as Array<T?>
            4 -> return arrayOfNulls<RisographNoiseShaderModel>(size) as Array<T?>
            5 -> return arrayOfNulls<SeekbarModel>(size) as Array<T?>
            6 -> return arrayOfNulls<KnobShapeModel>(size) as Array<T?>
            7 -> return arrayOfNulls<StandardWindowModel>(size) as Array<T?>
            8 -> return arrayOfNulls<TaskModel>(size) as Array<T?>
            9 -> return arrayOfNulls<TaggedValue>(size) as Array<T?>
            10 -> return arrayOfNulls<ColorScheme>(size) as Array<T?>
            11 -> return arrayOfNulls<PathList>(size) as Array<T?>
            12 -> return arrayOfNulls<ExtensionModel>(size) as Array<T?>
            13 -> return arrayOfNulls<AudioPlaybackModel>(size) as Array<T?>
            14 -> return arrayOfNulls<SeekbarSavedState>(size) as Array<T?>
            15 -> return arrayOfNulls<BarBackgroundModelProvider>(size) as Array<T?>
            16 -> return arrayOfNulls<BarColor>(size) as Array<T?>
            17 -> return arrayOfNulls<BarLayoutModel>(size) as Array<T?>
            18 -> return arrayOfNulls<ModelStore>(size) as Array<T?>
            else -> return arrayOfNulls<BarShape>(size) as Array<T?>
        }
    }
}
