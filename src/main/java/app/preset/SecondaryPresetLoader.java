/*
 * A concrete VolumeSeekBarViewModel that differs from PrimaryPresetLoader only in taking a
 * KnobShapeModel as its shape model; all six arguments go unchanged to the superclass constructor.
 */
package app.preset;

import android.content.Context;

import app.enums.VolumeSeekBarViewModel;
import app.model.parcel.VolumeEffectModel;

import knob.model.KnobShapeModel;

import bar.BarBackgroundModelProvider;
import bar.BarColor;
import bar.ModelStore;

public final class SecondaryPresetLoader extends VolumeSeekBarViewModel {
    public SecondaryPresetLoader(Context context, KnobShapeModel shapeModel, BarColor colorModel, BarBackgroundModelProvider bgModelProvider, ModelStore modelStore, VolumeEffectModel effectModel) {
        super(context, shapeModel, colorModel, bgModelProvider, modelStore, effectModel);
    }
}
