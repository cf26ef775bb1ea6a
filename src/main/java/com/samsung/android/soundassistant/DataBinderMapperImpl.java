package com.samsung.android.soundassistant;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.binding.BarChooserBindingImpl;
import app.ui.binding.BarItemBinding;
import app.ui.binding.BarShapeChooserBindingImpl;
import app.ui.binding.ControlTypeChooserBindingImpl;
import app.ui.binding.EffectBarBindingImpl;
import app.ui.binding.EffectBarBindingImpl2;
import app.ui.binding.EffectBarChooserItemBinding;
import app.ui.binding.EffectBarKnobBindingImpl;
import app.ui.binding.EffectBarRowBindingImpl;
import app.ui.binding.EffectChooserBinding;
import app.ui.binding.EffectItemBindingImpl;
import app.ui.binding.EffectKnobBinding;
import app.ui.binding.EffectKnobChooserItemBinding;
import app.ui.binding.EffectTypeChooserBindingImpl;
import app.ui.binding.FenraRexBindingImpl;
import app.ui.binding.KnobChooserContentBinding;
import app.ui.binding.KnobItemBinding;
import app.ui.binding.ShapeChooserBindingImpl;
import app.ui.binding.TextureChooserBindingImpl;
import app.ui.binding.TextureChooserItemBinding;
import app.ui.binding.VolumeBarRowBindingImpl;

import com.samsung.android.soundassistant.fragments.raltatix.customlook.fenrarex.controltype.knob.DummyKnobView;
import com.samsung.systemui.volumestar.extension.variation.effectbar.row.EffectRenderView;
import com.samsung.systemui.raltatix.extension.view.bar.BarProgressRenderView;
import com.samsung.systemui.raltatix.extension.view.knob.VolumeKnob;

import java.util.ArrayList;
import java.util.List;

import databinding2.BindingKeys;
import databinding2.LayoutIdMap;

