/*
 * Routes broadcasts to one target chosen by the integer kind given at construction: a per-app
 * volume screen, a panel layout screen, a recording or voice-changer service, the application
 * object or an AV sync preference. Each case casts target to the type its kind expects, so pairing
 * a kind with the wrong object fails with a ClassCastException on the first broadcast rather than
 * at construction. Cases 0 and 1 keep the per-app volume lists in step with package installs,
 * removals and changes, cases 2 and 3 follow panel position and alignment settings, cases 5 and 6
 * store state taken from remote-view broadcasts, case 7 stops a recording service, and case 4 runs
 * startup once and then unregisters itself. Handlers write their target's fields directly and then
 * call its own refresh methods.
 */
package app.volume.ui;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.BaseBundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.applist.AppListLoader;
import app.audio.device.SoundAssistantWrapper;
import app.audio2.AppEntry;
import app.equalizer.IndividualVolumeAdapter;
import app.pattern.VcItem;
import app.settings.SettingsRescuer;
import app.util.StringHelpers;
import app.util2.VoiceFeatureUtils;
import app.util3.LogUtil;
import app.volume.animation.VolumePanelAnimator;

import com.samsung.android.soundassistant.R;
import com.samsung.android.soundassistant.SoundAssistantApp;
import com.samsung.android.soundassistant.record.RecordVoiceService;
import com.samsung.android.soundassistant.vc.SpecifyRecordingService;
import com.samsung.android.soundassistant.vc.VcEdgePanelProvider;
import com.samsung.android.soundassistant.vc.VoiceChangerService;
import com.samsung.android.soundassistant.widget.AvSyncSeekBarPreference;

import java.util.Vector;

/**
 * Shared broadcast receiver; {@code kind} selects which component {@code target} is and how the broadcast is handled.
 */
public final class AppEventReceiver extends BroadcastReceiver {
    /**
     * Picks the branch in onReceive; values 0 to 7 have their own cases and any other value is
     * treated as the AV sync preference.
     */
    public final int kind;
    /**
     * Component the broadcast acts on; its real type is fixed by kind and recovered by a cast in
     * each case.
     */
    public final Object target;

