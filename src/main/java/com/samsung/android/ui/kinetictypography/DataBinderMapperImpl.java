/*
 * Supplies the data-binding lookups for this module, which registers no layouts of its own.
 * Because a gets no entries here, both getDataBinder overloads look up 0 and return null for every
 * layout id. getLayoutId and convertBrIdToString answer from shared tables, and
 * collectDependencies lists two other mappers.
 */
package com.samsung.android.ui.kinetictypography;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import registry.Registry;
import resourcelookup.BrIdMap;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Empty table of layout ids, with capacity 0 and no put calls in this class.
     */
    public static final SparseIntArray a = new SparseIntArray(0);

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // Two dependency mappers are created fresh on each call.
        ArrayList<DataBinderMapper> result = new ArrayList(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.samsung.android.soundassistant.common.DataBinderMapperImpl());
        return result;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = a.get(layoutId);
        // SparseIntArray.get returns 0 for an absent key, so any layout id missing from a ends
        // here.
        if (localizedLayoutId <= 0) {
            return null;
        } else {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            return null;
        }
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Null or empty arrays return null before views[0] is read.
        if (views != null && views.length != 0) {
            int localizedLayoutId = a.get(layoutId);
            if (localizedLayoutId <= 0) {
                return null;
            } else {
                Object tag = views[0].getTag();
                if (tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public final int getLayoutId(String tag) {
        // A null tag gives 0, as does a tag with no entry in Registry.registry.
        if (tag == null) {
            return 0;
        } else {
            Integer tmpVal = (Integer)Registry.registry.get(tag);
            return tmpVal == null ? 0 : tmpVal;
        }
    }

    @Override
    public final String convertBrIdToString(int localId) {
        return (String)BrIdMap.ids.get(localId);
    }
}
