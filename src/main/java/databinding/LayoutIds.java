/*
 * Maps layout tag strings, each ending in the suffix _0, to their generated layout resource ids,
 * filled once when the class loads.
 */
package databinding;

import com.samsung.android.soundassistant.R;

import java.util.HashMap;

public abstract class LayoutIds {
    /**
     * Capacity 7 matches the seven entries put below; keys are looked up by exact string, so an
     * unknown tag yields null.
     */
    public static final HashMap layouts = new HashMap(7);

    static {
        layouts.put("layout/app_dual_volume_row_view_0", R.layout.app_dual_volume_row_view);
        layouts.put("layout/volume_star_row_view_0", R.layout.volume_star_row_view);
        layouts.put("layout/volume_star_standard_app_dual_window_0", R.layout.volume_star_standard_app_dual_window);
        layouts.put("layout/volume_star_standard_dual_window_0", R.layout.volume_star_standard_dual_window);
        layouts.put("layout/volume_star_standard_single_window_0", R.layout.volume_star_standard_single_window);
        layouts.put("layout/volume_star_volume_effect_bar_0", R.layout.volume_star_volume_effect_bar);
        layouts.put("layout/volume_star_volume_effect_knob_0", R.layout.volume_star_volume_effect_knob);
    }
}
