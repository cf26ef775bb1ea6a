// Stand-in for the settings-cell (gtscell) SDK's expression builder: the title and on/off state a
// settings cell shows, built into a Bundle.
package com.samsung.android.gtscell.data;

import android.os.Bundle;

public class GtsExpressionBuilder {
    private String title;
    private Boolean onOff;

    public GtsExpressionBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public GtsExpressionBuilder setOnOffExpression(boolean on) {
        this.onOff = on;
        return this;
    }

    public Bundle build() {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        if (onOff != null) bundle.putBoolean("on_off", onOff);
        return bundle;
    }
}
