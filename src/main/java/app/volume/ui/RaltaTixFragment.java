/*
 * Hosts two child fragments, a RaltaTix preview and its settings, and drives the master switch bar
 * that belongs to MainActivity. On each resume it leaves for SoundAssistantSettingsFragment if the
 * built-in display is on. Otherwise it sets the toolbar, syncs the bar with isEnabled2, attaches a
 * listener, and passes the enabled state to both children before replacing their containers.
 * onPause and onDetach hide the bar and remove the listener, because the bar is shared with other
 * screens.
 */
package app.volume.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SeslSwitchBar;
import androidx.appcompat.widget.SeslToggleSwitch;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;

import com.samsung.android.soundassistant.R;
import com.samsung.android.soundassistant.SoundAssistantApp;
import com.samsung.android.soundassistant.activities.MainActivity;

import app.appbar.AppBarHelper;
import app.audio.AudioUtils;
import app.context.ViewFactory;
import app.audio.device.PrefsRaltaTixSettings;
import app.settings.Analytics;

public class RaltaTixFragment extends Fragment {
    /**
     * The application context, set in onCreateView and used by the display check in onResume.
     */
    public Context context;
    /**
     * Both children are created once in onCreate and reused on every resume, so state set on them
     * carries over.
     */
    public RaltaTixPreviewFragment previewFragment;
    public RaltaTixDetailFragment settingsFragment;
    public PrefsRaltaTixSettings raltaTixSettings;
    public SeslSwitchBar switchBar = null;
    public SeslToggleSwitch toggle = null;

    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.previewFragment = new RaltaTixPreviewFragment();
        this.settingsFragment = new RaltaTixDetailFragment();
    }

    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.layout_raltatix_preview_and_setting, viewGroup, false);
        // Settings are built on the application context rather than the activity.
        Context applicationContext = SoundAssistantApp.getInstance().getApplicationContext();
        this.context = applicationContext;
        this.raltaTixSettings = new PrefsRaltaTixSettings(applicationContext);
        return inflate;
    }

    public final void onPause() {
        super.onPause();
        // Hides the shared bar and removes the listener while this screen is not in front;
        // onResume shows the bar and sets the listener again.
        SeslSwitchBar seslSwitchBar = this.switchBar;
        if (seslSwitchBar != null) {
            seslSwitchBar.hide();
            this.toggle.setOnBeforeCheckedChangeListener((SeslToggleSwitch.OnBeforeCheckedChangeListener) null);
        }
    }

    /**
     * Does the same cleanup as onPause. switchBar keeps its last value, so the bar is hidden again
     * if it was shown.
     */
    public final void onDetach() {
        super.onDetach();
        SeslSwitchBar seslSwitchBar = this.switchBar;
        if (seslSwitchBar != null) {
            seslSwitchBar.hide();
            this.toggle.setOnBeforeCheckedChangeListener((SeslToggleSwitch.OnBeforeCheckedChangeListener) null);
        }
    }

    public final void onResume() {
        super.onResume();
        // With the built-in display on, this screen replaces itself and returns before touching
        // the bar or the children.
        if (AudioUtils.isBuiltInDisplayOn(this.context)) {
            FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
            beginTransaction.replace(R.id.fragment, new SoundAssistantSettingsFragment());
            beginTransaction.commit();
            return;
        }
        AppBarHelper.setupToolbar(getActivity(), getString(R.string.volume_star_new_settings_title), true);
        // Casting assumes the host activity is MainActivity.
        this.switchBar = ((MainActivity) getActivity()).masterSwitchBar;
        boolean isEnabled2 = this.raltaTixSettings.isEnabled2();
        SeslSwitchBar seslSwitchBar = this.switchBar;
        if (seslSwitchBar != null) {
            // The bar is set before the listener is attached, so this sync does not reach the new
            // listener.
            seslSwitchBar.setCheckedInternal(isEnabled2);
            this.toggle = this.switchBar.getSwitch();
            this.toggle.setOnBeforeCheckedChangeListener(new androidx.constraintlayout.core.state.SharedScreenListener(13, this));
            this.switchBar.show();
        }
        RaltaTixPreviewFragment raltaTixPreviewFragment = this.previewFragment;
        // Applied only on change: alpha 1.0 when enabled and 0.5 when disabled. If the preview has
        // no rootView yet, only the flag is stored.
        if (raltaTixPreviewFragment.expanded != isEnabled2) {
            raltaTixPreviewFragment.expanded = isEnabled2;
            View view = raltaTixPreviewFragment.rootView;
            if (view != null) {
                view.setAlpha(isEnabled2 ? 1.0f : 0.5f);
            }
        }
        RaltaTixDetailFragment raltaTixDetailFragment = this.settingsFragment;
        // If the edit preference does not exist yet, RaltaTixDetailFragment reads editEnabled in
        // its own onCreate.
        if (raltaTixDetailFragment.editEnabled != isEnabled2) {
            raltaTixDetailFragment.editEnabled = isEnabled2;
            Preference preference = raltaTixDetailFragment.editPreference;
            if (preference != null) {
                preference.setEnabled(isEnabled2);
            }
        }
        // Both containers are replaced on every resume, using the same child instances.
        FragmentTransaction beginTransaction2 = getChildFragmentManager().beginTransaction();
        beginTransaction2.replace(R.id.volume_star_main_preview, (Fragment) this.previewFragment, (String) null);
        beginTransaction2.replace(R.id.volume_star_main_settings, (Fragment) this.settingsFragment, (String) null);
        beginTransaction2.commit();
        Analytics.log(new ViewFactory(14, "SATP101"));
    }
}
