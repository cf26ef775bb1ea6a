/*
 * Inflates a tab strip and a pager, records each page's title and fragment in items, then gives
 * the pager an adapter and ties the strip's tabs to its pages.
 */
package viewpager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.samsung.android.soundassistant.R;

import java.util.ArrayList;

import app.ui.binding.TabPagerBinding;
import fenrarex.FenraRexFragment;
import selmevio.ThemeFragment;

/**
 * The custom look screen opened from the settings list: a tab for the volume themes and a tab for
 * the custom look editor.
 */
public final class FragmentData extends Fragment {
    /**
     * Each position pairs a tab title with its page fragment; the tab labels and the pager read it
     * by position.
     */
    public final ArrayList<FragmentItem> items = new ArrayList<>();
    public TabPagerBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.custom_look_tab_pager, container, false);
        binding = new TabPagerBinding(root, root.findViewById(R.id.custom_look_tabs), root.findViewById(R.id.custom_look_pager));
        // onCreateView runs again when the view is recreated, so without clearing, the two pages
        // would be added a second time, giving four entries.
        items.clear();
        items.add(new FragmentItem(getString(R.string.volume_theme_tab_title), new ThemeFragment()));
        items.add(new FragmentItem(getString(R.string.volume_customlook_flexui_title), new FenraRexFragment()));
        // The adapter gets the child fragment manager and the view's lifecycle, so the pages live
        // inside this fragment and its view.
        binding.viewPager.setAdapter(new FragmentAdapter(this, getChildFragmentManager(), getViewLifecycleOwner().getLifecycle()));
        // attach needs the adapter already set on the pager; each tab's text is the title at the
        // same position in items.
        new TabLayoutMediator(binding.tabLayout, binding.viewPager,
                (tab, position) -> tab.setText(items.get(position).title)).attach();
        return root;
    }
}
