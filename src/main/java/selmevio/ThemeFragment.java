/*
 * Fragment hosting the theme list. It inflates a layout with a recycler view, a progress view and
 * a remove button, then builds a fresh adapter and grid for them. Both result launchers are
 * registered in the constructor, because AndroidX requires registration before the fragment is
 * created. Results from one launcher go through ActivityResultHandler; the other launcher is
 * handed to the adapter. setUpRecyclerView runs in onCreateView and again on every onResume, each
 * time replacing the adapter, so edit mode and selection are not kept across a resume.
 */
package selmevio;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.appbar.AppBarHelper;
import app.settings.Analytics;
import app.context.ViewFactory;

import app.volume.ui.SwitchBackPressedCallback;

import property.constants.JsonOptions;

import com.samsung.android.soundassistant.R;

import java.util.Objects;

public class ThemeFragment extends Fragment {
    public final ActivityResultLauncher pickImageLauncher;
    public final ActivityResultLauncher removeLauncher;

    public SwitchBackPressedCallback backCallback;
    public ThemeAdapter adapter;

    public Context context;
    public JsonOptions presetRepo;
    public Button removeButton;
    public RecyclerView recyclerView;
    public View progressView;
    public View rootView;

    public ThemeFragment() {
        ActivityResultLauncher fileLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(this));
        this.pickImageLauncher = fileLauncher;

        ActivityResultLauncher removeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new androidx.constraintlayout.core.state.DiscardingCallback(12));
        this.removeLauncher = removeLauncher;

    }

    public final void setUpRecyclerView() {
        // Drops any back callback left by the previous adapter's edit mode before that adapter is
        // replaced.
        OnBackPressedCallback callback = this.backCallback;
        if (callback != null) {
            callback.remove();
        }

        // The adapter receives the remove launcher. The pick launcher reaches it only through
        // onResultRequest.
        ThemeAdapter themeAdapter = new ThemeAdapter(context, presetRepo, removeButton, removeLauncher);
        this.adapter = themeAdapter;
        // The host is set after construction, so the constructor's setEditing(false) does not
        // touch this fragment's back callback.
        themeAdapter.host = new ActivityResultHandler(this);
        themeAdapter.onSelectionChanged = new androidx.constraintlayout.core.state.DiscardingCallback(13);

        ActivityResultLauncher myLauncher = this.pickImageLauncher;
        themeAdapter.onResultRequest = new androidx.constraintlayout.core.state.SharedScreenListener(19, Objects.requireNonNull(myLauncher));
        Resources res = context.getResources();

        // Columns are the screen width divided by the item width, for example 1080 / 320 = 3. If
        // that gives 1 or fewer, the checkbox size is subtracted from the item width first: for
        // example, 600 / 400 = 1 becomes 600 / (400 - 120) = 2.
        int screenWidth = res.getDisplayMetrics().widthPixels;
        int adapterWidth = res.getDimensionPixelSize(R.dimen.volume_theme_thumbnail_item_width);
        int adapterItemPerRow = screenWidth / adapterWidth;

        if (adapterItemPerRow <= 1) {
            int checkboxSize = res.getDimensionPixelSize(R.dimen.volume_theme_thumbnail_checkbox_size);
            adapterItemPerRow = screenWidth / (adapterWidth - checkboxSize);
        }

        GridLayoutManager layoutManager = new GridLayoutManager(context, adapterItemPerRow);
        // The lookup gets the same column count, so header rows span the whole row.
        layoutManager.setSpanSizeLookup(new SpanSizeLookupImpl(this, adapterItemPerRow));

        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {

        View root = inflater.inflate(R.layout.fragment_raltatix_theme, container, false);
        this.rootView = root;

        // Main RecyclerView
        RecyclerView recyclerView = root.findViewById(R.id.volume_theme_package_item_container);
        this.recyclerView = recyclerView;

        // Progress Spinner View
        View progressView = rootView.findViewById(androidx.appcompat.R.id.progress);
        this.progressView = progressView;

        progressView.setVisibility(View.GONE); // Hide loading progress bar first

        // Delete button in Edit / selection mode
        Button removeButton = rootView.findViewById(R.id.volume_theme_package_remove);
        this.removeButton = removeButton;

       // The context must be set before JsonOptions and setUpRecyclerView, because both use it.
       this.context = getContext();
        // Store a new JsonOptions() instance
        this.presetRepo = new JsonOptions(context, 4);

        // Building the adapter also starts the package request through presetRepo.
        setUpRecyclerView();

        return rootView;
    }

    @Override
    public final void onResume() {
        // After the toolbar is set, each resume rebuilds the adapter and grid, which ends any edit
        // mode in progress and reloads the packages.
        super.onResume();

        // Update the toolbar title
        Activity activity = this.getActivity();
        AppBarHelper.setupToolbar(activity, this.getString(R.string.volume_customlook_title), false);

        // Update the adapter and its view
        setUpRecyclerView();

        // Report the screen to analytics
        Analytics.log(new ViewFactory(14, "SATP171"));
    }
}
