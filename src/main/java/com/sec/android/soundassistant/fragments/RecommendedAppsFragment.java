/*
 * Shows a searchable app list in one of three modes picked from fragment arguments: mode 1 for
 * separate app sound, mode 0 for ignoring audio focus, and mode 2 for media key events. Each
 * onResume and each local ACTION_INTERNAL_UPDATE broadcast start a background load task that
 * reports back through onAppsLoaded. onAppsLoaded keeps the full list and either shows it or
 * re-runs the current search. Searches run through AppSearchTask over that full list and return
 * through onAppsFiltered, and both paths end in showApps. In mode 0 on API 29 and above, a switch
 * bar toggles an all-apps state that hides the list and is stored through Utils and two shared
 * preference files.
 */
package com.sec.android.soundassistant.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.util.SeslRoundedCorner;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SeslSwitchBar;
import androidx.appcompat.widget.SeslToggleSwitch;
import androidx.collection.LruCache;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.media.SemSoundAssistantManager;
import com.samsung.android.soundassistant.R;
import com.sec.android.soundassistant.bean.ApplicationInfoCustom;
import com.sec.android.soundassistant.adapter.RecommendedAppsAdapter;
import com.sec.android.soundassistant.listener.AppListLoadListener;
import com.sec.android.soundassistant.listener.AppListResultListener;
import com.sec.android.soundassistant.constants.SoundAppConstants;
import com.sec.android.soundassistant.task.AppLoadTask;
import com.sec.android.soundassistant.task.AppSearchTask;
import com.sec.android.soundassistant.task.MediaKeyAppLoadTask;
import com.sec.android.soundassistant.util.Utils;
import com.samsung.systemui.volumestar.policy.VolumeStarPolicy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RecommendedAppsFragment extends Fragment implements AppListLoadListener, AppListResultListener {

    private RecommendedAppsAdapter           adapter          = null;
    private RecyclerView                     recyclerView     = null;
    private RecyclerView.LayoutManager       layoutManager    = null;
    /**
     * Full loaded list; search results never replace it, so clearing the query shows it again. It
     * is restored from saved state in onCreateView and replaced by each load.
     */
    private List<ApplicationInfoCustom>      apps             = null;
    /**
     * Set to 0, 1 or 2 from the arguments in onCreateView; it stays 0 when none of the three
     * argument flags is set.
     */
    private int                              mode             = 0;
    private int                              selectedUid      = -1;
    private boolean                          turnedOn         = false;
    private LinearLayout                     progressView     = null;
    private SearchView                       searchView       = null;
    private PackageManager                   packageManager   = null;
    private LruCache<String, Drawable>       iconCache        = null;
    private NestedScrollView                 emptyView        = null;
    private SeslSwitchBar switchBar = null;
    private TextView                         titleView        = null;
    private TextView                         infoView         = null;
    /**
     * Latest search task, guarded by this object's lock so that searchApps and onDestroyView
     * cancel the same task.
     */
    private AppSearchTask                    loadTask         = null;
    /**
     * Last text typed in the search box; onAppsLoaded uses it to filter fresh results.
     */
    private String                           searchQuery      = null;
    private Context                          context          = null;
    private RoundedCornerDecoration          decoration = new RoundedCornerDecoration();
    private SeslRoundedCorner                roundedCorner;
    private SeslToggleSwitch                 toggleSwitch;
    /**
     * Reloads through AppLoadTask on every local update broadcast, whatever the mode, and holds
     * the receiver's context only weakly.
     */
    private BroadcastReceiver                updateReceiver   = new BroadcastReceiver() {
        @Override
        public void onReceive(Context receiverContext, Intent intent) {
            String action = intent.getAction();
            if (action.equals("ACTION_INTERNAL_UPDATE")) {
                (new AppLoadTask(RecommendedAppsFragment.this.packageManager, new WeakReference<>(receiverContext), RecommendedAppsFragment.this, RecommendedAppsFragment.this.iconCache)).execute(new Void[0]);
            }
        }
    };

    /**
     * The before-change callback acts only when the bar's state differs from the requested one, so
     * a repeated value does not re-apply the mode; otherwise it updates the bar internally and
     * calls applySoundMode.
     */
    private void setupSwitchListener() {
        toggleSwitch.setOnBeforeCheckedChangeListener((buttonView, checked) -> {
            if (switchBar.isChecked() != checked) {
                switchBar.setCheckedInternal(checked);
                applySoundMode(checked);
            }
            return false;
        });
        switchBar.show();
    }

    /**
     * Needs toggleSwitch, which is set only when the switch bar was set up in onCreateView;
     * onDestroy checks that before calling.
     */
    private void removeSwitchListener() {
        if (switchBar != null) {
            switchBar.hide();
            toggleSwitch.setOnBeforeCheckedChangeListener(null);
        }
    }

    /**
     * Cancels any running search before starting a new one, so only the newest query's task keeps
     * running; the task filters the current full list.
     */
    private synchronized void searchApps(String name) {
        if (loadTask != null) {
            loadTask.cancelTask();
        }

        loadTask = new AppSearchTask(this, apps);
        loadTask.execute(new String[]{name});
    }

    /**
     * A null list is ignored, for example when the query is cleared before the first load
     * finishes. The adapter always gets the list, but while all-apps is on, neither the list nor
     * the empty view is made visible, so the switch's hidden state holds.
     */
    private void showApps(List<ApplicationInfoCustom> apps) {
        if (apps == null) {
            return;
        }

        adapter.setAppList(apps);
        progressView.setVisibility(View.GONE);
        if (apps.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            if (!Utils.isAllAppsEnabled(context))
                emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            if (!Utils.isAllAppsEnabled(context))
                recyclerView.setVisibility(View.VISIBLE);
        }
    }

    public void onAppsFiltered(List<ApplicationInfoCustom> filteredApps) {
        showApps(filteredApps);
    }

    /**
     * Example: if "ca" was typed before the load finished, the fresh list is filtered by "ca"
     * instead of being shown in full.
     */
    public void onAppsLoaded(List<ApplicationInfoCustom> loadedApps) {
        this.apps = loadedApps;
        if (this.searchQuery != null && !this.searchQuery.isEmpty()) {
            this.searchApps(this.searchQuery);
        } else {
            this.showApps(this.apps);
        }

    }

    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter("ACTION_INTERNAL_UPDATE");
        LocalBroadcastManager.getInstance(this.getContext()).registerReceiver(this.updateReceiver, filter);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommended_apps, container, false);
        context = this.getContext();
        Utils.setActionBarTitle(getActivity(), getString(R.string.separate_app_sound_popup_title), false);
        WeakReference contextRef;
        // A saved list is kept across recreation, but onResume still starts a new load.
        if (savedInstanceState != null && savedInstanceState.containsKey("application_info_list")) {
            this.apps = savedInstanceState.getParcelableArrayList("application_info_list");
        }

        Bundle arguments = this.getArguments();
        titleView = (TextView)view.findViewById(R.id.recommended_title);
        // getArguments must be non-null here. The flags are checked in this order and the first
        // one set wins; turned_on is read only when one of them matches.
        if (arguments.getBoolean("separate_app_sound", false)) {
            titleView.setText(this.getResources().getString(R.string.recommended_apps_desc_separated));
            this.turnedOn = arguments.getBoolean("turned_on", false);
            this.mode = 1;
        } else if (arguments.getBoolean("ignore_audio_focus", false)) {
            titleView.setText(this.getResources().getString(R.string.recommended_apps_desc_simultaneously));
            this.turnedOn = arguments.getBoolean("turned_on", false);
            this.mode = 0;
        } else if (arguments.getBoolean("media_key_receiver", false)) {
            titleView.setText(this.getResources().getString(R.string.recommended_apps_desc_media_key_event));
            this.turnedOn = arguments.getBoolean("turned_on", false);
            this.mode = 2;
        }

        // A missing selected_app reads as 0.
        this.selectedUid = arguments.getInt("selected_app");
        switchBar = view.findViewById(R.id.switch_bar);
        recyclerView = (RecyclerView)view.findViewById(R.id.recommended_apps);
        recyclerView.setHasFixedSize(true);
        progressView = (LinearLayout)view.findViewById(androidx.preference.R.id.progress);
        searchView = view.findViewById(R.id.searchView);
        searchView.setIconifiedByDefault(false);
        emptyView = view.findViewById(R.id.empty_view);
        infoView = view.findViewById(R.id.recommended_info);
        // Icon cache of up to 100 entries, shared by the adapter and every load task.
        iconCache = new LruCache(100);
        contextRef = new WeakReference(context);
        // With no context, the list, adapter, search listener and switch bar are not set up, and
        // adapter stays null.
        if (context != null) {
            layoutManager = new LinearLayoutManager((Context)contextRef.get());
            recyclerView.setLayoutManager(layoutManager);
            packageManager = ((Context)contextRef.get()).getPackageManager();
            adapter = new RecommendedAppsAdapter(new VolumeStarPolicy(getContext()), packageManager, this, mode, selectedUid, turnedOn, iconCache);
            recyclerView.setAdapter(adapter);
            roundedCorner = new SeslRoundedCorner(context);
            TypedValue value = new TypedValue();
            int color = 0;
            // The corner color comes from the theme attribute when it resolves to a resource;
            // otherwise it is 0.
            this.getActivity().getTheme().resolveAttribute(androidx.appcompat.R.attr.roundedCornerColor, value, true);
            if (value.resourceId > 0) {
                color = context.getResources().getColor(value.resourceId);
            }
            roundedCorner.setRoundedCornerColor(15, color);
            roundedCorner.setRoundedCorners(15);
            recyclerView.addItemDecoration(decoration);
            recyclerView.seslSetFillBottomEnabled(true);
            // Progress stays visible until showApps receives the first non-null list.
            progressView.setVisibility(View.VISIBLE);
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                // Non-empty text starts a search; empty text shows the full list at once with no
                // task. Returning false leaves SearchView's default handling in place.
                public boolean onQueryTextChange(String newText) {
                    RecommendedAppsFragment.this.searchQuery = newText;
                    if (!RecommendedAppsFragment.this.searchQuery.isEmpty()) {
                        RecommendedAppsFragment.this.searchApps(RecommendedAppsFragment.this.searchQuery);
                    } else {
                        RecommendedAppsFragment.this.showApps(RecommendedAppsFragment.this.apps);
                    }

                    return false;
                }

                public boolean onQueryTextSubmit(String query) {
                    return false;
                }
            });
            // The all-apps switch exists only in mode 0 on API 29 and above. When all-apps is
            // already on, the list, search, progress and empty views start hidden.
            if (switchBar != null && mode == 0 && Build.VERSION.SDK_INT >= 29) {
                switchBar.show();
                switchBar.setEnabled(true);
                switchBar.setSwitchBarText(R.string.header_all_apps, R.string.header_all_apps);
                toggleSwitch = switchBar.getSwitch();
                setupSwitchListener();
                switchBar.setChecked(Utils.isAllAppsEnabled(context));
                if (Utils.isAllAppsEnabled(context)) {
                    recyclerView.setVisibility(View.GONE);
                    searchView.setVisibility(View.GONE);
                    progressView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                }
            }
        }

        return view;
    }

    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that onCreate registered.
        LocalBroadcastManager.getInstance(this.getContext()).unregisterReceiver(this.updateReceiver);
        if (toggleSwitch != null) {
            removeSwitchListener();
        }
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Uses the same lock as searchApps, so no new search task can start between the null check
        // and the cancel.
        synchronized(this) {
            if (this.loadTask != null) {
                this.loadTask.cancelTask();
            }
        }

    }

    public void onDetach() {
        super.onDetach();
    }

    public void onResume() {
        WeakReference contextRef;
        // In mode 1 the selection follows the uid of the package from Utils.getVelraRoAppPackage,
        // which is looked up again on every resume.
        if (this.mode == 1) {
            try {
                String packageName = Utils.getVelraRoAppPackage(this.getContext());
                ApplicationInfo info = this.packageManager.getApplicationInfo(packageName, 0);
                if (this.selectedUid != info.uid) {
                    this.selectedUid = info.uid;
                    boolean separateSoundOn = Utils.isSeparateAppSoundOn(this.getContext());
                    // Example: with separate sound on and stored device 0, phoneOutput ends true
                    // and the adapter is updated; otherwise it is updated only when the framework
                    // version is at least 2501. selectedUid changes in both cases.
                    boolean phoneOutput = Utils.getVelraRoDevice(this.getContext()) == 0;
                    boolean update = false;
                    if (separateSoundOn && phoneOutput) {
                        phoneOutput = true;
                    } else {
                        phoneOutput = false;
                    }

                    if (Utils.getFrameworkVersion(this.getContext()) >= 2501 || phoneOutput) {
                        update = true;
                    }
                    if(update) this.adapter.setSelectedUid(this.selectedUid);
                }
            } catch (PackageManager.NameNotFoundException ex) {
                // If the package is missing, the selection is left as it was.
                ex.printStackTrace();
            }
        }

        if (this.mode == 2) {
            // -1 means no media key app was found, and the current selection is kept.
            int mediaKeyUid = Utils.getMediaKeyAppUid(this.getContext(), this.packageManager);
            if (mediaKeyUid != -1 && this.selectedUid != mediaKeyUid) {
                this.selectedUid = mediaKeyUid;
                this.adapter.setSelectedUid(mediaKeyUid);
            }

            // Mode 2 loads through MediaKeyAppLoadTask; modes 0 and 1 fall through to AppLoadTask
            // below.
            contextRef = new WeakReference<>(this.getContext());
            (new MediaKeyAppLoadTask(this.packageManager, contextRef, this, this.iconCache)).execute(new Void[0]);
        } else {
            if (switchBar != null && mode == 0) {
                // Re-syncs the switch and the hidden views with the stored all-apps state each
                // time the screen returns.
                switchBar.setChecked(Utils.isAllAppsEnabled(context));
                if (Utils.isAllAppsEnabled(context)) {
                    recyclerView.setVisibility(View.GONE);
                    searchView.setVisibility(View.GONE);
                    progressView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                }
            }
            contextRef = new WeakReference<>(this.getContext());
            (new AppLoadTask(this.packageManager, contextRef, this, this.iconCache)).execute(new Void[0]);
        }

        super.onResume();
    }

    public void onSaveInstanceState(Bundle outState) {
        if (this.apps != null) {
            // The cast needs the loaded list to be an ArrayList at runtime; if no list was loaded
            // yet, nothing is saved.
            outState.putParcelableArrayList("application_info_list", (ArrayList) this.apps);
        }

        super.onSaveInstanceState(outState);
    }

    public boolean isSeparateMode() {
        return this.mode == 1;
    }

    /**
     * If storing the all-apps state fails, the bar is set back to the stored state and nothing
     * else changes.
     * Enabling hides the list and writes the first enabled value under "5021" in one preference
     * file. Disabling restores the list and writes the disabled value under "5020" in another
     * file.
     */
    public void applySoundMode(boolean enabled) {
        if (!Utils.setAllAppsEnabled(context, enabled)) {
            switchBar.setChecked(Utils.isAllAppsEnabled(context));
            return;
        }

        SharedPreferences.Editor editor;
        String key;
        String value;

        if (enabled) {
            recyclerView.setVisibility(View.GONE);
            searchView.setVisibility(View.GONE);
            infoView.setVisibility(View.GONE);
            titleView.setText(getResources().getString(R.string.all_apps_description));

            editor = getContext().getSharedPreferences("dual_app_sound_app", 0).edit();
            key = "5021";
            value = SoundAppConstants.ENABLED_VALUES[0];
        } else {
            titleView.setText(getResources().getString(R.string.recommended_apps_desc_simultaneously));
            infoView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            searchView.setVisibility(View.VISIBLE);

            // A positive uid means a single app is selected in the adapter. The manager is told to
            // ignore audio focus for that app, and the uid and the enabled flag are stored in
            // preferences.
            int uid = adapter.getSelectedUid();
            if (uid > 0) {
                SharedPreferences preferences = Utils.getPreferences(context);
                SharedPreferences.Editor esditor = preferences.edit();
                SemSoundAssistantManager manager = new SemSoundAssistantManager(context);
                try {
                    manager.ignoreAudioFocusForApp(uid, true);
                    esditor.putInt("soundassistant_ignore_audio_focus_uid", uid);
                    esditor.putBoolean("soundassistant_ignore_audio_focus_enabled", true);
                    esditor.apply();
                } catch (Exception ex) {}
                manager.activateFloatingButton(true);
            }

            editor = getContext().getSharedPreferences("dual_app_sound", 0).edit();
            key = "5020";
            value = SoundAppConstants.DISABLED_VALUE;
        }
        // Both branches end here by writing one string into the file chosen above.
        editor.putString(key, value).apply();
    }

    /**
     * Draws the rounded corners over the list after its own drawing. roundedCorner is created in
     * onCreateView before this decoration is added, so it is set whenever this runs.
     */
    private class RoundedCornerDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void seslOnDispatchDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
            super.seslOnDispatchDraw(canvas, recyclerView, state);
            roundedCorner.drawRoundedCorner(canvas);
        }
    }
}
