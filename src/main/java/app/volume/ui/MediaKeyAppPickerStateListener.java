/*
 * Keeps the media-key app picker to one checked app and applies each new choice. Checking a new
 * package stores it in the owner fragment's selectedPackage, passes it with the owner's turnedOn
 * flag to AudioUtils.setMediaKeyReceiver and saves it to shared preferences. Every entry in
 * appDataList is then re-marked so only that package stays checked.
 */
package app.volume.ui;

import androidx.picker.model.AppData;
import androidx.picker.model.AppInfo;
import androidx.picker.widget.AppPickerState;

import app.audio.AudioUtils;

import java.util.ArrayList;

public final class MediaKeyAppPickerStateListener implements AppPickerState.OnStateChangeListener {

    public final MediaKeyAppsFragment owner;

    public MediaKeyAppPickerStateListener(MediaKeyAppsFragment mediaKeyAppsFragment) {
        this.owner = mediaKeyAppsFragment;
    }

    @Override
    public final void onStateAllChanged(boolean z) {
    }

    @Override
    public final void onStateChanged(AppInfo appInfo, boolean z) {
        MediaKeyAppsFragment owner = this.owner;
        if (z) {
            // Checking the app that is already selected only reasserts its state and refreshes the
            // adapter. The receiver call and the save are skipped.
            if (owner.selectedPackage.equals(appInfo.getPackageName())) {
                owner.appList.setState(appInfo, true);
                if (owner.appList.getAdapter() != null) {
                    owner.appList.getAdapter().notifyDataSetChanged();
                    return;
                }
                return;
            }
            String appPackageName = appInfo.getPackageName();
            owner.selectedPackage = appPackageName;
            AudioUtils.setMediaKeyReceiver(owner.context, appPackageName, owner.turnedOn);
            owner.context.getSharedPreferences("favorite_media_app_package", 0).edit().putString("SATS5071", appPackageName).apply();
        }

        // An uncheck (z false) leaves selectedPackage unchanged, so this loop checks the selected
        // app again. selectedPackage must be non-null here.
        for (AppData appData : owner.appDataList) {
            owner.appList.setState(appData.getAppInfo(), owner.selectedPackage.equals(appData.getAppInfo().getPackageName()));
        }
    }
}
