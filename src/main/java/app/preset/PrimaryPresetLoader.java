/*
 * A concrete VolumeSeekBarViewModel that takes a BarShape as its shape model; its constructor
 * forwards all six arguments unchanged to the superclass.
 */
package app.preset;

import android.content.Context;

import app.enums.VolumeSeekBarViewModel;
import app.model.parcel.VolumeEffectModel;

import bar.BarBackgroundModelProvider;
import bar.BarColor;
import shape.BarShape;
import bar.ModelStore;

public final class PrimaryPresetLoader extends VolumeSeekBarViewModel {
    public PrimaryPresetLoader(Context context, BarShape shapeModel, BarColor colorModel, BarBackgroundModelProvider bgModelProvider, ModelStore modelStore, VolumeEffectModel effectModel) {
        super(context, shapeModel, colorModel, bgModelProvider, modelStore, effectModel);
    }
}
