package expression;

import android.content.Context;

import mode.ModeResolver;

public final class ExpressionConfig {
    public boolean enabledByDefault;
    public Context context;

    public String summaryText;

    public String titleText;
    public String subtitleText;
    public ExpressionSupplier supplier;

    /**
     * In mode 1 the supplier's flag decides. Any other mode uses enabledByDefault.
     */
    public final boolean isActive() {
        if (ModeResolver.getMode(context) == 1) {
            return supplier.enabled;
        }

        return enabledByDefault;
    }
}
