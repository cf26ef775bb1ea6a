package app.animation.value;

import driver.AnimationDriver;

import render.RenderElement;
import render.VolumeRangeHolder;

import layer.LayerNode;

import model.ElementSource;

public final class AnimatableValueBuilder implements ElementSource {
    public final VolumeRangeHolder context;
    public final AnimatableValue valueProvider;
    public final SwitchedValueProvider pathProvider;
    public final SingleValueProvider inputProvider;
    public final SwitchedValueProvider opacityProvider;
    public final SingleValueProvider rotationProvider;
    public final SingleValueProvider scaleProvider;
    public final SingleValueProvider positionProvider;
    public final SingleValueProvider anchorProvider;

    /**
     * Stores each argument as given, with no null checks, so any provider may be null.
     */
    public AnimatableValueBuilder(VolumeRangeHolder context, AnimatableValue valueProvider, SwitchedValueProvider pathProvider, SingleValueProvider inputProvider, SwitchedValueProvider opacityProvider, SingleValueProvider rotationProvider, SingleValueProvider scaleProvider, SingleValueProvider positionProvider, SingleValueProvider anchorProvider) {
        this.context = context;
        this.valueProvider = valueProvider;
        this.pathProvider = pathProvider;
        this.inputProvider = inputProvider;
        this.opacityProvider = opacityProvider;
        this.rotationProvider = rotationProvider;
        this.scaleProvider = scaleProvider;
        this.positionProvider = positionProvider;
        this.anchorProvider = anchorProvider;
    }

    @Override
    public final RenderElement createAnimation(AnimationDriver driver, LayerNode input) {
        return null;
    }
}
