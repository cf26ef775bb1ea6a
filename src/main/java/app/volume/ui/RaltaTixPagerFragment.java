/*
 * Hosts the settings pager with a tab strip above it. onCreateView inflates the layout, sets the
 * toolbar title, binds a RaltaTixPagerAdapter to the pager, and links the tabs to the pager
 * through TabLayoutMediator.
 */
package app.volume.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.samsung.android.soundassistant.R;

import app.appbar.AppBarHelper;

public class RaltaTixPagerFragment extends Fragment {
    public RaltaTixPagerAdapter pagerAdapter;
    public ViewPager2 viewPager;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_raltatix_custom_view_pager, container, false);
        AppBarHelper.setupToolbar(getActivity(), getString(R.string.volume_star_new_settings_title), false);
        // The child fragment manager and this fragment's lifecycle tie each page's fragment to
        // this fragment, not to the activity.
        this.pagerAdapter = new RaltaTixPagerAdapter(getChildFragmentManager(), getLifecycle());
        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        this.viewPager = view.findViewById(R.id.view_pager);
        this.viewPager.setAdapter(this.pagerAdapter);

        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, this.viewPager, new androidx.constraintlayout.core.state.SharedScreenListener(12, this));
        // attach runs after the adapter is set. The mediator builds one tab per adapter item and
        // passes each tab to the listener to configure.
        tabLayoutMediator.attach();
        getContext();

        return view;
    }
}
