/*
 * Acts as the toolkit module's data-binding mapper without binding layouts itself. Both
 * getDataBinder overloads only require a tag on views whose layout id has a positive sKeys entry,
 * and then return null. Real binding is left to the two mappers that collectDependencies returns:
 * the base-adapters mapper and the common module's mapper.
 */
package com.samsung.android.soundassistant.toolkit;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import registry.Registry;
import resourcelookup.BrIdMap;

public class DataBinderMapperImpl extends DataBinderMapper {

    public static final SparseIntArray sKeys = new SparseIntArray(0);

    @Override
    public final String convertBrIdToString(int i) {
        return (String) BrIdMap.ids.get(i);
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int i) {
        // An id absent from sKeys reads as 0, so it skips the tag check and returns null.
        if (sKeys.get(i) > 0 && view.getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public final int getLayoutId(String str) {
        Integer num;
        // A null name or an unregistered tag yields 0, Android's no-resource id.
        if (str == null || (num = (Integer) Registry.registry.get(str)) == null) {
            return 0;
        }
        return num.intValue();
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] viewArr, int i) {
        // The null and empty checks come first so that viewArr[0] is only read when it exists.
        if (viewArr == null || viewArr.length == 0 || sKeys.get(i) <= 0 || viewArr[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public final List collectDependencies() {
        // Capacity 2 matches the two dependent mappers added below.
        ArrayList arrayList = new ArrayList(2);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        arrayList.add(new com.samsung.android.soundassistant.common.DataBinderMapperImpl());
        return arrayList;
    }
}
