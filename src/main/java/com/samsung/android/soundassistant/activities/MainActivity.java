/*
 * Hosts the main settings screen. If a forced update is needed, onCreate shows only an update
 * dialog that can't be dismissed and skips all other setup, and most callbacks then branch on
 * forceUpdate. Otherwise it sets up insets padding and the toolbar, registers the install
 * receiver, and picks the first fragment from a stored permission flag. Two tasks run on the
 * main-thread handler. hideSwitchBarTask is posted at most once, 3 s after the activity is resumed
 * and focused. focusCheckTask is re-posted 1.5 s after each resume or focus gain. onPause cancels
 * both tasks, unless focusLocked keeps the hide task, and onDestroy cancels both.
 */
package com.samsung.android.soundassistant.activities;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SeslSwitchBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.audio.AudioUtils;
import app.audio.StoreRedirectListener;
import app.equalizer.IndividualVolumeAdapter;
import app.listeners.DeferredStartupTask;
import app.listeners.InsetsPaddingListener;
import app.prefs.PrefsLogUtils;
import app.volume.ui.IndividualVolumeAppsFragment;
import app.volume.ui.MediaKeyAppsFragment;
import app.volume.ui.PermissionFragment;
import app.volume.ui.RecommendedAppsFragment;
import app.volume.ui.SoundAssistantSettingsFragment;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.soundassistant.R;
import com.samsung.android.soundassistant.receivers.InstallReceiver;

public class MainActivity extends AppCompatActivity {

    public static final int defaultValue = 0;

    public final Handler handler = new Handler(Looper.getMainLooper());

    public boolean resumed;
    /**
     * While true, scheduleHide posts nothing and onPause leaves a pending hide task and its flag
     * in place.
     */
    public boolean focusLocked;
    /**
     * Set when the hide task is posted and cleared in onPause, so at most one hide task is
     * pending.
     */
    public boolean hideScheduled;
    /**
     * Set once in onCreate. When true, the normal UI, receiver and delayed tasks are never set up.
     */
    public boolean forceUpdate;

    public final DeferredStartupTask hideSwitchBarTask = new DeferredStartupTask(
            this,
            0
    );

    public final DeferredStartupTask focusCheckTask = new DeferredStartupTask(
            this,
            1
    );

    /**
     * Stays null on the forced-update path because the layout is never inflated there.
     */
    public SeslSwitchBar masterSwitchBar = null;

    public final void scheduleFocusCheck() {
        if (!forceUpdate && resumed && hasWindowFocus()) {
            // Removing the task before posting keeps only one copy pending. A second call, such as
            // from onResume and then a focus gain, restarts the 1.5 s wait.
            handler.removeCallbacks(focusCheckTask);
            handler.postDelayed(focusCheckTask, 1500L);
        }
    }

    public final void scheduleHide() {
        // Posts nothing unless the activity is resumed and focused, no hide is pending and focus
        // isn't locked. There is no removeCallbacks here, so hideScheduled is the only guard
        // against duplicates.
        if (forceUpdate || !resumed || !hasWindowFocus() || hideScheduled || focusLocked) return;
        hideScheduled = true;
        handler.postDelayed(hideSwitchBarTask, 3000L);
    }

    @Override
    public final void onBackPressed() {
        if (forceUpdate) {
            super.onBackPressed();
            return;
        }

        FragmentManager fm = getSupportFragmentManager();
        IndividualVolumeAppsFragment selectionFragment =
                (IndividualVolumeAppsFragment) fm.findFragmentByTag("individual_volume_app_fragment");
        // If the app-selection fragment is showing and its adapter is in selection mode, Back
        // leaves selection mode and refreshes the fragment's back callback and menu instead of
        // closing the screen.
        if (selectionFragment != null && selectionFragment.isVisible()) {
            IndividualVolumeAdapter adapter = selectionFragment.adapter;
            if (adapter != null && adapter.selectionMode) {
                adapter.setSelectionMode(false);
                selectionFragment.updateBackCallback();
                selectionFragment.setHasOptionsMenu(true);
                return;
            }
        }

        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        forceUpdate = AudioUtils.isForceUpdateRequired(this.getApplicationContext());
        if (forceUpdate) {
            // An empty FrameLayout is used as the content, so only the dialog shows. Its buttons
            // get listeners in mode 0 and mode 1.
            setContentView(new FrameLayout(this));
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.force_update_title)
                    .setMessage(R.string.force_update_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.force_update_button_update, new StoreRedirectListener(
                            this,
                            0
                    ))
                    .setNegativeButton(R.string.cancel, new StoreRedirectListener(
                            this,
                            1
                    ))
                    .create();
            // With both kinds of cancel turned off, the dialog can close only through its buttons.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            return;
        }

