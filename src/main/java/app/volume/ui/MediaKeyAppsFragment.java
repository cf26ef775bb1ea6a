/*
 * Lists the apps that receive media button broadcasts as a single-choice picker with a search box,
 * marks the app stored under soundassistant_media_key_package_name as selected, and ties the
 * activity's master switch to a stored on/off setting. onCreateView builds the list once: it
 * queries the receivers, drops excluded packages and uids of 1000 or less, collects unique package
 * names, then turns each name into radio-button picker data. onResume refreshes the selected
 * package and shows the switch bar. onDetach and onDestroyView detach the listeners again. Search
 * text is forwarded through MediaKeySearchQueryListener, and picker selection through
 * MediaKeyAppPickerStateListener.
 */
package app.volume.ui;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SeslSwitchBar;
import androidx.appcompat.widget.SeslToggleSwitch;
import androidx.fragment.app.Fragment;
import androidx.picker.model.AppData;
import androidx.picker.model.AppInfo;
import androidx.picker.model.AppInfoData;
import androidx.picker.widget.SeslAppPickerListView;

import com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout;
import com.samsung.android.soundassistant.R;
import com.samsung.android.soundassistant.activities.MainActivity;

import app.appbar.AppBarHelper;
import app.audio.SoundFeatures;
import app.prefs.PrefsLogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Fragment that manages the media key apps settings.
 */
public class MediaKeyAppsFragment extends Fragment {

