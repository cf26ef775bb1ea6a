/*
 * Builds the permission screen shown inside MainActivity. It inflates the layout, lifts the bottom
 * buttons above the navigation bar, sets the toolbar title and then hides the action bar. Continue
 * and Cancel are wired to PermissionClickListener actions 0 and 1. A task is posted to the main
 * looper so it runs after this view is created, and onDestroyView hands backBehavior back to
 * AppBarHelper.
 */
package app.volume.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.constraintlayout.helper.widget.SharedRunnable;
import androidx.fragment.app.Fragment;

import app.appbar.AppBarHelper;

import com.google.android.material.appbar.AppBarLayout;
import com.samsung.android.soundassistant.R;
import com.samsung.android.soundassistant.activities.MainActivity;

public class PermissionFragment extends Fragment {
    public MainActivity mainActivity;
    public AppBarLayout.Behavior backBehavior = null;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_permission, viewGroup, false);
        this.mainActivity = (MainActivity) getActivity();

        LinearLayout bottomContent = inflate.findViewById(R.id.ll_bottom_content);
        if (bottomContent != null) {
            Resources resources = requireContext().getResources();
            // getIdentifier returns 0 when the system defines no such dimension, which leaves the
            // extra height at 0.
            int identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            int height = identifier > 0 ? resources.getDimensionPixelSize(identifier) : 0;

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bottomContent.getLayoutParams();
            // The margin is 80dp in pixels plus the navigation bar height. At density 2.75 with a
            // 126px bar, 80 × 2.75 = 220, giving 346px.
            params.bottomMargin = Math.round(80 * requireContext().getResources().getDisplayMetrics().density) + height;
            bottomContent.setLayoutParams(params);
        }

        MainActivity mainActivity = this.mainActivity;
        if (mainActivity != null) {
            AppBarHelper.setupToolbar(mainActivity, getString(R.string.permission_header, getString(R.string.app_name)), false);
            ActionBar supportActionBar = this.mainActivity.getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.hide();
                supportActionBar.setDisplayShowCustomEnabled(false);
                supportActionBar.setDisplayHomeAsUpEnabled(false);
            }
        }

        ((TextView) inflate.findViewById(R.id.permission_header)).setText(getString(R.string.permission_header, getString(R.string.app_name)));
        Button button = inflate.findViewById(R.id.btn_continue);
        Button button2 = inflate.findViewById(R.id.btn_cancel);
        // Listeners are attached only when getActivity returned a host; otherwise both buttons
        // stay inert.
        if (this.mainActivity != null) {
            button.setOnClickListener(new PermissionClickListener(this, 0));
            button2.setOnClickListener(new PermissionClickListener(this, 1));
        }

        Handler handler = new Handler(Looper.getMainLooper());
        // Posting defers this work until the current main-thread message finishes, so it runs
        // after the view has been returned.
        handler.post(new SharedRunnable(5, this));
        return inflate;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The value held in backBehavior is passed here; the field starts null.
        AppBarHelper.applyBehavior(this.mainActivity, this.backBehavior);
    }
}
