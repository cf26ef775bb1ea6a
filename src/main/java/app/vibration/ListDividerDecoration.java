/*
 * Draws divider lines and rounded corners for the pattern list. getItemOffsets reserves divider
 * space below rows, onDraw paints the divider into that space, and onDrawOver then draws corners
 * on each child and on the list as a whole. Dividers above or below an item row whose subtitle
 * layout is visible are left out.
 */
package app.vibration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.util.SeslRoundedCorner;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.soundassistant.R;

public final class ListDividerDecoration extends RecyclerView.ItemDecoration {
    public final Drawable divider;
    public final int insetStart;
    public final int insetEnd;
    public final int dividerHeight;
    public final SeslRoundedCorner itemRoundedCorner;
    public final SeslRoundedCorner listRoundedCorner;

    public ListDividerDecoration(Drawable divider, int paddingStart, int paddingEnd, Context context) {
        this.divider = divider;
        this.insetStart = paddingStart;
        this.insetEnd = paddingEnd;
        // The drawable's intrinsic height is read once here and used for both spacing and drawing.
        this.dividerHeight = divider.getIntrinsicHeight();
        this.itemRoundedCorner = new SeslRoundedCorner(context);
        // This second corner object, set once to corner flags 3 and the themed round color, is
        // drawn over the whole list after the per-row corners.
        this.listRoundedCorner = new SeslRoundedCorner(context, false);
        this.listRoundedCorner.setRoundedCorners(3);
        this.listRoundedCorner.setRoundedCornerColor(3, context.getColor(R.color.sec_widget_round_and_bgcolor));
    }

    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // The adapter must be a PatternListAdapter or this cast throws ClassCastException; with no
        // adapter every row gets the offset.
        PatternListAdapter adapter = (PatternListAdapter) parent.getAdapter();
        if (adapter != null) {
            int viewType = adapter.getItemViewType(position);
            // Only view types 0 and 1 get space below them; with PatternListAdapter the last item
            // is type 2, so it gets none.
            if (!(viewType == 0 || viewType == 1)) {
                return;
            }
        }
        outRect.bottom = this.dividerHeight;
    }

    public final void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = this.insetStart + parent.getPaddingLeft();
        // The divider spans the list width minus the list padding and the extra start and end
        // insets.
        int right = (parent.getWidth() - parent.getPaddingRight()) - this.insetEnd;
        int childCount = parent.getChildCount();
        // Stops one short of the last child, so the last visible child never gets a divider.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            if (child != null) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Example: child bottom 200, bottom margin 4 and divider height 2 give bounds from
                // 204 to 206.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = this.dividerHeight + top;
                RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);
                if (holder instanceof ItemViewHolder) {
                    LinearLayout subtitleLayout = holder.itemView.findViewById(R.id.subtitle_layout);
                    if (subtitleLayout != null && subtitleLayout.getVisibility() == 0) {
                        continue;
                    }
                    // A child that is not an ItemViewHolder skips both subtitle checks and always
                    // gets a divider.
                    View nextChild = parent.getChildAt(i + 1);
                    if (nextChild != null) {
                        RecyclerView.ViewHolder nextHolder = parent.getChildViewHolder(nextChild);
                        if (nextHolder != null) {
                            LinearLayout nextSubtitle = nextHolder.itemView.findViewById(R.id.subtitle_layout);
                            if (nextSubtitle != null && nextSubtitle.getVisibility() == 0) {
                                continue;
                            }
                        }
                    }
                }
                this.divider.setBounds(left, top, right, bottom);
                this.divider.draw(c);
            }
        }
    }

    public final void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State rState) {
        super.onDrawOver(canvas, parent, rState);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildViewHolder(child) instanceof ItemViewHolder) {
                // Each child is drawn with corner flags 0, whichever holder type it has.
                this.itemRoundedCorner.setRoundedCorners(0);
            } else {
                this.itemRoundedCorner.setRoundedCorners(0);
            }
            this.itemRoundedCorner.drawRoundedCorner(child, canvas);
        }
        this.listRoundedCorner.drawRoundedCorner(canvas);
    }
}
