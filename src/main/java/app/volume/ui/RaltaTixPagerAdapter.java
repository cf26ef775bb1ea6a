/*
 * Supplies the pages of a ViewPager2. FragmentStateAdapter calls createFragment for each position
 * and keeps each page's saved state when the page leaves the screen.
 */
package app.volume.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

/**
 * Two fixed pages: position 1 is RaltaTixSecondFragment, and every other position is
 * RaltaTixCustomFragment.
 */
public final class RaltaTixPagerAdapter extends FragmentStateAdapter {
    @Override
    public final int getItemCount() {
        // Must stay in step with createFragment. Any extra position would also get a
        // RaltaTixCustomFragment.
        return 2;
    }

    public RaltaTixPagerAdapter(FragmentManager fm, Lifecycle lifecycle) {
        super(fm, lifecycle);
    }

    @Override
    public final Fragment createFragment(int position) {
        Fragment fragment = new RaltaTixCustomFragment();
        if (position == 1) {
            fragment = new RaltaTixSecondFragment();
        }
        return fragment;
    }
}
