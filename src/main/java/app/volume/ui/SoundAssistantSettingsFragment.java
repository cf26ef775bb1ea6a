/*
 * Drives a settings screen of audio toggles, keeping each switch, its summary text and its colour
 * in step with the device's stored and live state. onCreate loads the preference XML and builds
 * the helpers. onActivityCreated looks the rows up and hides unsupported ones. onResume reads
 * current state, redraws each row through the update methods and registers this fragment as change
 * listener, which onPause undoes. onPreferenceChange applies and persists a toggled value, while
 * onPreferenceTreeClick opens sub-screens, some only after a permission request that
 * onRequestPermissionsResult turns into navigation. The device-protected prefs, their shared
 * editor and the soundAssistant wrapper are the state these paths share.
 */
package app.volume.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SeslSwitchPreferenceScreen;
import androidx.preference.SwitchPreferenceCompat;
import androidx.reflect.preference.SeslPreferenceReflector;
import androidx.reflect.widget.SeslRecyclerViewReflector;

import com.google.android.material.appbar.AppBarLayout;
import com.samsung.android.gtscell.utils.GtsCellUtils;
import com.samsung.android.soundassistant.R;
import com.samsung.android.soundassistant.activities.AboutActivity;
import com.samsung.android.soundassistant.activities.MainActivity;
import com.samsung.android.soundassistant.activities.PermissionActivity;
import com.samsung.android.soundassistant.receivers.RecordingReceiver;
import com.samsung.android.soundassistant.vc.SpecifyRecordingService;
import com.samsung.android.soundassistant.vc.VcEdgePanelProvider;
import com.samsung.android.soundassistant.vc.VoiceChangerService;
import com.samsung.android.soundassistant.widget.MediaVolumeSeekBarPreference;
import com.samsung.systemui.raltatix.widget.LayoutPreference;

import app.appbar.AppBarHelper;
import app.audio.AudioUtils;
import app.audio.SoundFeatures;
import app.audio.device.SettingsHelper;
import app.audio.device.SoundAssistantWrapper;
import app.audio.device.SpluginVersionUtil;
import app.audio.device.ToastPresenter;
import app.audio.device.ToastType;
import app.bytecode.recorder.RecordUtils;
import app.bytecode.recorder.RecordVoiceFragment;
import app.context.ViewFactory;
import app.links.ActivityLauncher;
import app.pattern.VoiceChangerFragment;
import app.prefs.PrefsLogUtils;
import app.settings.Analytics;
import app.settings.SettingsRescuer;
import app.wellavo.AafPresetManager;
import app.util2.VoiceFeatureUtils;
import app.util3.LogUtil;
import sem.SemInputMethodManager;
import viewpager.FragmentData;

/**
 * Serves as the single change listener for every switch on the screen; onPreferenceChange tells
 * the switches apart by preference key.
 */
public class SoundAssistantSettingsFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener {
    /**
     * Set from getContext() in onCreate and used by every later lifecycle callback; it is null
     * until onCreate runs.
     */
    public Context context;
    /**
     * Taken from the hosting activity in onCreate and used to resolve app labels and media-key
     * uids.
     */
    public PackageManager packageManager;
    /**
     * Footer of related-settings links, built in onResume only while this is null, so later
     * resumes reuse it and add no second footer.
     */
    public ActivityLauncher linkView;
    /**
     * Main-looper handler that runs volumeSyncTask.
     */
    public Handler handler;
    public ToastPresenter toastPresenter;
    public SettingsHelper settingsHelper;
    /**
     * Preference rows, looked up by key in onActivityCreated, except mediaVolumePref, which
     * onResume assigns; each stays null until then.
     */
    public SeslSwitchPreferenceScreen ignoreAudioFocusPref = null;
    public SwitchPreferenceCompat mediaVolumePref = null;
    /**
     * Obtained from PrefsLogUtils in onCreate; editor is one Editor on it that all the write paths
     * share, each calling apply() after its put.
     */
    public SharedPreferences prefs = null;
    public SharedPreferences.Editor editor = null;
    public SoundAssistantWrapper soundAssistant = null;
    public MediaVolumeSeekBarPreference stepVolumePref = null;
    public SwitchPreferenceCompat muteMediaPref = null;
    public SeslSwitchPreferenceScreen voiceChangerPref = null;
    public SwitchPreferenceCompat specifyRecordingPref = null;
    public SeslSwitchPreferenceScreen recordVoicePref = null;
    public SeslSwitchPreferenceScreen volumeKeyLongPressPref = null;
    public SeslSwitchPreferenceScreen favoriteMediaPref = null;
    public SwitchPreferenceCompat concertHallPref = null;
    public SwitchPreferenceCompat ignoreDuckingPref = null;
    /**
     * Created and woken in onCreate; the concert hall toggle sends its effect value through it.
     */
    public AafPresetManager equalizerHelper = null;
    /**
     * Number of footers added so far; each new footer pair is ordered two slots below the last, so
     * pairs never share an order value.
     */
    public int footerCount = 0;
    /**
     * Built with selector 0 and this fragment; posted to handler on each onResume and removed in
     * onPause, so a pending run is dropped once the fragment pauses.
     */
    public final TaskRunnable volumeSyncTask = new TaskRunnable(0, this);

    /**
     * Redraws only the concert hall summary: the "on" text in accent colour when enabled, the
     * explanation text in secondary colour when not; the caller sets the switch itself.
     */
    public final void updatePreferenceUi(boolean isEnabled) {
        if (isEnabled) {
            concertHallPref.setSummary(getString(R.string.txt_on));
            SeslPreferenceReflector.seslSetSummaryColor(concertHallPref, AudioUtils.getAccentColorStateList(this));
        } else {
            concertHallPref.setSummary(getString(R.string.new_sound_alive_concert_hall_explanation));
            SeslPreferenceReflector.seslSetSummaryColor(concertHallPref, AudioUtils.getSecondaryTextColor(getActivity()));
        }
    }

