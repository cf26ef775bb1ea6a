// Stand-in for the vendor settings-cell SDK ("gtscell"): builds how the host shows one cell (title,
// subtitle, icon, on/off state and progress or level sub-expressions), as a Bundle.
package com.samsung.android.gtscell.data;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.ArrayList;

public final class GtsExpressionBuilder {
    private final Bundle bundle = new Bundle();
    private final ArrayList<Bundle> subExpressions = new ArrayList<>();

    public GtsExpressionBuilder setTitle(String title) {
        bundle.putString("title", title);
        return this;
    }

    public GtsExpressionBuilder setSubTitle(String subTitle) {
        bundle.putString("subTitle", subTitle);
        return this;
    }

    public GtsExpressionBuilder setIconExpression(Bitmap icon) {
        bundle.putParcelable("icon", icon);
        return this;
    }

    public GtsExpressionBuilder setOnOffExpression(boolean on) {
        bundle.putBoolean("on_off", on);
        return this;
    }

    public GtsExpressionBuilder addSubExpression(SubExpressionBuilder subExpression) {
        subExpressions.add(subExpression.bundle);
        return this;
    }

    public Bundle build() {
        bundle.putParcelableArrayList("subExpressions", subExpressions);
        return bundle;
    }

    public abstract static class SubExpressionBuilder {
        final Bundle bundle = new Bundle();

        SubExpressionBuilder(String type) {
            bundle.putString("type", type);
        }
    }

    public static final class ProgressExpressionBuilder extends SubExpressionBuilder {
        public ProgressExpressionBuilder() {
            super("progress");
        }

        public ProgressExpressionBuilder setMin(int min) {
            bundle.putInt("min", min);
            return this;
        }

        public ProgressExpressionBuilder setMax(int max) {
            bundle.putInt("max", max);
            return this;
        }

        public ProgressExpressionBuilder setProgress(int progress) {
            bundle.putInt("progress", progress);
            return this;
        }
    }

    public static final class LevelExpressionBuilder extends SubExpressionBuilder {
        public LevelExpressionBuilder() {
            super("level");
        }

        public LevelExpressionBuilder setMin(int min) {
            bundle.putInt("min", min);
            return this;
        }

        public LevelExpressionBuilder setMax(int max) {
            bundle.putInt("max", max);
            return this;
        }

        public LevelExpressionBuilder setStep(int step) {
            bundle.putInt("step", step);
            return this;
        }

        public LevelExpressionBuilder setLevel(int level) {
            bundle.putInt("level", level);
            return this;
        }
    }
}
