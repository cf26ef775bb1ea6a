/*
 * View binding that holds a LinearLayout root with a TabLayout and a ViewPager2 passed in by the
 * caller; getRoot returns that LinearLayout, and nothing is inflated or wired here.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public final class TabPagerBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final TabLayout tabLayout;

    public final ViewPager2 viewPager;

    public TabPagerBinding(
            LinearLayout linearLayout,
            TabLayout tabLayout,
            ViewPager2 viewPager2) {
        rootView = linearLayout;
        this.tabLayout = tabLayout;
        viewPager = viewPager2;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
