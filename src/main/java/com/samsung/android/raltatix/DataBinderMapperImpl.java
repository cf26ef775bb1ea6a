/*
 * Resolves data-binding objects for seven layouts of this module. getDataBinder maps a layout
 * resource id through a_3 to a local case number from 1 to 7. It then checks that the view's tag
 * equals the expected "layout/<name>_0" string and builds the matching binding class; a layout id
 * not in a_3 yields null. getLayoutId and convertBrIdToString answer from shared lookup tables.
 * The View[] overload only validates the tag.
 */
package com.samsung.android.raltatix;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.util.StringHelpers;
import databinding.BindingNames;
import databinding.LayoutIds;

import com.samsung.android.soundassistant.R;

import app.databinding.volume.AppVolumeRowBindingImpl;
import binding.VolumeEffectBarBindingImpl;
import app.databinding.volume.RaltaTixDualBinding;
import app.databinding.volume.RaltaTixSingleBinding;
import app.databinding.volume.VolumeEffectKnobBindingImpl;
import app.databinding.volume.RaltaTixRowBindingImpl;
import app.databinding.volume.RaltaTixSeekBarBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps layout resource ids to the case numbers used by the switch in getDataBinder; the
     * capacity of 7 matches the seven entries put below.
     */
    public static final SparseIntArray a_3 = new SparseIntArray(7);

    static {
        // Numbers start at 1 because SparseIntArray.get returns 0 for an absent key, and
        // getDataBinder treats 0 as a layout it does not handle.
        a_3.put(R.layout.app_dual_volume_row_view, 1);
        a_3.put(R.layout.volume_star_row_view, 2);
        a_3.put(R.layout.volume_star_standard_app_dual_window, 3);
        a_3.put(R.layout.volume_star_standard_dual_window, 4);
        a_3.put(R.layout.volume_star_standard_single_window, 5);
        a_3.put(R.layout.volume_star_volume_effect_bar, 6);
        a_3.put(R.layout.volume_star_volume_effect_knob, 7);
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // Four dependency mappers are created fresh on each call.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.samsung.android.soundassistant.common.DataBinderMapperImpl());
        result.add(new com.samsung.android.soundassistant.toolkit.DataBinderMapperImpl());
        result.add(new com.samsung.systemui.splugins.DataBinderMapperImpl());
        return result;
    }

    @Override
    public final ViewDataBinding getDataBinder(final DataBindingComponent bindingComponent, final View view, final int layoutId) {
        // Example: R.layout.volume_star_row_view gives 2, while a layout id missing from a_3 gives
        // 0 and falls through to return null.
        int localizedLayoutId = a_3.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A view with no tag cannot be matched to a layout variant, so this throws instead of
            // returning null.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts only the "_0" tag of its own layout; any other tag throws
            // IllegalArgumentException with the received tag in its message.
            switch (localizedLayoutId) {
                case 1: {
                    if ("layout/app_dual_volume_row_view_0".equals(tag)) {
                        return new AppVolumeRowBindingImpl(view, bindingComponent);
                    }
                    throw new IllegalArgumentException(StringHelpers.concatObject(tag, "The tag for app_dual_volume_row_view is invalid. Received: "));
                }
                case 2: {
                    if ("layout/volume_star_row_view_0".equals(tag)) {
                        return new RaltaTixSeekBarBindingImpl(view, bindingComponent);
                    }
                    throw new IllegalArgumentException(StringHelpers.concatObject(tag, "The tag for volume_star_row_view is invalid. Received: "));
                }
                case 3: {
                    if ("layout/volume_star_standard_app_dual_window_0".equals(tag)) {
                        return new RaltaTixRowBindingImpl(view, bindingComponent);
                    }
                    throw new IllegalArgumentException(StringHelpers.concatObject(tag, "The tag for volume_star_standard_app_dual_window is invalid. Received: "));
                }
                case 4: {
                    if ("layout/volume_star_standard_dual_window_0".equals(tag)) {
                        return new RaltaTixDualBinding(view, bindingComponent);
                    }
                    throw new IllegalArgumentException(StringHelpers.concatObject(tag, "The tag for volume_star_standard_dual_window is invalid. Received: "));
                }
                case 5: {
                    if ("layout/volume_star_standard_single_window_0".equals(tag)) {
                        return new RaltaTixSingleBinding(view, bindingComponent);
                    }
                    throw new IllegalArgumentException(StringHelpers.concatObject(tag, "The tag for volume_star_standard_single_window is invalid. Received: "));
                }
                case 6: {
                    if ("layout/volume_star_volume_effect_bar_0".equals(tag)) {
                        return new VolumeEffectBarBindingImpl(view, bindingComponent);
                    }
                    throw new IllegalArgumentException(StringHelpers.concatObject(tag, "The tag for volume_star_volume_effect_bar is invalid. Received: "));
                }
                case 7: {
                    if ("layout/volume_star_volume_effect_knob_0".equals(tag)) {
                        return new VolumeEffectKnobBindingImpl(view, bindingComponent);
                    }
                    throw new IllegalArgumentException(StringHelpers.concatObject(tag, "The tag for volume_star_volume_effect_knob is invalid. Received: "));
                }
            }
        }
        // Reached only for layout ids absent from a_3.
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(final DataBindingComponent bindingComponent, final View[] views, final int layoutId) {
        // Null or empty arrays return null before views[0] is read.
        if(views == null || views.length == 0) {
            return null;
        }
        //Check for tag
        if (a_3.get(layoutId) > 0) {
            // Only the first view's tag is checked.
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // Every path returns null, so this overload yields no binding, even for a layout in a_3
        // with a tag.
        return null;
    }

    @Override
    public final int getLayoutId(final String tag) {
        // A null tag maps to 0, the same result as an unknown tag.
        if (tag == null) {
            return 0;
        }
        // A tag with no entry in the table also gives 0.
        final Integer tmpVal = (Integer) LayoutIds.layouts.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public final String convertBrIdToString(final int localId) {
        // Returns whatever BindingNames.keys holds for localId, cast to String.
        return (String) BindingNames.keys.get(localId);
    }
}
