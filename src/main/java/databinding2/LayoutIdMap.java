/*
 * Static lookup from layout tag strings to layout resource ids, filled with 21 entries when the
 * class is initialised. Each key is "layout/", then a layout's resource name, then "_0". Its value
 * is the R.layout id of that same name, so a key built from a name maps back to the resource that
 * can be inflated.
 */
package databinding2;

import com.samsung.android.soundassistant.R;

import java.util.HashMap;

public abstract class LayoutIdMap {

    /**
     * Capacity 21 is rounded up to a table of 32, whose threshold of 24 at the default load factor
     * holds the 21 entries without resizing. The map is raw, so get returns Object, an Integer
     * after the int ids are autoboxed.
     */
    public static final HashMap layouts = new HashMap(21);
    static {
        // Example: get("layout/fragment_raltatix_effect_ui_0") returns
        // R.layout.fragment_raltatix_effect_ui, while the same string without "_0" is not a key
        // and gives null. A new layout needs one put line in this same form.
        layouts.put("layout/fragment_raltatix_effect_ui_0", R.layout.fragment_raltatix_effect_ui);
        layouts.put("layout/raltatix_effect_ui_category_control_type_0", R.layout.raltatix_effect_ui_category_control_type);
        layouts.put("layout/raltatix_effect_ui_category_effect_0", R.layout.raltatix_effect_ui_category_effect);
        layouts.put("layout/raltatix_effect_ui_category_shape_bar_0", R.layout.raltatix_effect_ui_category_shape_bar);
        layouts.put("layout/raltatix_effect_ui_category_shape_knob_0", R.layout.raltatix_effect_ui_category_shape_knob);
        layouts.put("layout/raltatix_effect_ui_category_texture_0", R.layout.raltatix_effect_ui_category_texture);
        layouts.put("layout/raltatix_effect_ui_control_type_chooser_item_bar_0", R.layout.raltatix_effect_ui_control_type_chooser_item_bar);
        layouts.put("layout/raltatix_effect_ui_control_type_chooser_item_bar_layout_0", R.layout.raltatix_effect_ui_control_type_chooser_item_bar_layout);
        layouts.put("layout/raltatix_effect_ui_control_type_chooser_item_knob_0", R.layout.raltatix_effect_ui_control_type_chooser_item_knob);
        layouts.put("layout/raltatix_effect_ui_control_type_chooser_item_knob_layout_0", R.layout.raltatix_effect_ui_control_type_chooser_item_knob_layout);
        layouts.put("layout/raltatix_effect_ui_effect_chooser_item_bar_0", R.layout.raltatix_effect_ui_effect_chooser_item_bar);
        layouts.put("layout/raltatix_effect_ui_effect_chooser_item_knob_0", R.layout.raltatix_effect_ui_effect_chooser_item_knob);
        layouts.put("layout/raltatix_effect_ui_effect_chooser_item_layout_0", R.layout.raltatix_effect_ui_effect_chooser_item_layout);
        layouts.put("layout/raltatix_effect_ui_preview_bar_0", R.layout.raltatix_effect_ui_preview_bar);
        layouts.put("layout/raltatix_effect_ui_preview_knob_0", R.layout.raltatix_effect_ui_preview_knob);
        layouts.put("layout/raltatix_effect_ui_shape_bar_chooser_item_bar_0", R.layout.raltatix_effect_ui_shape_bar_chooser_item_bar);
        layouts.put("layout/raltatix_effect_ui_shape_bar_chooser_item_layout_0", R.layout.raltatix_effect_ui_shape_bar_chooser_item_layout);
        layouts.put("layout/raltatix_effect_ui_shape_knob_chooser_item_knob_0", R.layout.raltatix_effect_ui_shape_knob_chooser_item_knob);
        layouts.put("layout/raltatix_effect_ui_shape_knob_chooser_item_layout_0", R.layout.raltatix_effect_ui_shape_knob_chooser_item_layout);
        layouts.put("layout/raltatix_effect_ui_texture_chooser_item_bar_0", R.layout.raltatix_effect_ui_texture_chooser_item_bar);
        layouts.put("layout/raltatix_effect_ui_texture_chooser_item_layout_0", R.layout.raltatix_effect_ui_texture_chooser_item_layout);
    }

}