    public AppEventReceiver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        // Copied to a local once so every case casts the same reference.
        Object target = this.target;
        switch (this.kind) {
            case 0: {
                IndividualVolumeAddFragment fragment = (IndividualVolumeAddFragment) target;
                String action = intent.getAction();
                // Only the internal update action is handled here; any other action, or none, is
                // ignored.
                if (action != null && action.equals("ACTION_INTERNAL_UPDATE")) {
                    // The helper and package manager are created on first use from the fragment's
                    // held context, because the loader below needs the package manager.
                    if (fragment.getVolumeHelper() == null) {
                        fragment.setVolumeHelper(new SoundAssistantWrapper((Context) fragment.getContextRef().get()));
                    }
                    if (fragment.getPackageManager() == null) {
                        fragment.setPackageManager(((Context) fragment.getContextRef().get()).getPackageManager());
                    }
                    // Only install or uninstall triggers a full reload; other internal updates
                    // leave the list as it is.
                    if (intent.getBooleanExtra("EXTRA_INSTALL", false) || intent.getBooleanExtra("EXTRA_UNINSTALL", false)) {
                        new AppListLoader(fragment.getPackageManager(), (Context) fragment.getContextRef().get(), fragment, false).execute(new Void[0]);
                    }
                }
                return;
            }
            case 1: {
                IndividualVolumeAppsFragment fragment = (IndividualVolumeAppsFragment) target;
                String intentAction = intent.getAction();
                // Both the general and the volume-only update actions take the same path; which
                // change happened is read from the boolean extras below.
                if (intentAction.equals("ACTION_INTERNAL_UPDATE") || intentAction.equals("ACTION_INTERNAL_UPDATE_VOLUME")) {
                    boolean isUninstall = intent.getBooleanExtra("EXTRA_UNINSTALL", false);
                    boolean isInstall = intent.getBooleanExtra("EXTRA_INSTALL", false);
                    boolean isDisabled = intent.getBooleanExtra("EXTRA_PACKAGE_DISABLED", false);
                    boolean isPackageChange = intent.getBooleanExtra("EXTRA_PACKAGE_CHANGE", false);
                    boolean isAddApp = intent.getBooleanExtra("EXTRA_ADD_APP_INDVIDUAL_VOLUME", false);
                    // Without an app entry there is nothing to add, change or remove, so the
                    // broadcast is dropped.
                    AppEntry appEntry = (AppEntry) intent.getParcelableExtra("EXTRA_APPINFO");
                    if (appEntry != null) {
                        // Uninstall and disable are checked first, so a broadcast carrying both
                        // uninstall and install flags is treated as a removal.
                        if (isUninstall || isDisabled) {
                            if (fragment.adapter != null) {
                                // Matching uses AppEntry equality, so the entry in the intent need
                                // not be the same instance the adapter holds.
                                int pos = fragment.adapter.items.indexOf(appEntry);
                                if (pos != -1) {
                                    // The stored instance replaces the one from the intent so that
                                    // remove drops exactly the object the adapter holds.
                                    appEntry = (AppEntry) fragment.adapter.items.get(pos);
                                    fragment.adapter.items.remove(appEntry);
                                    // The view position is one more than the list index, since
                                    // position 0 sits before the first item; index 2 is reported
                                    // as position 3.
                                    fragment.adapter.notifyItemRemoved(pos + 1);
                                }
                                // When a count of one or less remains and selection mode is off,
                                // the options menu is hidden because there is nothing left to act
                                // on.
                                if (fragment.adapter.getItemCount() <= 1 && !fragment.adapter.selectionMode) {
                                    fragment.setHasOptionsMenu(false);
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        // Package change, install and an explicit add all share one upsert path:
                        // new entries are appended and known ones replaced in place.
                        if (isPackageChange || isInstall || isAddApp) {
                            if (fragment.adapter != null) {
                                if (isAddApp) {
                                    SettingsRescuer.logEvent("SATP130", "SATE1100", appEntry.packageName);
                                }
                                IndividualVolumeAdapter adapter = fragment.adapter;
                                // Re-looked up so an entry already present is updated instead of
                                // being added a second time.
                                int pos = adapter.items.indexOf(appEntry);
                                if (pos == -1) {
                                    adapter.items.add(appEntry);
                                    // After the append, size equals the new item's view position
                                    // given the one-slot offset; with two items, the third is
                                    // added at index 2 and reported at position 3.
                                    adapter.notifyItemInserted(adapter.items.size());
                                } else {
                                    adapter.items.set(pos, appEntry);
                                    // Same offset as removal: index pos is shown at view position
                                    // pos + 1.
                                    adapter.notifyItemChanged(pos + 1);
                                }
                                // The options menu comes back once more than one row exists and
                                // selection mode is off, mirroring the removal check above.
                                if (fragment.adapter.getItemCount() > 1 && !fragment.adapter.selectionMode) {
                                    fragment.setHasOptionsMenu(true);
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            case 2: {
                RaltaTixSecondFragment fragment = (RaltaTixSecondFragment) target;
                // The extra names the single setting that changed, so only the matching part of
                // the preview is refreshed.
                String changedSetting = intent.getStringExtra("changed_setting");
                switch (changedSetting) {
                    case "raltatix_y_location":
                        // Compared first so an unchanged offset skips the preview resize.
                        if (fragment.expandOffset != fragment.settings.getYLocation()) {
                            fragment.expandOffset = fragment.settings.getYLocation();
                            fragment.updatePreviewSize();
                            return;
                        }
                        return;
                    case "raltatix_aligned":
                        int alignment = fragment.settings.getAligned();
                        // An alignment value of 0 means RTL here; rows are rebuilt only when that
                        // flag actually flips, then the preview is resized to fit them.
                        if (fragment.isRtl != (alignment == 0)) {
                            fragment.isRtl = alignment == 0;
                            fragment.populateRows();
                            fragment.updatePreviewSize();
                            return;
                        }
                        return;
                    case "raltatix_progress_hint":
                        // Always reapplied without a change check, since updating the hints only
                        // reflects the current flag.
                        fragment.showProgressHint = fragment.settings.isProgressHint();
                        fragment.updateProgressHints();
                        return;
                    default:
                        return;
                }
            }
            case 3: {
                RaltaTixCustomFragment fragment = (RaltaTixCustomFragment) target;
                String action = intent.getAction();
                LogUtil.logDebug(StringHelpers.concat("action=", action));
                try {
                    // Other actions are logged above but otherwise ignored.
                    if (action.equals("android.intent.action.RALTATIX_POSITION_CHANGED")) {
                        // The stored Y location is scaled into preview pixels; with a location of
                        // 400 and a scale of 0.5 the target is 200.
                        int y = (int) (((float) fragment.settingsStore.getYLocation()) * fragment.previewScale);
                        boolean isRight = fragment.settingsStore.getAligned() == 0;
                        LogUtil.logDebug("y=" + y + ", isRight=" + isRight + ", mIsRight=" + fragment.leftAligned + ", mMoveMode=" + fragment.seekState);
                        // Alignment is applied only when it differs and no move is in progress
                        // (seekState 0), so a drag is not interrupted by its own broadcast.
                        if (fragment.leftAligned != isRight && fragment.seekState == 0) {
                            fragment.leftAligned = isRight;
                            fragment.animatePreviewPosition();
                            TextView textView = fragment.alignButton;
                            boolean z = fragment.leftAligned;
                            // The button label is rebuilt from the title and the side that matches
                            // the new alignment value.
                            fragment.setButtonState(textView, z, z ? fragment.getString(R.string.volume_star_layout_title) + ": " + fragment.getString(R.string.volume_star_layout_right) : fragment.getString(R.string.volume_star_layout_title) + ": " + fragment.getString(R.string.volume_star_layout_left));
                        }
                        // Keep the preview frame inside the preview area
                        if (y >= fragment.previewHeight - fragment.borderFrame.getHeight()) {
                            // With a preview height of 1000 and a frame height of 200, y is capped
                            // at 800; a negative y becomes 0.
                            y = fragment.previewHeight - fragment.borderFrame.getHeight();
                        } else if (y < 0) {
                            y = 0;
                        }
                        // One animator is reused: a running animation is cancelled before
                        // restarting, and a new one is made only the first time.
                        if (fragment.spareAnimator != null) {
                            fragment.spareAnimator.cancel();
                        } else {
                            fragment.spareAnimator = new ValueAnimator();
                        }
                        fragment.volumePresenter.getClass();
                        // Moves the frame and hint container from the frame's current Y to the
                        // clamped target.
                        VolumePanelAnimator.startYAnimation(fragment.spareAnimator, fragment.borderFrame, fragment.hintContainer, fragment.previewHeight, (int) fragment.borderFrame.getY(), y);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            case 4: {
                LogUtil.logDebug("User unlocked - init");
                SoundAssistantApp app = (SoundAssistantApp) target;
                // Initialization runs once; the receiver then removes itself so later broadcasts
                // do not start it again.
                app.initialize();
                app.unregisterReceiver(this);
                return;
            }
            case 5: {
                if (intent.getAction() != null && intent.getAction().equals("specify_recording_remote_views_broadcast")) {
                    // The state extra maps to 1 when false or absent and to 2 when true; uid and
                    // source default to 0 when missing.
                    int uid = intent.getIntExtra("specify_recording_remote_views_uid", 0);
                    ((SpecifyRecordingService) target).setRecordingInfo(context, uid, !intent.getBooleanExtra("specify_recording_remote_views_state", false) ? 1 : 2, intent.getIntExtra("specify_recording_remote_views_source", 0));
                    return;
                }
                return;
            }
            case 6: {
                VoiceChangerService service = (VoiceChangerService) target;
                if (intent.getAction() != null && intent.getAction().equals("voice_changer_remote_views_broadcast")) {
                    // Mode defaults to 0 when the extra is absent, which selects the first voice
                    // type.
                    int mode = intent.getIntExtra("voice_changer_remote_views_mode", 0);
                    // Mode 9 selects the saved custom voice
                    if (mode == 9) {
                        // The saved custom position defaults to 1 and indexes the full list of
                        // voice-changer items.
                        int modePos = service.prefs.getInt("soundassistant_voice_changer_custom_pos", 1);
                        Vector items = service.database.getAllVcItems();
                        // Positions below 11 or past the end of the list are treated as invalid,
                        // and the checked position, custom position and parameter are all reset to
                        // their defaults.
                        if (modePos < 11 || modePos >= items.size()) {
                            service.prefsEditor.putInt("soundassistant_voice_changer_custom_pos", 1).apply();
                            service.prefsEditor.putInt("soundassistant_voice_changer_checked_pos", 1).apply();
                            service.prefsEditor.putString("soundassistant_voice_changer_param", "l_voice_changer_mode=0").apply();
                        } else {
                            // A valid custom position both marks that item as checked and stores
                            // its parameter string.
                            String param = ((VcItem) items.get(modePos)).param;
                            service.prefsEditor.putInt("soundassistant_voice_changer_checked_pos", modePos).apply();
                            service.prefsEditor.putString("soundassistant_voice_changer_param", param).apply();
                        }
                    } else if (mode < 0 || mode >= service.voiceTypeLabelIds.length) {
                        // An unknown mode leaves prefs, widget and audio unchanged, since the
                        // early return skips the updates below.
                        return;
                    } else {
                        VcItem item = service.database.getVcItem(String.valueOf(service.voiceTypeLabelIds[mode]));
                        // Checked positions are one-based, so mode 0 is stored as 1; a missing
                        // item falls back to the default parameter string.
                        service.prefsEditor.putInt("soundassistant_voice_changer_checked_pos", mode + 1).apply();
                        service.prefsEditor.putString("soundassistant_voice_changer_param", item != null ? item.param : "l_voice_changer_mode=0").apply();
                    }
                    // Reached from every mode that changed prefs, so the widget and the audio mode
                    // always follow the newly stored parameter.
                    VcEdgePanelProvider.updateWidget(service.app);
                    VoiceFeatureUtils.applyVoiceChangerMode(context, false);
                    return;
                }
                return;
            }
            case 7: {
                RecordVoiceService service = (RecordVoiceService) target;
                if (intent != null && intent.getAction() != null) {
                    if (intent.getAction().equals("android.intent.action.ACTION_SHUTDOWN")) {
                        service.stopSelf();
                    } else if (intent.getAction().equals("android.samsung.media.action.AUDIO_MODE")) {
                        // Current audio mode is compared with the last seen value so that repeats
                        // of the same mode are ignored.
                        int pendingAction = ((AudioManager) context.getSystemService("audio")).getMode();
                        if (service.pendingAction != pendingAction) {
                            service.pendingAction = pendingAction;
                            // Mode 2 is AudioManager's in-call mode; entering it stops the
                            // recording service.
                            if (service.pendingAction == 2) {
                                service.stopSelf();
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            default: {
                // The delay comes from the extras bundle and defaults to 0 when the key is
                // missing.
                BaseBundle extras = intent.getExtras();
                AvSyncSeekBarPreference avSyncSeekBarPreference = (AvSyncSeekBarPreference) target;
                avSyncSeekBarPreference.delayOffset = extras.getInt("av_sync_level", 0);
                ProgressBar seekBar = avSyncSeekBarPreference.seekBar;
                if (seekBar != null) {
                    // The seek bar is moved only once it exists, but the delay field and label are
                    // updated either way so the value shows once it is bound.
                    seekBar.setProgress(avSyncSeekBarPreference.getProgressFromDelay());
                }
                avSyncSeekBarPreference.updateValueLabel();
                return;
            }
        }
    }
}
