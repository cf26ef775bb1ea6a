package androidx.picker.features.composable;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import app.audio.AudioUtils;
import app.equalizer.IndividualVolumeAdapter;
import app.pattern.CreateVoiceChangerFragment;
import app.pattern.VcItem;
import app.prefs.PrefsLogUtils;
import app.util2.VoiceFeatureUtils;
import app.vibration.CommandType;
import app.vibration.ItemViewHolder;
import app.vibration.PatternListAdapter;
import app.base.ThemePackageItem;
import selmevio.ThemeAdapter;
import selmevio.ThumbnailViewHolder;
import volume.VolumeRowConsumer;
import app.volume.ui.IndividualVolumeAddFragment;
import app.volume.ui.RaltaTixSecondFragment;
import com.samsung.systemui.raltatix.widget.LayoutPreference;
import com.samsung.systemui.raltatix.view.row.RaltaTixRowView;
import com.samsung.systemui.splugins.volume.VolumePanelAction;
import app.util.StringHelpers;

import com.samsung.android.soundassistant.R;
import com.samsung.android.soundassistant.widget.AvSyncSeekBarPreference;
import com.samsung.android.soundassistant.SoundAssistantApp;
import com.samsung.android.soundassistant.vc.VcEdgePanelProvider;
import com.samsung.android.soundassistant.vc.VoiceChangerService;

import java.util.Vector;

/**
 * Click listeners merged into one class; caseIndex selects the body and owner is the object it
 * works on.
 */
