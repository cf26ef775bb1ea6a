/*
 * Routes a view click to one of several screens by an integer kind fixed at construction. Kind 0
 * drives the RaltaTix settings buttons, 1 forwards to a ClickCallback, 2 deletes a custom
 * voice-changer item from its adapter, database and preferences, 3 toggles voice-changer
 * recording, 4 toggles an app's selection in the individual volume list, and any other kind
 * forwards to a ClickHandler. Each branch casts the shared target to the type its kind expects, so
 * kind and target must be paired correctly or the cast throws ClassCastException. Most branches
 * read and change public fields of the target directly.
 */
package app.volume.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.audio.FloatingButtonIntents;
import app.audio2.AppEntry;
import app.databinding.ClickCallback;
import app.db.SoundAssistantDb;
import app.equalizer.AppVolumeViewHolder;
import app.equalizer.IndividualVolumeAdapter;
import app.handler.ClickHandler;
import app.pattern.FragmentRef;
import app.pattern.VcItem;
import app.pattern.VcItemAdapter;
import app.pattern.VcItemViewHolder;
import app.pattern.VoiceChangerFragment;
import app.util2.VoiceFeatureUtils;
import com.samsung.android.soundassistant.R;
import com.samsung.android.soundassistant.vc.VoiceChangerService;

import java.util.Vector;

