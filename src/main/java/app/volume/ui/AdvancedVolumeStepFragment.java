/*
 * Shows the advanced volume step panel and keeps its range list in the system setting
 * "advanced_volume_step_information". onCreate builds the VolumeStepManager. onViewCreated then
 * reads the manager's cached ranges, or loads them once from the setting, and hands the list to
 * the panel. onPause writes the same holder back and shows a toast for success or failure.
 * onResume syncs the master switch with "advanced_volume_step_enabled" and raises
 * isViewRegistered; onPause lowers it again.
 */
package app.volume.ui;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SeslSwitchBar;
import androidx.fragment.app.Fragment;

import com.samsung.android.soundassistant.R;
import com.samsung.android.soundassistant.activities.MainActivity;
import com.samsung.android.soundassistant.volumestep.widget.AdvancedVolumeStepPanelView;

import app.appbar.AppBarHelper;
import app.audio.device.SettingsHelper;
import app.volume.model.VolumeRangeHolder;
import app.volumestep.VolumeRange;
import app.volumestep.VolumeStepManager;

import java.util.ArrayList;

public class AdvancedVolumeStepFragment extends Fragment {

    public AdvancedVolumeStepPanelView advancedVolumePanelView;
    public Button btnPreset;
    public Button btnReset;
    public Button btnPreview;

    public Context context;
    public View volumePanelContainer;
    public SeslSwitchBar switchBar = null;
    public SettingsHelper settingsHelper = null;
    public VolumeStepManager volumeStepManager;

    /**
     * The same holder object stored in volumeStepManager.cachedRanges, so what onPause saves is
     * the list this holder carries at that moment.
     */
    public VolumeRangeHolder ranges;

