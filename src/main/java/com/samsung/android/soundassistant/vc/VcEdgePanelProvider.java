/*
 * Draws the voice changer edge panel and handles taps on it. The three arrays are parallel: index
 * 0 to 9 gives a voice type's button, its selected marker and its name string, with index 9 as the
 * custom slot. updateWidget shows the custom slot only for a valid stored custom position, marks
 * the current mode, and makes buttons tappable only while the voice changer notification
 * preference is on. It then pushes the views to every panel of this provider. onReceive handles
 * MODE_UPDATE by storing the chosen checked position and parameter, redrawing and applying the
 * mode.
 */
package com.samsung.android.soundassistant.vc;

import app.db.SoundAssistantDb;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RemoteViews;

import com.samsung.android.cocktailbar.SemCocktailBarManager;
import com.samsung.android.cocktailbar.SemCocktailProvider;
import com.samsung.android.soundassistant.R;

import java.util.Vector;

import app.pattern.VcItem;

import app.util2.VoiceFeatureUtils;

import app.prefs.PrefsLogUtils;

public class VcEdgePanelProvider extends SemCocktailProvider {

    /**
     * The three arrays must keep the same length and order, because updateWidget walks indices 0
     * to 9 across all of them and onReceive maps a tapped index to a name.
     */
    public static final int[] voiceTypeIds = {
            R.id.voice_type_default,
            R.id.voice_type_little_girl,
            R.id.voice_type_middle_aged_man,
            R.id.voice_type_sci_fi_horror,
            R.id.voice_type_ethereal,
            R.id.voice_type_warbling,
            R.id.voice_type_lo_fi_landline,
            R.id.voice_type_baby,
            R.id.voice_type_robot,
            R.id.voice_type_custom
    };

    public static final int[] voiceTypeSelectedIds = {
            R.id.voice_type_default_selected,
            R.id.voice_type_little_girl_selected,
            R.id.voice_type_middle_aged_man_selected,
            R.id.voice_type_sci_fi_horror_selected,
            R.id.voice_type_ethereal_selected,
            R.id.voice_type_warbling_selected,
            R.id.voice_type_lo_fi_landline_selected,
            R.id.voice_type_baby_selected,
            R.id.voice_type_robot_selected,
            R.id.voice_type_custom_selected
    };

    public static final int[] voiceTypeNames = {
            R.string.voice_type_default,
            R.string.voice_type_little_girl,
            R.string.voice_type_middle_aged_man,
            R.string.voice_type_sci_fi_horror,
            R.string.voice_type_ethereal,
            R.string.voice_type_warbling,
            R.string.voice_type_lo_fi_landline,
            R.string.voice_type_baby,
            R.string.voice_type_robot,
            R.string.voice_type_custom
    };

    /**
     * Created lazily on the first onReceive that has a non-null action.
     */
    public SoundAssistantDb modeManager = null;

