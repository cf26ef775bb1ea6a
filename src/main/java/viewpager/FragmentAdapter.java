/*
 * Feeds ViewPager2 pages from the items list of a shared FragmentData, returning the fragment
 * stored in each item rather than creating a new one.
 */
package viewpager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public final class FragmentAdapter extends FragmentStateAdapter {
    public final FragmentData data;

    @Override
    public final Fragment createFragment(int i) {
        // Position i must lie between 0 and the items size minus 1; each element is cast to
        // FragmentItem.
        return ((FragmentItem) data.items.get(i)).fragment;
    }

    @Override
    public final int getItemCount() {
        return data.items.size();
    }

    public FragmentAdapter(FragmentData viewModel, FragmentManager fragmentManager, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);

        data = viewModel;
    }
}