        setContentView(R.layout.activity_main);

        ViewGroup contentRoot = findViewById(android.R.id.content);
        if (contentRoot != null && contentRoot.getChildCount() != 0) {
            View rootView = contentRoot.getChildAt(0);
            // The layout's own padding is read once here and handed to the listener before any
            // insets are applied.
            int initialLeft = rootView.getPaddingLeft();
            int initialTop = rootView.getPaddingTop();
            int initialRight = rootView.getPaddingRight();
            int initialBottom = rootView.getPaddingBottom();
            ViewCompat.setOnApplyWindowInsetsListener(
                    rootView,
                    new InsetsPaddingListener(
                            initialLeft,
                            initialTop,
                            initialRight,
                            initialBottom
                    )
            );
            // Asks for a fresh insets pass so the listener runs even if insets were already sent.
            ViewCompat.requestApplyInsets(rootView);
        }

        Toolbar mainTollBar = findViewById(R.id.tool_bar);
        masterSwitchBar = findViewById(R.id.master_switch_bar);
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsing_tool_bar);
        if (collapsingToolbarLayout != null) {
            collapsingToolbarLayout.setTitle(getTitle());
        }
        super.setSupportActionBar(mainTollBar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getTitle());
        }

        InstallReceiver receiver = InstallReceiver.getInstance();
        // Registered with the application context. onDestroy unregisters it the same way, but only
        // when not in forced update, matching this path.
        receiver.register(this.getApplicationContext());

        // On recreation the FragmentManager restores the fragment already shown, so the first
        // fragment is chosen only on a fresh start. A missing flag counts as false and gives
        // PermissionFragment.
        if (savedInstanceState == null) {
            SharedPreferences prefs = PrefsLogUtils.getDeviceProtectedPrefs(this.getApplicationContext());
            boolean state = prefs.getBoolean("soundassistant_permission_check_state", false);
            Fragment fragment = state
                    ? new SoundAssistantSettingsFragment()
                    : new PermissionFragment();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.fragment, fragment);
            ft.commit();
        }
    }

    @Override
    public final void onDestroy() {
        // Both tasks are removed so neither runs after the activity is destroyed.
        handler.removeCallbacks(hideSwitchBarTask);
        handler.removeCallbacks(focusCheckTask);
        if (!forceUpdate) {
            InstallReceiver receiver = InstallReceiver.getInstance();
            receiver.unregister(this.getApplicationContext());
        }
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent() calls return it and not the launch intent.
        setIntent(intent);

        String action = intent.getAction();
        if (Intent.ACTION_SEARCH.equals(action)) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            FragmentManager fm = getSupportFragmentManager();
            Fragment fragment = fm.findFragmentById(R.id.fragment);
            if (fragment instanceof RecommendedAppsFragment) {
                RecommendedAppsFragment searchFragment =
                        (RecommendedAppsFragment) fragment;
                if (searchFragment.searchView != null && query != null) {
                    // The query goes into the current fragment's search view without being
                    // submitted. The two searchable fragment types are handled the same way.
                    searchFragment.searchView.setQuery(query, false);
                }
            } else if (fragment instanceof MediaKeyAppsFragment) {
                MediaKeyAppsFragment searchFragment =
                        (MediaKeyAppsFragment) fragment;
                if (searchFragment.searchView != null && query != null) {
                    searchFragment.searchView.setQuery(query, false);
                }
            }

            // Clearing the action and storing a copy as the current intent keeps the same search
            // from being handled again through getIntent().
            intent.setAction(null);
            setIntent(new Intent(intent));
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != android.R.id.home) {
            // Returning false without calling super lets other handlers, such as fragment menus,
            // handle the item.
            return false;
        }

        onBackPressed();
        return true;
    }

    @Override
    public final void onPause() {
        resumed = false;
        handler.removeCallbacks(focusCheckTask);
        // A pending hide survives a pause only while focus is locked. Otherwise it is cancelled
        // and the flag reset so the next resume can post it again.
        if (!focusLocked) {
            handler.removeCallbacks(hideSwitchBarTask);
            hideScheduled = false;
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Set after super.onResume() and before scheduling, because both schedulers need resumed
        // to be true.
        resumed = true;
        if (!forceUpdate) {
            scheduleHide();
            scheduleFocusCheck();
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only a focus gain schedules the tasks. Losing focus cancels nothing here.
        if (hasFocus) {
            scheduleHide();
            scheduleFocusCheck();
        }
    }
}
