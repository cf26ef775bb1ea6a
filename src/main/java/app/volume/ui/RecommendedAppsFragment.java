/*
 * Builds a searchable, single-choice list of launchable user apps and pre-checks the currently
 * chosen one. Launcher activities come from the PackageManager and are filtered against
 * SoundFeatures.systemPackages and the system uid range. The remaining activities are reduced to
 * unique package names and turned into radio-button entries for the app picker. A search query
 * from the launching intent is carried into the search view, and the picker and search listeners
 * are both constructed with this fragment.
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
import androidx.fragment.app.Fragment;
import androidx.picker.model.AppData;
import androidx.picker.model.AppInfo;
import androidx.picker.model.AppInfoData;
import androidx.picker.widget.SeslAppPickerListView;

import com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout;
import com.samsung.android.soundassistant.R;
import app.appbar.AppBarHelper;
import app.audio.AudioUtils;
import app.audio.SoundFeatures;
import app.audio.device.SoundAssistantWrapper;
import app.prefs.PrefsLogUtils;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class RecommendedAppsFragment extends Fragment {
    /**
     * Package names that never appear in the list; it is filled from SoundFeatures.systemPackages
     * on each onCreateView.
     */
    public final HashSet excludedPackages = new HashSet<>();
    public PackageManager packageManager;
    public View multiView;
    public TextView multiText;

    /**
     * packageNames holds unique package names in discovery order, uidByPackage maps each name to
     * the uid seen when it was first added, and appDataList holds the built entries submitted to
     * the picker.
     */
    public ArrayList<AppInfoData> appDataList;
    public HashMap<String, Integer> uidByPackage;
    public ArrayList packageNames;
    /**
     * Package of the preselected app; it keeps its initial value when no uid above 0 is resolved.
     */
    public String selectedPackage = "";
    public SharedPreferences prefs;
    public boolean turnedOn;
    public Context context;
    public SearchView searchView;
    public FloatingBottomLayout bottomLayout;
    public SeslAppPickerListView appPickerList;
    public SoundAssistantWrapper appLoader;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_multi_sound_recommended_apps, container, false);

        context = getContext();
        AppBarHelper.setupToolbar(getActivity(), getString(R.string.multi_sound_select_simultaneous_playback_app), false);
        prefs = PrefsLogUtils.getDeviceProtectedPrefs(context);
        packageNames = new ArrayList();
        uidByPackage = new HashMap();
        appDataList = new ArrayList();

        // A saved list is restored here, but the rebuild below clears it whenever a context is
        // available.
        if (savedInstanceState != null && savedInstanceState.containsKey("application_info_list")) {
            packageNames = savedInstanceState.getStringArrayList("application_info_list");
        }

        Bundle arguments = getArguments();
        // Missing arguments and a missing key both count as turned on.
        turnedOn = arguments == null || arguments.getBoolean("turned_on", true);

        List systemPackages = Arrays.asList(SoundFeatures.systemPackages);
        excludedPackages.addAll(systemPackages);

        SearchManager searchManager = (SearchManager) requireContext().getSystemService(Context.SEARCH_SERVICE);
        SearchableInfo searchableInfo = searchManager.getSearchableInfo(requireActivity().getComponentName());

        appPickerList = view.findViewById(R.id.recommended_apps);
        appPickerList.seslSetFillBottomEnabled(true);

        bottomLayout = view.findViewById(R.id.floating_bottom_layout);
        bottomLayout.setRecyclerView(appPickerList);
        searchView = view.findViewById(R.id.search_view_floating);
        List targetViews = Arrays.asList(searchView);
        bottomLayout.addBlurInvalidateTargetViews(targetViews);

        androidx.reflect.widget.SeslSearchViewReflector.seslSetSviEnabled(searchView, true);
        searchView.setSearchableInfo(searchableInfo);

        Intent intent = requireActivity().getIntent();
        // The query of a search intent is shown without submitting it. The intent's action is then
        // cleared and the activity's intent replaced, so a recreated view does not apply the same
        // search again.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            searchView.setQuery(query, false);
            intent.setAction(null);
            requireActivity().setIntent(new Intent(intent));
        }

        multiView = view.findViewById(R.id.multi_view);
        multiText = view.findViewById(R.id.multi_text);

        // The weak reference is read right away while the context field still holds the context
        // strongly, so get() returns it here.
        Reference reference = new WeakReference(context);
        if (context != null) {
            appLoader = new SoundAssistantWrapper(context);
            packageManager = ((Context) reference.get()).getPackageManager();

            // The preselected uid comes from the selected_app argument, otherwise from the stored
            // soundassistant_ignore_audio_focus_uid, otherwise it stays -1. For example, no
            // argument and a stored 10123 give 10123, which is then mapped to its package name;
            // only uids above 0 are resolved.
            int uid = -1;
            if (arguments != null)
                uid = arguments.getInt("selected_app", uid);

            if (uid == -1)
                uid = prefs.getInt("soundassistant_ignore_audio_focus_uid", uid);

            if (uid > 0 && packageManager != null)
                selectedPackage = AudioUtils.getPackageNameForUid(uid, packageManager);

            Intent queryIntent = new Intent("android.intent.action.MAIN", null);
            queryIntent.addCategory("android.intent.category.LAUNCHER");
            // One app can own several launcher activities, so the same package can appear more
            // than once in this result.
            List<ResolveInfo> appList = packageManager.queryIntentActivities(queryIntent, 0);
            packageNames.clear();
            uidByPackage.clear();
            appDataList.clear();
            if (appList != null) {
                for (ResolveInfo info : appList) {
                    String pkg = info.activityInfo.applicationInfo.packageName;
                    if (!excludedPackages.contains(pkg)) {
                        int uid2 = info.activityInfo.applicationInfo.uid;
                        // only apps running above the system uid range
                        if (uid2 > 1000) {
                            String[] packagesForUid = packageManager.getPackagesForUid(uid2);
                            // Both branches below end the same way, whether or not the uid is
                            // shared by other packages. A package is added with its uid only on
                            // its first appearance, and later appearances leave the list and the
                            // map as they were.
                            if (packagesForUid != null && packagesForUid.length == 1) {
                                int indexOfApps = packageNames.indexOf(pkg);
                                if (indexOfApps == -1) {
                                    packageNames.add(pkg);
                                    uidByPackage.put(pkg, uid2);
                                } else {
                                    packageNames.set(indexOfApps, pkg);
                                }
                            } else if (!packageNames.contains(pkg)) {
                                packageNames.add(pkg);
                                uidByPackage.put(pkg, uid2);
                            } else {
                                int indexOfApps = packageNames.indexOf(pkg);
                                String pkg2 = (String) packageNames.get(indexOfApps);
                                packageNames.set(indexOfApps, pkg2);
                            }
                        }
                    }
                }

                for (String packageName : (ArrayList<String>) packageNames) {
                    try {
                        // Package names are unique, so the selected flag, set only where the name
                        // equals selectedPackage, checks at most one entry.
                        ApplicationInfo app = packageManager.getApplicationInfo(packageName, 0);
                        AppInfoData appData = new AppData.ListRadioButtonAppDataBuilder(AppInfo.obtain(packageName, "", app.uid))
                                .setIcon(app.loadIcon(packageManager))
                                .setLabel(app.loadLabel(packageManager).toString())
                                .setSelected(packageName.equals(selectedPackage))
                                .build();
                        appDataList.add(appData);
                    } catch (Exception e) {
                        // packages that can no longer be resolved are left out
                    }
                }

                appPickerList.submitList(appDataList);
                appPickerList.setAppListOrder(2);
                appPickerList.semSetRoundedCorners(15); //0xf
                SeslAppPickerListView listView = appPickerList;
                listView.semSetRoundedCornerColor(15, context.getColor(R.color.sec_widget_round_and_bgcolor));
                appPickerList.setOnStateChangeListener(new AppPickerStateListener(this));
                SearchView.OnQueryTextListener queryListener = new SearchQueryListener(this);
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
        // Clearing the query, dropping focus and removing the listener leaves the search view with
        // no link back to this fragment once its view is destroyed.
        if (searchView != null) {
            searchView.setQuery("", false);
            searchView.clearFocus();
            searchView.setOnQueryTextListener(null);
        }
        super.onDestroyView();
    }
}
