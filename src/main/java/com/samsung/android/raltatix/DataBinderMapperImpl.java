package com.samsung.android.raltatix;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.util.StringHelpers;
import databinding.BindingNames;
import databinding.LayoutIds;

import com.samsung.android.soundassistant.R;
import com.samsung.systemui.raltatix.statusbar.AlphaOptimizedImageButton;
import com.samsung.systemui.raltatix.statusbar.VolumeIcon;
import com.samsung.systemui.raltatix.view.VolumeOrigSeekBar;
import com.samsung.systemui.raltatix.view.expand.appvolume.AppVolumeSeekBar;
import com.samsung.systemui.raltatix.view.row.RaltaTixRowView;
import com.samsung.systemui.raltatix.view.standard.appdualview.AppDualVolumeRowView;

import app.databinding.volume.AppVolumeRowBindingImpl;
import binding.VolumeEffectBarBindingImpl;
import app.databinding.volume.RaltaTixDualBinding;
import app.databinding.volume.RaltaTixRowBinding2;
import app.databinding.volume.RaltaTixRowBinding3;
import app.databinding.volume.RaltaTixRowBindingImpl;
import app.databinding.volume.RaltaTixSeekBarBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    public static final SparseIntArray a_3 = new SparseIntArray(7);

    static {
        // Case numbers start at 1 because SparseIntArray.get returns 0 for an unknown id, and 0
        // must stay free to mean "not this module".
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
        // Layouts this mapper does not know return null here; these mappers cover the modules it
        // depends on.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.samsung.android.soundassistant.common.DataBinderMapperImpl());
        result.add(new com.samsung.android.soundassistant.toolkit.DataBinderMapperImpl());
        result.add(new com.samsung.systemui.splugins.DataBinderMapperImpl());
        return result;
    }

    @Override
    public final ViewDataBinding getDataBinder(final DataBindingComponent bindingComponent, final View view, final int layoutId) {
        // Ids not in a_3 give 0 and fall through to the null at the end.
        int localizedLayoutId = a_3.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // Inflated binding layouts carry a root tag; a view without one cannot be matched to a
            // layout.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case 1: {
                    // The root tag is "layout/<name>_0". Any other tag on a known layout throws
                    // instead of returning null.
                    if ("layout/app_dual_volume_row_view_0".equals(tag)) {
                        // The 9 is the size of the returned array, so indices 0 to 8 below are
                        // valid.
                        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 9, null, AppVolumeRowBindingImpl.sViewsWithIds);
                        // Every bound view is cast, which checks its type even where it is not used.
                        AppDualVolumeRowView rowView = (AppDualVolumeRowView) bindings[0];
                        AlphaOptimizedImageButton firstButton = (AlphaOptimizedImageButton) bindings[4];
                        AlphaOptimizedImageButton secondButton = (AlphaOptimizedImageButton) bindings[8];
                        AppVolumeSeekBar seekBar = (AppVolumeSeekBar) bindings[3];
                        TextView textView = (TextView) bindings[6];
                        LinearLayout linearLayout = (LinearLayout) bindings[7];
                        FrameLayout frameLayout = (FrameLayout) bindings[2];
                        FrameLayout secondFrameLayout = (FrameLayout) bindings[5];
                        ImageView imageView = (ImageView) bindings[1];
                        AppVolumeRowBindingImpl binding = new AppVolumeRowBindingImpl(bindingComponent, view, rowView, seekBar, frameLayout, imageView);
                        // -1L sets every flag bit, so the first pass updates every bound value.
                        binding.mDirtyFlags = -1L;
                        // mapBindings found these views through their tags. Clearing the tags
                        // keeps the marker strings from lingering on the views.
                        rowView.setTag(null);
                        seekBar.setTag(null);
                        frameLayout.setTag(null);
                        imageView.setTag(null);
                        // Schedules the first full update after all views are in place.
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException(StringHelpers.concatObject(tag, "The tag for app_dual_volume_row_view is invalid. Received: "));
                }
                case 2: {
                    if ("layout/volume_star_row_view_0".equals(tag)) {
                        // The array holds 13 slots, indices 0 to 12. Only some of the cast views
                        // reach the constructor.
                        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 13, null, RaltaTixSeekBarBindingImpl.sViewsWithIds);
                        TextView textView = (TextView) bindings[4];
                        VolumeIcon volumeIcon = (VolumeIcon) bindings[6];
                        LinearLayout linearLayout = (LinearLayout) bindings[5];
                        RaltaTixRowView rowView = (RaltaTixRowView) bindings[0];
                        VolumeOrigSeekBar seekBar = (VolumeOrigSeekBar) bindings[3];
                        FrameLayout innerFrame = (FrameLayout) bindings[2];
                        FrameLayout outerFrame = (FrameLayout) bindings[1];
                        FrameLayout extraFrame = (FrameLayout) bindings[8];
                        FrameLayout secondExtraFrame = (FrameLayout) bindings[9];
                        ImageView extraImage = (ImageView) bindings[10];
                        ImageView iconImage = (ImageView) bindings[7];
                        ImageView secondExtraImage = (ImageView) bindings[12];
                        ImageView imageView = (ImageView) bindings[11];
                        // The binding keeps nine of the thirteen views; the rest are only
                        // type-checked by their casts.
                        RaltaTixSeekBarBindingImpl binding = new RaltaTixSeekBarBindingImpl(bindingComponent, view, textView, volumeIcon, linearLayout, rowView, seekBar, innerFrame, outerFrame, imageView);
                        binding.mDirtyFlags = -1L;
                        textView.setTag(null);
                        volumeIcon.setTag(null);
                        linearLayout.setTag(null);
                        rowView.setTag(null);
                        seekBar.setTag(null);
                        innerFrame.setTag(null);
                        outerFrame.setTag(null);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException(StringHelpers.concatObject(tag, "The tag for volume_star_row_view is invalid. Received: "));
                }
                case 3: {
                    if ("layout/volume_star_standard_app_dual_window_0".equals(tag)) {
                        // These bindings map their own views in their constructors, unlike the
                        // cases above.
                        return new RaltaTixRowBindingImpl(view, bindingComponent);
                    }
                    throw new IllegalArgumentException(StringHelpers.concatObject(tag, "The tag for volume_star_standard_app_dual_window is invalid. Received: "));
                }
                case 4: {
                    if ("layout/volume_star_standard_dual_window_0".equals(tag)) {
                        // Slot 0 is the root FrameLayout; it is cast only to clear its tag.
                        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 9, null, RaltaTixDualBinding.sViewsWithIds);
                        FrameLayout frameLayout = (FrameLayout) bindings[1];
                        ImageView imageView = (ImageView) bindings[2];
                        FrameLayout thirdFrameLayout = (FrameLayout) bindings[5];
                        FrameLayout secondFrameLayout = (FrameLayout) bindings[3];
                        TextView textView = (TextView) bindings[4];
                        ImageView secondImageView = (ImageView) bindings[8];
                        FrameLayout fourthFrameLayout = (FrameLayout) bindings[6];
                        LinearLayout linearLayout = (LinearLayout) bindings[7];
                        // thirdFrameLayout and fourthFrameLayout are cast but not passed to the
                        // binding.
                        RaltaTixDualBinding binding = new RaltaTixDualBinding(bindingComponent, view, frameLayout, imageView, secondFrameLayout, textView, secondImageView, linearLayout);
                        binding.mDirtyFlags = -1L;
                        ((FrameLayout) bindings[0]).setTag(null);
                        frameLayout.setTag(null);
                        imageView.setTag(null);
                        secondFrameLayout.setTag(null);
                        textView.setTag(null);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException(StringHelpers.concatObject(tag, "The tag for volume_star_standard_dual_window is invalid. Received: "));
                }
                case 5: {
                    if ("layout/volume_star_standard_single_window_0".equals(tag)) {
                        // Three slots: the root at 0, then the image and the linear layout.
                        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 3, null, RaltaTixRowBinding2.sViewsWithIds);
                        ImageView imageView = (ImageView) bindings[1];
                        LinearLayout linearLayout = (LinearLayout) bindings[2];
                        RaltaTixRowBinding2 binding = new RaltaTixRowBinding2(bindingComponent, view, imageView, linearLayout);
                        binding.mDirtyFlags = -1L;
                        ((FrameLayout) bindings[0]).setTag(null);
                        imageView.setTag(null);
                        binding.invalidateAll();
                        return binding;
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
                        return new RaltaTixRowBinding3(view, bindingComponent);
                    }
                    throw new IllegalArgumentException(StringHelpers.concatObject(tag, "The tag for volume_star_volume_effect_knob is invalid. Received: "));
                }
            }
        }
        // Reached for unknown ids and for any local number without a case.
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(final DataBindingComponent bindingComponent, final View[] views, final int layoutId) {
        // Guards the views[0] read below.
        if(views == null || views.length == 0) {
            return null;
        }
        //Check for tag
        if (a_3.get(layoutId) > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public final int getLayoutId(final String tag) {
        if (tag == null) {
            return 0;
        }
        // An unknown tag gives 0, which callers read as "not in this module".
        final Integer tmpVal = (Integer) LayoutIds.layouts.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public final String convertBrIdToString(final int localId) {
        // localId is a binding-property id; the lookup turns it back into its name.
        return (String) BindingNames.keys.get(localId);
    }
}
