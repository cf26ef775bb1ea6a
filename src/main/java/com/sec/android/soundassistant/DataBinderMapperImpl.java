/*
 * Turns inflated layout views into their generated binding objects, and translates between layout
 * ids, root view tags and bindable property names for 21 layouts of this module. A layout resource
 * id first goes through INTERNAL_LAYOUT_ID_LOOKUP, which yields a dense local number from 1 to 21,
 * or 0 for a layout this class does not map. The single-view getDataBinder then switches on that
 * number and builds the matching binding only if the root view carries the exact tag expected for
 * that layout. getLayoutId runs the reverse direction through InnerLayoutIdLookup, and
 * convertBrIdToString reads InnerBrLookup. collectDependencies lists five further mappers, so ids
 * from those modules can be resolved as well.
 */
package com.sec.android.soundassistant;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.soundassistant.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import databinding.RaltatixFenraRexControlTypeChooserItemKnobLayoutBinding;
import databinding.FragmentRaltatixFenraRexBinding;
import databinding.RaltatixFenraRexEffectChooserItemBarBinding;
import databinding.RaltatixFenraRexEffectChooserItemKnobBinding;
import databinding.RaltatixFenraRexEffectChooserItemLayoutBinding;
import databinding.RaltatixFenraRexPreviewBarBinding;
import databinding.RaltatixFenraRexPreviewKnobBinding;
import databinding.RaltatixFenraRexCategoryControlTypeBinding;
import databinding.RaltatixFenraRexShapeBarChooserItemBarBinding;
import databinding.RaltatixFenraRexCategoryEffectBinding;
import databinding.RaltatixFenraRexShapeBarChooserItemLayoutBinding;
import databinding.RaltatixFenraRexCategoryShapeBarBinding;
import databinding.RaltatixFenraRexShapeKnobChooserItemKnobBinding;
import databinding.RaltatixFenraRexCategoryShapeKnobBinding;
import databinding.RaltatixFenraRexShapeKnobChooserItemLayoutBinding;
import databinding.RaltatixFenraRexCategoryTextureBinding;
import databinding.RaltatixFenraRexTextureChooserItemBarBinding;
import databinding.RaltatixFenraRexControlTypeChooserItemBarBinding;
import databinding.RaltatixFenraRexTextureChooserItemLayoutBinding;
import databinding.RaltatixFenraRexControlTypeChooserItemBarLayoutBinding;
import databinding.RaltatixFenraRexControlTypeChooserItemKnobBinding;

