package app.animation.value;

import keyframe.ActionStringKey;
import keyframe.AvSyncFragment;
import keyframe.Check;
import keyframe.EffectTypeBinding;

import graphics.AbstractAttributeHolder;

import java.util.List;

public final class SwitchedValueProvider extends AbstractAttributeHolder {
    public final int type;

    public SwitchedValueProvider(List list, int type) {
        super(1, list);
        this.type = type;
    }

    @Override
    public final Check createValue() {
        // Codes 0 to 5 map to EffectTypeBinding or AvSyncFragment with a second argument of 0 to
        // 2, or to ActionStringKey; for example, code 3 gives AvSyncFragment with 1, and any other
        // code, negative ones included, gives EffectTypeBinding with 2.
        switch (this.type) {
            case 0:
                return new EffectTypeBinding((List) this.value, 0);
            case 1:
                return new AvSyncFragment((List) this.value, 0);
            case 2:
                return new EffectTypeBinding((List) this.value, 1);
            case 3:
                return new AvSyncFragment((List) this.value, 1);
            case 4:
                return new AvSyncFragment((List) this.value, 2);
            case 5:
                return new ActionStringKey((List) this.value);
            default:
                return new EffectTypeBinding((List) this.value, 2);
        }
    }
}
