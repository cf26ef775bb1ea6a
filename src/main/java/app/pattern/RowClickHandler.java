package app.pattern;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;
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

/**
 * action 0 checks this row's radio button, 1 opens the create screen, and any other value plays a
 * preview of the row's effect.
 */
public final class RowClickHandler implements View.OnClickListener {
    public final int action;
    public final VcItemViewHolder holder;

    public RowClickHandler(VcItemViewHolder vcItemViewHolder, int i) {
        this.action = i;
        this.holder = vcItemViewHolder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                VcItemViewHolder vcItemViewHolder = this.holder;
                VcItemAdapter adapter = vcItemViewHolder.adapter;
                CompoundButton radioButton = vcItemViewHolder.radioButton;
                if (radioButton != null) {
                    // An out-of-range position, such as -1 while the holder is being removed,
                    // falls back to position 1.
                    int absoluteAdapterPosition = vcItemViewHolder.getAbsoluteAdapterPosition();
                    adapter.checkedPosition = absoluteAdapterPosition;
                    Vector items;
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
                        // Runs only when some row was checked before (-1 means none) and it
                        // differs from the new one.
                        if (previousPosition != -1 && previousPosition != newPosition) {
                            // Uncheck the previously selected row, or let the adapter redraw it if it is off screen.
                            RecyclerView.ViewHolder findViewHolderForAdapterPosition = voiceChangerFragment.recyclerView.findViewHolderForAdapterPosition(previousPosition);
                            if (findViewHolderForAdapterPosition != null) {
                                // checkedPosition still holds the previous position here, so the
                                // delete button is set for the row being unchecked.
                                CompoundButton radioButton2 = (RadioButton) findViewHolderForAdapterPosition.itemView.findViewById(R.id.vc_radiobutton);
                                if (radioButton2 != null) {
                                    radioButton2.setChecked(false);
                                }
                                View deleteButton = (ImageButton) findViewHolderForAdapterPosition.itemView.findViewById(R.id.vc_delete);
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
                                // The previous row is off screen, so it is rebound through the
                                // adapter instead.
                                RecyclerView.Adapter adapter2 = voiceChangerFragment.adapter;
                                if (adapter2 != null) {
                                    adapter2.notifyItemChanged(voiceChangerFragment.checkedPosition);
                                }
                            }
                        }
                        // The new position is stored before the mode is applied. Positions 11 and
                        // above are also written under the custom position key.
                        voiceChangerFragment.checkedPosition = newPosition;
                        voiceChangerFragment.prefsEditor.putInt("soundassistant_voice_changer_checked_pos", newPosition).apply();
                        int i6 = voiceChangerFragment.checkedPosition;
                        if (i6 >= 11) {
                            voiceChangerFragment.prefsEditor.putInt("soundassistant_voice_changer_custom_pos", i6).apply();
                        }
                        int i7 = voiceChangerFragment.checkedPosition;
                        if (i7 >= 0) {
                            Vector fragmentItems = voiceChangerFragment.items;
                            // The effect's params are stored only when the position is within the
                            // fragment's item list.
                            if (fragmentItems != null && i7 < fragmentItems.size()) {
                                voiceChangerFragment.prefsEditor.putString("soundassistant_voice_changer_param", ((VcItem) voiceChangerFragment.items.get(voiceChangerFragment.checkedPosition)).param).apply();
                            }
                        }
                        VoiceFeatureUtils.applyVoiceChangerMode(voiceChangerFragment.context, false);
                        Context context2 = voiceChangerFragment.context;
                        // The mode is read back from the first ';' segment of the stored param.
                        // For example, "l_voice_changer_mode=9999;…" yields 9999, which maps to 9
                        // before indexing voiceChangerModes. Mode 0 logs SATE1201 and any other
                        // mode SATE1200. A non-numeric segment throws NumberFormatException.
                        if (SoundFeatures.hasVoiceChanger) {
                            int parseInt = Integer.parseInt(PrefsLogUtils.getDeviceProtectedPrefs(context2)
                                    .getString("soundassistant_voice_changer_param", "l_voice_changer_mode=0")
                                    .split(";")[0].replace("l_voice_changer_mode=", ""));
                            if (parseInt == 9999) {
                                parseInt = 9;
                            }
                            SettingsRescuer.logEvent("SATP160", parseInt == 0 ? "SATE1201" : "SATE1200", SettingsRescuer.voiceChangerModes[parseInt]);
                        }
                    }
                }
                return;
            }
            case 1: {
                FragmentRef fragmentRef2 = this.holder.adapter.fragmentRef;
                if (fragmentRef2 != null) {
                    VoiceChangerFragment voiceChangerFragment2 = fragmentRef2.fragment;
                    // At most ten custom items. At ten or more, a toast is shown instead of
                    // opening the editor.
                    if (voiceChangerFragment2.countCustomItems() < 10) {
                        FragmentTransaction beginTransaction = voiceChangerFragment2.getParentFragmentManager().beginTransaction();
                        beginTransaction.setCustomAnimations(R.anim.fadein, R.anim.fadeout, R.anim.fadein, R.anim.fadeout);
                        // Added to the back stack so Back returns to the list. The switch bar is
                        // hidden and its listener cleared before commit.
                        beginTransaction.replace(R.id.fragment, new CreateVoiceChangerFragment(), "create_voice_changer_fragment");
                        beginTransaction.addToBackStack("create_voice_changer_fragment");
                        SeslSwitchBar seslSwitchBar = voiceChangerFragment2.switchBar;
                        if (seslSwitchBar != null && seslSwitchBar != null) {
                            seslSwitchBar.hide();
                            voiceChangerFragment2.toggleSwitch.setOnBeforeCheckedChangeListener(null);
                        }
                        beginTransaction.commit();
                    } else {
                        Toast.makeText(voiceChangerFragment2.context, R.string.voice_changer_guide_for_exceed_pattern_num, Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            }
            default: {
                VcItemViewHolder vcItemViewHolder = this.holder;
                VcItemAdapter vcItemAdapter = vcItemViewHolder.adapter;
                int absoluteAdapterPosition2 = vcItemViewHolder.getAbsoluteAdapterPosition();
                // The position is checked against the adapter's list and again against the
                // fragment's list. If the fragment's list is shorter, params is null.
                if (absoluteAdapterPosition2 >= 0) {
                    Vector adapterItems = vcItemAdapter.items;
                    if (adapterItems != null && absoluteAdapterPosition2 < adapterItems.size()) {
                        FragmentRef fragmentRef3 = vcItemAdapter.fragmentRef;
                        if (fragmentRef3 != null) {
                            VoiceChangerFragment voiceChangerFragment3 = fragmentRef3.fragment;
                            Vector fragmentItems;
                            String params;
                            if (absoluteAdapterPosition2 >= 0 && (fragmentItems = voiceChangerFragment3.items) != null
                                    && absoluteAdapterPosition2 < fragmentItems.size()) {
                                params = ((VcItem) voiceChangerFragment3.items.get(absoluteAdapterPosition2)).param;
                            } else {
                                params = null;
                            }
                            VoiceChangerPlayer vcFileStore = voiceChangerFragment3.fileStore;
                            // Same sequence as the editor's play button: stop, take a new request
                            // id, count it, then queue the request.
                            vcFileStore.stopPlayback();
                            int playRequestId = vcFileStore.playGeneration.incrementAndGet();
                            VoiceChangerPlayer.activeCount.incrementAndGet();
                            VoiceChangerPlayer.executor.execute(new androidx.profileinstaller.a_2(vcFileStore, params, playRequestId));
                        }
                    }
                }
                return;
            }
        }
    }
}
