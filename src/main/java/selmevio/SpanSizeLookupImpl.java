/*
 * Grid span lookup for the theme list: items of view type 0, the header rows, take a full row of
 * spanCount cells, and all others take one cell.
 */
package selmevio;

import androidx.recyclerview.widget.GridLayoutManager;

public final class SpanSizeLookupImpl extends GridLayoutManager.SpanSizeLookup {
    public final ThemeFragment fragment;
    public final int spanCount;

    public SpanSizeLookupImpl(ThemeFragment fragment, int spanCount) {
        this.fragment = fragment;
        this.spanCount = spanCount;
    }

    @Override
    public final int getSpanSize(int position) {
        ThemeFragment fragment = this.fragment;
        // Positions past the list size get one cell without looking up a view type.
        if(position < fragment.adapter.items.size()
                &&
                (fragment.adapter.getItemViewType(position) == 0)) {
            return this.spanCount;
        }

        return 1;
    }
}
