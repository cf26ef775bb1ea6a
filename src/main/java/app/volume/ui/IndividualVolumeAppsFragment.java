/*
 * Lists the apps that have individual volume settings and lets the user delete some of them. On a
 * fresh start, AppInfoLoadTask loads the app list in the background and hands it back through
 * onItemsChanged while a progress view shows. After a recreate, the list and any selection come
 * back from the saved Bundle instead. The delete menu item first turns on the adapter's selection
 * mode, then asks for confirmation once items are selected. A back-press callback exists only
 * while selection mode is on. The local broadcast receiver and the LauncherApps callback
 * registered in onCreate are removed again in onDestroy.
 */
package app.volume.ui;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.util.SeslRoundedCorner;
import androidx.collection.LruCache;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.reflect.widget.SeslRecyclerViewReflector;

import com.airbnb.lottie.LottieAnimationView;
import com.samsung.android.soundassistant.R;

import app.equalizer.IndividualVolumeAdapter;
import app.appbar.AppBarHelper;
import app.callback.ItemsCallback;
import app.db.SoundAssistantDb;
import app.context.ViewFactory;
import receivers.LauncherCallbackDispatcher;
import app.util3.LogUtil;
import app.audio.device.SoundAssistantWrapper;
import app.applist.AppInfoLoadTask;
import app.settings.Analytics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IndividualVolumeAppsFragment extends Fragment implements ItemsCallback {
    /**
     * Replaced by onItemsChanged or by saved state. onSaveInstanceState casts it to ArrayList, so
     * it must stay an ArrayList.
     */
    public List appInfos = null;
    public IndividualVolumeAdapter adapter;
    public RecyclerView appList;
    public SeslRoundedCorner roundedCorner;
    public SoundAssistantWrapper appInfoStore = null;
    public LinearLayout progressView = null;
    public SoundAssistantDb volumeStepConfig = null;
    public LottieAnimationView tutorialView;
    public FrameLayout videoPlaceholder;

    /**
     * Non-null only while the adapter is in selection mode; updateBackCallback rebuilds it.
     */
    public SwitchBackPressedCallback backCallback;
    public final RoundedCornerDecoration roundedCornerDecoration = new RoundedCornerDecoration(this);
    public LauncherCallbackDispatcher volumeObserver;
    public LinearLayoutManager layoutManager;
    public PackageManager packageManager = null;
    /**
     * Holds up to 100 entries; a new cache is made for each view in onCreateView and passed to the
     * adapter.
     */
    public LruCache iconCache = null;

    /**
     * Registered in onCreate for the two internal update actions and unregistered in onDestroy.
     */
    public final AppEventReceiver receiver = new AppEventReceiver(1, this);

    public IndividualVolumeAppsFragment() {
        this.appInfos = new ArrayList();
    }

    /**
     * Called back by the load task. It returns early when the fragment has no context, so a late
     * result does not touch views. The options menu is shown only for a non-empty list.
     */
    public final void onItemsChanged(ArrayList arrayList) {
        if (getContext() == null) {
            return;
        }
        this.appInfos = arrayList;
        IndividualVolumeAdapter individualVolumeAdapter = this.adapter;
        individualVolumeAdapter.items = arrayList;
        individualVolumeAdapter.notifyDataSetChanged();
        this.progressView.setVisibility(View.GONE);
        setHasOptionsMenu(this.appInfos.size() > 0);
    }

    /**
     * The old callback is always removed first, so at most one stays registered. A new one is
     * added only in selection mode and is tied to the view lifecycle.
     */
    public void updateBackCallback() {
        SwitchBackPressedCallback fragmentBackCallback = this.backCallback;
        if (fragmentBackCallback != null) {
            fragmentBackCallback.remove();
            this.backCallback = null;
        }
        IndividualVolumeAdapter individualVolumeAdapter = this.adapter;
        if (individualVolumeAdapter != null && individualVolumeAdapter.selectionMode) {
            this.backCallback = new SwitchBackPressedCallback(this, 0);
            requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), this.backCallback);
        }
    }

    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LogUtil.logCurrentMethod();
        IntentFilter intentFilter = new IntentFilter("ACTION_INTERNAL_UPDATE");
        intentFilter.addAction("ACTION_INTERNAL_UPDATE_VOLUME");
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(this.receiver, intentFilter);
        // The dispatcher serves both as the LauncherApps callback and as the source of
        // LauncherApps, and registers itself there. onDestroy undoes this.
        this.volumeObserver = new LauncherCallbackDispatcher(requireContext(), new PackageChangeCallback(this));
        LogUtil.logCurrentMethod();
        this.volumeObserver.getLauncherApps().registerCallback(this.volumeObserver);
    }

    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.menu_delete, menu);
        Context context = getContext();
        // Guards against an empty menu and a detached fragment before setting the first item's
        // content description.
        if (menu.size() > 0 && context != null) {
            menu.getItem(0).setContentDescription(context.getString(R.string.delete));
        }
    }

    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_individual_volume_apps, viewGroup, false);
        AppBarHelper.setupToolbar(getActivity(), getString(R.string.individual_volume_app_settings_title), false);
        this.progressView = inflate.findViewById(androidx.appcompat.R.id.progress);
        this.appList = inflate.findViewById(R.id.individual_volume_apps);
        // A maximum of 0 for view type 0 keeps holders of that type out of the recycled pool.
        this.appList.getRecycledViewPool().setMaxRecycledViews(0, 0);
        this.iconCache = new LruCache(100);
        WeakReference weakReference = new WeakReference(requireContext());
        this.layoutManager = new LinearLayoutManager((Context) weakReference.get());
        this.packageManager = ((Context) weakReference.get()).getPackageManager();
        this.appInfoStore = new SoundAssistantWrapper((Context) weakReference.get());
        // No saved list means a fresh start: load in the background and show progress until
        // onItemsChanged hides it.
        if (bundle == null || !bundle.containsKey("application_info_list")) {
            this.adapter = new IndividualVolumeAdapter(requireContext(), this.appInfos, this.packageManager, this.iconCache, this.appInfoStore, this, new androidx.constraintlayout.core.state.SharedScreenListener(10, this));
            new AppInfoLoadTask((WeakReference) new WeakReference(requireContext()), this).execute(new Void[0]);
            this.progressView.setVisibility(View.VISIBLE);
        } else {
            boolean containsKey = bundle.containsKey("selected_apps");
            boolean z = bundle.getBoolean("is_selection_mode", false);
            this.appInfos = bundle.getParcelableArrayList("application_info_list");
            this.adapter = new IndividualVolumeAdapter(requireContext(), this.appInfos, this.packageManager, this.iconCache, this.appInfoStore, this, new androidx.constraintlayout.core.state.SharedScreenListener(10, this));
            // Selection is restored only when both the flag and the position list were saved. Each
            // saved position is marked true before setSelectionMode(true).
            if (z && containsKey) {
                IndividualVolumeAdapter individualVolumeAdapter = this.adapter;
                individualVolumeAdapter.selectionMode = true;
                Iterator<Integer> it = bundle.getIntegerArrayList("selected_apps").iterator();
                while (it.hasNext()) {
                    individualVolumeAdapter.selectedPositions.put(Integer.valueOf(it.next().intValue()), true);
                }
                this.adapter.setSelectionMode(true);
                setHasOptionsMenu(this.adapter.selectedPositions.size() > 0);
            } else {
                // The menu shows only when the adapter reports at least two items. Example: a
                // count of 1 gives 0, so no menu.
                setHasOptionsMenu(this.adapter.getItemCount() - 1 > 0);
            }
            this.progressView.setVisibility(View.GONE);
        }
        this.appList.setHasFixedSize(false);
        this.appList.addItemDecoration(new DividerItemDecoration(this.appList.getContext(), this.layoutManager.getOrientation()));
        this.appList.setItemAnimator(new DefaultItemAnimator());
        SeslRecyclerViewReflector.seslSetFillHorizontalPaddingEnabled(this.appList, true);
        this.appList.setLayoutManager(this.layoutManager);
        this.appList.setAdapter(this.adapter);
        this.roundedCorner = new SeslRoundedCorner(requireContext(), false);
        TypedValue typedValue = new TypedValue();
        getActivity().getTheme().resolveAttribute(com.samsung.systemui.splugins.R.attr.roundedCornerColor, typedValue, true);
        // Uses color 0 when the theme attribute does not resolve to a resource.
        int a4 = typedValue.resourceId > 0 ? requireContext().getResources().getColor(typedValue.resourceId) : 0;
        this.roundedCorner.setRoundedCornerColor(15, a4);
        this.roundedCorner.setRoundedCorners(15);
        // The decoration reads roundedCorner at draw time, so roundedCorner is created above
        // before the decoration is added.
        this.appList.addItemDecoration(this.roundedCornerDecoration);
        SeslRecyclerViewReflector.seslSetFillBottomEnabled(this.appList, true);
        this.volumeStepConfig = SoundAssistantDb.getInstance(requireContext());

        this.tutorialView = ((FrameLayout) inflate.findViewById(R.id.individual_volume_video_container)).findViewById(R.id.individual_volume_video_tutorial);
        this.videoPlaceholder = inflate.findViewById(R.id.individual_volume_video_placeholder);
        ((TextView) inflate.findViewById(R.id.individual_volume_tutorial_description)).setText(inflate.getResources().getString(R.string.individual_app_complete_description,
                new Object[]{inflate.getResources().getString(R.string.individual_add_main_description), inflate.getResources().getString(R.string.individual_add_description)}));
        LottieAnimationView lottieAnimationView = this.tutorialView;
        if (lottieAnimationView != null) {
            // The listener is added once for each view, on the view that was just inflated.
            SwitchAnimatorListener tutorialAnimationListener = new SwitchAnimatorListener(0, this);
            lottieAnimationView.addAnimatorListener(tutorialAnimationListener);
        }
        return inflate;
    }

    public final void onDestroy() {
        super.onDestroy();
        // Pairs with the registrations in onCreate. The dispatcher's callback list is cleared
        // after it is unregistered from LauncherApps.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(this.receiver);
        LauncherCallbackDispatcher launcherCallbackDispatcher = this.volumeObserver;
        LogUtil.logCurrentMethod();
        launcherCallbackDispatcher.getLauncherApps().unregisterCallback(launcherCallbackDispatcher);
        launcherCallbackDispatcher.getCallbacks().clear();

        // Removes a leftover selection-mode back callback so it cannot outlive the fragment.
        SwitchBackPressedCallback fragmentBackCallback = this.backCallback;
        if (fragmentBackCallback != null) {
            fragmentBackCallback.remove();
            this.backCallback = null;
        }
    }

    public final void onDestroyView() {
        // Views are cleared so that onPause and onResume skip the animation once the view is gone.
        this.tutorialView = null;
        this.videoPlaceholder = null;
        super.onDestroyView();
    }

    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // The delete item works in two steps. The first press enters selection mode and hides the
        // menu; a later press asks for confirmation only when at least one app is selected.
        if (itemId == R.id.action_delete) {
            IndividualVolumeAdapter individualVolumeAdapter = this.adapter;
            if (!individualVolumeAdapter.selectionMode) {
                individualVolumeAdapter.setSelectionMode(true);
                setHasOptionsMenu(false);
                updateBackCallback();
            } else {
                int size = individualVolumeAdapter.getSelectedPositions().size();
                if (size > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                    // The count picks the plural form and fills it in; for example, 3 selected
                    // apps formats the string with 3.
                    builder.setMessage(String.format(getResources().getQuantityString(R.plurals.number_of_individual_apps_deleted, size), new Object[]{Integer.valueOf(size)}));
                    builder.setCancelable(false);
                    // Deletion on confirm is handled by VolumeDialogClickListener with code 1. The
                    // dialog cannot be dismissed by tapping outside, only with a button.
                    builder.setPositiveButton(getString(R.string.delete), new VolumeDialogClickListener(this, 1));
                    builder.setNegativeButton(getString(R.string.individual_apps_cancel), new DismissClickListener());
                    builder.show();
                }
            }
        }
        // Returns true for every menu item, including ones other than delete.
        return true;
    }

    public final void onPause() {
        super.onPause();
        LottieAnimationView lottieAnimationView = this.tutorialView;
        if (lottieAnimationView != null) {
            lottieAnimationView.pauseAnimation();
        }
    }

    public final void onResume() {
        super.onResume();
        LottieAnimationView lottieAnimationView = this.tutorialView;
        if (lottieAnimationView != null) {
            lottieAnimationView.resumeAnimation();
        }
        Analytics.log(new ViewFactory(14, "SATP130"));
        // Registers the back callback again to match the current selection mode after the fragment
        // returns.
        updateBackCallback();
    }

    public final void onSaveInstanceState(Bundle bundle) {
        // Saves only when both the list and the adapter exist; otherwise onCreateView starts a
        // fresh load next time.
        if (!(this.appInfos == null || this.adapter == null)) {
            bundle.putParcelableArrayList("application_info_list", (ArrayList) this.appInfos);
            bundle.putIntegerArrayList("selected_apps", this.adapter.getSelectedPositions());
            bundle.putBoolean("is_selection_mode", this.adapter.selectionMode);
        }
        super.onSaveInstanceState(bundle);
    }

}
