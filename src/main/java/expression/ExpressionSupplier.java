package expression;

import com.samsung.android.gtscell.data.GtsExpressionBuilder;
import com.samsung.android.gtscell.data.GtsSupplier;

public final class ExpressionSupplier implements GtsSupplier {
    public final int kind;
    public String agreement;
    public boolean agreed;

    /**
     * Sets kind to 0 and leaves agreement null and agreed false until they are assigned.
     */
    public ExpressionSupplier() {
        kind = 0;
    }

    @Override
    public Object get(Object builder) {
        GtsExpressionBuilder builder2 = (GtsExpressionBuilder) builder;

        // Reads agreement and agreed at call time, so later field changes take effect.
        return builder2.setTitle(agreement).setOnOffExpression(agreed).build();
    }

    public ExpressionSupplier(int i, String str, boolean z) {
        kind = i;
        agreement = str;
        agreed = z;
    }
}