/**
 * Maps this module's data-binding layout resource IDs to their generated binding classes. Layouts
 * owned by library modules are handled by the mappers listed in collectDependencies.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps each R.layout ID to a local index from 1 to 21. SparseIntArray.get returns 0 for a
   * missing key, so 0 means "not a layout of this module". The capacity of 21 matches the number
   * of entries.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(21);

  static {
    // Each index here must match its case label in getDataBinder. Renumbering one without the
    // other builds the wrong binding class or throws on the tag check.
    layoutIds.put(com.samsung.android.soundassistant.R.layout.fragment_raltatix_effect_ui, 1);
    layoutIds.put(com.samsung.android.soundassistant.R.layout.raltatix_effect_ui_category_control_type, 2);
    layoutIds.put(com.samsung.android.soundassistant.R.layout.raltatix_effect_ui_category_effect, 3);
    layoutIds.put(com.samsung.android.soundassistant.R.layout.raltatix_effect_ui_category_shape_bar, 4);
    layoutIds.put(com.samsung.android.soundassistant.R.layout.raltatix_effect_ui_category_shape_knob, 5);
    layoutIds.put(com.samsung.android.soundassistant.R.layout.raltatix_effect_ui_category_texture, 6);
    layoutIds.put(com.samsung.android.soundassistant.R.layout.raltatix_effect_ui_control_type_chooser_item_bar, 7);
    layoutIds.put(com.samsung.android.soundassistant.R.layout.raltatix_effect_ui_control_type_chooser_item_bar_layout, 8);
    layoutIds.put(com.samsung.android.soundassistant.R.layout.raltatix_effect_ui_control_type_chooser_item_knob, 9);
    layoutIds.put(com.samsung.android.soundassistant.R.layout.raltatix_effect_ui_control_type_chooser_item_knob_layout, 10);
    layoutIds.put(com.samsung.android.soundassistant.R.layout.raltatix_effect_ui_effect_chooser_item_bar, 11);
    layoutIds.put(com.samsung.android.soundassistant.R.layout.raltatix_effect_ui_effect_chooser_item_knob, 12);
    layoutIds.put(com.samsung.android.soundassistant.R.layout.raltatix_effect_ui_effect_chooser_item_layout, 13);
    layoutIds.put(com.samsung.android.soundassistant.R.layout.raltatix_effect_ui_preview_bar, 14);
    layoutIds.put(com.samsung.android.soundassistant.R.layout.raltatix_effect_ui_preview_knob, 15);
    layoutIds.put(com.samsung.android.soundassistant.R.layout.raltatix_effect_ui_shape_bar_chooser_item_bar, 16);
    layoutIds.put(com.samsung.android.soundassistant.R.layout.raltatix_effect_ui_shape_bar_chooser_item_layout, 17);
    layoutIds.put(com.samsung.android.soundassistant.R.layout.raltatix_effect_ui_shape_knob_chooser_item_knob, 18);
    layoutIds.put(com.samsung.android.soundassistant.R.layout.raltatix_effect_ui_shape_knob_chooser_item_layout, 19);
    layoutIds.put(com.samsung.android.soundassistant.R.layout.raltatix_effect_ui_texture_chooser_item_bar, 20);
    layoutIds.put(com.samsung.android.soundassistant.R.layout.raltatix_effect_ui_texture_chooser_item_layout, 21);
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    // A result of 0 is the missing-key default, so any positive value means the layout belongs
    // here.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // An untagged root throws RuntimeException. A tag that is present but wrong throws
      // IllegalArgumentException in the case below.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // Only this exact tag string is accepted; any other tag value for this layout throws.
          if("layout/fragment_raltatix_effect_ui_0".equals(tag)) {
            return new FenraRexBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for fragment_raltatix_effect_ui is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/raltatix_effect_ui_category_control_type_0".equals(tag)) {
            return new ControlTypeChooserBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for raltatix_effect_ui_category_control_type is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/raltatix_effect_ui_category_effect_0".equals(tag)) {
            return new EffectTypeChooserBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for raltatix_effect_ui_category_effect is invalid. Received: " + tag);
        }
        case  4: {
          if("layout/raltatix_effect_ui_category_shape_bar_0".equals(tag)) {
            return new BarShapeChooserBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for raltatix_effect_ui_category_shape_bar is invalid. Received: " + tag);
        }
        case  5: {
          if("layout/raltatix_effect_ui_category_shape_knob_0".equals(tag)) {
            return new ShapeChooserBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for raltatix_effect_ui_category_shape_knob is invalid. Received: " + tag);
        }
        case  6: {
          if("layout/raltatix_effect_ui_category_texture_0".equals(tag)) {
            return new TextureChooserBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for raltatix_effect_ui_category_texture is invalid. Received: " + tag);
        }
        case  7: {
          if("layout/raltatix_effect_ui_control_type_chooser_item_bar_0".equals(tag)) {
            // mapBindings collects the tagged views of the tree into slots 0 to 8. The count of 9
            // must be one more than the highest index cast below. The casts follow the
            // constructor's parameter order, not index order (7 comes before 5), and a layout
            // change that moves a view to another slot fails here with ClassCastException.
            Object[] bindings = ViewDataBinding.mapBindings(component, view, 9, null, null);
            VolumeBarRowBindingImpl itemBinding = new VolumeBarRowBindingImpl(component, view,
                (FrameLayout) bindings[0], (EffectRenderView) bindings[2], (BarProgressRenderView) bindings[3],
                (TextView) bindings[4], (ImageView) bindings[7], (LinearLayout) bindings[5],
                (FrameLayout) bindings[1], (ImageView) bindings[8], (ImageView) bindings[6]);
            // All flags dirty so the first pass evaluates every binding expression.
            itemBinding.mDirtyFlags = -1L;
            // These tags existed only so mapBindings could locate the views. Once the binding holds
            // them, the tags are cleared.
            ((View) bindings[0]).setTag(null);
            ((View) bindings[2]).setTag(null);
            ((View) bindings[3]).setTag(null);
            ((View) bindings[4]).setTag(null);
            ((View) bindings[7]).setTag(null);
            ((View) bindings[5]).setTag(null);
            ((View) bindings[1]).setTag(null);
            ((View) bindings[8]).setTag(null);
            ((View) bindings[6]).setTag(null);
            // Schedules the first binding pass. It comes last, after every field and tag is set
            // up.
            itemBinding.invalidateAll();
            return itemBinding;
          }
          throw new IllegalArgumentException("The tag for raltatix_effect_ui_control_type_chooser_item_bar is invalid. Received: " + tag);
        }
        case  8: {
          if("layout/raltatix_effect_ui_control_type_chooser_item_bar_layout_0".equals(tag)) {
            return new EffectBarChooserItemBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for raltatix_effect_ui_control_type_chooser_item_bar_layout is invalid. Received: " + tag);
        }
        case  9: {
          if("layout/raltatix_effect_ui_control_type_chooser_item_knob_0".equals(tag)) {
            // This knob layout has no badge image, so only 8 slots (0 to 7) are mapped, one fewer
            // than case 12.
            Object[] bindings = ViewDataBinding.mapBindings(component, view, 8, null, null);
            KnobChooserContentBinding itemBinding = new KnobChooserContentBinding(component, view,
                (DummyKnobView) bindings[0], (EffectRenderView) bindings[2], (VolumeKnob) bindings[3],
                (FrameLayout) bindings[1], (TextView) bindings[4], (ImageView) bindings[7],
                (LinearLayout) bindings[5], (ImageView) bindings[6]);
            // Same setup order as case 7: dirty flags, tag clearing, root tag, then invalidateAll.
            itemBinding.dirtyFlags = -1L;
            ((View) bindings[0]).setTag(null);
            ((View) bindings[2]).setTag(null);
            ((View) bindings[3]).setTag(null);
            ((View) bindings[1]).setTag(null);
            ((View) bindings[4]).setTag(null);
            ((View) bindings[7]).setTag(null);
            ((View) bindings[5]).setTag(null);
            ((View) bindings[6]).setTag(null);
            itemBinding.invalidateAll();
            return itemBinding;
          }
          throw new IllegalArgumentException("The tag for raltatix_effect_ui_control_type_chooser_item_knob is invalid. Received: " + tag);
        }
        case  10: {
          if("layout/raltatix_effect_ui_control_type_chooser_item_knob_layout_0".equals(tag)) {
            return new EffectKnobChooserItemBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for raltatix_effect_ui_control_type_chooser_item_knob_layout is invalid. Received: " + tag);
        }
        case  11: {
          if("layout/raltatix_effect_ui_effect_chooser_item_bar_0".equals(tag)) {
            return new EffectBarBindingImpl2(view, component);
          }
          throw new IllegalArgumentException("The tag for raltatix_effect_ui_effect_chooser_item_bar is invalid. Received: " + tag);
        }
        case  12: {
          if("layout/raltatix_effect_ui_effect_chooser_item_knob_0".equals(tag)) {
            // Knob item with a badge: 9 slots, cast in the same parameter order as the other knob
            // bindings.
            Object[] bindings = ViewDataBinding.mapBindings(component, view, 9, null, null);
            EffectKnobBinding itemBinding = new EffectKnobBinding(component, view,
                (DummyKnobView) bindings[0], (EffectRenderView) bindings[2], (VolumeKnob) bindings[3],
                (FrameLayout) bindings[1], (TextView) bindings[4], (ImageView) bindings[7],
                (LinearLayout) bindings[5], (ImageView) bindings[8], (ImageView) bindings[6]);
            itemBinding.setMDirtyFlags(-1L);
            ((View) bindings[0]).setTag(null);
            ((View) bindings[2]).setTag(null);
            ((View) bindings[3]).setTag(null);
            ((View) bindings[1]).setTag(null);
            ((View) bindings[4]).setTag(null);
            ((View) bindings[7]).setTag(null);
            ((View) bindings[5]).setTag(null);
            ((View) bindings[8]).setTag(null);
            ((View) bindings[6]).setTag(null);
            itemBinding.invalidateAll();
            return itemBinding;
          }
          throw new IllegalArgumentException("The tag for raltatix_effect_ui_effect_chooser_item_knob is invalid. Received: " + tag);
        }
        case  13: {
          if("layout/raltatix_effect_ui_effect_chooser_item_layout_0".equals(tag)) {
            return new EffectChooserBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for raltatix_effect_ui_effect_chooser_item_layout is invalid. Received: " + tag);
        }
        case  14: {
          if("layout/raltatix_effect_ui_preview_bar_0".equals(tag)) {
            // Same view set and slot layout as cases 7 and 16. A change to the shared bar row
            // layout must be mirrored in all three.
            Object[] bindings = ViewDataBinding.mapBindings(component, view, 9, null, null);
            EffectBarRowBindingImpl itemBinding = new EffectBarRowBindingImpl(component, view,
                (FrameLayout) bindings[0], (EffectRenderView) bindings[2], (BarProgressRenderView) bindings[3],
                (TextView) bindings[4], (ImageView) bindings[7], (LinearLayout) bindings[5],
                (FrameLayout) bindings[1], (ImageView) bindings[8], (ImageView) bindings[6]);
            itemBinding.dirtyFlags = -1L;
            ((View) bindings[0]).setTag(null);
            ((View) bindings[2]).setTag(null);
            ((View) bindings[3]).setTag(null);
            ((View) bindings[4]).setTag(null);
            ((View) bindings[7]).setTag(null);
            ((View) bindings[5]).setTag(null);
            ((View) bindings[1]).setTag(null);
            ((View) bindings[8]).setTag(null);
            ((View) bindings[6]).setTag(null);
            itemBinding.invalidateAll();
            return itemBinding;
          }
          throw new IllegalArgumentException("The tag for raltatix_effect_ui_preview_bar is invalid. Received: " + tag);
        }
        case  15: {
          if("layout/raltatix_effect_ui_preview_knob_0".equals(tag)) {
            // Same slot layout as cases 12 and 18. Keep the three in step with the knob row
            // layout.
            Object[] bindings = ViewDataBinding.mapBindings(component, view, 9, null, null);
            EffectBarKnobBindingImpl itemBinding = new EffectBarKnobBindingImpl(component, view,
                (DummyKnobView) bindings[0], (EffectRenderView) bindings[2], (VolumeKnob) bindings[3],
                (FrameLayout) bindings[1], (TextView) bindings[4], (ImageView) bindings[7],
                (LinearLayout) bindings[5], (ImageView) bindings[8], (ImageView) bindings[6]);
            itemBinding.setDirtyFlags(-1L);
            ((View) bindings[0]).setTag(null);
            ((View) bindings[2]).setTag(null);
            ((View) bindings[3]).setTag(null);
            ((View) bindings[1]).setTag(null);
            ((View) bindings[4]).setTag(null);
            ((View) bindings[7]).setTag(null);
            ((View) bindings[5]).setTag(null);
            ((View) bindings[8]).setTag(null);
            ((View) bindings[6]).setTag(null);
            itemBinding.invalidateAll();
            return itemBinding;
          }
          throw new IllegalArgumentException("The tag for raltatix_effect_ui_preview_knob is invalid. Received: " + tag);
        }
        case  16: {
          if("layout/raltatix_effect_ui_shape_bar_chooser_item_bar_0".equals(tag)) {
            Object[] bindings = ViewDataBinding.mapBindings(component, view, 9, null, null);
            EffectBarBindingImpl itemBinding = new EffectBarBindingImpl(component, view,
                (FrameLayout) bindings[0], (EffectRenderView) bindings[2], (BarProgressRenderView) bindings[3],
                (TextView) bindings[4], (ImageView) bindings[7], (LinearLayout) bindings[5],
                (FrameLayout) bindings[1], (ImageView) bindings[8], (ImageView) bindings[6]);
            itemBinding.dirtyFlags = -1L;
            ((View) bindings[0]).setTag(null);
            ((View) bindings[2]).setTag(null);
            ((View) bindings[3]).setTag(null);
            ((View) bindings[4]).setTag(null);
            ((View) bindings[7]).setTag(null);
            ((View) bindings[5]).setTag(null);
            ((View) bindings[1]).setTag(null);
            ((View) bindings[8]).setTag(null);
            ((View) bindings[6]).setTag(null);
            itemBinding.invalidateAll();
            return itemBinding;
          }
          throw new IllegalArgumentException("The tag for raltatix_effect_ui_shape_bar_chooser_item_bar is invalid. Received: " + tag);
        }
        case  17: {
          if("layout/raltatix_effect_ui_shape_bar_chooser_item_layout_0".equals(tag)) {
            return new BarChooserBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for raltatix_effect_ui_shape_bar_chooser_item_layout is invalid. Received: " + tag);
        }
        case  18: {
          if("layout/raltatix_effect_ui_shape_knob_chooser_item_knob_0".equals(tag)) {
            Object[] bindings = ViewDataBinding.mapBindings(component, view, 9, null, null);
            KnobItemBinding itemBinding = new KnobItemBinding(component, view,
                (DummyKnobView) bindings[0], (EffectRenderView) bindings[2], (VolumeKnob) bindings[3],
                (FrameLayout) bindings[1], (TextView) bindings[4], (ImageView) bindings[7],
                (LinearLayout) bindings[5], (ImageView) bindings[8], (ImageView) bindings[6]);
            itemBinding.setMDirtyFlags(-1L);
            ((View) bindings[0]).setTag(null);
            ((View) bindings[2]).setTag(null);
            ((View) bindings[3]).setTag(null);
            ((View) bindings[1]).setTag(null);
            ((View) bindings[4]).setTag(null);
            ((View) bindings[7]).setTag(null);
            ((View) bindings[5]).setTag(null);
            ((View) bindings[8]).setTag(null);
            ((View) bindings[6]).setTag(null);
            itemBinding.invalidateAll();
            return itemBinding;
          }
          throw new IllegalArgumentException("The tag for raltatix_effect_ui_shape_knob_chooser_item_knob is invalid. Received: " + tag);
        }
        case  19: {
          if("layout/raltatix_effect_ui_shape_knob_chooser_item_layout_0".equals(tag)) {
            return new EffectItemBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for raltatix_effect_ui_shape_knob_chooser_item_layout is invalid. Received: " + tag);
        }
        case  20: {
          if("layout/raltatix_effect_ui_texture_chooser_item_bar_0".equals(tag)) {
            // The smallest layout here: only the root, the two render views and the container, so
            // 4 slots.
            Object[] bindings = ViewDataBinding.mapBindings(component, view, 4, null, null);
            BarItemBinding itemBinding = new BarItemBinding(component, view,
                (FrameLayout) bindings[0], (EffectRenderView) bindings[2], (BarProgressRenderView) bindings[3],
                (FrameLayout) bindings[1]);
            itemBinding.setMDirtyFlags(-1L);
            ((View) bindings[0]).setTag(null);
            ((View) bindings[2]).setTag(null);
            ((View) bindings[3]).setTag(null);
            ((View) bindings[1]).setTag(null);
            itemBinding.invalidateAll();
            return itemBinding;
          }
          throw new IllegalArgumentException("The tag for raltatix_effect_ui_texture_chooser_item_bar is invalid. Received: " + tag);
        }
        case  21: {
          if("layout/raltatix_effect_ui_texture_chooser_item_layout_0".equals(tag)) {
            return new TextureChooserItemBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for raltatix_effect_ui_texture_chooser_item_layout is invalid. Received: " + tag);
        }
      }
    }
    // Null tells the caller this mapper does not own the layout, so it can try the dependency
    // mappers instead.
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public final int getLayoutId(String tag) {
    // A null tag cannot be looked up, so it gets the same 0 as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // An unknown tag yields null, which maps to 0 before unboxing. Unboxing the null directly
    // would throw NullPointerException.
    Integer tmpVal = (Integer) LayoutIdMap.layouts.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public final String convertBrIdToString(int localId) {
    // The lookup result is returned unchecked, with no default for an unknown id.
    String tmpVal = (String) BindingKeys.keys.get(localId);
    return tmpVal;
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // A new list is built on every call. The capacity of 7 matches the number of mappers added
    // below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(7);
    // One mapper per module whose layouts or binding IDs this mapper does not resolve itself.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.samsung.android.soundassistant.common.DataBinderMapperImpl());
    result.add(new com.samsung.android.soundassistant.resources.DataBinderMapperImpl());
    result.add(new com.samsung.android.soundassistant.toolkit.DataBinderMapperImpl());
    result.add(new com.samsung.android.ui.kinetictypography.DataBinderMapperImpl());
    result.add(new com.samsung.android.raltatix.DataBinderMapperImpl());
    result.add(new com.samsung.systemui.splugins.DataBinderMapperImpl());
    return result;
  }
}