    /**
     * Checks the switch and passes the stored media-key package and the flag to
     * AudioUtils.setMediaKeyReceiver, then builds the summary. The app label is shown only when
     * the receiver setting is stored true, a media-key uid exists (not -1) and packageManager is
     * non-null; otherwise the description string is used.
     */
    public final void updateFavoriteMedia(boolean enabled) {
        String summary;
        this.favoriteMediaPref.setChecked(enabled);
        String packageName = this.prefs.getString("soundassistant_media_key_package_name", null);
        AudioUtils.setMediaKeyReceiver(this.context, packageName, enabled);
        Preference preference = this.favoriteMediaPref;
        Context context = this.context;
        int mediaKeyUid = AudioUtils.getMediaKeyPackageUid(context, this.packageManager);
        String mediaKeyPackage = this.prefs.getString("soundassistant_media_key_package_name", null);
        if (this.prefs.getBoolean("soundassistant_media_key_receiver_settings", false) && mediaKeyUid != -1 && this.packageManager != null) {
            // Package the wrapper reports as currently holding the media button; compared with the
            // stored package below.
            String activePackage = this.soundAssistant.getSoundAssistantProperty("media_button_package");
            try {
                ApplicationInfo applicationInfo = this.packageManager.getApplicationInfo(mediaKeyPackage, 0);
                summary = this.packageManager.getApplicationLabel(applicationInfo).toString();
                // Example: stored package labelled A and a different active package labelled B
                // give "A - <active-app-first text> (B)"; a null, empty or equal active package
                // leaves just "A".
                if (activePackage != null && !activePackage.isEmpty() && !activePackage.equals(mediaKeyPackage)) {
                    String activeLabel = this.packageManager.getApplicationLabel(this.packageManager.getApplicationInfo(activePackage, 0)).toString();
                    summary = summary + " - " + context.getString(R.string.media_key_press_active_app_first) + " (" + activeLabel + ")";
                }
            } catch (PackageManager.NameNotFoundException e) {
                summary = getString(R.string.media_key_press_setting_description);
            }
        } else {
            summary = getString(R.string.media_key_press_setting_description);
        }
        preference.setSummary(summary);
        // Same colour rule as the other rows: accent when on, secondary text colour when off.
        if (enabled) {
            SeslPreferenceReflector.seslSetSummaryColor(this.favoriteMediaPref, AudioUtils.getAccentColorStateList(this));
        } else {
            SeslPreferenceReflector.seslSetSummaryColor(this.favoriteMediaPref, AudioUtils.getSecondaryTextColor(getActivity()));
        }
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        setHasOptionsMenu(true);
        getPreferenceScreen().setEnabled(true);
        this.stepVolumePref = (MediaVolumeSeekBarPreference) findPreference("pref_key_step_volume");
        this.ignoreAudioFocusPref = (SeslSwitchPreferenceScreen) findPreference("pref_key_ignore_audio_focus");
        this.muteMediaPref = (SwitchPreferenceCompat) findPreference("pref_key_mute_media_by_vibrate_or_silent_mode");
        this.voiceChangerPref = (SeslSwitchPreferenceScreen) findPreference("pref_key_voice_changer");
        this.specifyRecordingPref = (SwitchPreferenceCompat) findPreference("pref_key_specify_recording");
        this.recordVoicePref = (SeslSwitchPreferenceScreen) findPreference("pref_key_record_voice");
        this.volumeKeyLongPressPref = (SeslSwitchPreferenceScreen) findPreference("pref_key_volume_key_long_press");
        this.concertHallPref = (SwitchPreferenceCompat) findPreference("pref_key_concert_hall");
        concertHallPref.setSwitchTextOff(R.string.new_sound_alive_concert_hall_explanation);
        this.ignoreDuckingPref = (SwitchPreferenceCompat) findPreference("pref_key_ignore_ducking");
        this.favoriteMediaPref = (SeslSwitchPreferenceScreen) findPreference("pref_key_favorite_media");
        // Hidden when the feature flag is off; onResume then never registers a listener on it
        // either.
        if (!SoundFeatures.hasVoiceChanger) {
            this.voiceChangerPref.setVisible(false);
        }
        // Specify-recording stays visible only when LogUtil.isVoiceChangerHidden returns true, the
        // same test onResume uses before registering its listener.
        if (!LogUtil.isVoiceChangerHidden(this.context)) {
            this.specifyRecordingPref.setVisible(false);
        }
        // Always hidden here, although its key is still handled by the change, click and
        // permission-result paths.
        this.recordVoicePref.setVisible(false);
        // The vibration row, if declared, opens CustomVibrationFragment by class name and is
        // hidden when there is no vibrator service or the vibrator reports no hardware.
        Preference findPreference = findPreference("pref_key_create_vibration");
        if (findPreference != null) {
            findPreference.setFragment("com.samsung.android.soundassistant.fragments.CustomVibrationFragment");
            Vibrator vibrator = (Vibrator) this.context.getSystemService("vibrator");
            if (!(vibrator != null && vibrator.hasVibrator())) {
                findPreference.setVisible(false);
            }
        }
        // The ignore-ducking row exists only on OneUi7Plus; onResume applies the same test before
        // reconciling and wiring it.
        if (!AudioUtils.isOneUi7Plus(this.context)) {
            this.ignoreDuckingPref.setVisible(false);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Order matters: context must be set before the helpers that take it, and the XML must be
        // added here because onCreatePreferences is empty and onActivityCreated looks the rows up
        // next.
        super.onCreate(bundle);
        this.context = getContext();
        equalizerHelper = new AafPresetManager(this.context);
        equalizerHelper.wakeUp();
        this.handler = new Handler(Looper.getMainLooper());
        this.toastPresenter = new ToastPresenter(this.context);
        this.settingsHelper = new SettingsHelper(this.context);
        addPreferencesFromResource(R.xml.preference_settings_fragment);
        // Expands the app bar and shows the action bar; the cast assumes the host activity is a
        // MainActivity.
        if (getActivity() != null) {
            AppBarLayout appBarLayout = getActivity().findViewById(R.id.app_bar);
            if (appBarLayout != null) {
                appBarLayout.setExpanded(true);
            }
            ActionBar actionBar = ((MainActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.show();
            }
        }
        this.packageManager = getActivity().getPackageManager();
        this.prefs = PrefsLogUtils.getDeviceProtectedPrefs(this.context);
        this.editor = this.prefs.edit();
        this.soundAssistant = new SoundAssistantWrapper(this.context);
        // Requests the notification permissions with code 203; onRequestPermissionsResult has no
        // case for 203, so a denial only shows the permission-required toast.
        requestPermissions(SoundFeatures.NOTIFICATION_PERMISSIONS, 203);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Inflates the about menu and hides the share item when GtsCellUtils reports it
        // unavailable.
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.menu_about, menu);
        MenuItem findItem = menu.findItem(R.id.galaxy_to_share);
        if (!GtsCellUtils.isGtsAvailable(getContext())) {
            findItem.setVisible(false);
        }
    }

    @Override
    public final void onCreatePreferences(Bundle bundle, String rootKey) {
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Routes by item id: action_done opens AboutActivity, galaxy_to_share launches through
        // GtsCellUtils after rechecking availability, and permission_confirm opens
        // PermissionActivity. Every item, known or not, is reported handled.
        int itemId = menuItem.getItemId();
        if (itemId != R.id.action_done) {
            if (itemId != R.id.galaxy_to_share) {
                if (itemId == R.id.permission_confirm) {
                    startActivity(new Intent(getActivity(), PermissionActivity.class));
                }
            } else if (GtsCellUtils.isGtsAvailable(getContext())) {
                GtsCellUtils.launchGtsFromApp(getContext());
            }
        } else {
            startActivity(new Intent(getActivity(), AboutActivity.class));
        }
        return true;
    }

    @Override
    public final void onPause() {
        // Cancels the pending sync task and detaches this fragment from the switches onResume
        // wired, so toggles are handled only while resumed. mediaVolumePref is assigned only in
        // onResume, which the lifecycle runs before any onPause.
        super.onPause();
        this.handler.removeCallbacks(this.volumeSyncTask);
        concertHallPref.setOnPreferenceChangeListener(null);
        this.voiceChangerPref.setOnPreferenceChangeListener(null);
        this.specifyRecordingPref.setOnPreferenceChangeListener(null);
        this.recordVoicePref.setOnPreferenceChangeListener(null);
        this.mediaVolumePref.setOnPreferenceChangeListener(null);
        this.muteMediaPref.setOnPreferenceChangeListener(null);
        this.volumeKeyLongPressPref.setOnPreferenceChangeListener(null);
        this.favoriteMediaPref.setOnPreferenceChangeListener(null);
        this.ignoreAudioFocusPref.setOnPreferenceChangeListener(null);
        ignoreDuckingPref.setOnPreferenceChangeListener(null);
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // The Boolean cast runs before any key check, so every preference routed here must deliver
        // a Boolean value.
        boolean booleanValue = ((Boolean) newValue).booleanValue();
        String key = preference.getKey();
        String offText = "Off";
        // Returning true lets the preference keep the new value; only the ignore-audio-focus
        // branch can return false.
        if ("pref_key_media_volume".equals(key)) {
            updateMediaVolume(booleanValue);
            // After applying, most branches write "On" or the off text under a fixed key in a
            // per-feature SharedPreferences file, separate from the main prefs.
            getContext().getSharedPreferences("control_media_volume", 0).edit().putString("SATS5010", booleanValue ? "On" : offText).apply();
            return true;
        }
        if ("pref_key_ignore_audio_focus".equals(key)) {
            // uid is the app the wrapper currently ignores focus for; savedUid is the app last
            // stored here, -1 when none was stored.
            int uid = this.soundAssistant.getUidIgnoredAudioFocus();
            int savedUid = this.prefs.getInt("soundassistant_ignore_audio_focus_uid", -1);
            SharedPreferences.Editor edit = this.prefs.edit();
            boolean isChecked;
            boolean applied = true;
            // The per-app path runs only when multi audio focus is off and savedUid is not 0.
            // Example: savedUid -1 with no live uid, switched on, reaches the dialog; savedUid 0
            // takes the all-apps path.
            if (!AudioUtils.isMultiAudioFocusEnabled(this.context) && savedUid != 0) {
                // A live uid from the wrapper wins: it is applied, and both the flag and that uid
                // are stored so onResume can restore them.
                if (uid > 0) {
                    this.soundAssistant.ignoreAudioFocusForApp(uid, booleanValue);
                    if (booleanValue) {
                        this.ignoreAudioFocusPref.setSummary(AudioUtils.getAppLabelForUid(uid, this.packageManager));
                    }
                    edit.putBoolean("soundassistant_ignore_audio_focus_enabled", booleanValue);
                    edit.putInt("soundassistant_ignore_audio_focus_uid", uid);
                    edit.apply();
                    isChecked = booleanValue;
                } else if (savedUid > 0) {
                    if (booleanValue) {
                        this.ignoreAudioFocusPref.setSummary(AudioUtils.getAppLabelForUid(savedUid, this.packageManager));
                    }
                    this.soundAssistant.ignoreAudioFocusForApp(savedUid, booleanValue);
                    edit.putBoolean("soundassistant_ignore_audio_focus_enabled", booleanValue);
                    edit.apply();
                    isChecked = booleanValue;
                } else if (booleanValue) {
                    // No app selected yet: ask the user to pick one
                    Context context = getContext();
                    if (context != null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(R.string.disable_audio_focus_popup_title);
                        builder.setMessage(getResources().getString(R.string.multi_audio_focus_popup_msg, getResources().getString(R.string.ignore_audio_focus_title)));
                        // Select and cancel share VelraRoDialogClickListener, told apart by 0 and
                        // 1, and dismissing the dialog goes to AudioFocusCancelListener; isChecked
                        // stays false, so the row shows the select-app prompt.
                        builder.setPositiveButton(R.string.select, new VelraRoDialogClickListener(this, 0));
                        builder.setNegativeButton(android.R.string.cancel, new VelraRoDialogClickListener(this, 1));
                        builder.setCancelable(true);
                        builder.setOnCancelListener(new AudioFocusCancelListener(this, 1));
                        builder.show();
                    }
                    isChecked = false;
                } else {
                    // Turning off with no app stored needs no wrapper call.
                    isChecked = booleanValue;
                }
            } else {
                // If setting the focus mode reports failure, the switch is forced back off.
                // isChecked then follows the applied value.
                this.ignoreAudioFocusPref.setSummary(R.string.header_all_apps);
                applied = AudioUtils.setIgnoreAudioFocus(context, booleanValue, false);
                if (!applied) {
                    this.ignoreAudioFocusPref.setChecked(false);
                }
                // Stores the first dual-app option and the On/Off state in their dual-app files.
                context.getSharedPreferences("dual_app_sound_app", 0).edit().putString("SATS5021", SettingsRescuer.dualAppOptions[0]).apply();
                SharedPreferences.Editor edit2 = context.getSharedPreferences("dual_app_sound", 0).edit();
                String state;
                if (booleanValue) {
                    state = "On";
                } else {
                    state = "Off";
                }
                edit2.putString("SATS5020", state).apply();
                isChecked = booleanValue && applied;
            }
            // isChecked only chooses the summary text and colour here. The new value is kept unless
            // setting the focus mode failed.
            if (isChecked) {
                SeslPreferenceReflector.seslSetSummaryColor(this.ignoreAudioFocusPref, AudioUtils.getAccentColorStateList(this));
            } else {
                this.ignoreAudioFocusPref.setSummary(getString(R.string.ignore_audio_focus_select_app));
                SeslPreferenceReflector.seslSetSummaryColor(this.ignoreAudioFocusPref, AudioUtils.getSecondaryTextColor(getActivity()));
            }
            getContext().getSharedPreferences("dual_app_sound", 0).edit().putString("SATS5020", booleanValue ? "On" : offText).apply();
            return applied;
        }
        if ("pref_key_mute_media_by_vibrate_or_silent_mode".equals(key)) {
            // Wrapper mode 2 holds the mute-by-vibrate setting; onResume reads the same mode back
            // into this row.
            this.soundAssistant.setVolumeMode(2, booleanValue);
            this.editor.putBoolean("soundassistant_mute_media_by_vibrate_or_silent_mode", booleanValue);
            this.editor.apply();
            updateMuteByVibrate(booleanValue);
            getContext().getSharedPreferences("mute_media_by_vibrate_or_silent_mode", 0).edit().putString("SATS5150", booleanValue ? "On" : offText).apply();
            return true;
        }
        if ("pref_key_volume_key_long_press".equals(key)) {
            // updateVolumeKeyLongPress both applies the setting through AudioUtils and redraws the
            // row.
            updateVolumeKeyLongPress(booleanValue);
            getContext().getSharedPreferences("control_music_with_volume_keys", 0).edit().putString("SATS5060", booleanValue ? "On" : offText).apply();
            return true;
        }
        if ("pref_key_favorite_media".equals(key)) {
            // Turning on with no media-key app (uid -1) opens the picker with that uid and
            // turned_on true instead of applying; every other case goes through
            // updateFavoriteMedia. The switch change is accepted either way.
            int mediaKeyUid = AudioUtils.getMediaKeyPackageUid(getContext(), this.packageManager);
            if (booleanValue && mediaKeyUid == -1) {
                Fragment mediaKeyAppFragment = new MediaKeyAppsFragment();
                FragmentManager fragmentManager = getFragmentManager();
                Bundle bundle = new Bundle();
                bundle.putInt("selected_app", mediaKeyUid);
                bundle.putBoolean("turned_on", booleanValue);
                mediaKeyAppFragment.setArguments(bundle);
                FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
                // Entry and exit use the delayed fade pair; the back-stack pop uses the plain
                // fades.
                beginTransaction.setCustomAnimations(R.anim.fadein_delayed, R.anim.fadeout_delayed, R.anim.fadein, R.anim.fadeout);
                beginTransaction.replace(R.id.fragment, mediaKeyAppFragment);
                beginTransaction.addToBackStack("favorite_media_recommended_apps_fragment");
                beginTransaction.commit();
            } else {
                updateFavoriteMedia(booleanValue);
            }
            getContext().getSharedPreferences("favorite_media_app", 0).edit().putString("SATS5070", booleanValue ? "On" : offText).apply();
            return true;
        }
        if ("pref_key_concert_hall".equals(key)) {
            AafPresetManager audioEffectHelper = this.equalizerHelper;
            // Sends a one-element array holding 1 or 0 to the effect manager, then sets the switch
            // explicitly and redraws the summary.
            audioEffectHelper.setEffectValues(3, -1, new int[]{(booleanValue ? 1 : 0)});
            this.concertHallPref.setChecked(booleanValue);
            updatePreferenceUi(booleanValue);
            getContext().getSharedPreferences("concert_hall", 0).edit().putString("SATS5210", booleanValue ? "On" : offText).apply();
            return true;
        }
        Context appContext = this.context;
        if ("pref_key_voice_changer".equals(key)) {
            // The stored flag is written before the row is redrawn; onResume reads this same key
            // to restore the switch.
            this.editor.putBoolean("soundassistant_voice_changer_notification", booleanValue).apply();
            updateVoiceChanger(booleanValue);
            if (booleanValue) {
                RecordingReceiver.enable(appContext);
                // The service starts only when VoiceFeatureUtils.isSoleCapturingClient is true; a
                // start failure is logged and does not stop the mode update.
                if (VoiceFeatureUtils.isSoleCapturingClient(appContext)) {
                    try {
                        appContext.startService(new Intent(appContext, VoiceChangerService.class));
                    } catch (Exception e) {
                        Log.d("q0", "onPreferenceChange: " + e.getMessage());
                    }
                }
                // applyVoiceChangerMode receives the inverse of the new value: false when turning
                // on, true when turning off.
                VoiceFeatureUtils.applyVoiceChangerMode(appContext, false);
            } else {
                VoiceFeatureUtils.applyVoiceChangerMode(appContext, true);
            }
            // The edge panel widget is refreshed both when turning on and when turning off.
            VcEdgePanelProvider.updateWidget(appContext);
        } else if ("pref_key_specify_recording".equals(key)) {
            // Same shape as the voice changer, but the service starts only while
            // LogUtil.isOtherAppRecording is true, and turning off only updates the row, the
            // stored flag and the On/Off entry.
            updateSpecifyRecording(booleanValue);
            if (booleanValue) {
                RecordingReceiver.enable(appContext);
                if (LogUtil.isOtherAppRecording(appContext)) {
                    try {
                        appContext.startService(new Intent(appContext, SpecifyRecordingService.class));
                    } catch (Exception e) {
                        Log.d("q0", "onPreferenceChange: " + e.getMessage());
                    }
                }
            }
            SharedPreferences.Editor edit = getContext().getSharedPreferences("specify_recording", 0).edit();
            String state;
            if (booleanValue) {
                state = "On";
            } else {
                state = offText;
            }
            edit.putString("SATS5200", state).apply();
        } else if ("pref_key_record_voice".equals(key)) {
            // Turning on syncs app items first; with RECORD_AUDIO granted it enables at once,
            // otherwise it requests with code 205 and onRequestPermissionsResult either finishes
            // enabling or turns it off.
            if (booleanValue) {
                RecordUtils.syncAppItems(appContext);
                if (ContextCompat.checkSelfPermission(appContext, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED) {
                    updateRecordVoice(true);
                    RecordingReceiver.enable(appContext);
                    RecordVoiceFragment.enableRecordVoice(appContext);
                } else {
                    requestPermissions(SoundFeatures.recordPermissions, 205);
                }
            } else {
                updateRecordVoice(false);
            }
        } else if ("pref_key_ignore_ducking".equals(key)) {
            // Stored flag, row and system setting all follow the new value; onResume later
            // reconciles the stored flag with the system.
            this.editor.putBoolean("ignore_ducking", booleanValue).apply();
            updateIgnoreDucking(booleanValue);
            AudioUtils.setIgnoreDucking(appContext, booleanValue);
            getContext().getSharedPreferences("ignore_ducking_by_navigation", 0).edit().putString("SATS5320", booleanValue ? "On" : offText).apply();
        } else if ("pref_key_advanced_volume_step".equals(key)) {
            // Writes 1 or 0 straight to Settings.System through the helper's resolver.
            Settings.System.putInt(this.settingsHelper.resolver, "advanced_volume_step_enabled", booleanValue ? 1 : 0);
        }
        // Keys not matched above also fall through to here and are accepted.
        return true;
    }

    @Override
    public final boolean onPreferenceTreeClick(Preference preference) {
        Fragment fragment;
        String tag;
        String key = preference.getKey();
        FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
        beginTransaction.setCustomAnimations(R.anim.fadein, R.anim.fadeout, R.anim.fadein, R.anim.fadeout);
        if ("pref_key_raltatix".equals(key)) {
            // With the built-in display on, nothing opens; the COVER_OPEN_PHONE_TO_CONTINUE toast
            // is shown when a presenter exists.
            if (AudioUtils.isBuiltInDisplayOn(this.context)) {
                ToastPresenter coverToastManager = this.toastPresenter;
                if (coverToastManager != null) {
                    coverToastManager.show2(ToastType.COVER_OPEN_PHONE_TO_CONTINUE);
                }
                return true;
            } else if (ContextCompat.checkSelfPermission(this.context, "android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{"android.permission.BLUETOOTH_CONNECT"}, 206);
                return true;
            } else {
                fragment = new RaltaTixFragment();
                tag = "raltatix_fragment";
            }
        } else if ("pref_key_selmevio".equals(key)) {
            if (AudioUtils.isBuiltInDisplayOn(this.context)) {
                ToastPresenter coverToastManager2 = this.toastPresenter;
                if (coverToastManager2 != null) {
                    coverToastManager2.show2(ToastType.COVER_OPEN_PHONE_TO_CONTINUE);
                }
                return true;
            }
            fragment = new FragmentData();
            tag = "volume_theme_fragment";
        } else if ("pref_key_individual".equals(key)) {
            fragment = new IndividualVolumeAppsFragment();
            tag = "individual_volume_app_fragment";
        } else if ("pref_key_ignore_audio_focus".equals(key)) {
            fragment = new VelraRoFragment();
            tag = "multi_sound_fragment";
        } else if ("pref_key_headphone_alert_option".equals(key)) {
            fragment = new HeadphoneAlertFragment();
            tag = "headphone_alert";
        } else if ("pref_key_av_sync".equals(key)) {
            // AV sync always goes through a request with code 201, with no prior check; the result
            // handler opens AvSyncFragment when the first result is granted.
            requestPermissions(new String[]{"android.permission.BLUETOOTH_CONNECT"}, 201);
            return true;
        } else if ("pref_key_create_vibration".equals(key)) {
            fragment = new VibrationPickerFragment();
            tag = "custom_vibration_fragment";
        } else if ("pref_key_voice_changer".equals(key)) {
            // Voice changer and record voice rows request recordPermissions with codes 202 and
            // 204; their screens open only on grant.
            requestPermissions(SoundFeatures.recordPermissions, 202);
            return true;
        } else if ("pref_key_volume_key_long_press".equals(key)) {
            fragment = new VolumeKeyLongPressFragment();
            tag = "music_control_fragment";
        } else if ("pref_key_favorite_media".equals(key)) {
            // The picker opens preselecting the current media-key uid, which may be -1, with
            // turned_on always true.
            fragment = new MediaKeyAppsFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("selected_app", AudioUtils.getMediaKeyPackageUid(getContext(), this.packageManager));
            bundle.putBoolean("turned_on", true);
            fragment.setArguments(bundle);
            tag = "favorite_media_recommended_apps_fragment";
        } else if ("pref_key_record_voice".equals(key)) {
            requestPermissions(SoundFeatures.recordPermissions, 204);
            return true;
        } else if (!"pref_key_advanced_volume_step".equals(key)) {
            return true;
        } else {
            fragment = new AdvancedVolumeStepFragment();
            tag = "advanced_volume_step_fragment";
        }
        beginTransaction.replace(R.id.fragment, fragment, tag);
        beginTransaction.addToBackStack(tag);
        beginTransaction.commit();
        return true;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean allGranted = true;
        // An empty result counts as not all granted and shows the toast; navigation then checks
        // only the first result. Example: recordPermissions answered {granted, denied} shows the
        // toast and still opens the screen.
        boolean firstGranted = grantResults.length > 0 && grantResults[0] == 0;
        if (grantResults.length <= 0) {
            allGranted = false;
        }
        for (int result : grantResults) {
            if (result != 0) {
                allGranted = false;
            }
        }
        if (!allGranted) {
            Toast.makeText(requireContext(), getString(R.string.permission_required), Toast.LENGTH_SHORT).show();
        }
        // Codes: 201 AV sync, 202 voice changer, 204 record voice, 205 record-voice toggle, 206
        // raltatix; any other code, such as 203 from onCreate, ends after the toast.
        if (requestCode != 201) {
            switch (requestCode) {
                case 204:
                case 202:
                    if (firstGranted) {
                        FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
                        beginTransaction.setCustomAnimations(R.anim.fadein, R.anim.fadeout, R.anim.fadein, R.anim.fadeout);
                        if (requestCode == 202) {
                            beginTransaction.replace(R.id.fragment, new VoiceChangerFragment(), "voice_changer_fragment");
                            beginTransaction.addToBackStack("voice_changer_fragment");
                        } else {
                            beginTransaction.replace(R.id.fragment, new RecordVoiceFragment(), "record_voice_fragment");
                            beginTransaction.addToBackStack("record_voice_fragment");
                        }
                        beginTransaction.commit();
                        return;
                    }
                    return;
                case 205:
                    // Code 205 completes the record-voice toggle as onPreferenceChange would on
                    // grant; on denial the row is turned off and stored off.
                    if (firstGranted) {
                        updateRecordVoice(true);
                        RecordingReceiver.enable(this.context);
                        RecordVoiceFragment.enableRecordVoice(this.context);
                        return;
                    }
                    updateRecordVoice(false);
                    return;
                case 206:
                    if (firstGranted) {
                        FragmentTransaction beginTransaction2 = getFragmentManager().beginTransaction();
                        beginTransaction2.setCustomAnimations(R.anim.fadein, R.anim.fadeout, R.anim.fadein, R.anim.fadeout);
                        beginTransaction2.replace(R.id.fragment, new RaltaTixFragment(), "raltatix_fragment");
                        beginTransaction2.addToBackStack("raltatix_fragment");
                        beginTransaction2.commit();
                        return;
                    }
                    return;
                default:
                    return;
            }
        } else if (firstGranted) {
            FragmentTransaction beginTransaction3 = getFragmentManager().beginTransaction();
            beginTransaction3.setCustomAnimations(R.anim.fadein, R.anim.fadeout, R.anim.fadein, R.anim.fadeout);
            beginTransaction3.replace(R.id.fragment, new AvSyncFragment(), "av_sync_fragment");
            beginTransaction3.addToBackStack("av_sync_fragment");
            beginTransaction3.commit();
        }
    }

    @Override
    public final void onResume() {
        int ignoredUid;
        int savedUid;
        super.onResume();
        if (getActivity() != null) {
            AppBarHelper.setupToolbar(getActivity(), getString(R.string.app_name_splited), false);
        }
        if (getListView() != null) {
            SeslRecyclerViewReflector.seslSetLastRoundedCorner(getListView(), false);
        }
        Preference findPreference = findPreference("pref_key_raltatix");
        SpluginVersionUtil versionUtil = new SpluginVersionUtil(this.context);
        // The raltatix row is hidden when SpluginVersionUtil reports compatible.
        if (!(findPreference == null || !versionUtil.isCompatible())) {
            findPreference.setVisible(false);
        }
        if (SoundFeatures.hasVoiceChanger) {
            updateVoiceChanger(PrefsLogUtils.getDeviceProtectedPrefs(this.context).getBoolean("soundassistant_voice_changer_notification", false));
            this.voiceChangerPref.setOnPreferenceChangeListener(this);
        }
        if (LogUtil.isVoiceChangerHidden(this.context)) {
            updateSpecifyRecording(this.prefs.getBoolean("soundassistant_specify_recording_state", false));
            this.specifyRecordingPref.setOnPreferenceChangeListener(this);
        }
        // Assigned here rather than in onActivityCreated; updateMediaVolume writes the wrapper's
        // mode 1 back to the wrapper and the prefs as well as redrawing.
        this.mediaVolumePref = (SwitchPreferenceCompat) findPreference("pref_key_media_volume");
        updateMediaVolume(this.soundAssistant.getVolumeMode(1));
        this.mediaVolumePref.setOnPreferenceChangeListener(this);
        SoundAssistantWrapper wrapper = this.soundAssistant;
        if (wrapper != null) {
            ignoredUid = wrapper.getUidIgnoredAudioFocus();
        } else {
            ignoredUid = -1;
        }
        SharedPreferences sharedPreferences = this.prefs;
        if (sharedPreferences != null) {
            savedUid = sharedPreferences.getInt("soundassistant_ignore_audio_focus_uid", -1);
        } else {
            savedUid = -1;
        }
        // Resolution order: a live ignored uid shows that app checked; otherwise a stored uid puts
        // the stored enabled flag back into the wrapper; otherwise the row is unchecked. Multi
        // audio focus then overrides to checked with the all-apps summary.
        boolean isChecked = ignoredUid > 0;
        if (ignoredUid > 0) {
            this.ignoreAudioFocusPref.setSummary(AudioUtils.getAppLabelForUid(ignoredUid, this.packageManager));
        } else if (savedUid > 0) {
            if (this.soundAssistant != null) {
                isChecked = this.prefs.getBoolean("soundassistant_ignore_audio_focus_enabled", false);
                this.soundAssistant.ignoreAudioFocusForApp(savedUid, isChecked);
            } else {
                // With no wrapper the stored uid is reset to -1, while the summary below still
                // shows the label for savedUid.
                SharedPreferences.Editor edit = this.prefs.edit();
                edit.putInt("soundassistant_ignore_audio_focus_uid", -1);
                edit.apply();
            }
            this.ignoreAudioFocusPref.setSummary(AudioUtils.getAppLabelForUid(savedUid, this.packageManager));
        } else {
            isChecked = false;
        }
        if (AudioUtils.isMultiAudioFocusEnabled(this.context)) {
            this.ignoreAudioFocusPref.setSummary(R.string.header_all_apps);
            isChecked = true;
        }
        // Update the switch without triggering the change listener
        this.ignoreAudioFocusPref.setOnPreferenceChangeListener(null);
        this.ignoreAudioFocusPref.setChecked(isChecked);
        // The unchecked case replaces any app label set above with the select-app prompt.
        if (isChecked) {
            SeslPreferenceReflector.seslSetSummaryColor(this.ignoreAudioFocusPref, AudioUtils.getAccentColorStateList(this));
        } else {
            this.ignoreAudioFocusPref.setSummary(getString(R.string.ignore_audio_focus_select_app));
            SeslPreferenceReflector.seslSetSummaryColor(this.ignoreAudioFocusPref, AudioUtils.getSecondaryTextColor(getActivity()));
        }
        this.ignoreAudioFocusPref.setOnPreferenceChangeListener(this);
        MediaVolumeSeekBarPreference seekBarPreference = this.stepVolumePref;
        if (seekBarPreference != null) {
            // Moves the seek bar only when the device interval differs from the row's cached step;
            // progress is zero-based, so an interval of 3 gives progress 2.
            int step = seekBarPreference.volumeStep.getMediaVolumeInterval();
            if (step != seekBarPreference.step) {
                ProgressBar progressBar = seekBarPreference.seekBar;
                if (progressBar != null) {
                    progressBar.setProgress(step - 1);
                }
            }
        }
        this.muteMediaPref.setOnPreferenceChangeListener(this);
        updateMuteByVibrate(this.soundAssistant.getVolumeMode(2));
        // Reads the stored long-press flag, and updateVolumeKeyLongPress applies it through
        // AudioUtils again on each resume.
        updateVolumeKeyLongPress(PrefsLogUtils.getDeviceProtectedPrefs(this.context).getBoolean("soundassistant_volumekey_longpress_settings", false));
        this.volumeKeyLongPressPref.setOnPreferenceChangeListener(this);
        boolean receiverEnabled = this.prefs.getBoolean("soundassistant_media_key_receiver_settings", false);
        // Favorite media counts as on only when a media-key app exists and the receiver setting is
        // stored true.
        updateFavoriteMedia(AudioUtils.getMediaKeyPackageUid(getContext(), this.packageManager) != -1 && receiverEnabled);
        this.favoriteMediaPref.setOnPreferenceChangeListener(this);
        Context appContext = this.context;
        if (this.linkView == null) {
            // Footer with links to related settings screens
            ActivityLauncher launcher = new ActivityLauncher(appContext, null, 0);
            launcher.context = appContext;
            launcher.mView = LayoutInflater.from(appContext).inflate(R.layout.widget_relative_link_footerview, launcher);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            launcher.mView.setLayoutParams(layoutParams);
            launcher.mLinksLayout = (LinearLayout) launcher.mView.findViewById(R.id.link_container);
            this.linkView = launcher;
            // Adds two links: an explicit component for separate app sound, and the standard
            // audio-effect control panel action with audio session 0.
            Intent intent = new Intent();
            intent.setClassName("com.samsung.android.setting.velraro", "com.samsung.android.setting.velraro.VelraRoSettingsActivity");
            this.linkView.addLink(intent, getString(R.string.separate_app_sound));
            Intent intent2 = new Intent("android.media.action.DISPLAY_AUDIO_EFFECT_CONTROL_PANEL");
            intent2.putExtra("android.media.extra.AUDIO_SESSION", 0);
            this.linkView.addLink(intent2, getString(R.string.sec_sound_effect_title));
            ActivityLauncher launcher2 = this.linkView;
            ViewGroup view = launcher2.mLinksLayout;
            // A footer is added when the link container has children or is null; an empty
            // container only logs.
            if (view == null || view.getChildCount() > 0) {
                View footerLayout = launcher2.mView;
                Preference footerPref = new LayoutPreference(this.context, footerLayout, 0);
                SeslPreferenceReflector.seslSetSubheaderRoundedBackground(footerPref, 0);
                Preference emptyPreference = new PreferenceCategory(getContext());
                // Orders just below Integer.MAX_VALUE place the pair after every XML row. With
                // footerCount 0 the spacer category gets 2147483645 and the footer 2147483646, and
                // each later pair sits two lower.
                emptyPreference.setOrder(2147483645 - (this.footerCount * 2));
                SeslPreferenceReflector.seslSetSubheaderRoundedBackground(emptyPreference, 12);
                if (getPreferenceScreen() != null) {
                    getPreferenceScreen().addPreference(emptyPreference);
                }
                if (getListView() != null) {
                    SeslRecyclerViewReflector.seslSetLastRoundedCorner(getListView(), false);
                }
                footerPref.setOrder(2147483646 - (this.footerCount * 2));
                if (getPreferenceScreen() != null) {
                    getPreferenceScreen().addPreference(footerPref);
                    // Counted only when a screen existed to add the footer to.
                    this.footerCount++;
                }
            } else {
                Log.d("RelativeLinkView", "The current screen doesn't have link data.");
            }
        }
        // Forces the soft keyboard hidden whenever the screen resumes.
        SemInputMethodManager.forceHideSoftInput((InputMethodManager) this.context.getSystemService("input_method"));
        this.concertHallPref.setOnPreferenceChangeListener(this);
        this.handler.post(this.volumeSyncTask);
        // On OneUi7Plus, a stored true with the system false turns the system setting back on;
        // otherwise the stored flag is overwritten from the system. Example: stored false with
        // system true leaves both true.
        if (AudioUtils.isOneUi7Plus(this.context)) {
            boolean savedIgnoreDucking = this.prefs.getBoolean("ignore_ducking", false);
            boolean ignoreDucking = AudioUtils.isIgnoreDucking(this.context);
            if (savedIgnoreDucking && !ignoreDucking) {
                AudioUtils.setIgnoreDucking(this.context, true);
                updateIgnoreDucking(true);
            } else {
                this.editor.putBoolean("ignore_ducking", ignoreDucking).apply();
                updateIgnoreDucking(ignoreDucking);
                AudioUtils.setIgnoreDucking(this.context, ignoreDucking);
            }
            this.ignoreDuckingPref.setOnPreferenceChangeListener(this);
        }
        // Logged on every resume, not only on the first display.
        Analytics.log(new ViewFactory(14, "SATP100"));
    }

    public final void updateVolumeKeyLongPress(boolean enabled) {
        // Applies through AudioUtils as well as redrawing. When on, the summary comes from
        // getMusicControlSummary for the stored option index, default 0.
        AudioUtils.setVolumeKeyLongPress(this.context, enabled);
        this.volumeKeyLongPressPref.setChecked(enabled);
        if (enabled) {
            this.volumeKeyLongPressPref.setSummary(AudioUtils.getMusicControlSummary(this.context, PrefsLogUtils.getDeviceProtectedPrefs(this.context).getInt("soundassistant_volumekey_longpress_option", 0)));
            SeslPreferenceReflector.seslSetSummaryColor(this.volumeKeyLongPressPref, AudioUtils.getAccentColorStateList(this));
            return;
        }
        this.volumeKeyLongPressPref.setSummary(getString(R.string.volumekey_longpress_setting_description));
        SeslPreferenceReflector.seslSetSummaryColor(this.volumeKeyLongPressPref, AudioUtils.getSecondaryTextColor(getActivity()));
    }

    public final void updateMediaVolume(boolean enabled) {
        // More than drawing: it sets wrapper mode 1 and stores soundassistant_media_vol, so every
        // caller both applies and persists the value.
        this.soundAssistant.setVolumeMode(1, enabled);
        this.editor.putBoolean("soundassistant_media_vol", enabled);
        this.editor.apply();
        this.mediaVolumePref.setChecked(enabled);
        if (enabled) {
            this.mediaVolumePref.setSummary(getString(R.string.txt_on));
            SeslPreferenceReflector.seslSetSummaryColor(this.mediaVolumePref, AudioUtils.getAccentColorStateList(this));
        } else {
            this.mediaVolumePref.setSummary(getString(R.string.media_volume_settings_description));
            SeslPreferenceReflector.seslSetSummaryColor(this.mediaVolumePref, AudioUtils.getSecondaryTextColor(getActivity()));
        }
    }

    public final void updateMuteByVibrate(boolean enabled) {
        // Redraws only; the wrapper call and the stored flag for this setting happen in
        // onPreferenceChange.
        this.muteMediaPref.setChecked(enabled);
        if (enabled) {
            this.muteMediaPref.setSummary(getString(R.string.txt_on));
            SeslPreferenceReflector.seslSetSummaryColor(this.muteMediaPref, AudioUtils.getAccentColorStateList(this));
            return;
        }
        this.muteMediaPref.setSummary(R.string.mute_media_by_vibrate_or_silent_mode_settings_description);
        SeslPreferenceReflector.seslSetSummaryColor(this.muteMediaPref, AudioUtils.getSecondaryTextColor(getActivity()));
    }

    public final void updateRecordVoice(boolean enabled) {
        // Besides redrawing, it logs an event, writes On/Off to its own file and stores the
        // enabled flag, so the change path and the permission result both persist through it.
        SettingsRescuer.logEvent("SATP250", "SATE1700", enabled ? "On" : "Off");
        this.context.getSharedPreferences("record_voice_setting", 0).edit().putString("SATS5310", enabled ? "On" : "Off").apply();
        this.editor.putBoolean("soundassistant_record_voice_enabled", enabled).apply();
        this.recordVoicePref.setChecked(enabled);
        if (enabled) {
            this.recordVoicePref.setSummary(getString(R.string.txt_on));
            SeslPreferenceReflector.seslSetSummaryColor(this.recordVoicePref, AudioUtils.getAccentColorStateList(this));
        } else {
            this.recordVoicePref.setSummary(getString(R.string.record_voice_description));
            SeslPreferenceReflector.seslSetSummaryColor(this.recordVoicePref, AudioUtils.getSecondaryTextColor(getActivity()));
        }
    }

    public final void updateSpecifyRecording(boolean enabled) {
        // Stores the flag that onResume reads back, then redraws the row.
        this.editor.putBoolean("soundassistant_specify_recording_state", enabled).apply();
        this.specifyRecordingPref.setChecked(enabled);
        if (enabled) {
            this.specifyRecordingPref.setSummary(getString(R.string.txt_on));
            SeslPreferenceReflector.seslSetSummaryColor(this.specifyRecordingPref, AudioUtils.getAccentColorStateList(this));
        } else {
            this.specifyRecordingPref.setSummary(getString(R.string.specify_recording_description));
            SeslPreferenceReflector.seslSetSummaryColor(this.specifyRecordingPref, AudioUtils.getSecondaryTextColor(getActivity()));
        }
    }

    public final void updateVoiceChanger(boolean enabled) {
        // Redraws only; onPreferenceChange writes the stored flag before calling this.
        this.voiceChangerPref.setChecked(enabled);
        if (enabled) {
            this.voiceChangerPref.setSummary(getString(R.string.txt_on));
            SeslPreferenceReflector.seslSetSummaryColor(this.voiceChangerPref, AudioUtils.getAccentColorStateList(this));
            return;
        }
        this.voiceChangerPref.setSummary(getString(R.string.voice_changer_description));
        SeslPreferenceReflector.seslSetSummaryColor(this.voiceChangerPref, AudioUtils.getSecondaryTextColor(getActivity()));
    }

    public final void updateIgnoreDucking(boolean enabled) {
        this.ignoreDuckingPref.setChecked(enabled);
        if (enabled) {
            // On shows the "on" text with the additional summary in parentheses; off joins the
            // plain summary and the additional summary with a space.
            this.ignoreDuckingPref.setSummary(getString(R.string.txt_on) + " (" + getString(R.string.ignore_ducking_additional_summary) + ")");
            SeslPreferenceReflector.seslSetSummaryColor(this.ignoreDuckingPref, AudioUtils.getAccentColorStateList(this));
            return;
        }
        this.ignoreDuckingPref.setSummary(getString(R.string.ignore_ducking_summary) + " " + getString(R.string.ignore_ducking_additional_summary));
        SeslPreferenceReflector.seslSetSummaryColor(this.ignoreDuckingPref, AudioUtils.getSecondaryTextColor(getActivity()));
    }
}
