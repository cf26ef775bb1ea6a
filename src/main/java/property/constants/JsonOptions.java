package property.constants;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import app.base.ThemePackageItem;
import app.pattern.VcItem;
import app.preset.PresetDao;

import com.samsung.android.gtscell.data.GtsExpressionBuilder;
import com.samsung.android.gtscell.data.GtsSupplier;
import com.samsung.android.soundassistant.R;

import kotlin.jvm.internal.Ref;

import thememanager.ThemeManager;

/**
 * The volume theme screen's repository (kind 4): the theme packages the screen lists, the
 * installed volume-panel theme packages, then the generated themes its dao keeps. Kinds 20 and 21 supply the expressions of the voice changer's
 * settings cells: a custom effect (first: its VcItem, second: the group title) and the selected
 * effect (first: the title, second: a Ref holding the effect's name). Kind 16 is a snackbar
 * action (first: its text, second: its click listener).
 */
public final class JsonOptions implements GtsSupplier {
    public final int kind;
    public final Context context;
    public final Object dao;
    public final Object first;
    public final Object second;

    public JsonOptions(Context context, int kind) {
        this.kind = kind;
        this.context = context;
        this.dao = new PresetDao(context);
        this.first = null;
        this.second = null;
    }

    public JsonOptions(int kind, Object first, Object second) {
        this.kind = kind;
        this.context = null;
        this.dao = null;
        this.first = first;
        this.second = second;
    }

    @Override
    public Object get(Object input) {
        GtsExpressionBuilder builder = (GtsExpressionBuilder) input;
        switch (kind) {
            case 20:
                return builder.setTitle((String) second).setSubTitle(((VcItem) first).name).build();
            case 21:
                return builder.setTitle((String) first).setSubTitle((String) ((Ref.ObjectRef) second).element).build();
            default:
                return builder.build();
        }
    }

    /**
     * Gives the consumer the current list of theme packages. An installed package is applied when
     * the dao keeps it as the applied one; it shows a plain grey thumbnail of the tile's size, as
     * no preview is read here.
     */
    public void load(Consumer consumer) {
        List<ThemePackageItem> presets = ((PresetDao) dao).getPresets();
        List<ThemePackageItem> packages = new ArrayList<>();
        int size = context.getResources().getDimensionPixelSize(R.dimen.volume_theme_thumbnail_item_width);
        Bitmap placeholder = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        placeholder.eraseColor(Color.LTGRAY);
        for (String packageName : new ThemeManager(context).getThemePackages("com.android.systemui", "com.samsung.android.themedesigner.volumepanel")) {
            boolean applied = presets.stream().anyMatch(preset -> preset.isApplied() && packageName.equals(preset.getPackageName()));
            presets.removeIf(preset -> packageName.equals(preset.getPackageName()));
            packages.add(new ThemePackageItem(packageName, applied, placeholder, null));
        }
        packages.addAll(presets);
        consumer.accept(packages);
    }

    public void removePreset(ThemePackageItem item) {
        ((PresetDao) dao).removePreset(item);
    }
}