/**
 * Every table here is a static constant filled in a static initializer, so all instances share the
 * same read-only lookups. Adding a layout takes four edits kept in step: a new constant, a put
 * into INTERNAL_LAYOUT_ID_LOOKUP, a switch case in getDataBinder, and a tag entry in
 * InnerLayoutIdLookup.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers run densely from 1 to 21 and follow the order of the put calls and switch
   * cases. 0 is never used, because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder reads 0 as "not one of ours".
   */
  private static final int LAYOUT_FRAGMENTVOLUMESTAREFFECTUI = 1;

  private static final int LAYOUT_VOLUMESTAREFFECTUICATEGORYCONTROLTYPE = 2;

  private static final int LAYOUT_VOLUMESTAREFFECTUICATEGORYEFFECT = 3;

  private static final int LAYOUT_VOLUMESTAREFFECTUICATEGORYSHAPEBAR = 4;

  private static final int LAYOUT_VOLUMESTAREFFECTUICATEGORYSHAPEKNOB = 5;

  private static final int LAYOUT_VOLUMESTAREFFECTUICATEGORYTEXTURE = 6;

  private static final int LAYOUT_VOLUMESTAREFFECTUICONTROLTYPECHOOSERITEMBAR = 7;

  private static final int LAYOUT_VOLUMESTAREFFECTUICONTROLTYPECHOOSERITEMBARLAYOUT = 8;

  private static final int LAYOUT_VOLUMESTAREFFECTUICONTROLTYPECHOOSERITEMKNOB = 9;

  private static final int LAYOUT_VOLUMESTAREFFECTUICONTROLTYPECHOOSERITEMKNOBLAYOUT = 10;

  private static final int LAYOUT_VOLUMESTAREFFECTUIEFFECTCHOOSERITEMBAR = 11;

  private static final int LAYOUT_VOLUMESTAREFFECTUIEFFECTCHOOSERITEMKNOB = 12;

  private static final int LAYOUT_VOLUMESTAREFFECTUIEFFECTCHOOSERITEMLAYOUT = 13;

  private static final int LAYOUT_VOLUMESTAREFFECTUIPREVIEWBAR = 14;

  private static final int LAYOUT_VOLUMESTAREFFECTUIPREVIEWKNOB = 15;

  private static final int LAYOUT_VOLUMESTAREFFECTUISHAPEBARCHOOSERITEMBAR = 16;

  private static final int LAYOUT_VOLUMESTAREFFECTUISHAPEBARCHOOSERITEMLAYOUT = 17;

  private static final int LAYOUT_VOLUMESTAREFFECTUISHAPEKNOBCHOOSERITEMKNOB = 18;

  private static final int LAYOUT_VOLUMESTAREFFECTUISHAPEKNOBCHOOSERITEMLAYOUT = 19;

  private static final int LAYOUT_VOLUMESTAREFFECTUITEXTURECHOOSERITEMBAR = 20;

  private static final int LAYOUT_VOLUMESTAREFFECTUITEXTURECHOOSERITEMLAYOUT = 21;

  /**
   * Maps R.layout ids, which are large resource integers, to the small local numbers above. The
   * initial capacity of 21 matches the number of put calls below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(21);

  static {
    // This block runs once, when the class is initialized, so the table is complete before the
    // first getDataBinder call reads it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_raltatix_effect_ui, LAYOUT_FRAGMENTVOLUMESTAREFFECTUI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.raltatix_effect_ui_category_control_type, LAYOUT_VOLUMESTAREFFECTUICATEGORYCONTROLTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.raltatix_effect_ui_category_effect, LAYOUT_VOLUMESTAREFFECTUICATEGORYEFFECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.raltatix_effect_ui_category_shape_bar, LAYOUT_VOLUMESTAREFFECTUICATEGORYSHAPEBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.raltatix_effect_ui_category_shape_knob, LAYOUT_VOLUMESTAREFFECTUICATEGORYSHAPEKNOB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.raltatix_effect_ui_category_texture, LAYOUT_VOLUMESTAREFFECTUICATEGORYTEXTURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.raltatix_effect_ui_control_type_chooser_item_bar, LAYOUT_VOLUMESTAREFFECTUICONTROLTYPECHOOSERITEMBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.raltatix_effect_ui_control_type_chooser_item_bar_layout, LAYOUT_VOLUMESTAREFFECTUICONTROLTYPECHOOSERITEMBARLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.raltatix_effect_ui_control_type_chooser_item_knob, LAYOUT_VOLUMESTAREFFECTUICONTROLTYPECHOOSERITEMKNOB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.raltatix_effect_ui_control_type_chooser_item_knob_layout, LAYOUT_VOLUMESTAREFFECTUICONTROLTYPECHOOSERITEMKNOBLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.raltatix_effect_ui_effect_chooser_item_bar, LAYOUT_VOLUMESTAREFFECTUIEFFECTCHOOSERITEMBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.raltatix_effect_ui_effect_chooser_item_knob, LAYOUT_VOLUMESTAREFFECTUIEFFECTCHOOSERITEMKNOB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.raltatix_effect_ui_effect_chooser_item_layout, LAYOUT_VOLUMESTAREFFECTUIEFFECTCHOOSERITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.raltatix_effect_ui_preview_bar, LAYOUT_VOLUMESTAREFFECTUIPREVIEWBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.raltatix_effect_ui_preview_knob, LAYOUT_VOLUMESTAREFFECTUIPREVIEWKNOB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.raltatix_effect_ui_shape_bar_chooser_item_bar, LAYOUT_VOLUMESTAREFFECTUISHAPEBARCHOOSERITEMBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.raltatix_effect_ui_shape_bar_chooser_item_layout, LAYOUT_VOLUMESTAREFFECTUISHAPEBARCHOOSERITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.raltatix_effect_ui_shape_knob_chooser_item_knob, LAYOUT_VOLUMESTAREFFECTUISHAPEKNOBCHOOSERITEMKNOB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.raltatix_effect_ui_shape_knob_chooser_item_layout, LAYOUT_VOLUMESTAREFFECTUISHAPEKNOBCHOOSERITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.raltatix_effect_ui_texture_chooser_item_bar, LAYOUT_VOLUMESTAREFFECTUITEXTURECHOOSERITEMBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.raltatix_effect_ui_texture_chooser_item_layout, LAYOUT_VOLUMESTAREFFECTUITEXTURECHOOSERITEMLAYOUT);
  }

  /**
   * Builds the binding for a single-root layout from its R.layout id. Example:
   * R.layout.raltatix_effect_ui_preview_bar maps to 14, and a view tagged
   * "layout/raltatix_effect_ui_preview_bar_0" yields a RaltatixFenraRexPreviewBarBinding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For an unknown layout id the lookup returns 0. For example, an id from another module's R
    // class gives 0, skips the whole block and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only positive values are real entries, since the constants start at 1 and the default for an
    // absent key is 0.
    if(localizedLayoutId > 0) {
      // The tag is the only check that the view really was inflated from the layout named by
      // layoutId. It is read once and compared against a literal in each case.
      final Object tag = view.getTag();
      // A missing tag fails at once with a RuntimeException, before any case is chosen. So a
      // mapped layout whose root has no tag never returns null; it always throws.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case has the same shape: an exact string match returns a new binding built from the
      // component and the view, and anything else throws. No case falls through to the next,
      // because every branch either returns or throws.
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTVOLUMESTAREFFECTUI: {
          // Calling equals on the literal rather than on the tag means a tag that is not a String,
          // or a String for another layout, is simply unequal. It ends in the
          // IllegalArgumentException below rather than a ClassCastException.
          if("layout/fragment_raltatix_effect_ui_0".equals(tag)) {
            return new FragmentRaltatixFenraRexBinding(component, view);
          }
          // The message includes the received tag, so a mismatch such as a view tagged for
          // raltatix_effect_ui_effect_chooser_item_knob but looked up as the bar layout shows both
          // names.
          throw new IllegalArgumentException("The tag for fragment_raltatix_effect_ui is invalid. Received: " + tag);
        }
        case  LAYOUT_VOLUMESTAREFFECTUICATEGORYCONTROLTYPE: {
          if("layout/raltatix_effect_ui_category_control_type_0".equals(tag)) {
            return new RaltatixFenraRexCategoryControlTypeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for raltatix_effect_ui_category_control_type is invalid. Received: " + tag);
        }
        case  LAYOUT_VOLUMESTAREFFECTUICATEGORYEFFECT: {
          if("layout/raltatix_effect_ui_category_effect_0".equals(tag)) {
            return new RaltatixFenraRexCategoryEffectBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for raltatix_effect_ui_category_effect is invalid. Received: " + tag);
        }
        case  LAYOUT_VOLUMESTAREFFECTUICATEGORYSHAPEBAR: {
          if("layout/raltatix_effect_ui_category_shape_bar_0".equals(tag)) {
            return new RaltatixFenraRexCategoryShapeBarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for raltatix_effect_ui_category_shape_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_VOLUMESTAREFFECTUICATEGORYSHAPEKNOB: {
          if("layout/raltatix_effect_ui_category_shape_knob_0".equals(tag)) {
            return new RaltatixFenraRexCategoryShapeKnobBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for raltatix_effect_ui_category_shape_knob is invalid. Received: " + tag);
        }
        case  LAYOUT_VOLUMESTAREFFECTUICATEGORYTEXTURE: {
          if("layout/raltatix_effect_ui_category_texture_0".equals(tag)) {
            return new RaltatixFenraRexCategoryTextureBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for raltatix_effect_ui_category_texture is invalid. Received: " + tag);
        }
        case  LAYOUT_VOLUMESTAREFFECTUICONTROLTYPECHOOSERITEMBAR: {
          if("layout/raltatix_effect_ui_control_type_chooser_item_bar_0".equals(tag)) {
            return new RaltatixFenraRexControlTypeChooserItemBarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for raltatix_effect_ui_control_type_chooser_item_bar is invalid. Received: " + tag);
        }
        // The "_bar" and "_bar_layout" variants are separate layouts with separate tags and
        // bindings. The longer literal must match in full, so the tag
        // "layout/raltatix_effect_ui_control_type_chooser_item_bar_0" does not satisfy this case.
        case  LAYOUT_VOLUMESTAREFFECTUICONTROLTYPECHOOSERITEMBARLAYOUT: {
          if("layout/raltatix_effect_ui_control_type_chooser_item_bar_layout_0".equals(tag)) {
            return new RaltatixFenraRexControlTypeChooserItemBarLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for raltatix_effect_ui_control_type_chooser_item_bar_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_VOLUMESTAREFFECTUICONTROLTYPECHOOSERITEMKNOB: {
          if("layout/raltatix_effect_ui_control_type_chooser_item_knob_0".equals(tag)) {
            return new RaltatixFenraRexControlTypeChooserItemKnobBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for raltatix_effect_ui_control_type_chooser_item_knob is invalid. Received: " + tag);
        }
        case  LAYOUT_VOLUMESTAREFFECTUICONTROLTYPECHOOSERITEMKNOBLAYOUT: {
          if("layout/raltatix_effect_ui_control_type_chooser_item_knob_layout_0".equals(tag)) {
            return new RaltatixFenraRexControlTypeChooserItemKnobLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for raltatix_effect_ui_control_type_chooser_item_knob_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_VOLUMESTAREFFECTUIEFFECTCHOOSERITEMBAR: {
          if("layout/raltatix_effect_ui_effect_chooser_item_bar_0".equals(tag)) {
            return new RaltatixFenraRexEffectChooserItemBarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for raltatix_effect_ui_effect_chooser_item_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_VOLUMESTAREFFECTUIEFFECTCHOOSERITEMKNOB: {
          if("layout/raltatix_effect_ui_effect_chooser_item_knob_0".equals(tag)) {
            return new RaltatixFenraRexEffectChooserItemKnobBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for raltatix_effect_ui_effect_chooser_item_knob is invalid. Received: " + tag);
        }
        case  LAYOUT_VOLUMESTAREFFECTUIEFFECTCHOOSERITEMLAYOUT: {
          if("layout/raltatix_effect_ui_effect_chooser_item_layout_0".equals(tag)) {
            return new RaltatixFenraRexEffectChooserItemLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for raltatix_effect_ui_effect_chooser_item_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_VOLUMESTAREFFECTUIPREVIEWBAR: {
          if("layout/raltatix_effect_ui_preview_bar_0".equals(tag)) {
            return new RaltatixFenraRexPreviewBarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for raltatix_effect_ui_preview_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_VOLUMESTAREFFECTUIPREVIEWKNOB: {
          if("layout/raltatix_effect_ui_preview_knob_0".equals(tag)) {
            return new RaltatixFenraRexPreviewKnobBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for raltatix_effect_ui_preview_knob is invalid. Received: " + tag);
        }
        case  LAYOUT_VOLUMESTAREFFECTUISHAPEBARCHOOSERITEMBAR: {
          if("layout/raltatix_effect_ui_shape_bar_chooser_item_bar_0".equals(tag)) {
            return new RaltatixFenraRexShapeBarChooserItemBarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for raltatix_effect_ui_shape_bar_chooser_item_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_VOLUMESTAREFFECTUISHAPEBARCHOOSERITEMLAYOUT: {
          if("layout/raltatix_effect_ui_shape_bar_chooser_item_layout_0".equals(tag)) {
            return new RaltatixFenraRexShapeBarChooserItemLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for raltatix_effect_ui_shape_bar_chooser_item_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_VOLUMESTAREFFECTUISHAPEKNOBCHOOSERITEMKNOB: {
          if("layout/raltatix_effect_ui_shape_knob_chooser_item_knob_0".equals(tag)) {
            return new RaltatixFenraRexShapeKnobChooserItemKnobBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for raltatix_effect_ui_shape_knob_chooser_item_knob is invalid. Received: " + tag);
        }
        case  LAYOUT_VOLUMESTAREFFECTUISHAPEKNOBCHOOSERITEMLAYOUT: {
          if("layout/raltatix_effect_ui_shape_knob_chooser_item_layout_0".equals(tag)) {
            return new RaltatixFenraRexShapeKnobChooserItemLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for raltatix_effect_ui_shape_knob_chooser_item_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_VOLUMESTAREFFECTUITEXTURECHOOSERITEMBAR: {
          if("layout/raltatix_effect_ui_texture_chooser_item_bar_0".equals(tag)) {
            return new RaltatixFenraRexTextureChooserItemBarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for raltatix_effect_ui_texture_chooser_item_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_VOLUMESTAREFFECTUITEXTURECHOOSERITEMLAYOUT: {
          if("layout/raltatix_effect_ui_texture_chooser_item_layout_0".equals(tag)) {
            return new RaltatixFenraRexTextureChooserItemLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for raltatix_effect_ui_texture_chooser_item_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP. A mapped id with a
    // present tag always leaves through one of the returns or throws above.
    return null;
  }

  /**
   * Multi-root variant, for a binding built from several top-level views. None of the 21 layouts
   * here has a case on this path, so it returns null for every input that does not throw.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array returns null before views[0] is read, which would otherwise throw.
    if(views == null || views.length == 0) {
      return null;
    }
    // The same lookup as the single-view method; a value of 0 means the layout belongs elsewhere.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. For a mapped layout, a null tag there raises a
      // RuntimeException, matching the single-view method's rule.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Returned both for unmapped layouts and for mapped ones whose first view has a tag, since no
    // binding is built on this path.
    return null;
  }

  /**
   * Reverse of the tag check in getDataBinder. It maps a root tag such as
   * "layout/raltatix_effect_ui_category_effect_0" to its R.layout id.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag is answered with 0 before the map is read. A HashMap would accept a null key, but
    // no null key is ever stored, so the result would be 0 in either case.
    if (tag == null) {
      return 0;
    }
    // The key must be the full tag text, including the "layout/" prefix and the "_0" suffix. A
    // bare name such as "raltatix_effect_ui_preview_bar" is not found and yields 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing is guarded by the null check, because a missing key returns null from the HashMap
    // and unboxing null would throw a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a numeric bindable property id into its name through InnerBrLookup. For example, 36
   * gives "progress" and 58 gives "viewModel".
   */
  @Override
  public String convertBrIdToString(int id) {
    // SparseArray.get returns null for an id with no entry, so anything outside 0 to 65 gives null
    // rather than an exception.
    return InnerBrLookup.sKeys.get(id);
  }

  /**
   * Each call builds a fresh list with five new mapper instances: the data binding library's base
   * adapters plus four other modules. Layout ids and tags that this class answers with null or 0
   * can then be resolved by one of them.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The initial capacity of 5 equals the number of add calls that follow.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.samsung.android.ui.kinetictypography.DataBinderMapperImpl());
    result.add(new com.samsung.android.raltatix.DataBinderMapperImpl());
    result.add(new com.sec.android.soundassistant.common.DataBinderMapperImpl());
    result.add(new com.sec.android.soundassistant.toolkit.DataBinderMapperImpl());
    return result;
  }

  /**
   * Keeping the table in a nested holder class means it is built the first time sKeys is touched,
   * when convertBrIdToString is first called. That is a Java class-initialization rule, so the
   * table is never built if the method is never called.
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 66 matches the ids 0 through 65 put below. The keys are dense and ascending,
     * so each put appends to the end of the SparseArray.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(66);

    static {
      // Id 0 is kept for "_all", the entry the data binding library uses to mean every property.
      // All other ids name single bindable properties in alphabetical order.
      sKeys.put(0, "_all");
      sKeys.put(1, "backgroundDrawable");
      sKeys.put(2, "backgroundStrokeVisibility");
      sKeys.put(3, "barBgCornerRadius");
      sKeys.put(4, "barItemViewModel");
      sKeys.put(5, "barScale");
      sKeys.put(6, "barViewModel");
      sKeys.put(7, "checked");
      sKeys.put(8, "containerHeight");
      sKeys.put(9, "containerPadding");
      sKeys.put(10, "containerWidth");
      sKeys.put(11, "contentWidth");
      sKeys.put(12, "effectBarBgColor");
      sKeys.put(13, "effectRotation");
      sKeys.put(14, "effectType");
      sKeys.put(15, "expandButtonMarginTop");
      sKeys.put(16, "expandIconColor");
      sKeys.put(17, "height");
      sKeys.put(18, "hintPaddingTop");
      sKeys.put(19, "hintTextScale");
      sKeys.put(20, "iconAreaMarginBottom");
      sKeys.put(21, "iconClickable");
      sKeys.put(22, "iconDescription");
      sKeys.put(23, "iconHintColor");
      sKeys.put(24, "iconImportantForAccessibility");
      sKeys.put(25, "iconPadding");
      sKeys.put(26, "iconScale");
      sKeys.put(27, "item");
      sKeys.put(28, "knobItemViewModel");
      sKeys.put(29, "knobViewModel");
      sKeys.put(30, "levelHintText");
      sKeys.put(31, "levelHintVisibility");
      sKeys.put(32, "offIconDrawable");
      sKeys.put(33, "offIconVisibility");
      sKeys.put(34, "outlineVisibility");
      sKeys.put(35, "previewViewModel");
      sKeys.put(36, "progress");
      sKeys.put(37, "seekBarBackgroundDrawable");
      sKeys.put(38, "seekBarBackgroundElevation");
      sKeys.put(39, "seekBarContainerMargin");
      sKeys.put(40, "seekBarContainerMarginHorizontal");
      sKeys.put(41, "seekBarContainerPadding");
      sKeys.put(42, "seekBarContainerPaddingBottom");
      sKeys.put(43, "seekBarContainerPaddingTop");
      sKeys.put(44, "seekBarContentDescription");
      sKeys.put(45, "seekBarDescription");
      sKeys.put(46, "seekBarDrawable");
      sKeys.put(47, "seekBarEnabled");
      sKeys.put(48, "seekBarProgressDrawable");
      sKeys.put(49, "shadowColor");
      sKeys.put(50, "shadowElevation");
      sKeys.put(51, "statusIconDrawable");
      sKeys.put(52, "statusIconTint");
      // The key name is kept with the same spelling the bindings use, since lookups match the
      // exact string.
      sKeys.put(53, "statusIconVisiblity");
      sKeys.put(54, "textShadowColor");
      sKeys.put(55, "textureType");
      sKeys.put(56, "titleVisibility");
      sKeys.put(57, "touchEnabled");
      sKeys.put(58, "viewModel");
      sKeys.put(59, "visibility");
      sKeys.put(60, "volumeButtonDescription");
      sKeys.put(61, "volumeButtonHeight");
      sKeys.put(62, "volumeButtonPadding");
      sKeys.put(63, "volumeButtonPaddingTop");
      sKeys.put(64, "volumeButtonWidth");
      sKeys.put(65, "width");
    }
  }

  /**
   * Inverse of the tag literals checked in getDataBinder: each key here must be the same string as
   * the literal in the matching switch case. Otherwise getLayoutId and getDataBinder would
   * disagree about which tag belongs to a layout.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Built on first use of sKeys, which happens in getLayoutId, and separately from
     * InnerBrLookup, so each table is only filled when its own method needs it.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(21);

    static {
      // Each value is the same R.layout id used as a key in INTERNAL_LAYOUT_ID_LOOKUP. A round
      // trip therefore works: getLayoutId("layout/fragment_raltatix_effect_ui_0") returns an id
      // that maps back to local number 1.
      sKeys.put("layout/fragment_raltatix_effect_ui_0", R.layout.fragment_raltatix_effect_ui);
      sKeys.put("layout/raltatix_effect_ui_category_control_type_0", R.layout.raltatix_effect_ui_category_control_type);
      sKeys.put("layout/raltatix_effect_ui_category_effect_0", R.layout.raltatix_effect_ui_category_effect);
      sKeys.put("layout/raltatix_effect_ui_category_shape_bar_0", R.layout.raltatix_effect_ui_category_shape_bar);
      sKeys.put("layout/raltatix_effect_ui_category_shape_knob_0", R.layout.raltatix_effect_ui_category_shape_knob);
      sKeys.put("layout/raltatix_effect_ui_category_texture_0", R.layout.raltatix_effect_ui_category_texture);
      sKeys.put("layout/raltatix_effect_ui_control_type_chooser_item_bar_0", R.layout.raltatix_effect_ui_control_type_chooser_item_bar);
      sKeys.put("layout/raltatix_effect_ui_control_type_chooser_item_bar_layout_0", R.layout.raltatix_effect_ui_control_type_chooser_item_bar_layout);
      sKeys.put("layout/raltatix_effect_ui_control_type_chooser_item_knob_0", R.layout.raltatix_effect_ui_control_type_chooser_item_knob);
      sKeys.put("layout/raltatix_effect_ui_control_type_chooser_item_knob_layout_0", R.layout.raltatix_effect_ui_control_type_chooser_item_knob_layout);
      sKeys.put("layout/raltatix_effect_ui_effect_chooser_item_bar_0", R.layout.raltatix_effect_ui_effect_chooser_item_bar);
      sKeys.put("layout/raltatix_effect_ui_effect_chooser_item_knob_0", R.layout.raltatix_effect_ui_effect_chooser_item_knob);
      sKeys.put("layout/raltatix_effect_ui_effect_chooser_item_layout_0", R.layout.raltatix_effect_ui_effect_chooser_item_layout);
      sKeys.put("layout/raltatix_effect_ui_preview_bar_0", R.layout.raltatix_effect_ui_preview_bar);
      sKeys.put("layout/raltatix_effect_ui_preview_knob_0", R.layout.raltatix_effect_ui_preview_knob);
      sKeys.put("layout/raltatix_effect_ui_shape_bar_chooser_item_bar_0", R.layout.raltatix_effect_ui_shape_bar_chooser_item_bar);
      sKeys.put("layout/raltatix_effect_ui_shape_bar_chooser_item_layout_0", R.layout.raltatix_effect_ui_shape_bar_chooser_item_layout);
      sKeys.put("layout/raltatix_effect_ui_shape_knob_chooser_item_knob_0", R.layout.raltatix_effect_ui_shape_knob_chooser_item_knob);
      sKeys.put("layout/raltatix_effect_ui_shape_knob_chooser_item_layout_0", R.layout.raltatix_effect_ui_shape_knob_chooser_item_layout);
      sKeys.put("layout/raltatix_effect_ui_texture_chooser_item_bar_0", R.layout.raltatix_effect_ui_texture_chooser_item_bar);
      sKeys.put("layout/raltatix_effect_ui_texture_chooser_item_layout_0", R.layout.raltatix_effect_ui_texture_chooser_item_layout);
    }
  }
}
