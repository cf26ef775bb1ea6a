/*
 * Builds the voice changer edge panel from stored preferences and handles taps on its ten voice
 * buttons. updatePanel reads the custom preset position, the checked position and the enabled
 * flag, renders a RemoteViews and pushes it to every panel instance of this provider;
 * onCocktailUpdate just delegates to it. A tap broadcasts MODE_UPDATE with the button index, and
 * onReceive turns that index into a checked position and a parameter string in shared preferences,
 * then redraws the panel and calls LayoutUtils.refresh. The three static arrays share one index, 0
 * to 9, with 9 the custom slot.
 */
package com.sec.android.soundassistant.vc;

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

import store.AppInfoStore;

import utils.LayoutUtils;

import voice.VoiceChangerItem;

public class VcEdgePanelProvider extends SemCocktailProvider {
    /**
     * Button views indexed by voice type; index 7 is hidden when the "4.1" check fails, and index
     * 9 is the custom slot, shown only for a valid custom preset.
     */
    private static final int[] voiceIconIds = {R.id.voice_type_default, R.id.voice_type_little_girl, R.id.voice_type_middle_aged_man,
            R.id.voice_type_sci_fi_horror, R.id.voice_type_ethereal, R.id.voice_type_warbling, R.id.voice_type_lo_fi_landline,
            R.id.voice_type_baby, R.id.voice_type_robot, R.id.voice_type_custom};
    /**
     * Check markers parallel to voiceIconIds; only the one at the checked position is made
     * visible.
     */
    private static final int[] selectedIconIds = {R.id.voice_type_default_selected, R.id.voice_type_little_girl_selected,
            R.id.voice_type_middle_aged_man_selected, R.id.voice_type_sci_fi_horror_selected, R.id.voice_type_ethereal_selected,
            R.id.voice_type_warbling_selected, R.id.voice_type_lo_fi_landline_selected, R.id.voice_type_baby_selected, R.id.voice_type_robot_selected,
            R.id.voice_type_custom_selected};
    /**
     * String resources parallel to the buttons; onReceive turns one into its decimal id text and
     * uses that as the preset lookup key.
     */
    private static final int[] voiceNameResIds = {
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
     * Created on the first intent that has an action, then kept for later intents on this provider
     * instance.
     */
    private AppInfoStore presetStore = null;

    /**
     * Static and synchronized on the class, so calls from this provider and from
     * VoiceChangerService build and push one view at a time.
     */
    public static synchronized void updatePanel(Context context) {
        RemoteViews cocktailView = new RemoteViews(context.getPackageName(), R.layout.vc_edge_panel_layout);
        if (!LayoutUtils.isAtLeast(context, "4.1")) {
            cocktailView.setViewVisibility(voiceIconIds[7], View.INVISIBLE);
        }

        SharedPreferences prefs = LayoutUtils.getPrefs(context);
        int customPos = prefs.getInt("soundassistant_voice_changer_custom_pos", 1);
        // A custom position of 1 is the default, so the custom slot stays hidden without reading
        // presets.
        if (customPos == 1) {
            cocktailView.setViewVisibility(voiceIconIds[9], View.INVISIBLE);
        } else {
            AppInfoStore appInfoStore = AppInfoStore.fromContext(context);
            Vector<VoiceChangerItem> voiceChangerItems = appInfoStore.getPresets();
            // Only positions from 11 up that index into the preset list count as custom; for
            // example 12 with 15 presets shows the custom button with preset 12's icon, while 5,
            // 15 or a null list hide it.
            if (customPos < 11 || voiceChangerItems == null || customPos >= voiceChangerItems.size()) {
                cocktailView.setViewVisibility(voiceIconIds[9], View.INVISIBLE);
            } else {
                cocktailView.setViewVisibility(voiceIconIds[9], View.VISIBLE);
                cocktailView.setImageViewResource(R.id.voice_type_custom_icon, voiceChangerItems.get(customPos).getIconResId());
            }
        }

        int checkedPos = LayoutUtils.getCheckedPos(context);
        boolean isEnabled = prefs.getBoolean("soundassistant_voice_changer_notification", false);
        // When the enabled flag is off, each button is disabled, drawn at half opacity and given
        // no click intent.
        for (int i = 0; i < voiceIconIds.length; i++) {
            cocktailView.setViewVisibility(selectedIconIds[i], i == checkedPos ? View.VISIBLE : View.INVISIBLE);
            cocktailView.setBoolean(voiceIconIds[i], "setEnabled", isEnabled);
            cocktailView.setFloat(voiceIconIds[i], "setAlpha", isEnabled ? 1.0f : 0.5f);

            if (isEnabled) {
                // Request code i keeps the ten PendingIntents distinct, since intents differing
                // only in extras match each other, and FLAG_UPDATE_CURRENT refreshes the stored
                // extra.
                Intent intent = new Intent("com.sec.android.soundassistant.vc.action.MODE_UPDATE");
                intent.putExtra("voice_changer_edge_panel_mode", i);
                intent.setPackage(context.getPackageName());
                cocktailView.setOnClickPendingIntent(voiceIconIds[i],
                        PendingIntent.getBroadcast(context, i, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            }
        }
        ComponentName componentName = new ComponentName(context, VcEdgePanelProvider.class.getName());
        // Every placed instance of this panel gets the same view; with none placed the loop does
        // nothing.
        for (int id : SemCocktailBarManager.getInstance(context).getCocktailIds(componentName)) {
            SemCocktailBarManager.getInstance(context).updateCocktail(id, 1, 1, cocktailView, null);
        }
    }

    public void onCocktailUpdate(Context context, SemCocktailBarManager mgr, int[] cocktailIds) {
        updatePanel(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() == null) {
            return;
        }
        if (presetStore == null) {
            presetStore = AppInfoStore.fromContext(context);
        }
        if ("com.sec.android.soundassistant.vc.action.MODE_UPDATE".equals(intent.getAction())) {
            int checkedPos;
            String param;
            // A missing extra selects button 0. Values outside 0 to 9 change no setting.
            int selectedType = intent.getIntExtra("voice_changer_edge_panel_mode", 0);
            SharedPreferences preferences = LayoutUtils.getPrefs(context);
            SharedPreferences.Editor edit = preferences.edit();
            // Button 9 applies the stored custom preset; if that position is no longer valid, both
            // positions fall back to 1 and the parameter to mode 0, matching updatePanel hiding
            // the button.
            if (selectedType == 9) {
                int customPos = preferences.getInt("soundassistant_voice_changer_custom_pos", 1);
                Vector<VoiceChangerItem> items = presetStore.getPresets();
                if (customPos < 11 || items == null || customPos >= items.size()) {
                    edit.putInt("soundassistant_voice_changer_custom_pos", 1).apply();
                    edit.putInt("soundassistant_voice_changer_checked_pos", 1).apply();
                    param = "l_voice_changer_mode=0";
                } else {
                    param = items.get(customPos).getParam();
                    edit.putInt("soundassistant_voice_changer_checked_pos", customPos).apply();
                }
                edit.putString("soundassistant_voice_changer_param", param).apply();
            } else if (selectedType >= 0 && selectedType < voiceNameResIds.length) {
                String str = String.valueOf(voiceNameResIds[selectedType]);
                VoiceChangerItem thisItem = presetStore.findPreset(str, "%%VC_PRESET_ITEM%%");

                // Stored positions are one above the button index, so button 3 stores checked
                // position 4; a preset not found under the key falls back to mode 0.
                checkedPos = selectedType + 1;
                if (thisItem != null) {
                    param = thisItem.getParam();
                } else {
                    param = "l_voice_changer_mode=0";
                }

                edit.putInt("soundassistant_voice_changer_checked_pos", checkedPos).apply();
                edit.putString("soundassistant_voice_changer_param", param).apply();
            }
            // Runs for every MODE_UPDATE, even when the index was out of range and nothing was
            // written.
            updatePanel(context);
            LayoutUtils.refresh(context, false);
        }
        // Every intent, handled here or not, also goes to the base provider.
        super.onReceive(context, intent);
    }
}
