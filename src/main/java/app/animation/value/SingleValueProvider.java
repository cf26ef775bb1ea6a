package app.animation.value;

import keyframe.AdvancedVolumeStepFragment;
import keyframe.Check;

import graphics.AbstractAttributeHolder;

import java.util.List;

public final class SingleValueProvider extends AbstractAttributeHolder {
    @Override
    public final Check createValue() {
        // Casts the inherited value to List; any other value type throws ClassCastException here.
        return new AdvancedVolumeStepFragment((List) this.value);
    }

    public SingleValueProvider(int type, Object value) {
        super(type, value);
    }
}
