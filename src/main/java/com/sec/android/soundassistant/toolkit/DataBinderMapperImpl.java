/*
 * Data-binding mapper for a module that has no binding layouts of its own. It maps no layouts and
 * reports only the "_all" binding id. Real binding lookups go to the two mappers returned by
 * collectDependencies.
 */
package com.sec.android.soundassistant.toolkit;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * The array is empty, so get returns 0 for every id and the tag checks below never throw.
     */
    private static final SparseIntArray requiresTag = new SparseIntArray(0);

    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> arrayList = new ArrayList(2);
        // The framework consults these mappers for layouts that this one does not know.
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        arrayList.add(new com.sec.android.soundassistant.common.DataBinderMapperImpl());
        return arrayList;
    }

    public String convertBrIdToString(int i) {
        return BrIdMap.names.get(i);
    }

    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int i) {
        if (requiresTag.get(i) > 0 && view.getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        // No layouts are registered here, so no binding is created.
        return null;
    }

    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] viewArr, int i) {
        if (viewArr != null && viewArr.length != 0 && requiresTag.get(i) > 0 && viewArr[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    public int getLayoutId(String str) {
        if (str == null) {
            return 0;
        }
        // The map is empty, so every name resolves to 0.
        Integer num = LayoutIdMap.ids.get(str);
        if (num != null) {
            return num.intValue();
        }
        return 0;
    }

    private static class BrIdMap {
        static final SparseArray<String> names = new SparseArray(1);

        static {
            names.put(0, "_all");
        }
    }

    private static class LayoutIdMap {
        static final HashMap<String, Integer> ids = new HashMap(0);
    }

}
