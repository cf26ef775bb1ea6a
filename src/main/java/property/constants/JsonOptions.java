package property.constants;

import android.content.Context;

import java.util.function.Consumer;

import app.base.ThemePackageItem;
import app.preset.PresetDao;

/**
 * The volume theme screen's repository (kind 4): the theme packages the screen lists, from the
 * generated themes its dao keeps.
 */
public final class JsonOptions {
    public final int kind;
    public final Context context;
    public final Object dao;

    public JsonOptions(Context context, int kind) {
        this.kind = kind;
        this.context = context;
        this.dao = new PresetDao(context);
    }

    /**
     * Gives the consumer the current list of theme packages.
     */
    public void load(Consumer consumer) {
        consumer.accept(((PresetDao) dao).getPresets());
    }

    public void removePreset(ThemePackageItem item) {
        ((PresetDao) dao).removePreset(item);
    }
}
