/*
 * Resolves theme colors and seek bar drawables from SystemUI's resources by name, and falls back
 * to the app's own defaults. Each lookup turns an enum value into a resource name through
 * ThemeColor or SeekBarDrawable. It then asks systemUiContext for a matching identifier. When no
 * identifier exists or loading fails, it loads from appContext instead.
 */
package app.audio.device;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;

public final class ColorThemeWrapper {

    public final Context appContext;
    public final Context systemUiContext;

    public ColorThemeWrapper(Context systemUiContext, Context appContext) {
        this.systemUiContext = systemUiContext;
        this.appContext = appContext;
    }

    /**
     * An empty state set matches every view state, so the list carries one color for all states.
     */
    public ColorStateList getSystemColorStateList(ThemeColor colorId) {
        int drawableInt = getSystemColor(colorId);
        return new ColorStateList(new int[][]{new int[0]}, new int[]{drawableInt});
    }

    public Drawable getSystemDrawable(SeekBarDrawable drawable) {
        String drawableKey = SeekBarDrawable.getDrawableKey(drawable);
        // getIdentifier returns 0 for an unknown name, which skips straight to the app's default
        // drawable.
        int drawableInt = systemUiContext.getResources().getIdentifier(drawableKey, "drawable", systemUiContext.getPackageName());
        if (drawableInt > 0) {
            try {
                return systemUiContext.getResources().getDrawable(drawableInt, null);
            } catch (Resources.NotFoundException e) {
                // There is no return here, so control falls through to the default drawable below.
                Log.w("ColorThemeWrapper", "getSystemUIDrawable NotFoundException : " + drawable.name() + ", replace default drawable");
            }
        }

        return appContext.getResources().getDrawable(SeekBarDrawable.getDefaultDrawable(drawable), null);
    }

    public int getSystemColor(ThemeColor colorId) {
        String colorKey = ThemeColor.getColorKey(colorId);
        int colorInt = systemUiContext.getResources().getIdentifier(colorKey, "color", systemUiContext.getPackageName());
        if (colorInt > 0) {
            try {
                return systemUiContext.getResources().getColor(colorInt, null);
            } catch (Resources.NotFoundException e) {
                Log.w("ColorThemeWrapper", "getSystemUIColor NotFoundException : " + colorId.name() + ", replace default color");
                return appContext.getResources().getColor(ThemeColor.getDefaultColor(colorId), null);
            }
        }
        return appContext.getResources().getColor(ThemeColor.getDefaultColor(colorId), null);
    }
}