/** Click listener shared by several screens; {@code kind} selects which target handles the click. */
public final class DispatchClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; values 0 to 4 have their own handling and every other value
     * falls through to the ClickHandler branch.
     */
    public final int kind;
    /**
     * Object the click acts on; its runtime type must match kind because onClick casts it without
     * checking.
     */
    public final Object target;

    public DispatchClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Fixes kind to 1, so every click is forwarded straight to the binding's onClick.
     */
    public DispatchClickListener(ClickCallback binding) {
        this.kind = 1;
        this.target = binding;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object target = this.target;
        boolean enabled;
        int position;
        switch(kind) {
            case 0:
                raltaTixClick: {
                    // Each button below updates the hint title and description; all except move
                    // clear the border frame and set seekState to 0, and floating_button does so
                    // only when overlay permission is granted.
                    RaltaTixCustomFragment fragment = (RaltaTixCustomFragment)target;
                    String title;
                    switch(view.getId()) {
                        case R.id.align:
                            // The selection state read after toggleButtonStyle picks layout 0 when
                            // selected and 1 otherwise, then the layout key is broadcast and the
                            // preview position animated.
                            RaltaTixCustomFragment.toggleButtonStyle(fragment, view);
                            fragment.hintTitleText.setText(fragment.getString(R.string.setting_view_vertical_guide_title_move));
                            fragment.hintDescriptionText.setText(fragment.getString(R.string.volume_star_guide_description_move));
                            if (view.isSelected()) {
                                fragment.applyLayout(0);
                            } else {
                                fragment.applyLayout(1);
                            }

                            fragment.borderFrame.setBackground(null);
                            fragment.seekState = 0;
                            fragment.broadcastSetting("key_raltatix_layout", false);
                            fragment.animatePreviewPosition();
                            break raltaTixClick;
                        case R.id.dual_app_volume:
                            RaltaTixCustomFragment.toggleButtonStyle(fragment, view);
                            fragment.hintTitleText.setText(fragment.getString(R.string.volume_star_dual_app_volume_settings_title));
                            fragment.hintDescriptionText.setText(fragment.getString(R.string.volume_star_dual_app_volume_settings_description));
                            // The selection state after toggleButtonStyle is stored as the dual
                            // app volume flag before its key is broadcast.
                            fragment.settingsStore.setDualAppVolume(view.isSelected());
                            fragment.borderFrame.setBackground(null);
                            fragment.seekState = 0;
                            fragment.broadcastSetting("key_raltatix_dual_app_volume", false);
                            break raltaTixClick;
                        case R.id.dual_music_call_volume:
                            RaltaTixCustomFragment.toggleButtonStyle(fragment, view);
                            fragment.hintTitleText.setText(fragment.getString(R.string.volume_star_dual_music_call_volume_settings_title));
                            fragment.hintDescriptionText.setText(fragment.getString(R.string.volume_star_dual_music_call_volume_settings_description));
                            // Same pattern as dual app volume, storing the selection as the dual
                            // music/call volume flag.
                            fragment.settingsStore.setDualMusicCallVolume(view.isSelected());
                            fragment.borderFrame.setBackground(null);
                            fragment.seekState = 0;
                            fragment.broadcastSetting("key_raltatix_dual_music_call_volume", false);
                            break raltaTixClick;
                        case R.id.floating_button:
                            fragment.hintTitleText.setText(fragment.getString(R.string.floating_button_settings_title));
                            fragment.hintDescriptionText.setText(fragment.getString(R.string.floating_button_settings_description));
                            // floating_button does not call toggleButtonStyle; it sets its own
                            // background, selection and text colour below.
                            TextView button = (TextView)view;
                            button.setBackgroundResource(R.drawable.selector_button);
                            // The mode is reloaded from the settings store on each click, so the
                            // cycle advances from the stored value rather than the last in-memory
                            // one.
                            fragment.floatingMode = fragment.settingsStore.getFloatingState();
                            // Without overlay permission the else branch only shows a permission
                            // dialog and leaves mode, selection and preferences unchanged.
                            if (Settings.canDrawOverlays(fragment.context)) {
                                int mode = fragment.floatingMode;
                                Context context;
                                Intent changedIntent;
                                // Cycles off -> on -> position sync -> off
                                if (mode == 0) {
                                    fragment.floatingMode = 1;
                                    fragment.settingsStore.setFloatingState(1);
                                    context = fragment.context;
                                    // The same static intent instance is reused; putExtra sets the
                                    // changed_setting extra on it before each broadcast.
                                    changedIntent = FloatingButtonIntents.soundSettingChangedIntent;
                                    changedIntent.putExtra("changed_setting", "soundassistant_floating_state");
                                    context.sendBroadcast(changedIntent);

                                    // A failure to start the foreground service is only printed;
                                    // the mode and selection still advance to 1.
                                    try {
                                        context.startForegroundService(FloatingButtonIntents.floatingButtonServiceIntent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    button.setSelected(true);
                                } else if (mode == 1) {
                                    fragment.floatingMode = 2;
                                    // Going from 1 to 2 sends no state-change intent; it
                                    // rebroadcasts the y location and layout settings, and the new
                                    // mode is stored after the branch.
                                    fragment.broadcastSetting("key_raltatix_y_location", false);
                                    fragment.broadcastSetting("key_raltatix_layout", false);
                                    button.setSelected(true);
                                } else if (mode == 2) {
                                    // Going from 2 back to 0 announces the state change, sends the
                                    // enable-floating-button intent and clears the selection.
                                    fragment.floatingMode = 0;
                                    context = fragment.context;
                                    changedIntent = FloatingButtonIntents.soundSettingChangedIntent;
                                    changedIntent.putExtra("changed_setting", "soundassistant_floating_state");
                                    context.sendBroadcast(changedIntent);
                                    context.sendBroadcast(FloatingButtonIntents.enableFloatingButtonIntent);
                                    button.setSelected(false);
                                }

                                // Text colour follows the button's selection, so a stored mode
                                // outside 0 to 2 keeps its previous selection and colour.
                                int textColor;
                                if (button.isSelected()) {
                                    textColor = fragment.context.getColor(R.color.color_text_selected_white);
                                } else {
                                    textColor = fragment.context.getColor(R.color.color_text_unselected_white);
                                }

                                button.setTextColor(textColor);
                                // Stores whatever mode the cycle produced; for 0 to 1 this repeats
                                // the earlier store call with the same value.
                                fragment.settingsStore.setFloatingState(fragment.floatingMode);
                                fragment.borderFrame.setBackground(null);
                                fragment.seekState = 0;
                                TextView floatingButton = fragment.floatingButton;
                                mode = fragment.floatingMode;
                                // setButtonState receives enabled false only for mode 0, and the
                                // position-sync title only for mode 2.
                                enabled = true;
                                if (mode == 0) {
                                    enabled = false;
                                }

                                if (mode == 2) {
                                    title = fragment.getString(R.string.volume_star_guide_floating_position_sync);
                                } else {
                                    title = fragment.getString(R.string.floating_button_settings_title);
                                }

                                fragment.setButtonState(floatingButton, enabled, title);
                                // Records the resulting selection under SATS5000 as On or Off in
                                // the floating_button preferences.
                                fragment.getContext().getSharedPreferences("floating_button", 0).edit().putString("SATS5000", view.isSelected() ? "On" : "Off").apply();
                            } else {
                                View dialogView = LayoutInflater.from(fragment.context).inflate(R.layout.floating_permission_dialog_layout, null);
                                // The positive button has no listener, so pressing it just closes
                                // the dialog; DialogShowAnimator with kind 0 runs when the dialog
                                // is shown.
                                AlertDialog dialog = (new AlertDialog.Builder(fragment.context, R.style.OverlayPermissionAlert)).setView(dialogView).setPositiveButton(R.string.ok, null).create();
                                dialog.setOnShowListener(new DialogShowAnimator(0, fragment));
                                dialog.show();
                            }

                            return;
                        case R.id.move:
                            RaltaTixCustomFragment.toggleButtonStyle(fragment, view);
                            fragment.hintTitleText.setText(fragment.getString(R.string.setting_view_vertical_guide_title_move));
                            fragment.hintDescriptionText.setText(fragment.getString(R.string.volume_star_guide_description_move));
                            // Move is the only button that shows the border frame and sets
                            // seekState to 2; it stores and broadcasts nothing.
                            fragment.borderFrame.setBackground(fragment.context.getDrawable(R.drawable.border_frame));
                            fragment.seekState = 2;
                            break raltaTixClick;
                        case R.id.text_hint:
                            RaltaTixCustomFragment.toggleButtonStyle(fragment, view);
                            fragment.hintTitleText.setText(fragment.getString(R.string.volume_star_guide_progress_hint_title));
                            fragment.hintDescriptionText.setText(fragment.getString(R.string.volume_star_guide_progress_hint_description));
                            // Selected stores the progress hint as on and animates
                            // progressHintText with true; otherwise it stores off and animates
                            // with false.
                            if (view.isSelected()) {
                                fragment.settingsStore.setProgressHint(true);
                                fragment.animateAlpha(fragment.progressHintText, true);
                            } else {
                                fragment.settingsStore.setProgressHint(false);
                                fragment.animateAlpha(fragment.progressHintText, false);
                            }

                            fragment.borderFrame.setBackground(null);
                            fragment.seekState = 0;
                            fragment.broadcastSetting("key_raltatix_progress_hint", false);
                            // Records the resulting selection under SATS5173 as On or Off.
                            fragment.getContext().getSharedPreferences("volume_hint_from_volume_star", 0).edit().putString("SATS5173", view.isSelected() ? "On" : "Off").apply();
                            break raltaTixClick;
                        // Clicks from any other view id change nothing.
                        default:
                            break raltaTixClick;
                    }
                }

                return;
            case 1:
                ((ClickCallback)target).onClick(view);
                return;
            case 2:
                // Removes the row's custom voice-changer item: the list and counters change first,
                // then, when a fragment is attached, the database row and saved positions.
                VcItemViewHolder holder = (VcItemViewHolder)target;
                VcItemAdapter adapter = holder.adapter;
                // getAbsoluteAdapterPosition returns NO_POSITION (-1) for a holder not bound to a
                // position, which the check below skips; an index past the end of the list also
                // ends the click.
                position = holder.getAbsoluteAdapterPosition();
                if (position >= 0) {
                    if (position >= adapter.items.size()) {
                        return;
                    }

                    VcItem item = (VcItem)adapter.items.get(position);
                    adapter.items.remove(item);
                    int remaining = adapter.customCount - 1;
                    adapter.customCount = remaining;
                    int checked = adapter.checkedPosition;
                    // Only a checked item after the removed one shifts. Example: removing position
                    // 12 with checked 14 gives 13, but when no custom items remain the shift is 2,
                    // so checked 13 becomes 11.
                    if (checked > position) {
                        if (remaining == 0) {
                            adapter.checkedPosition = checked - 2;
                        } else {
                            adapter.checkedPosition = checked - 1;
                        }
                    }

                    if (adapter.fragmentRef != null) {
                        // A checked index now outside the list resets to 1; for example checked 12
                        // after the list shrinks to 12 items.
                        checked = adapter.checkedPosition;
                        if (checked < 0 || checked >= adapter.items.size()) {
                            adapter.checkedPosition = 1;
                        }

                        FragmentRef ref = adapter.fragmentRef;
                        checked = adapter.checkedPosition;
                        String name = item.name;
                        VoiceChangerFragment owner = ref.fragment;
                        SoundAssistantDb db = owner.presetRepository;
                        // The delete runs in a transaction; endTransaction in finally rolls it
                        // back unless setTransactionSuccessful was reached, and an exception is
                        // only logged, so the item stays removed from the list either way.
                        SQLiteDatabase database = db.openDatabase();
                        database.beginTransaction();

                        try {
                            Log.d("a", "deleteVcItem: whereClause=vc_name= ? AND vc_prefix= ?");
                            // Matches the item's name together with the fixed custom prefix value.
                            database.delete("vc_item", "vc_name= ? AND vc_prefix= ?", new String[]{name, "%%VC_CUSTOM_ITEM%%"});
                            database.setTransactionSuccessful();
                        } catch (Exception e) {
                            Log.d("a", "Error while trying to delete vc item from database");
                        } finally {
                            database.endTransaction();
                        }

                        db.release();
                        VcItemAdapter ownerAdapter = owner.adapter;
                        if (ownerAdapter != null) {
                            // The fragment copies the count only when it has its own adapter; the
                            // checked index is copied and saved in every case.
                            owner.customCount = ownerAdapter.customCount;
                        }

                        owner.checkedPosition = checked;
                        // The old custom position is read before being overwritten so the service
                        // start check below can compare against it.
                        int savedCustomPos = owner.prefs.getInt("soundassistant_voice_changer_custom_pos", 1);
                        owner.prefsEditor.putInt("soundassistant_voice_changer_checked_pos", owner.checkedPosition).apply();
                        // Shift the saved custom position to follow the removed item; fall back to 11 or 1
                        int customPos = 1;
                        int customCount = owner.customCount;
                        // No custom items left gives 1; a negative count keeps the saved value.
                        if (customCount != 0) {
                            if (customCount > 0) {
                                customPos = 11;
                                int shifted;
                                // Example: saved 13 with position 12 removed gives 12, kept if
                                // items has more than 12 entries; saved 12, equal to the removed
                                // position, gives 11; saved 5 stays 5, which is below 11, so 11 is
                                // used.
                                if (savedCustomPos == position) {
                                    shifted = 11;
                                } else if (savedCustomPos > position) {
                                    shifted = savedCustomPos - 1;
                                } else {
                                    shifted = savedCustomPos;
                                }

                                if (shifted >= 11) {
                                    Vector items = owner.items;
                                    if (items != null && shifted < items.size()) {
                                        customPos = shifted;
                                    }
                                }
                            } else {
                                customPos = savedCustomPos;
                            }
                        }

                        // The voice changer service starts only when the custom position is
                        // unchanged and VoiceFeatureUtils reports the fragment's context as the
                        // sole capturing client; a start failure is logged and ignored.
                        if (savedCustomPos == customPos && VoiceFeatureUtils.isSoleCapturingClient(owner.context)) {
                            try {
                                owner.context.startService(new Intent(owner.context, VoiceChangerService.class));
                            } catch (Exception e) {
                                Log.d("VoiceChangerFragment", "onItemDeleted: " + e.getMessage());
                            }
                        }

                        owner.prefsEditor.putInt("soundassistant_voice_changer_custom_pos", customPos).apply();
                        // The checked item's param is saved only when the index lies inside
                        // owner.items, so the get cannot go out of range.
                        int checkedPos = owner.checkedPosition;
                        if (checkedPos >= 0) {
                            Vector items = owner.items;
                            if (items != null && checkedPos < items.size()) {
                                owner.prefsEditor.putString("soundassistant_voice_changer_param", ((VcItem)owner.items.get(owner.checkedPosition)).param).apply();
                            }
                        }
                    }

                    // Reached on every path past the range checks, including when no fragment is
                    // attached and only the list and counters changed.
                    adapter.notifyDataSetChanged();
                }

                return;
            case 3:
                VoiceChangerFragment voiceChanger = (VoiceChangerFragment)target;
                // One button serves both actions: while recording it resets the recording UI,
                // otherwise the static helper starts a recording.
                if (voiceChanger.recording) {
                    voiceChanger.resetRecordingUi();
                } else {
                    VoiceChangerFragment.startRecording(voiceChanger);
                }

                return;
            case 4:
                AppVolumeViewHolder appHolder = (AppVolumeViewHolder)target;
                IndividualVolumeAdapter volumeAdapter = appHolder.adapter;
                // Outside selection mode the click does nothing here.
                if (volumeAdapter.selectionMode) {
                    CompoundButton checkbox = appHolder.checkBox;
                    // The checkbox flips first; the selection set changes only when the row maps
                    // to an items index.
                    checkbox.setChecked(!checkbox.isChecked());
                    // The first adapter row is a header
                    position = appHolder.getBindingAdapterPosition() - 1;
                    if (position >= 0) {
                        // Example: adapter row 3 maps to items index 2.
                        IndividualVolumeAdapter.toggleSelection(volumeAdapter, ((AppEntry)volumeAdapter.items.get(position)).uid);
                    }
                }

                return;
            // Any kind other than 0 to 4 forwards the click unchanged to a ClickHandler target.
            default:
                ((ClickHandler)target).onClick(view);
        }
    }
}
