/*
 * Builds two preset loaders once, at construction, from ExtensionModel.DEFAULT. Both get the
 * context and that model's bar color, bar background, bar progress and volume effect models. The
 * primary loader also gets the bar shape model, and the secondary loader gets the knob shape
 * model.
 */
package app.preset

import android.content.Context
import androidx.databinding.BaseObservable
import app.raltatix.mode.ExtensionModel

class WaveformViewModel(val context: Context) : BaseObservable() {
    val primaryRenderer: PrimaryPresetLoader
    val secondaryRenderer: SecondaryPresetLoader

    init {
        val ext = ExtensionModel.DEFAULT
        val barShape = ext.barShapeModel
        val barColor = ext.barColorModel
        val barBackground = ext.barbackgroundModel
        val barProgress = ext.barProgressModel
        val volumeEffect = ext.volumeEffectModel
        this.primaryRenderer = PrimaryPresetLoader(context, barShape, barColor, barBackground, barProgress, volumeEffect)

        // DEFAULT is read a second time here, and the same five properties are taken from it for
        // the secondary loader.
        val ext2 = ExtensionModel.DEFAULT
        val knobShape = ext2.knobShapeModel
        val barColor2 = ext2.barColorModel
        val barBackground2 = ext2.barbackgroundModel
        val barProgress2 = ext2.barProgressModel
        val volumeEffect2 = ext2.volumeEffectModel
        this.secondaryRenderer = SecondaryPresetLoader(context, knobShape, barColor2, barBackground2, barProgress2, volumeEffect2)
    }
}
