/*
 * Lets the user choose between all apps playing at once and a single app that ignores audio focus.
 * The state has three sources: the multi audio focus flag from AudioUtils, the uid reported by
 * soundAssistantWrapper, and the uid and enabled flag in prefs. isFocusActive and isAllAppsMode
 * combine them, and refreshUi draws the result. Choosing an individual app opens
 * RecommendedAppsFragment via showAppPicker, and the choice comes back through the
 * "multi_sound_picker_app_selected" fragment result. lastIndividualAppUid and allAppsModeOverride
 * survive recreation through the saved instance state.
 */
package app.volume.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SeslSwitchBar;
import androidx.appcompat.widget.SeslToggleSwitch;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.samsung.android.soundassistant.R;
import com.samsung.android.soundassistant.activities.MainActivity;

import app.appbar.AppBarHelper;
import app.audio.AudioUtils;
import app.audio.device.SoundAssistantWrapper;
import app.prefs.PrefsLogUtils;

public class VelraRoFragment extends Fragment {

    private static final String KEY_LAST_INDIVIDUAL_APP_UID = "last_individual_app_uid";
    private static final String KEY_ALL_APPS_MODE_OVERRIDE = "ui_all_apps_mode";

    public Context context;
    public PackageManager packageManager;
    public SharedPreferences prefs;
    public SoundAssistantWrapper soundAssistantWrapper;
    public SeslSwitchBar seslSwitchBar;
    public SeslToggleSwitch seslToggleSwitch;

    public View contentCard;
    public View allAppsOption;
    public View individualAppOption;
    public ImageView allAppsIcon;
    public ImageView individualAppIcon;
    public TextView allAppsLabel;
    public TextView individualAppLabel;
    public RadioButton allAppsRadio;
    public RadioButton individualAppRadio;
    public View simultaneousAppRow;
    public TextView simultaneousAppName;
    public TextView simultaneousAppTitle;

