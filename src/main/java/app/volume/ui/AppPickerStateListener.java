/*
 * Reacts when an app is checked in RecommendedAppsFragment's picker, acting on the fragment's
 * shared fields. A newly checked app becomes the fragment's selected package. Its uid gets
 * ignore-audio-focus through appLoader, the result is saved to preferences, the uid is sent as the
 * "multi_sound_picker_app_selected" fragment result and the back stack is popped. After any
 * checked or unchecked event, the check marks are redrawn so only the selected package stays
 * checked.
 */
package app.volume.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.picker.model.AppData;
import androidx.picker.model.AppInfo;
import androidx.picker.widget.AppPickerState;

/**
 * Helper to listen to whether {@link AppData} has been selected.
 */
public final class AppPickerStateListener implements AppPickerState.OnStateChangeListener {

    public final RecommendedAppsFragment owner;

    public AppPickerStateListener(RecommendedAppsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onStateAllChanged(boolean state) {
        // do not use
    }

    @Override
    public void onStateChanged(AppInfo appInfo, boolean state) {
        // Selected package name in Multi Audio Focus List
        if (state) {
            // Tapping the already selected app just re-checks it and refreshes the list, skipping
            // the save and the redraw loop; selectedPackage must not be null here.
            if (owner.selectedPackage.equals(appInfo.getPackageName())) {
                // click the item which is already selected.
                owner.appPickerList.setState(appInfo, true);
                if (owner.appPickerList.getAdapter() != null) {
                    owner.appPickerList.getAdapter().notifyDataSetChanged();
                }
                return;
            }

            String pkgName = appInfo.getPackageName();
            owner.selectedPackage = pkgName;

            SharedPreferences.Editor edit = owner.prefs.edit();

            // A package missing from the uid map gives -1.
            int uid = owner.uidByPackage.get(pkgName) != null ? owner.uidByPackage.get(pkgName) : -1;
            int persistedUid = -1;
            // If the call throws, persistedUid stays -1 and turnedOn becomes false, so the
            // preferences record no uid and disabled. For example, uid 10123 succeeding stores
            // 10123 with the current turnedOn value.
            try {
                owner.appLoader.ignoreAudioFocusForApp(uid, owner.turnedOn);
                persistedUid = uid;
            } catch (Exception e) {
                owner.turnedOn = false;
            }

            edit.putInt("soundassistant_ignore_audio_focus_uid", persistedUid);
            edit.putBoolean("soundassistant_ignore_audio_focus_enabled", owner.turnedOn);
            edit.apply();

            // The package name and the "On" flag are written even when the audio focus call
            // failed.
            owner.context.getSharedPreferences("dual_app_sound_app", Context.MODE_PRIVATE).edit()
                    .putString("SATS5021", pkgName).apply();
            owner.context.getSharedPreferences("dual_app_sound", Context.MODE_PRIVATE).edit()
                    .putString("SATS5020", "On").apply();

            // Tells the multi-sound screen which app was chosen.
            Bundle result = new Bundle();
            // Same value as stored in preferences, so a failure reports -1 to the listener.
            result.putInt("selected_app", persistedUid);
            owner.getParentFragmentManager().setFragmentResult("multi_sound_picker_app_selected", result);

            // Pops only when there is an entry to pop. Posting to the view defers the pop until
            // the view's message queue runs it.
            if (owner.getParentFragmentManager().getBackStackEntryCount() > 0) {
                View decorView = owner.getView();
                if (decorView != null) {
                    decorView.post(() -> owner.getParentFragmentManager().popBackStack());
                } else {
                    owner.getParentFragmentManager().popBackStack();
                }
            }
        }
        // for making invisible the checked mark which is not selected package name.
        for (AppData ad : owner.appDataList) {
            owner.appPickerList.setState(ad.getAppInfo(),
                    owner.selectedPackage.equals(ad.getAppInfo().getPackageName()));
        }
    }
}
