/*
 * One click listener class serves many buttons of the equalizer panel, and the mode fixed at
 * construction selects which action a click runs against the owning panel. Most actions first give
 * haptic feedback through the panel's window animator. They then change panel state: shareMode,
 * the preset panel, the adapter's selection mode, or the visibility and labels of the delete,
 * share and cancel buttons. Delete and share collect the presets checked in the adapter and send
 * them through a remote call under a bundle key, then refresh the list or dismiss the panel.
 */
package equalizer.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.samsung.android.soundassistant.R;

import java.util.ArrayList;
import java.util.Iterator;

import app.audio2.PathList;
import app.audio2.SortableFile;
import app.context.DisplayContextWrapper;
import app.equalizer.PresetListAdapter;
import remote.RemoteCalls;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Selects the branch of onClick; values 0 to 9 have their own cases and any other value takes
     * the default branch.
     */
    public final int mode;
    /**
     * Panel whose fields and methods every branch reads or changes.
     */
    public final EqualizerPanel owner;

    public ClickHandler(EqualizerPanel equalizerPanel, int mode) {
        this.mode = mode;
        this.owner = equalizerPanel;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // Opens the external control-panel activity. The new-task flag is
                // required for starting an activity from a context that is not an Activity. The
                // panel is then dismissed.
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.setComponent(new ComponentName("com.sec.android.app.wellavo", "com.sec.android.app.wellavo.SAControlPanelActivity"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                EqualizerPanel equalizerPanel = this.owner;
                equalizerPanel.context.startActivity(intent);
                equalizerPanel.dismissPanel();
                break;
            // Save: opens the save-preset dialog, passing null as its argument.
            case 1:
                EqualizerPanel equalizerPanel2 = this.owner;
                equalizerPanel2.windowAnimator.performHapticFeedback();
                equalizerPanel2.showSavePresetDialog(null);
                break;
            case 2:
                this.owner.dismissPanel();
                break;
            case 3:
                EqualizerPanel equalizerPanel3 = this.owner;
                equalizerPanel3.windowAnimator.performHapticFeedback();
                // shareMode is cleared before the preset panel is shown, so the panel opens
                // outside share mode.
                equalizerPanel3.shareMode = false;
                equalizerPanel3.showPresetPanel(true, true);
                break;
            case 4:
                EqualizerPanel equalizerPanel4 = this.owner;
                equalizerPanel4.windowAnimator.performHapticFeedback();
                PresetListAdapter presetListAdapter = equalizerPanel4.presetAdapter;
                // The else branch runs only when an adapter exists, it is in edit mode and
                // shareMode is off: it hides the delete button, resets the label to back and
                // reloads the list. In every other case, including no adapter yet, shareMode is
                // cleared and the panel toggled.
                if (presetListAdapter == null || !presetListAdapter.editMode || equalizerPanel4.shareMode) {
                    equalizerPanel4.shareMode = false;
                    EqualizerPanel.togglePanel(equalizerPanel4);
                } else {
                    equalizerPanel4.deletePresetButton.setVisibility(View.GONE);
                    equalizerPanel4.cancelLoadButton.setText(R.string.equalizer_back);
                    equalizerPanel4.refreshPresetList(true);
                }
                break;
            case 5:
                EqualizerPanel equalizerPanel5 = this.owner;
                DisplayContextWrapper displayContextWrapper = equalizerPanel5.context;
                equalizerPanel5.windowAnimator.performHapticFeedback();
                // Delete: presetAdapter must already be set when this button is clicked, since it
                // is used here without a null check.
                ArrayList checkedPresets = equalizerPanel5.presetAdapter.getCheckedPresets();
                // An empty selection only shows a toast; nothing is sent and the list is left
                // unchanged.
                if (checkedPresets.isEmpty()) {
                    Toast.makeText(displayContextWrapper, R.string.preset_delete_select_at_least_one, Toast.LENGTH_SHORT).show();
                } else {
                    // Only the path string of each checked SortableFile is sent, as a string list.
                    ArrayList arrayList = new ArrayList();
                    Iterator it = checkedPresets.iterator();
                    while (it.hasNext()) {
                        arrayList.add(((SortableFile) it.next()).path);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("bundle_delete_eq", arrayList);
                    Bundle resultBundle = RemoteCalls.call(displayContextWrapper, "soundassistant_delte_presets", bundle);
                    // A null reply counts as zero deleted, so it ends in the error toast, the same
                    // as a reported count of 0 or less.
                    int deletedCount = resultBundle != null ? resultBundle.getInt("bundle_result", 0) : 0;
                    if (deletedCount > 0) {
                        Resources resources = displayContextWrapper.getResources();
                        // The count selects the plural form and also fills its placeholder; for
                        // example, 3 deletions pick the plural text with 3 in it.
                        Toast.makeText(displayContextWrapper, String.format(resources.getQuantityString(R.plurals.number_of_presets_deleted, deletedCount), Integer.valueOf(deletedCount)), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(displayContextWrapper, R.string.preset_delete_error, Toast.LENGTH_SHORT).show();
                    }
                    // Whether or not anything was deleted, the list is reloaded and the panel
                    // leaves delete mode.
                    equalizerPanel5.refreshPresetList(true);
                    equalizerPanel5.cancelLoadButton.setText(R.string.equalizer_back);
                    equalizerPanel5.deletePresetButton.setVisibility(View.GONE);
                }
                break;
            case 6:
                EqualizerPanel equalizerPanel6 = this.owner;
                DisplayContextWrapper displayContextWrapper2 = equalizerPanel6.context;
                equalizerPanel6.windowAnimator.performHapticFeedback();
                // Share: the same empty-selection guard as delete, with its own message.
                ArrayList checkedPresets2 = equalizerPanel6.presetAdapter.getCheckedPresets();
                if (checkedPresets2.isEmpty()) {
                    Toast.makeText(displayContextWrapper2, R.string.preset_share_select_at_least_one, Toast.LENGTH_SHORT).show();
                } else {
                    // Unlike delete, the checked list is given to a PathList, which goes into the
                    // bundle as a parcelable.
                    PathList pathList = new PathList(checkedPresets2);
                    Bundle bundle2 = new Bundle();
                    bundle2.putParcelable("bundle_share_eq", pathList);
                    // The reply of the remote call is not read; the panel is dismissed right after
                    // the call returns.
                    RemoteCalls.call(displayContextWrapper2, "soundassistant_share_equalizer", bundle2);
                    equalizerPanel6.cancelLoadButton.setText(R.string.equalizer_back);
                    equalizerPanel6.shareButton.setVisibility(View.GONE);
                    equalizerPanel6.dismissPanel();
                }
                break;
            // Share entry: shareMode is set before showPresetPanel, and selection mode is switched
            // on only when presetItems has at least one entry and an adapter exists.
            case 7:
                EqualizerPanel equalizerPanel7 = this.owner;
                equalizerPanel7.windowAnimator.performHapticFeedback();
                equalizerPanel7.shareMode = true;
                equalizerPanel7.showPresetPanel(true, true);
                ArrayList arrayList2 = equalizerPanel7.presetItems;
                if (arrayList2 != null && !arrayList2.isEmpty()) {
                    PresetListAdapter presetListAdapter2 = equalizerPanel7.presetAdapter;
                    if (presetListAdapter2 != null) {
                        presetListAdapter2.setSelectionMode(equalizerPanel7.shareMode);
                    }
                    break;
                }
                break;
            case 8:
                if (this.owner.bluetoothWarningShown) {
                    break;
                }
                break;
            case 9:
                int id = view.getId();
                EqualizerPanel equalizerPanel8 = this.owner;
                // Only the root view and the exit image dismiss the panel; any other view carrying
                // this mode ignores the click.
                if (id == R.id.root || id == R.id.img_exit) {
                    equalizerPanel8.dismissPanel();
                    break;
                }
                break;
            // Any other mode gives haptic feedback and toggles the panel without touching
            // shareMode.
            default:
                EqualizerPanel equalizerPanel9 = this.owner;
                equalizerPanel9.windowAnimator.performHapticFeedback();
                EqualizerPanel.togglePanel(equalizerPanel9);
                break;
        }
    }
}
