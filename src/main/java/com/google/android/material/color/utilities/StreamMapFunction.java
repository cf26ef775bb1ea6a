package com.google.android.material.color.utilities;

import androidx.activity.result.ActivityResult;

import java.util.function.Function;

import app.base.ThemePackageItem;

/**
 * Merged mapping holder; kind selects the case.
 */
public final class StreamMapFunction implements Function {
    public final int kind;

    public StreamMapFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object obj) {
        switch (kind) {
            case 8:
                // A volume theme list row as the package item it is.
                return (ThemePackageItem) obj;
            case 10:
                // The intent a theme generation came back with.
                return ((ActivityResult) obj).getData();
            default:
                return obj;
        }
    }
}
