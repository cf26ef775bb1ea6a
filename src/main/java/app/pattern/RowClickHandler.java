/*
 * Handles clicks inside a voice changer list row, chosen by action. Action 0 makes the row the
 * checked one: it updates the adapter and the VoiceChangerFragment, unchecks the previously
 * checked row, saves the position and the row's parameter string to preferences, applies the mode
 * and logs an event. Action 1 opens CreateVoiceChangerFragment unless ten or more custom items
 * exist. Any other action previews the row's parameter string through the fragment's fileStore
 * player. All actions reach the fragment through the adapter's fragmentRef and stop short of it
 * when that reference is null.
 */
package app.pattern;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.appcompat.widget.SeslSwitchBar;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.SoundFeatures;
import app.prefs.PrefsLogUtils;
import app.settings.SettingsRescuer;
import app.util2.VoiceFeatureUtils;

import com.samsung.android.soundassistant.R;

import java.util.Vector;

public final class RowClickHandler implements View.OnClickListener {
    public final int action;
    public final VcItemViewHolder holder;

    public RowClickHandler(VcItemViewHolder holder, int action) {
        this.action = action;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                VcItemViewHolder vcItemViewHolder = this.holder;
                VcItemAdapter adapter = vcItemViewHolder.adapter;
                CompoundButton radioButton = vcItemViewHolder.radioButton;
                // Rows without a radio button ignore the click.
                if (radioButton != null) {
                    int absoluteAdapterPosition = vcItemViewHolder.getAbsoluteAdapterPosition();
                    adapter.checkedPosition = absoluteAdapterPosition;
                    Vector items;
                    // A position outside the item list, such as -1 when the holder has no adapter
                    // position, falls back to row 1.
                    if (absoluteAdapterPosition < 0 || (items = adapter.items) == null || absoluteAdapterPosition >= items.size()) {
                        adapter.checkedPosition = 1;
                    }
                    radioButton.setChecked(true);
                    adapter.notifyItemChanged(adapter.checkedPosition);
                    FragmentRef fragmentRef = adapter.fragmentRef;
                    if (fragmentRef != null) {
                        int newPosition = adapter.checkedPosition;
                        VoiceChangerFragment voiceChangerFragment = fragmentRef.fragment;
                        int previousPosition = voiceChangerFragment.checkedPosition;
                        // There is nothing to clear when no row was checked before, or when the
                        // same row was tapped again.
                        if (previousPosition != -1 && previousPosition != newPosition) {
                            // Uncheck the previously selected row, or let the adapter redraw it if it is off screen.
                            RecyclerView.ViewHolder previousHolder = voiceChangerFragment.recyclerView.findViewHolderForAdapterPosition(previousPosition);
                            if (previousHolder != null) {
                                CompoundButton previousRadio = previousHolder.itemView.findViewById(R.id.vc_radiobutton);
                                if (previousRadio != null) {
                                    previousRadio.setChecked(false);
                                }
                                // checkedPosition still holds the previous row here, so the delete
                                // button follows that row's type: shown for a custom item, hidden
                                // otherwise.
                                View deleteButton = previousHolder.itemView.findViewById(R.id.vc_delete);
                                int current = voiceChangerFragment.checkedPosition;
                                if (current >= 0) {
                                    Vector fragmentItems = voiceChangerFragment.items;
                                    if (fragmentItems != null && current < fragmentItems.size()) {
                                        if ("%%VC_CUSTOM_ITEM%%".equals(((VcItem) voiceChangerFragment.items.get(voiceChangerFragment.checkedPosition)).type)) {
                                            deleteButton.setVisibility(View.VISIBLE);
                                        } else {
                                            deleteButton.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            } else {
                                RecyclerView.Adapter fragmentAdapter = voiceChangerFragment.adapter;
                                if (fragmentAdapter != null) {
                                    fragmentAdapter.notifyItemChanged(voiceChangerFragment.checkedPosition);
                                }
                            }
                        }
                        // The new position is stored on the fragment and in preferences; apply()
                        // writes asynchronously.
                        voiceChangerFragment.checkedPosition = newPosition;
                        voiceChangerFragment.prefsEditor.putInt("soundassistant_voice_changer_checked_pos", newPosition).apply();
                        int customPosition = voiceChangerFragment.checkedPosition;
                        // Only positions 11 and up are also saved as the custom position: for
                        // example, 12 is saved under both keys, while 3 is saved only under the
                        // checked key.
                        if (customPosition >= 11) {
                            voiceChangerFragment.prefsEditor.putInt("soundassistant_voice_changer_custom_pos", customPosition).apply();
                        }
                        int position = voiceChangerFragment.checkedPosition;
                        if (position >= 0) {
                            Vector fragmentItems = voiceChangerFragment.items;
                            if (fragmentItems != null && position < fragmentItems.size()) {
                                // The row's parameter string is saved here so the logging step
                                // below can read it back.
                                voiceChangerFragment.prefsEditor.putString("soundassistant_voice_changer_param", ((VcItem) voiceChangerFragment.items.get(voiceChangerFragment.checkedPosition)).param).apply();
                            }
                        }
                        VoiceFeatureUtils.applyVoiceChangerMode(voiceChangerFragment.context, false);
                        Context context = voiceChangerFragment.context;
                        if (SoundFeatures.hasVoiceChanger) {
                            // The mode number is the first ;-separated field with its key prefix
                            // removed, so a saved value of l_voice_changer_mode=4;... gives 4.
                            // With nothing saved, the default gives 0.
                            int mode = Integer.parseInt(PrefsLogUtils.getDeviceProtectedPrefs(context)
                                    .getString("soundassistant_voice_changer_param", "l_voice_changer_mode=0")
                                    .split(";")[0].replace("l_voice_changer_mode=", ""));
                            // The custom-effect prefix 9999, written by
                            // CreateVoiceChangerFragment, is logged through entry 9 of
                            // voiceChangerModes.
                            if (mode == 9999) {
                                mode = 9;
                            }
                            // Mode 0 is logged with one event id, and every other mode with the
                            // other.
                            SettingsRescuer.logEvent("SATP160", mode == 0 ? "SATE1201" : "SATE1200", SettingsRescuer.voiceChangerModes[mode]);
                        }
                    }
                }
                return;
            }
            case 1: {
                FragmentRef fragmentRef = this.holder.adapter.fragmentRef;
                if (fragmentRef != null) {
                    VoiceChangerFragment fragment = fragmentRef.fragment;
                    // The create screen opens only while fewer than 10 custom items exist;
                    // otherwise a short toast is shown instead.
                    if (fragment.countCustomItems() < 10) {
                        FragmentTransaction transaction = fragment.getParentFragmentManager().beginTransaction();
                        transaction.setCustomAnimations(R.anim.fadein, R.anim.fadeout, R.anim.fadein, R.anim.fadeout);
                        transaction.replace(R.id.fragment, new CreateVoiceChangerFragment(), "create_voice_changer_fragment");
                        // Added to the back stack so that Back returns to this list.
                        transaction.addToBackStack("create_voice_changer_fragment");
                        SeslSwitchBar seslSwitchBar = fragment.switchBar;
                        // The switch bar is hidden and its listener cleared before the create
                        // screen takes over.
                        if (seslSwitchBar != null && seslSwitchBar != null) {
                            seslSwitchBar.hide();
                            fragment.toggleSwitch.setOnBeforeCheckedChangeListener(null);
                        }
                        transaction.commit();
                    } else {
                        Toast.makeText(fragment.context, R.string.voice_changer_guide_for_exceed_pattern_num, Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            }
            default: {
                VcItemViewHolder vcItemViewHolder = this.holder;
                VcItemAdapter vcItemAdapter = vcItemViewHolder.adapter;
                // The preview uses the row's own position; an out-of-range position does nothing.
                int position = vcItemViewHolder.getAbsoluteAdapterPosition();
                if (position >= 0) {
                    Vector adapterItems = vcItemAdapter.items;
                    if (adapterItems != null && position < adapterItems.size()) {
                        FragmentRef fragmentRef = vcItemAdapter.fragmentRef;
                        if (fragmentRef != null) {
                            VoiceChangerFragment fragment = fragmentRef.fragment;
                            Vector fragmentItems;
                            String params;
                            if (position >= 0 && (fragmentItems = fragment.items) != null
                                    && position < fragmentItems.size()) {
                                params = ((VcItem) fragment.items.get(position)).param;
                            } else {
                                params = null;
                            }
                            VoiceChangerPlayer vcFileStore = fragment.fileStore;
                            vcFileStore.stopPlayback();
                            // Follows the same steps as the create screen's play button: stop
                            // playback, take a new generation, count the task and queue it.
                            int playRequestId = vcFileStore.playGeneration.incrementAndGet();
                            VoiceChangerPlayer.activeCount.incrementAndGet();
                            VoiceChangerPlayer.executor.execute(new androidx.profileinstaller.PreviewPlayTask(vcFileStore, params, playRequestId));
                        }
                    }
                }
                return;
            }
        }
    }
}
