package expression;

import com.samsung.android.gtscell.data.GtsExpressionBuilder;
import com.samsung.android.gtscell.data.GtsSupplier;

public final class ExpressionSupplier implements GtsSupplier {
    public final int kind;
    public String title;
    public boolean enabled;

    /**
     * Sets kind to 0 and leaves title null and enabled false until they are assigned.
     */
    public ExpressionSupplier() {
        kind = 0;
    }

    @Override
    public Object get(Object builder) {
        GtsExpressionBuilder builder2 = (GtsExpressionBuilder) builder;

        // Reads title and enabled at call time, so later field changes take effect.
        return builder2.setTitle(title).setOnOffExpression(enabled).build();
    }

    public ExpressionSupplier(int i, String str, boolean z) {
        kind = i;
        title = str;
        enabled = z;
    }
}