public final class SharedClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final Object owner;

    public SharedClickListener(int caseIndex, Object owner) {
        this.caseIndex = caseIndex;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.caseIndex) {
            case 1: {
                // Tab two's toggles: each flips its own setting, stores it, tells SystemUI and the
                // expanded panel's preview follows.
                RaltaTixSecondFragment fragment = (RaltaTixSecondFragment) this.owner;
                int id = view.getId();
                if (id == R.id.setting_av_sync) {
                    fragment.avSyncEnabled = !fragment.avSyncEnabled;
                    fragment.settings.setShowAvSync(fragment.avSyncEnabled);
                    fragment.applyToggleStyle((TextView) view, fragment.avSyncEnabled);
                    fragment.sendSettingChanged("key_raltatix_show_av_sync");
                } else if (id == R.id.setting_toolbar) {
                    fragment.toolbarEnabled = !fragment.toolbarEnabled;
                    fragment.settings.setShowToolbar(fragment.toolbarEnabled);
                    fragment.applyToggleStyle((TextView) view, fragment.toolbarEnabled);
                    fragment.sendSettingChanged("key_raltatix_show_toolbar");
                } else if (id == R.id.setting_app_sound) {
                    fragment.appVolumeEnabled = !fragment.appVolumeEnabled;
                    fragment.settings.setAppSound(fragment.appVolumeEnabled);
                    fragment.applyToggleStyle((TextView) view, fragment.appVolumeEnabled);
                    fragment.sendSettingChanged("key_raltatix_show_app_volume");
                } else {
                    return;
                }
                fragment.populateRows();
                fragment.updatePreviewSize();
                return;
            }
            case 3: {
                // The standard row's volume icon (clickable only while the accessibility stream
                // shows): reports an icon click for the row's stream, marked as from outside.
                RaltaTixRowView row = (RaltaTixRowView) this.owner;
                StringHelpers.setBooleanStateAndReport(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_VOLUME_ICON_CLICKED).setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, row.getStreamType()), VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true, row.getStoreInteractor(), false);
                return;
            }
            case 4: {
                // OK of the save dialog: an empty name is refused with the name hint; otherwise the
                // effect is appended as a custom item with the first icon no custom item uses, and
                // the editor closes.
                CreateVoiceChangerFragment fragment = (CreateVoiceChangerFragment) this.owner;
                String name = fragment.nameInput.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    fragment.infoText.setVisibility(View.VISIBLE);
                    fragment.infoText.setText(R.string.voice_changer_guide_for_wrong_pattern_name);
                    return;
                }
                Vector<VcItem> items = fragment.prefs.getAllVcItems();
                int icon = fragment.iconIds[0];
                for (int iconId : fragment.iconIds) {
                    boolean used = false;
                    for (VcItem item : items) {
                        if ("%%VC_CUSTOM_ITEM%%".equals(item.type) && item.iconRes == iconId) {
                            used = true;
                            break;
                        }
                    }
                    if (!used) {
                        icon = iconId;
                        break;
                    }
                }
                items.add(new VcItem(name, "%%VC_CUSTOM_ITEM%%", fragment.buildParamString(), icon));
                fragment.prefs.replaceVcItems(items);
                fragment.voiceController.stopPlayback();
                fragment.saveDialog.dismiss();
                fragment.getParentFragmentManager().popBackStack();
                return;
            }
            case 5: {
                // "Turn off" on the voice changer snackbar: back to the default voice (mode 0 at
                // position 1), and the notification, edge panel and device follow.
                VoiceChangerService service = (VoiceChangerService) this.owner;
                SoundAssistantApp app = service.app;
                service.prefsEditor.putString("soundassistant_voice_changer_param", "l_voice_changer_mode=0").apply();
                service.prefsEditor.putInt("soundassistant_voice_changer_checked_pos", 1).apply();
                if (PrefsLogUtils.getDeviceProtectedPrefs(app).getBoolean("soundassistant_voice_changer_notification", false)) {
                    service.showNotification(app);
                }
                VcEdgePanelProvider.updateWidget(app);
                VoiceFeatureUtils.applyVoiceChangerMode(app, false);
                return;
            }
            case 6: {
                // Remove button of a custom vibration pattern row: deletes the pattern from its
                // list's table and drops the row.
                ItemViewHolder holder = (ItemViewHolder) this.owner;
                PatternListAdapter adapter = holder.adapter;
                int position = holder.getAdapterPosition();
                if (position < 0) {
                    return;
                }
                CommandType item = (CommandType) adapter.items.get(position);
                String uri = item.code == 1
                        ? "content://com.android.settings.personalvibration.PersonalVibrationProvider/notification"
                        : "content://com.android.settings.personalvibration.PersonalVibrationProvider/registerinfo";
                view.getContext().getContentResolver().delete(Uri.parse(uri), "vibration_pattern=?",
                        new String[]{Integer.toString(item.value)});
                adapter.items.remove(position);
                adapter.headerVisibility--;
                if (adapter.selectedIndex > position) {
                    adapter.selectedIndex--;
                }
                adapter.notifyDataSetChanged();
                return;
            }
            case 10: {
                // Remove button of the volume theme screen in edit mode: removes the selected
                // packages, leaves edit mode and reloads the list. An installed package (listed
                // with a thumbnail) is uninstalled; the screen reloads on resume.
                ThemeAdapter adapter = (ThemeAdapter) this.owner;
                for (Object obj : adapter.getSelectedItems()) {
                    ThemePackageItem item = (ThemePackageItem) obj;
                    if (item.getSelected() && !item.isApplied()) {
                        adapter.presetLoader.removePreset(item);
                        if (item.getThumbnailBitmap() != null) {
                            adapter.pickerLauncher.launch(new Intent(Intent.ACTION_UNINSTALL_PACKAGE, Uri.fromParts("package", item.getPackageName(), null)).putExtra(Intent.EXTRA_RETURN_RESULT, true));
                        }
                    }
                }
                adapter.setEditing(false);
                adapter.presetLoader.load(new VolumeRowConsumer(11, adapter));
                return;
            }
            case 11: {
                // Add button of the volume theme screen: asks the theme designer for a generated
                // theme; the result adds it (ActivityResultHandler).
                ThemeAdapter adapter = ((ThumbnailViewHolder) this.owner).adapter;
                Intent intent = adapter.context.getPackageManager().getLaunchIntentForPackage("com.samsung.android.themedesigner");
                if (intent != null) {
                    adapter.onResultRequest.accept(intent);
                }
                return;
            }
            case 13: {
                // Header row of the per-app volume list: opens the picker that adds apps to it.
                IndividualVolumeAdapter adapter = (IndividualVolumeAdapter) this.owner;
                FragmentTransaction transaction = adapter.fragment.getParentFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.fadein, R.anim.fadeout, R.anim.fadein, R.anim.fadeout);
                transaction.replace(R.id.fragment, new IndividualVolumeAddFragment(), "individual_volume_add_fragment");
                transaction.addToBackStack("individual_volume_add_fragment");
                transaction.commit();
                return;
            }
            case 14:
                // A clickable layout row acts as a tap on its preference.
                ((LayoutPreference) this.owner).performClick();
                return;
            case 15: {
                // AV-sync row: without a Bluetooth output (device type 8) a tap tells the user to
                // connect one; cancelling first lets repeated taps restart the toast.
                AvSyncSeekBarPreference preference = (AvSyncSeekBarPreference) this.owner;
                if (8 != AudioUtils.getCurrentDeviceType(preference.context)) {
                    preference.toast.cancel();
                    preference.toast.show();
                }
                return;
            }
            default:
                return;
        }
    }
}