    /**
     * Synchronized on the class, so concurrent redraws don't interleave. A fresh RemoteViews is
     * built on each call, so no click intent from an earlier call carries over.
     */
    public static synchronized void updateWidget(Context context) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.vc_edge_panel_layout);
        SharedPreferences preferences = PrefsLogUtils.getDeviceProtectedPrefs(context);
        boolean vcState = false;

        int customPos = preferences.getInt("soundassistant_voice_changer_custom_pos", 1);
        // 1 is the stored default and hides the custom slot. Any other value must be at least 11
        // and below the item count: with 12 items, position 11 shows item 11's icon and position
        // 12 hides the slot.
        if (customPos == 1) {
            remoteViews.setViewVisibility(voiceTypeIds[9], View.INVISIBLE);
        } else {
            Vector items = SoundAssistantDb.getInstance(context).getAllVcItems();
            if (customPos < 11 || customPos >= items.size()) {
                remoteViews.setViewVisibility(voiceTypeIds[9], View.INVISIBLE);
            } else {
                remoteViews.setViewVisibility(voiceTypeIds[9], View.VISIBLE);
                remoteViews.setImageViewResource(R.id.voice_type_custom_icon, ((VcItem) items.get(customPos)).iconRes);
            }
        }

        int voiceMode = VoiceFeatureUtils.getVoiceChangerPosition(context);

        int i = 0;
        vcState = preferences.getBoolean("soundassistant_voice_changer_notification", vcState);
        while (i < 10) {
            // Exactly one marker is shown when voiceMode is between 0 and 9; any other value shows
            // none.
            remoteViews.setViewVisibility(voiceTypeSelectedIds[i], i == voiceMode ? View.VISIBLE : View.INVISIBLE);

            remoteViews.setBoolean(voiceTypeIds[i], "setEnabled", vcState);
            remoteViews.setFloat(voiceTypeIds[i], "setAlpha", vcState ? 1.0f : 0.5f);
            // While the preference is off, buttons are disabled and half transparent, and they get
            // no click intent.
            if (vcState) {
                Intent intent = new Intent("com.samsung.android.soundassistant.vc.action.MODE_UPDATE");
                intent.putExtra("voice_changer_edge_panel_mode", i);
                intent.setPackage(context.getPackageName());
                // Using index i as the request code keeps the ten PendingIntents separate, since
                // matching ignores extras.
                remoteViews.setOnClickPendingIntent(voiceTypeIds[i], PendingIntent.getBroadcast(context, i, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            }
            i++;
        }

        ComponentName componentName = new ComponentName(context, "com.samsung.android.soundassistant.vc.VcEdgePanelProvider");

        SemCocktailBarManager cocktailBarManager = SemCocktailBarManager.getInstance(context);
        // With no cocktail bar manager, nothing is pushed.
        if (cocktailBarManager != null) {
            int[] cocktailIds = cocktailBarManager.getCocktailIds(componentName);

            for (int cocktailId : cocktailIds) {
                cocktailBarManager.updateCocktail(cocktailId, 1, 1, remoteViews, null);
            }
        }
    }

    /**
     * Ignores the given ids and redraws every panel of this provider.
     */
    public final void onCocktailUpdate(Context context, SemCocktailBarManager manager, int[] cocktailIds) {
        updateWidget(context);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            // A null action returns before the base provider's onReceive is reached.
            return;
        }

        if (modeManager == null) {
            modeManager = SoundAssistantDb.getInstance(context);
        }

        VcItem.initDefaults(context);
        if ("com.samsung.android.soundassistant.vc.action.MODE_UPDATE".equals(intent.getAction())) {
            int playMode = intent.getIntExtra("voice_changer_edge_panel_mode", 0);

            SharedPreferences preferences = PrefsLogUtils.getDeviceProtectedPrefs(context);
            SharedPreferences.Editor editor = preferences.edit();
            String paramMode = "l_voice_changer_mode=0";

            int customPos;
            // For the custom slot, an invalid stored position resets both the custom and checked
            // positions to 1 and the parameter to "l_voice_changer_mode=0". A valid position keeps
            // the custom position and stores that item's parameter.
            if (playMode == 9) {
                customPos = preferences.getInt("soundassistant_voice_changer_custom_pos", 1);

                Vector items = modeManager.getAllVcItems();
                if (customPos < 11 || customPos >= items.size()) {
                    editor.putInt("soundassistant_voice_changer_custom_pos", 1).apply();
                    editor.putInt("soundassistant_voice_changer_checked_pos", 1).apply();
                    editor.putString("soundassistant_voice_changer_param", paramMode).apply();
                } else {
                    String param = ((VcItem) items.get(customPos)).param;
                    editor.putInt("soundassistant_voice_changer_checked_pos", customPos).apply();
                    editor.putString("soundassistant_voice_changer_param", param).apply();
                }
            } else if (playMode >= 0 && playMode < voiceTypeNames.length) {
                // The item is looked up by the name's resource id written as decimal text. The
                // checked position is the index plus one (mode 2 becomes 3), and a missing item
                // falls back to the mode-0 parameter. An out-of-range mode writes nothing but
                // still redraws and applies.
                String id = String.valueOf(voiceTypeNames[playMode]);
                VcItem vcItem = modeManager.getVcItem(id);
                customPos = playMode + 1;

                editor.putInt("soundassistant_voice_changer_checked_pos", customPos).apply();

                String modeParam = vcItem != null ? vcItem.param : paramMode;
                editor.putString("soundassistant_voice_changer_param", modeParam).apply();
            }

            updateWidget(context);
            // The redraw runs before the stored mode is applied.
            VoiceFeatureUtils.applyVoiceChangerMode(context, false);
        }
        super.onReceive(context, intent);
    }
}
