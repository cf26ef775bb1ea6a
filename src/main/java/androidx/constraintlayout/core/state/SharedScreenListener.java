/*
 * Routes toggle-switch, app-picker search, consumer and tab-configuration callbacks to several
 * settings screens from one class. Each callback method switches on kind, casts target to the type
 * that case needs and acts on that screen's fields directly. A kind a method does not list does
 * nothing, and onBeforeCheckedChanged then returns false. Both fields are fixed in the
 * constructor, so a given instance always takes the same branch of each method.
 */
package androidx.constraintlayout.core.state;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.SeslToggleSwitch;
import androidx.picker.model.AppData;
import androidx.picker.model.AppInfoData;
import androidx.picker.widget.SeslAppPickerView;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.samsung.android.soundassistant.R;

import app.audio.AudioUtils;
import app.audio2.AppEntry;

import app.pattern.VoiceChangerFragment;
import app.util2.VoiceFeatureUtils;

import com.samsung.android.soundassistant.receivers.RecordingReceiver;
import com.samsung.android.soundassistant.vc.VoiceChangerService;

import app.volume.ui.AppSearchQueryListener;
import app.volume.ui.RaltaTixFragment;
import app.volume.ui.IndividualVolumeAddFragment;
import app.volume.ui.MediaKeyAppsFragment;
import app.volume.ui.MediaKeySearchQueryListener;

/**
 * Merged listener holder; kind selects the case and what target is.
 */
public final class SharedScreenListener implements SeslToggleSwitch.OnBeforeCheckedChangeListener,
        SeslAppPickerView.OnSearchFilterListener, java.util.function.Consumer,
        TabLayoutMediator.TabConfigurationStrategy {
    /**
     * Case numbers are unique across the four methods, so one kind value picks at most one branch
     * in the whole class.
     */
    public final int kind;
    /**
     * Must be a MediaKeyAppsFragment for kind 7, a RaltaTixFragment for 13, a VoiceChangerFragment
     * for 18, a MediaKeySearchQueryListener for 8, an AppSearchQueryListener for 9 and an
     * ActivityResultLauncher for 19. A target of another type throws ClassCastException, while
     * kind 12 never reads it.
     */
    public final Object target;

    public SharedScreenListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onBeforeCheckedChanged(SeslToggleSwitch toggleSwitch, boolean checked) {
        switch (this.kind) {
            case 7: {
                // The media-key app screen's master switch: applies the choice for the selected
                // app, and the bar shows the state that was stored.
                MediaKeyAppsFragment fragment = (MediaKeyAppsFragment) this.target;
                fragment.turnedOn = checked;
                // An empty selectedPackage is passed as null rather than as an empty string.
                AudioUtils.setMediaKeyReceiver(fragment.context,
                        fragment.selectedPackage.isEmpty() ? null : fragment.selectedPackage, checked);
                fragment.switchBar.setCheckedInternal(
                        fragment.prefs.getBoolean("soundassistant_media_key_receiver_settings", false));
                return true;
            }
            case 13: {
                // The custom volume panel's master switch: stores the choice, tells SystemUI, and
                // the preview and the edit entry follow it.
                RaltaTixFragment fragment = (RaltaTixFragment) this.target;
                fragment.raltaTixSettings.setEnabled2(checked);
                fragment.switchBar.setCheckedInternal(checked);
                Intent intent = new Intent("android.intent.action.RALTATIX_SETTING_CHANGED");
                intent.putExtra("changed_setting", "raltatix_enabled");
                // setPackage limits delivery to that one package, and the extra names which
                // setting changed.
                intent.setPackage("com.android.systemui");
                fragment.context.sendBroadcast(intent);
                // The flag is stored even when rootView is null. When the view exists, off dims it
                // to half alpha.
                fragment.previewFragment.expanded = checked;
                if (fragment.previewFragment.rootView != null) {
                    fragment.previewFragment.rootView.setAlpha(checked ? 1.0f : 0.5f);
                }
                fragment.settingsFragment.editEnabled = checked;
                if (fragment.settingsFragment.editPreference != null) {
                    fragment.settingsFragment.editPreference.setEnabled(checked);
                }
                return true;
            }
            case 18: {
                // The voice changer's master switch: saves the state, shows the record button only
                // while on, and starts the service (when an app records now) or resets the mode.
                VoiceChangerFragment fragment = (VoiceChangerFragment) this.target;
                Context context = fragment.context;
                fragment.switchBar.setCheckedInternal(checked);
                if (fragment.bottomLayout != null) {
                    fragment.bottomLayout.setVisibility(checked ? View.VISIBLE : View.GONE);
                }
                // apply updates the in-memory preferences at once and writes them to disk in the
                // background.
                fragment.prefsEditor.putBoolean("soundassistant_voice_changer_notification", checked).apply();
                if (checked) {
                    RecordingReceiver.enable(context);
                    if (VoiceFeatureUtils.isSoleCapturingClient(context)) {
                        // A failed startService is only logged. The mode call below still runs, so
                        // the switch stays on.
                        try {
                            context.startService(new Intent(context, VoiceChangerService.class));
                        } catch (Exception e) {
                            Log.d("VoiceChangerFragment", "onSwitchChanged: " + e.getMessage());
                        }
                    }
                    // The voice changer mode call gets false when turned on and true when turned
                    // off.
                    VoiceFeatureUtils.applyVoiceChangerMode(context, false);
                } else {
                    VoiceFeatureUtils.applyVoiceChangerMode(context, true);
                }
                return false;
            }
            default:
                return false;
        }
    }

    @Override
    public final void onSearchFilterCompleted(int itemCount) {
        switch (this.kind) {
            case 8: {
                // Media-key app search: after filtering, only the selected package stays checked.
                MediaKeyAppsFragment fragment = ((MediaKeySearchQueryListener) this.target).owner;
                // Every listed row is reset, not only matches. With selectedPackage "com.a", only
                // the row whose package is "com.a" ends up checked.
                for (AppData appData : fragment.appDataList) {
                    fragment.appList.setState(appData.getAppInfo(),
                            fragment.selectedPackage.equals(appData.getAppInfo().getPackageName()));
                }
                return;
            }
            case 9: {
                // Add-apps search: after filtering, the rows of the apps picked so far stay checked.
                IndividualVolumeAddFragment fragment = ((AppSearchQueryListener) this.target).fragment;
                for (AppInfoData appData : fragment.getAppList()) {
                    String packageName = appData.getAppInfo().getPackageName();
                    boolean selected = false;
                    // With a null selection list every row is set unchecked.
                    if (fragment.getSelectedApps() != null) {
                        for (AppEntry entry : fragment.getSelectedApps()) {
                            // The OR keeps a match once found. With selected apps a and b, a row
                            // for package b ends true, and a duplicate entry changes nothing.
                            selected |= packageName.equals(entry.packageName);
                        }
                    }
                    fragment.getAppPickerList().setState(appData.getAppInfo(), selected);
                }
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 19:
                // The volume theme screen's request: launches the given intent on its launcher.
                ((ActivityResultLauncher) this.target).launch(obj);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        switch (this.kind) {
            case 12:
                // Custom panel editor tabs: the panel first, then the expanded panel.
                tab.setText(position == 0 ? R.string.raltatix_custom_tab_panel : R.string.raltatix_custom_tab_expand);
                return;
            default:
                return;
        }
    }
}
