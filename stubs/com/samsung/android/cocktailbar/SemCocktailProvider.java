// Stands for the vendor's edge-panel provider base (a panel of the device's edge screen, drawn by
// the host from RemoteViews). Here a plain broadcast receiver: the host's update broadcast
// (ACTION_COCKTAIL_UPDATE with the panel ids in EXTRA_COCKTAIL_IDS) binds those ids to this
// provider in the SemCocktailBarManager stand-in and calls onCocktailUpdate.
package com.samsung.android.cocktailbar;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class SemCocktailProvider extends BroadcastReceiver {
    public static final String ACTION_COCKTAIL_UPDATE = "com.samsung.android.cocktail.action.COCKTAIL_UPDATE";
    public static final String EXTRA_COCKTAIL_IDS = "cocktailIds";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_COCKTAIL_UPDATE.equals(intent.getAction())) {
            return;
        }
        int[] ids = intent.getIntArrayExtra(EXTRA_COCKTAIL_IDS);
        if (ids == null) {
            ids = new int[0];
        }
        SemCocktailBarManager manager = SemCocktailBarManager.getInstance(context);
        manager.bindCocktailIds(new ComponentName(context, getClass()), ids);
        onCocktailUpdate(context, manager, ids);
    }

    public void onCocktailUpdate(Context context, SemCocktailBarManager manager, int[] cocktailIds) {
    }
}
