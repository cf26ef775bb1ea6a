/*
 * Locks and unlocks dragging of the activity's app bar and fills in its toolbar titles.
 * disableDragAndGetBehavior collapses the bar and swaps its coordinator behavior for one with a
 * NoDragCallback, then returns the behavior it replaced. Passing that value back to applyBehavior
 * reinstates it, while passing null installs a fresh behavior with a DragCallback. setupToolbar
 * pushes one title into whichever of the activity, support action bar, collapsing toolbar and
 * toolbar exist, enables the up button and shows or hides the master switch bar. Every method
 * returns early on a null activity.
 */
package app.appbar;

import android.app.Activity;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SeslSwitchBar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.soundassistant.R;

public abstract class AppBarHelper {

    public static AppBarLayout.Behavior disableDragAndGetBehavior(Activity activity) {
        if (activity == null) {
            return null;
        }
        AppBarLayout appBarLayout = (AppBarLayout) activity.findViewById(R.id.app_bar);
        if (appBarLayout == null) {
            return null;
        }
        appBarLayout.setExpanded(false);
        // The cast assumes the app bar's parent is a CoordinatorLayout; other layout params throw
        // ClassCastException here.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        AppBarLayout.Behavior oldBehavior = null;
        // When the current behavior is missing or of another type, nothing is swapped and null is
        // returned, so a later applyBehavior call installs a draggable default.
        if (layoutParams.getBehavior() instanceof AppBarLayout.Behavior) {
            oldBehavior = (AppBarLayout.Behavior) layoutParams.getBehavior();
            AppBarLayout.Behavior newBehavior = new AppBarLayout.Behavior();
            newBehavior.setDragCallback(new NoDragCallback());
            layoutParams.setBehavior(newBehavior);
        }
        return oldBehavior;
    }

    public static void applyBehavior(Activity activity, AppBarLayout.Behavior behavior) {
        if (activity == null) {
            return;
        }
        AppBarLayout appBarLayout = (AppBarLayout) activity.findViewById(R.id.app_bar);
        if (appBarLayout == null) {
            return;
        }
        appBarLayout.setExpanded(false);
        AppBarLayout.Behavior newBehavior = behavior;
        if (behavior == null) {
            newBehavior = new AppBarLayout.Behavior();
            newBehavior.setDragCallback(new DragCallback());
        }
        ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).setBehavior(newBehavior);
    }

    public static void setupToolbar(Activity activity, String title, boolean showSwitchBar) {
        if (activity == null) {
            return;
        }
        AppBarLayout appBarLayout = (AppBarLayout) activity.findViewById(R.id.app_bar);
        // Unlike the view lookups, this cast requires the activity to be an AppCompatActivity.
        ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.tool_bar);
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) activity.findViewById(R.id.collapsing_tool_bar);
        SeslSwitchBar seslSwitchBar = (SeslSwitchBar) activity.findViewById(R.id.master_switch_bar);
        // Only the activity title is skipped when title equals the app_name_splited string; the
        // bars below get the title either way.
        if (!activity.getString(R.string.app_name_splited).equals(title)) {
            activity.setTitle(title);
        }
        if (appBarLayout != null) {
            appBarLayout.setExpanded(false);
        }
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(title);
        }
        if (collapsingToolbarLayout != null) {
            collapsingToolbarLayout.setTitle(title);
        }
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
        if (seslSwitchBar != null) {
            // 0 and 8 are View.VISIBLE and View.GONE, so a hidden switch bar also gives up its
            // layout space.
            seslSwitchBar.setVisibility(showSwitchBar ? 0 : 8);
        }
    }

}
