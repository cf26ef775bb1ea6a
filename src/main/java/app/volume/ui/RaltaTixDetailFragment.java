/*
 * Settings screen for RaltaTix with one entry, "key_raltatix_edit". Tapping it opens
 * RaltaTixPagerFragment in the activity's R.id.fragment container and adds it to the back stack.
 * Whether the entry is enabled comes from editEnabled, which the parent sets; it is applied in
 * onCreate and changed later through editPreference.
 */
package app.volume.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.samsung.android.soundassistant.R;

public class RaltaTixDetailFragment extends PreferenceFragmentCompat {
    public boolean editEnabled;
    public Preference editPreference;

    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Sets the list's background to the edit-button color once the activity exists.
        getListView().setBackgroundColor(getContext().getColor(R.color.raltatix_edit_button_bg));
    }

    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        addPreferencesFromResource((int) R.xml.preference_raltatix_detail_setting);
        Preference findPreference = findPreference("key_raltatix_edit");
        this.editPreference = findPreference;
        // editEnabled must be set before onCreate to take effect here. The code relies on the XML
        // defining this key.
        findPreference.setEnabled(this.editEnabled);
    }

    /**
     * Left empty; the preferences are loaded in onCreate with addPreferencesFromResource.
     */
    public final void onCreatePreferences(Bundle bundle, String rootKey) {
    }

    public final void onResume() {
        super.onResume();
        if (getListView() != null) {
            androidx.reflect.widget.SeslRecyclerViewReflector.seslSetLastRoundedCorner(getListView(), true);
        }
    }

    public final boolean onPreferenceTreeClick(Preference preference) {
        if ("key_raltatix_edit".equals(preference.getKey())) {
            FragmentTransaction beginTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            beginTransaction.replace(R.id.fragment, new RaltaTixPagerFragment(), "raltatix_color_custom");
            // The back stack entry lets Back return to this screen.
            beginTransaction.addToBackStack((String) null);
            beginTransaction.commit();
        }
        // Reports every click as handled, not just the edit entry.
        return true;
    }
}
