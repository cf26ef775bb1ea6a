package expression;

import android.content.Context;

import dma.DmaUtils;

public final class ExpressionConfig {
    public boolean agreed;
    public Context context;

    public String serviceId;

    public String regionCode;
    public String agreement;
    public ExpressionSupplier supplier;

    /**
     * In mode 1 the supplier's flag decides. Any other mode uses agreed.
     */
    public final boolean isActive() {
        if (DmaUtils.getDmaType(context) == 1) {
            return supplier.agreed;
        }

        return agreed;
    }
}
