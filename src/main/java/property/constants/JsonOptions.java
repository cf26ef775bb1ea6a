package property.constants;

import android.content.Context;

import java.util.function.Consumer;

import app.base.ThemePackageItem;
import app.preset.PresetDao;

/**
 * The volume theme screen's repository (kind 4): the theme packages the screen lists, from the
 * generated themes its dao keeps. Kind 16 is a snackbar action: its text and its click listener.
 */
public final class JsonOptions {
    public final int kind;
    public final Context context;
    public final Object dao;
    public final Object actionText;
    public final Object actionListener;

    public JsonOptions(Context context, int kind) {
        this.kind = kind;
        this.context = context;
        this.dao = new PresetDao(context);
        this.actionText = null;
        this.actionListener = null;
    }

    public JsonOptions(int kind, Object actionText, Object actionListener) {
        this.kind = kind;
        this.context = null;
        this.dao = null;
        this.actionText = actionText;
        this.actionListener = actionListener;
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