    /**
     * True only while refreshUi sets the radios.
     */
    public boolean suppressRadioListener;
    /**
     * Set from the "turned_on" argument on first creation and cleared by the next onResume, which
     * then opens the picker.
     */
    public boolean prefsPendingTurnOn;
    /**
     * Null means the mode is derived from stored state; showAppPicker sets it to false.
     */
    public Boolean allAppsModeOverride;
    /**
     * Any value of 0 or below means no app is known.
     */
    public int lastIndividualAppUid = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            lastIndividualAppUid = savedInstanceState.getInt(KEY_LAST_INDIVIDUAL_APP_UID, -1);
            if (savedInstanceState.containsKey(KEY_ALL_APPS_MODE_OVERRIDE)) {
                allAppsModeOverride = savedInstanceState.getBoolean(KEY_ALL_APPS_MODE_OVERRIDE);
            }
        }

        Bundle args = getArguments();
        // Ignoring arguments after recreation keeps the picker from reopening on every restore.
        if (savedInstanceState == null && args != null && args.getBoolean("turned_on", false)) {
            prefsPendingTurnOn = true;
        }

        // Tied to this fragment's lifecycle; AppPickerStateListener sends its chosen uid under
        // this key.
        getParentFragmentManager().setFragmentResultListener("multi_sound_picker_app_selected", this,
                new AudioFocusToggleListener(this));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_multi_sound, container, false);

        context = requireContext();
        packageManager = context.getPackageManager();
        prefs = PrefsLogUtils.getDeviceProtectedPrefs(context);
        soundAssistantWrapper = new SoundAssistantWrapper(context);

        if (lastIndividualAppUid <= 0) {
            lastIndividualAppUid = getSavedFocusUid();
        }

        TextView descriptionView = root.findViewById(R.id.multi_sound_description);
        descriptionView.setText(getString(R.string.recommended_apps_desc_simultaneously) + "\n" + getString(R.string.app_list_detail_description));

        contentCard = root.findViewById(R.id.multi_sound_content_card);
        allAppsOption = root.findViewById(R.id.mode_all_apps);
        individualAppOption = root.findViewById(R.id.mode_individual_app);
        allAppsIcon = allAppsOption.findViewById(R.id.mode_option_icon);
        individualAppIcon = individualAppOption.findViewById(R.id.mode_option_icon);
        allAppsLabel = allAppsOption.findViewById(R.id.mode_option_label);
        individualAppLabel = individualAppOption.findViewById(R.id.mode_option_label);
        allAppsRadio = allAppsOption.findViewById(R.id.mode_option_radio);
        individualAppRadio = individualAppOption.findViewById(R.id.mode_option_radio);
        simultaneousAppRow = root.findViewById(R.id.simultaneous_app_row_include);
        simultaneousAppName = simultaneousAppRow.findViewById(R.id.simultaneous_app_name);
        simultaneousAppTitle = simultaneousAppRow.findViewById(R.id.simultaneous_app_title);

        allAppsIcon.setImageResource(R.drawable.ic_multi_sound);
        individualAppIcon.setImageResource(R.drawable.ic_single_sound);
        allAppsLabel.setText(R.string.header_all_apps);
        individualAppLabel.setText(R.string.multi_sound_individual_app);

        allAppsOption.setOnClickListener(new AudioFocusOptionClickListener(this, 0));
        individualAppOption.setOnClickListener(new AudioFocusOptionClickListener(this, 1));
        simultaneousAppRow.setOnClickListener(new AudioFocusOptionClickListener(this, 2));
        // The radios skip framework state restore; onViewStateRestored calls refreshUi, which sets
        // them from the current state instead.
        allAppsRadio.setSaveEnabled(false);
        individualAppRadio.setSaveEnabled(false);

        refreshUi();
        return root;
    }

    @Override
    public void onDestroyView() {
        if (seslToggleSwitch != null) {
            seslToggleSwitch.setOnBeforeCheckedChangeListener(null);
        }
        seslSwitchBar = null;
        seslToggleSwitch = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The pending turn-on path opens the picker and returns before the toolbar and switch
        // setup below.
        if (prefsPendingTurnOn) {
            prefsPendingTurnOn = false;

            if (AudioUtils.isMultiAudioFocusEnabled(context)) {
                AudioUtils.setIgnoreAudioFocus(context, false, false);
            }

            showAppPicker(false);
            return;
        }

        if (isHidden()) return;

        int savedUid = getSavedFocusUid();
        if (savedUid > 0) lastIndividualAppUid = savedUid;
        refreshUi();

        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null && mainActivity.masterSwitchBar != null) {
            mainActivity.masterSwitchBar.setCheckedInternal(isFocusActive());
        }
        AppBarHelper.setupToolbar(getActivity(), getString(R.string.multi_audio_focus_title), true);

        MainActivity activity = (MainActivity) getActivity();
        if (activity == null || !isAdded()) return;

        seslSwitchBar = activity.masterSwitchBar;
        if (seslSwitchBar == null) return;

        seslSwitchBar.setSwitchBarText(R.string.txt_on, R.string.txt_on);

        // The listener from an earlier resume is removed before a new one is attached, so at most
        // one of this fragment's listeners stays on the switch.
        if (seslToggleSwitch != null) {
            seslToggleSwitch.setOnBeforeCheckedChangeListener(null);
        }

        seslSwitchBar.setCheckedInternal(isFocusActive());

        seslToggleSwitch = seslSwitchBar.getSwitch();
        if (seslToggleSwitch != null && seslSwitchBar != null) {
            seslToggleSwitch.setOnBeforeCheckedChangeListener(new AudioFocusToggleListener(this));
            seslSwitchBar.show();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_LAST_INDIVIDUAL_APP_UID, lastIndividualAppUid);
        if (allAppsModeOverride != null) {
            outState.putBoolean(KEY_ALL_APPS_MODE_OVERRIDE, allAppsModeOverride);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        refreshUi();
    }

    /**
     * Returns early until onCreateView has bound the views.
     */
    public final void refreshUi() {
        if (context == null || allAppsRadio == null) return;

        boolean isEnabled = isFocusActive();
        boolean allAppsSelected = isAllAppsMode();

        // In all-apps mode the stored uid is ignored and the last individual app is shown, greyed
        // out. For example, with lastIndividualAppUid 10200 the row shows that app's label but
        // cannot be clicked.
        int selectedUid = allAppsSelected ? lastIndividualAppUid : getSavedFocusUid();
        if (selectedUid <= 0) selectedUid = lastIndividualAppUid;
        
        final String selectedAppName;
        if (selectedUid > 0) {
            String appName = AudioUtils.getAppLabelForUid(selectedUid, packageManager);
            // A missing or empty label falls back to the "select app" prompt.
            selectedAppName = appName != null && !appName.isEmpty() ? appName : getString(R.string.ignore_audio_focus_select_app);
        } else {
            selectedAppName = getString(R.string.ignore_audio_focus_select_app);
        }
        // The app row is usable only when the feature is active and individual mode is selected.
        boolean appRowEnabled = isEnabled && !allAppsSelected;

        // keeps the radio buttons' click handling from reacting to these programmatic changes
        suppressRadioListener = true;
        allAppsRadio.setChecked(allAppsSelected);
        individualAppRadio.setChecked(!allAppsSelected);
        suppressRadioListener = false;

        updateModeOption(allAppsOption, allAppsIcon, allAppsLabel, allAppsSelected, isEnabled);
        updateModeOption(individualAppOption, individualAppIcon, individualAppLabel,
                !allAppsSelected, isEnabled);

        contentCard.setEnabled(isEnabled);
        // The whole card is dimmed to 0.4 alpha while the feature is off.
        contentCard.setAlpha(isEnabled ? 1.0f : 0.4f);

        simultaneousAppName.setText(selectedAppName);

        simultaneousAppRow.setClickable(appRowEnabled);
        simultaneousAppRow.setFocusable(appRowEnabled);
        if (selectedUid > 0) {
            simultaneousAppName.setTextColor(AudioUtils.getAccentColorStateList(this));
        } else {
            simultaneousAppName.setTextColor(AudioUtils.getSecondaryTextColor(getActivity()));
        }
        simultaneousAppTitle.setEnabled(appRowEnabled);
        simultaneousAppName.setEnabled(appRowEnabled);
    }

    /**
     * Applies the uid through the wrapper, remembers it, records it as enabled in prefs, then
     * marks dual-app sound "On" and saves the app's package name.
     */
    public final void selectIndividualApp(int targetUid) {
        soundAssistantWrapper.ignoreAudioFocusForApp(targetUid, true);
        lastIndividualAppUid = targetUid;

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("soundassistant_ignore_audio_focus_enabled", true);
        editor.putInt("soundassistant_ignore_audio_focus_uid", targetUid);
        editor.apply();

        setSimultaneousPref(true);
        savePackageName(AudioUtils.getPackageNameForUid(targetUid, packageManager));
    }

    /**
     * The wrapper's uid takes priority over the stored preference, and zero or negative values
     * become -1. For example, wrapper 0 with pref 0 gives -1.
     */
    public final int getSavedFocusUid() {
        int uid = soundAssistantWrapper.getUidIgnoredAudioFocus();
        if (uid > 0) return uid;

        int prefUid = prefs.getInt("soundassistant_ignore_audio_focus_uid", -1);
        return prefUid > 0 ? prefUid : -1;
    }

    /**
     * When the feature is off, a stored uid of 0 marks all apps. When it is on, all apps needs no
     * saved or last uid and multi audio focus enabled. In both cases, nothing stored and no
     * wrapper uid also counts as all apps. For example, active with wrapper uid 10150 gives false.
     */
    public final boolean isAllAppsMode() {
        if (allAppsModeOverride != null) {
            return allAppsModeOverride;
        }

        boolean allApps;
        if (!isFocusActive()) {
            allApps = prefs.getInt("soundassistant_ignore_audio_focus_uid", -1) == 0;
        } else {
            allApps = getSavedFocusUid() <= 0 && lastIndividualAppUid <= 0 && AudioUtils.isMultiAudioFocusEnabled(context);
        }
        
        // nothing stored yet counts as all apps
        if (!allApps && prefs.getInt("soundassistant_ignore_audio_focus_uid", -1) == -1
                && soundAssistantWrapper.getUidIgnoredAudioFocus() <= 0) {
            allApps = true;
        }

        return allApps;
    }

    public final boolean isFocusActive() {
        // && binds tighter than ||, so the stored uid counts only together with the enabled flag,
        // while either of the first two checks is enough alone.
        return AudioUtils.isMultiAudioFocusEnabled(context)
                || soundAssistantWrapper.getUidIgnoredAudioFocus() > 0
                || prefs.getInt("soundassistant_ignore_audio_focus_uid", -1) > 0
                && prefs.getBoolean("soundassistant_ignore_audio_focus_enabled", false);
    }

    public final void setSimultaneousPref(boolean enabled) {
        SharedPreferences dualPrefs = context.getSharedPreferences("dual_app_sound", Context.MODE_PRIVATE);
        dualPrefs.edit().putString("SATS5020", enabled ? "On" : "Off").apply();
    }

    public final void savePackageName(String packageName) {
        SharedPreferences dualAppSoundPrefs = context.getSharedPreferences("dual_app_sound_app", Context.MODE_PRIVATE);
        dualAppSoundPrefs.edit().putString("SATS5021", packageName).apply();
    }

    public final void showAppPicker(boolean requireFocus) {
        // Precedence makes this (requireFocus && !isFocusActive()) || multi audio focus enabled,
        // so the picker never opens while multi audio focus is on.
        if (requireFocus && !isFocusActive() || AudioUtils.isMultiAudioFocusEnabled(context)) return;
        allAppsModeOverride = false;

        int selectedUid = getSavedFocusUid();
        if (selectedUid <= 0) selectedUid = lastIndividualAppUid;
        // With no uid known, the 0 marker that isAllAppsMode reads as all apps is replaced by -1
        // and disabled.
        if (selectedUid <= 0 && prefs.getInt("soundassistant_ignore_audio_focus_uid", -1) == 0) {
            prefs.edit()
                    .putInt("soundassistant_ignore_audio_focus_uid", -1)
                    .putBoolean("soundassistant_ignore_audio_focus_enabled", false)
                    .apply();
        }

        Fragment pickerFragment = new RecommendedAppsFragment();
        Bundle args = new Bundle();
        args.putBoolean("turned_on", true);
        args.putInt("selected_app", selectedUid);
        pickerFragment.setArguments(args);

        MainActivity mainActivity =
                (MainActivity) getActivity();
        if (mainActivity != null && mainActivity.masterSwitchBar != null) {
            SeslSwitchBar sb = mainActivity.masterSwitchBar;
            // The master switch loses this fragment's listener and is hidden while the picker is
            // shown.
            if (seslToggleSwitch != null) {
                seslToggleSwitch.setOnBeforeCheckedChangeListener(null);
            }
            sb.hide();
        }

        View fragView = getView();
        // This fragment's view is hidden before the picker replaces the container.
        if (fragView != null) fragView.setVisibility(View.GONE);

        AppBarHelper.setupToolbar(getActivity(), getString(R.string.multi_sound_select_simultaneous_playback_app), false);

        FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment, pickerFragment,
                "multi_sound_recommended_apps_fragment");
        transaction.addToBackStack("multi_sound_recommended_apps_fragment");
        transaction.commit();
    }

    public final void updateModeOption(View option, ImageView icon, TextView label,
                                  boolean selected, boolean enabled) {
        // An option is highlighted only when it is both selected and enabled. For example, a
        // selected option with the feature off gets the secondary color and a normal typeface.
        boolean active = selected && enabled;
        int color = active ?  AudioUtils.getAccentColorStateList(this).getDefaultColor() : AudioUtils.getSecondaryTextColor(getActivity());
        label.setTextColor(color);
        label.setTypeface(null, active ? Typeface.BOLD : Typeface.NORMAL);
        ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(color));
        // Enabled state follows the feature, not the selection.
        option.setEnabled(enabled);
    }
}
