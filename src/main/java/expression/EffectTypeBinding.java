package expression;

import com.samsung.android.gtscell.data.GtsExpressionBuilder;
import com.samsung.android.gtscell.data.GtsSupplier;

/**
 * Expression suppliers merged into one class; kind 0 shows a custom vibration pattern: its name as
 * the title and the list it belongs to (ringtone or notification) as the subtitle.
 */
public final class EffectTypeBinding implements GtsSupplier {
    public final int kind;
    public String patternName;
    public String title;

    public EffectTypeBinding(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object get(Object input) {
        switch (this.kind) {
            case 0:
            default:
                return ((GtsExpressionBuilder) input).setTitle(this.patternName).setSubTitle(this.title).build();
        }
    }
}
