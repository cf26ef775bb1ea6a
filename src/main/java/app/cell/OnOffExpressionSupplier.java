/*
 * Builds an on/off expression whose title comes from a SeparateAppSoundGroup; kind has no effect
 * on get and only changes toString.
 */
package app.cell;

import com.samsung.android.gtscell.data.GtsExpressionBuilder;
import com.samsung.android.gtscell.data.GtsSupplier;

public final class OnOffExpressionSupplier implements GtsSupplier {
    public final int kind;
    public final Object source;
    public final boolean on;

    public OnOffExpressionSupplier(Object source, boolean on, int kind) {
        this.kind = kind;
        this.source = source;
        this.on = on;
    }

    @Override
    public Object get(Object input) {
        // source must be a SeparateAppSoundGroup, otherwise the cast throws ClassCastException.
        GtsExpressionBuilder gtsExpressionBuilder = (GtsExpressionBuilder) input;
        return gtsExpressionBuilder.setTitle(((SeparateAppSoundGroup) this.source).getTitle())
                .setOnOffExpression(this.on)
                .build();
    }

    @Override
    public String toString() {
        // Kind 2 yields the literal "FALL_THROUGH" when on is true, otherwise the source's string
        // form; other kinds use Object's default.
        switch (this.kind) {
            case 2:
                return this.on ? "FALL_THROUGH" : String.valueOf(this.source);
            default:
                return super.toString();
        }
    }
}
