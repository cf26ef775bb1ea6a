// Stands for the vendor's edge-panel manager. It keeps, per provider, the panel ids the host has
// bound (through SemCocktailProvider's update broadcast) and records the views each panel is last
// given; nothing is drawn, as on a device without an edge screen.
package com.samsung.android.cocktailbar;

import android.content.ComponentName;
import android.content.Context;
import android.widget.RemoteViews;

import java.util.HashMap;
import java.util.Map;

public class SemCocktailBarManager {
    private static SemCocktailBarManager instance;

    private final Map<ComponentName, int[]> boundIds = new HashMap<>();
    private final Map<Integer, RemoteViews> contentViews = new HashMap<>();

    public static synchronized SemCocktailBarManager getInstance(Context context) {
        if (instance == null) {
            instance = new SemCocktailBarManager();
        }
        return instance;
    }

    synchronized void bindCocktailIds(ComponentName provider, int[] ids) {
        boundIds.put(provider, ids.clone());
    }

    public synchronized int[] getCocktailIds(ComponentName provider) {
        int[] ids = boundIds.get(provider);
        return ids != null ? ids.clone() : new int[0];
    }

    public synchronized void updateCocktail(int cocktailId, int template, int category, RemoteViews contentView, RemoteViews helpView) {
        contentViews.put(cocktailId, contentView);
    }

    /** The views the panel with this id was last given, or null. */
    public synchronized RemoteViews getCocktailContentView(int cocktailId) {
        return contentViews.get(cocktailId);
    }
}
