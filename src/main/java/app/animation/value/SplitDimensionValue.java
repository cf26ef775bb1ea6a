package app.animation.value;

import keyframe.ActionPayload;
import keyframe.AdvancedVolumeStepFragment;
import keyframe.Check;

import java.util.List;

public final class SplitDimensionValue implements AnimatableValue {
    public final SingleValueProvider xDimension;
    public final SingleValueProvider yDimension;

    public SplitDimensionValue(SingleValueProvider xDimension, SingleValueProvider yDimension) {
        this.xDimension = xDimension;
        this.yDimension = yDimension;
    }

    @Override
    public final List getKeyframes() {
        // Keyframes live in the two axis providers, so callers must read those instead.
        throw new UnsupportedOperationException("Cannot call getKeyframes on AnimatableSplitDimensionPathValue.");
    }

    @Override
    public final Check createValue() {
        Check xCheck = this.xDimension.createValue();
        Check yCheck = this.yDimension.createValue();
        // The casts hold because SingleValueProvider.createValue returns an
        // AdvancedVolumeStepFragment.
        AdvancedVolumeStepFragment xFragment = (AdvancedVolumeStepFragment) xCheck;
        AdvancedVolumeStepFragment yFragment = (AdvancedVolumeStepFragment) yCheck;
        return new ActionPayload(xFragment, yFragment);
    }

    @Override
    public final boolean isSplit() {
        // True only when both axes report split.
        return this.xDimension.isSplit() && this.yDimension.isSplit();
    }
}