    /**
     * True from onResume until onPause.
     */
    public boolean isViewRegistered = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_advanced_volume_step, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view is gone, so the button and panel references are dropped here and rebound in the
        // next onViewCreated.
        btnPreset = null;
        btnReset = null;
        btnPreview = null;
        advancedVolumePanelView = null;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stays null if onViewCreated never ran, and then nothing is written.
        if (ranges != null) {
            try {
                ArrayList rangeList = ranges.ranges;
                VolumeStepManager manager = volumeStepManager;
                // Putting the holder back in the cache lets the next onViewCreated reuse it
                // without reading the setting again.
                manager.cachedRanges = ranges;
                SettingsHelper storage = (SettingsHelper) manager.settings;
                try {
                    // An empty list is stored as an empty string, which onViewCreated's
                    // TextUtils.isEmpty check treats as nothing stored, so defaults come back on
                    // the next load.
                    if (!rangeList.isEmpty()) {
                        String serialized = VolumeStepManager.serializeRanges(rangeList);
                        Settings.System.putString(storage.resolver, "advanced_volume_step_information", serialized);
                    } else {
                        Settings.System.putString(storage.resolver, "advanced_volume_step_information", "");
                    }
                } catch (Exception e) {
                    Log.e("VolumeStepManager", "Failed to save settings to DB", e);
                    // Rethrowing sends control to the outer catch, so a failed write shows the
                    // error toast instead of the success toast below.
                    throw e;
                }
                Toast.makeText(getContext(), "설정이 저장되었습니다", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(getContext(), "설정 저장 중 오류가 발생했습니다", Toast.LENGTH_SHORT).show();
            }
        }

        isViewRegistered = false;
        Log.d("AdvancedVolumeStepFragment", "HW 키 인터셉트 종료");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        // Created here because onViewCreated reads this manager's cache and settings right after.
        volumeStepManager = new VolumeStepManager(requireContext(), 25);
        settingsHelper = new SettingsHelper(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppBarHelper.setupToolbar(getActivity(), getString(R.string.advanced_volume_step_title), true);
        MainActivity mainActivity = (MainActivity) getActivity();
        switchBar = mainActivity.masterSwitchBar;
        if (switchBar != null) {
            // Only a stored value of 1 counts as enabled; a missing setting falls back to 0 and
            // reads as off.
            boolean isEnabled = Settings.System.getInt(settingsHelper.resolver, "advanced_volume_step_enabled", 0) == 1;
            // The checked state is set before the listener on the next line is attached.
            switchBar.setCheckedInternal(isEnabled);
            // Each registration creates its own AdvancedVolumeToggleListener; the same type also
            // serves the panel's divider drag and step button callbacks below.
            switchBar.getSwitch().setOnBeforeCheckedChangeListener(new AdvancedVolumeToggleListener(AdvancedVolumeStepFragment.this));
            switchBar.show();

        }

        isViewRegistered = true;

        Log.d("AdvancedVolumeStepFragment", "HW 키 인터셉트 시작");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        volumePanelContainer = view.findViewById(R.id.container_volume_panel);
        btnPreset = view.findViewById(R.id.btn_preset);
        btnReset = view.findViewById(R.id.btn_reset);
        btnPreview = view.findViewById(R.id.btn_preview);
        advancedVolumePanelView =
                (AdvancedVolumeStepPanelView) view.findViewById(R.id.advanced_volume_panel_view);
        if (advancedVolumePanelView != null) {
            advancedVolumePanelView.setOnDividerDragListener(new AdvancedVolumeToggleListener(AdvancedVolumeStepFragment.this));
            advancedVolumePanelView.setOnStepButtonClickListener(new AdvancedVolumeToggleListener(AdvancedVolumeStepFragment.this));
            advancedVolumePanelView.setOnVolumeChangeListener(level -> {});
        }
        // The index passed with each listener (0 preset, 1 reset, 2 preview) tells the shared
        // listener type which button was pressed.
        VolumeClickListener presetListener = new VolumeClickListener(AdvancedVolumeStepFragment.this, 0);
        if (btnPreset != null) {
            btnPreset.setOnClickListener(presetListener);
        }
        VolumeClickListener resetListener = new VolumeClickListener(AdvancedVolumeStepFragment.this, 1);
        if (btnReset != null) {
            btnReset.setOnClickListener(resetListener);
        }
        VolumeClickListener previewListener =
                new VolumeClickListener(AdvancedVolumeStepFragment.this, 2);
        if (btnPreview != null) {
            btnPreview.setOnClickListener(previewListener);
        }
        // load the stored ranges once and keep them in the manager
        if (volumeStepManager.cachedRanges == null) {
            VolumeRangeHolder loaded;
            try {
                // The manager's settings object is cast to SettingsHelper to reach its content
                // resolver.
                String stored = Settings.System.getString(((SettingsHelper) volumeStepManager.settings).resolver,
                        "advanced_volume_step_information");
                if (!TextUtils.isEmpty(stored)) {
                    loaded = VolumeStepManager.parseRanges(stored);
                } else {
                    // A missing value and a failed read both end up as an empty holder with an
                    // empty list, so later code never sees a null list here.
                    loaded = new VolumeRangeHolder(0, 0);
                    loaded.ranges = new ArrayList<>();
                }
            } catch (Exception e) {
                Log.e("VolumeStepManager", "Failed to load settings from DB", e);
                loaded = new VolumeRangeHolder(0, 0);
                loaded.ranges = new ArrayList<>();
            }
            volumeStepManager.cachedRanges = loaded;
        }
        ranges = (VolumeRangeHolder) volumeStepManager.cachedRanges;
        // An empty list, whether from no stored value, an empty string or a failed read, is filled
        // with defaults in place, so the cached holder and the next save carry the defaults.
        if (ranges.ranges.isEmpty()) {
            ranges.ranges.addAll(VolumeRange.createDefaultRanges());
        }
        // The panel is optional in the layout; without it the ranges are still cached and saved.
        if (ranges != null && advancedVolumePanelView != null) {
            advancedVolumePanelView.setRanges(ranges.ranges);
        }
        // The root view takes focus so that its key listener receives hardware key events.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new AdvancedVolumeKeyListener(AdvancedVolumeStepFragment.this));
    }
}
