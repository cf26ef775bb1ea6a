/*
 * Links this module into the data binding mapper chain. Both getDataBinder calls return null. Ids
 * and layout names are looked up in shared static tables, and collectDependencies adds the
 * library's base-adapters mapper so its ids are reachable as well.
 */
package com.samsung.android.soundassistant.common;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import registry.Registry;
import resourcelookup.BrIdMap;

/**
 * Data binding mapper of the common module, which has no binding layouts: it binds nothing and
 * leaves every layout to the other mappers.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public final String convertBrIdToString(int i) {
        // The value stored for the id is cast to String, so every entry in BrIdMap.ids must be a
        // String.
        return (String) BrIdMap.ids.get(i);
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int i) {
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] viewArr, int i) {
        return null;
    }

    @Override
    public final int getLayoutId(String str) {
        Integer num;
        // A null name returns 0 without touching the registry. A name the registry does not hold
        // also returns 0, which is never a valid layout id.
        if (str == null || (num = (Integer) Registry.registry.get(str)) == null) {
            return 0;
        }
        return num.intValue();
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // Capacity 1 fits the single mapper added below.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
