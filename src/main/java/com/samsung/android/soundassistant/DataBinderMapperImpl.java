/*
 * Maps this module's layout resources to generated binding classes for the data binding runtime. A
 * static table turns each known R.layout id into a local number from 1 to 21. getDataBinder
 * switches on that number, checks the root view's tag text and builds the matching binding around
 * the view. Tag text and variable ids are resolved through the LayoutIdMap and BindingKeys tables,
 * and collectDependencies hands the runtime the mappers of other modules to search for layouts
 * this one does not know.
 */
package com.samsung.android.soundassistant;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.binding.BarChooserBindingImpl;
import app.ui.binding.BarItemBinding;
import app.ui.binding.BarShapeChooserBindingImpl;
import app.ui.binding.ControlTypeChooserBindingImpl;
import app.ui.binding.EffectBarBindingImpl;
import app.ui.binding.EffectChooserItemBarBindingImpl;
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


import java.util.ArrayList;
import java.util.List;

import databinding2.BindingKeys;
import databinding2.LayoutIdMap;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keyed by R.layout id; the values 1 to 21 are the case labels of the switch in getDataBinder.
   * Capacity 21 matches the number of entries. A local value of 0 is reserved: SparseIntArray.get
   * returns 0 for a missing key, which the callers treat as a layout that does not belong to this
   * module.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(21);

  static {
    // Each number must equal the case label that builds this layout's binding, so renumbering an
    // entry without changing the switch would build the wrong class or fall through to null. For
    // example fragment_raltatix_effect_ui maps to 1, and case 1 builds FenraRexBindingImpl.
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
    // An id from another module, or a layout without bindings, yields 0 here, which skips the
    // whole switch and reaches the final return null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The inflated layout is identified by the root view's tag. A view without one cannot be
      // matched, so it fails fast with a RuntimeException instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case follows one pattern: accept only the exact tag text "layout/<name>_0" and build
      // one binding class; otherwise throw IllegalArgumentException naming the layout and the tag
      // received. Because the local number already fixed the layout, a mismatched tag is reported
      // rather than silently returning null.
      switch(localizedLayoutId) {
        case  1: {
          // The tag is compared with String.equals on the literal, so a tag object that is not a
          // String never matches and lands in the throw below rather than causing a cast error.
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
            // The class built for each number is fixed by this switch alone, and the class names
            // do not follow the layout names: here the bar control-type item becomes
            // VolumeBarRowBindingImpl. Check this mapping, not the names, before changing a case.
            return new VolumeBarRowBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for raltatix_effect_ui_control_type_chooser_item_bar is invalid. Received: " + tag);
        }
        case  8: {
          if("layout/raltatix_effect_ui_control_type_chooser_item_bar_layout_0".equals(tag)) {
            // Cases 8, 9, 10, 12, 13, 18, 20 and 21 build classes without the Impl suffix. They
            // are constructed the same way, with the view first and the component second.
            return new EffectBarChooserItemBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for raltatix_effect_ui_control_type_chooser_item_bar_layout is invalid. Received: " + tag);
        }
        case  9: {
          if("layout/raltatix_effect_ui_control_type_chooser_item_knob_0".equals(tag)) {
            return new KnobChooserContentBinding(view, component);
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
            return new EffectChooserItemBarBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for raltatix_effect_ui_effect_chooser_item_bar is invalid. Received: " + tag);
        }
        case  12: {
          if("layout/raltatix_effect_ui_effect_chooser_item_knob_0".equals(tag)) {
            return new EffectKnobBinding(view, component);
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
            return new EffectBarRowBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for raltatix_effect_ui_preview_bar is invalid. Received: " + tag);
        }
        case  15: {
          if("layout/raltatix_effect_ui_preview_knob_0".equals(tag)) {
            // Worked case: inflating preview_knob gives table value 15. A root tagged
            // "layout/raltatix_effect_ui_preview_knob_0" returns EffectBarKnobBindingImpl, while
            // any other tag text throws with that text in the message.
            return new EffectBarKnobBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for raltatix_effect_ui_preview_knob is invalid. Received: " + tag);
        }
        case  16: {
          if("layout/raltatix_effect_ui_shape_bar_chooser_item_bar_0".equals(tag)) {
            return new EffectBarBindingImpl(view, component);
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
            return new KnobItemBinding(view, component);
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
            return new BarItemBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for raltatix_effect_ui_texture_chooser_item_bar is invalid. Received: " + tag);
        }
        // This is the last entry of the table. Adding a layout needs a new table entry and a
        // matching case here; without the case the new number passes the > 0 check and falls
        // through to return null.
        case  21: {
          if("layout/raltatix_effect_ui_texture_chooser_item_layout_0".equals(tag)) {
            return new TextureChooserItemBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for raltatix_effect_ui_texture_chooser_item_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached for layouts not in the table, or for a number with no case. Null tells the data
    // binding runtime to look in the dependency mappers instead.
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array has no root to read a tag from, so it returns null before touching
    // views[0].
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. No layout has a case in this overload, so a tagged
      // array for a known layout still ends in null, and an untagged one throws.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public final int getLayoutId(String tag) {
    // A null tag maps to 0, the value the runtime reads as an unknown layout, so no lookup is made
    // with a null key.
    if (tag == null) {
      return 0;
    }
    // The table is keyed by tag text and its values are cast to Integer. If the lookup gives null,
    // it is turned into 0 rather than unboxed, since unboxing null would throw
    // NullPointerException.
    Integer tmpVal = (Integer) LayoutIdMap.layouts.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public final String convertBrIdToString(int localId) {
    // Looks up a binding variable's name by its numeric id in BindingKeys.keys and casts it to
    // String. Whatever the lookup gives for an unknown id is returned unchanged.
    String tmpVal = (String) BindingKeys.keys.get(localId);
    return tmpVal;
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // Capacity 7 matches the seven mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(7);
    // Each module's generated mapper is created fresh on every call. The runtime searches these
    // mappers for layouts and ids that this mapper answers with null or 0. Leaving a module out of
    // this list means this mapper does not offer that module's layouts to the runtime.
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
