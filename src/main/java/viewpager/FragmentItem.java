package viewpager;

import androidx.fragment.app.Fragment;

/**
 * One page of the custom look screen: its tab title and its fragment.
 */
public final class FragmentItem {
    public final String title;
    public final Fragment fragment;

    public FragmentItem(String title, Fragment fragment) {
        this.title = title;
        this.fragment = fragment;
    }
}
