/*
 * Dialog button handler shared by three screens, with type choosing the fragment cast and the
 * action. 0 resets the advanced volume step ranges to defaults and shows a toast. 1 removes the
 * checked apps from the individual volume list, its config and the audio parameters. Any other
 * value dismisses the voice changer save dialog.
 */
package app.volume.ui;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Iterator;

import app.audio2.AppEntry;
import app.volume.model.VolumeRangeHolder;
import app.pattern.CreateVoiceChangerFragment;
import app.volumestep.VolumeRange;

public final class VolumeDialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Fragment fragment;

    public VolumeDialogClickListener(Fragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (type) {
            case 0:
                AdvancedVolumeStepFragment stepFragment = (AdvancedVolumeStepFragment) fragment;
                // The default ranges replace the list contents in place, so the holder keeps the
                // same list object. The panel view is updated only if it exists, and the toast
                // shows only when ranges is present.
                if (stepFragment.ranges != null) {
                    stepFragment.ranges.ranges.clear();
                    stepFragment.ranges.ranges.addAll(VolumeRange.createDefaultRanges());
                    VolumeRangeHolder holder = stepFragment.ranges;
                    if (holder != null && stepFragment.advancedVolumePanelView != null) {
                        stepFragment.advancedVolumePanelView.setRanges(holder.ranges);
                    }
                    Toast.makeText(stepFragment.getContext(), "기본 설정으로 초기화되었습니다", Toast.LENGTH_SHORT).show();
                }
                return;
            case 1:
                IndividualVolumeAppsFragment appsFragment = (IndividualVolumeAppsFragment) fragment;
                if (appsFragment.volumeStepConfig != null && appsFragment.appInfoStore != null) {
                    // Each checked uid is removed from the config and sent as a
                    // "remove_app_volume=<uid>;" parameter.
                    ArrayList<Integer> selectedUids = appsFragment.adapter.getSelectedPositions();
                    Iterator<Integer> it = selectedUids.iterator();
                    while (it.hasNext()) {
                        Integer uid = it.next();
                        appsFragment.volumeStepConfig.deleteAppByUid(uid);
                        appsFragment.appInfoStore.setParameters("remove_app_volume=" + uid + ";");
                    }
                    // Entries whose uid was checked are removed from appInfos. j is stepped back
                    // after each removal so the entry that shifts into slot j is checked next. The
                    // adapter is notified at j + 1, one above the list index.
                    for (int j = 0; j < appsFragment.appInfos.size(); j++) {
                        if (selectedUids.contains(((AppEntry) appsFragment.appInfos.get(j)).uid)) {
                            appsFragment.appInfos.remove(j);
                            appsFragment.adapter.notifyItemRemoved(j + 1);
                            j--;
                        }
                    }
                    // The last adapter index, for example 5 when there are 6 items, goes to an
                    // IndexedRunnable posted on the main thread after 500 ms, along with 2 and the
                    // fragment.
                    final int itemCount = appsFragment.adapter.getItemCount() - 1;
                    new Handler(Looper.getMainLooper()).postDelayed(
                            new androidx.core.content.res.IndexedRunnable(itemCount, 2, appsFragment), 500L);
                }
                return;
            default:
                ((CreateVoiceChangerFragment) fragment).saveDialog.dismiss();
                return;
        }
    }
}