    public PackageManager packageManager;
    /**
     * Package names in display order; filled by the receiver scan in onCreateView.
     */
    public ArrayList<String> packageNames;
    /**
     * Maps each listed package name to the uid it was first found with.
     */
    public HashMap packageUids;
    public ArrayList<AppInfoData> appDataList;
    /**
     * Packages that are never listed; filled from SoundFeatures.MEDIA_APP_PACKAGES, and as a set
     * it takes no duplicates when the view is built again.
     */
    public final HashSet excludedPackages = new HashSet();
    /**
     * Taken from the turned_on argument, false when there are no arguments.
     */
    public boolean turnedOn;
    public SeslToggleSwitch toggleSwitch;
    public SeslSwitchBar switchBar;
    public Context context;
    public SeslAppPickerListView appList;
    public FloatingBottomLayout bottomLayout;
    public String description;
    /**
     * Package shown as selected; empty until a stored choice is read.
     */
    public String selectedPackage = "";
    public SharedPreferences prefs;
    public SearchView searchView;
    public View emptyView;
    public TextView emptyText;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorite_media_recommended_apps, container, false);
        context = getContext();
        AppBarHelper.setupToolbar(getActivity(), getString(R.string.media_key_press_setting_title), false);

        // Device-protected preferences that hold both the chosen package and the on/off setting
        // read in onResume.
        prefs = PrefsLogUtils.getDeviceProtectedPrefs(context);

        packageNames = new ArrayList<>();
        packageUids = new HashMap<>();
        appDataList = new ArrayList<>();

        // Names saved earlier are restored here, but the scan below clears packageNames before it
        // refills it.
        if (savedInstanceState != null && savedInstanceState.containsKey("application_info_list")) {
            packageNames = savedInstanceState.getStringArrayList("application_info_list");
        }

        Bundle arguments = getArguments();
        // The header text is the media key description and the recommendation info, joined by a
        // blank line.
        description = getResources().getString(R.string.recommended_apps_desc_media_key_event) + "\n\n" + getResources().getString(R.string.recommend_apps_info);
        turnedOn = arguments != null && arguments.getBoolean("turned_on", false);
        excludedPackages.addAll(Arrays.asList(SoundFeatures.MEDIA_APP_PACKAGES));

        SearchManager searchManager = (SearchManager) requireContext().getSystemService(Context.SEARCH_SERVICE);
        // Searchable info for this activity lets the search view send its search intents to it.
        SearchableInfo info = searchManager.getSearchableInfo(requireActivity().getComponentName());
        appList = view.findViewById(R.id.recommended_apps);
        appList.seslSetFillBottomEnabled(true);

        bottomLayout = view.findViewById(R.id.floating_bottom_layout);

        bottomLayout.setRecyclerView(appList);

        searchView = view.findViewById(R.id.search_view_floating);
        bottomLayout.addBlurInvalidateTargetViews(Arrays.asList(searchView));
        androidx.reflect.widget.SeslSearchViewReflector.seslSetSviEnabled(searchView, true);
        searchView.setSearchableInfo(info);

        Intent searchIntent = requireActivity().getIntent();
        // A search intent that launched the activity seeds the query once; clearing its action and
        // setting the intent again keeps the same query from being applied when the view is
        // rebuilt.
        if (Intent.ACTION_SEARCH.equals(searchIntent.getAction())) {
            String query = searchIntent.getStringExtra("query");
            searchView.setQuery(query, false);

            searchIntent.setAction(null);
            requireActivity().setIntent(new Intent(searchIntent));
        }

        emptyView = view.findViewById(R.id.empty_view);
        emptyText = view.findViewById(R.id.empty_text);

        WeakReference<Context> contextRef = new WeakReference<>(context);
        // Everything below needs a context; without one the view is returned with no list, header
        // or search listener.
        if (context != null) {
            packageManager = contextRef.get().getPackageManager();

            // A stored choice replaces the empty default, so the matching row starts selected.
            String selectedMediaKeyPackage = prefs.getString("soundassistant_media_key_package_name", null);
            if (selectedMediaKeyPackage != null && !selectedMediaKeyPackage.equals(selectedPackage)) {
                selectedPackage = selectedMediaKeyPackage;
            }

            Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
            int flags = 0;
            List queryBroadcastReceivers = packageManager.queryBroadcastReceivers(mediaButtonIntent, flags);
            // The scan rebuilds all three collections from scratch on each onCreateView.
            packageNames.clear();
            packageUids.clear();
            appDataList.clear();

            // If the query returns null, the list, header and search listener are never set up.
            if (queryBroadcastReceivers != null) {
                Iterator iterator = queryBroadcastReceivers.iterator();

                while (iterator.hasNext()) {
                    ResolveInfo resolveInfo = (ResolveInfo) iterator.next();
                    String packageName = resolveInfo.activityInfo.applicationInfo.packageName;
                    if (!this.excludedPackages.contains(packageName)) {
                        int i = resolveInfo.activityInfo.applicationInfo.uid;
                        // Only apps running above the system uid are listed
                        if (i > 1000) {
                            // Uids that are unknown or shared by several packages take one branch
                            // and uids owned by a single package take the other, but both add a
                            // name only once and record its uid on first sight; for example, two
                            // receivers in com.a leave the list as [com.a] with the first uid
                            // kept.
                            String[] packagesForUid = this.packageManager.getPackagesForUid(i);
                            if (packagesForUid == null || packagesForUid.length != 1) {
                                if (this.packageNames.contains(packageName)) {
                                    int index = this.packageNames.indexOf(packageName);
                                    String uniqueName = (String) this.packageNames.get(index);
                                    this.packageNames.set(index, uniqueName);
                                } else {
                                    this.packageNames.add(packageName);
                                    this.packageUids.put(packageName, i);
                                }
                            } else {
                                int index = this.packageNames.indexOf(packageName);
                                if (index == -1) {
                                    this.packageNames.add(packageName);
                                    this.packageUids.put(packageName, i);
                                } else {
                                    this.packageNames.set(index, packageName);
                                }
                            }
                        }
                    }
                }

                // Builds one radio-button item per package, with its icon, label and uid, selected
                // when the name equals selectedPackage; a package whose info cannot be loaded is
                // left out by the catch.
                for (String appPackageName : this.packageNames) {
                    try {
                        ApplicationInfo applicationInfo = this.packageManager.getApplicationInfo(appPackageName, 0);
                        AppData.ListRadioButtonAppDataBuilder builder = new AppData.ListRadioButtonAppDataBuilder(
                                AppInfo.obtain(
                                        appPackageName,
                                        "",
                                        applicationInfo.uid
                                )
                        )
                                .setIcon(applicationInfo.loadIcon(this.packageManager))
                                .setLabel(applicationInfo.loadLabel(this.packageManager).toString())
                                .setSelected(appPackageName.equals(this.selectedPackage));
                        AppInfoData dataItem = builder.build();
                        this.appDataList.add(dataItem);
                    } catch (Exception ignored) {
                    }
                }

                appList.submitList(appDataList);
                appList.setAppListOrder(2);
                appList.semSetRoundedCorners(15);
                appList.semSetRoundedCornerColor(15, context.getColor(R.color.sec_widget_round_and_bgcolor));
                // Radio selection changes go to MediaKeyAppPickerStateListener, which holds this
                // fragment.
                appList.setOnStateChangeListener(new MediaKeyAppPickerStateListener(this));
                // The description becomes a header row above the apps.
                appList.addHeader(description);

                SearchView.OnQueryTextListener queryListener = new MediaKeySearchQueryListener(this);
                searchView.setOnQueryTextListener(queryListener);
                // A query already set from a search intent is passed on now that the listener exists.
                if (searchView.getQuery().length() > 0)
                    queryListener.onQueryTextChange(searchView.getQuery().toString());
            }
        }
        return view;
    }

    @Override
    public final void onDestroyView() {
        // The query is emptied and focus dropped before the listener is removed, so the search
        // view is left blank when the view goes away.
        if (searchView != null) {
            searchView.setQuery("", false);
            searchView.clearFocus();
            searchView.setOnQueryTextListener(null);
        }
        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        // Undoes what onResume set up on the activity's shared switch bar: the toggle's listener
        // is removed and the bar is hidden.
        super.onDetach();
        if (toggleSwitch != null) {
            toggleSwitch.setOnBeforeCheckedChangeListener(null);
        }
        if (switchBar != null) {
            switchBar.hide();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Picks up a choice stored while the fragment was in the background; a null stored value
        // keeps the current selection.
        String selectedMediaKeyPackage = prefs.getString("soundassistant_media_key_package_name", null);
        if (selectedMediaKeyPackage != null && !selectedMediaKeyPackage.equals(selectedPackage)) {
            selectedPackage = selectedMediaKeyPackage;
        }

        // The cast assumes the host is MainActivity.
        MainActivity activity = (MainActivity) getActivity();

        if (activity != null) {
            switchBar = activity.masterSwitchBar;
        }

        if (switchBar != null) {
            // The switch shows the stored receiver setting, off when it was never stored.
            boolean settingsEnabled = prefs.getBoolean("soundassistant_media_key_receiver_settings", false);
            switchBar.setCheckedInternal(settingsEnabled);
            toggleSwitch = switchBar.getSwitch();
            if (toggleSwitch != null && switchBar != null) {
                // Toggle changes go to the listener created here, before the bar is shown.
                toggleSwitch.setOnBeforeCheckedChangeListener(new androidx.constraintlayout.core.state.SharedScreenListener(7, this));
                switchBar.show();
            }
        }
    }


}
