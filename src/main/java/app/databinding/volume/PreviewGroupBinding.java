package app.databinding.volume;

import android.view.View;

/**
 * View holder of one group in the expanded panel's preview screen: the group's root and four of its
 * views, in the order the screen finds them (the AV-sync row, the toolbar buttons, or the tab's
 * root with the expand preview and its three toggles). The last constructor argument only tells
 * the groups apart.
 */
public final class PreviewGroupBinding {
    public final View rootView;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public PreviewGroupBinding(View rootView, Object first, Object second, Object third, Object fourth, int kind) {
        this.rootView = rootView;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }
}
