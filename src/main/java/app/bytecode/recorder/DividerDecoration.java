/*
 * Draws dividers between the rows of the recordable-app list and rounds the corners of rows and of
 * the list. getItemOffsets reserves one divider height below first and middle rows. onDraw paints
 * the divider into that gap, inset on both sides, and skips gaps next to a visible title layout.
 * onDrawOver then rounds each child according to the rowType that AppListAdapter stored in its
 * AppViewHolder, and finally rounds the list's outer edge.
 */
package app.bytecode.recorder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.util.SeslRoundedCorner;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.soundassistant.R;

public final class DividerDecoration extends RecyclerView.ItemDecoration
{
    public final Drawable divider;
    public final int insetStart;
    public final int insetEnd;
    public final int dividerHeight;
    public final SeslRoundedCorner itemCorners;
    public final SeslRoundedCorner listCorners;

    public DividerDecoration(Drawable divider, int insetStart, int insetEnd, Context context)
    {
        this.divider = divider;
        this.insetStart = insetStart;
        this.insetEnd = insetEnd;
        // The thickness comes from the drawable itself and is used both for the reserved gap and
        // for the drawn bounds, so the two line up.
        this.dividerHeight = divider.getIntrinsicHeight();
        this.itemCorners = new SeslRoundedCorner(context);
        this.listCorners = new SeslRoundedCorner(context, false);
        // listCorners rounds the list's outer edge in a fixed color. itemCorners is reset for each
        // child in onDrawOver.
        listCorners.setRoundedCorners(3);
        listCorners.setRoundedCornerColor(3, context.getColor(R.color.sec_widget_round_and_bgcolor));
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        super.getItemOffsets(outRect, view, parent, state);
        // The adapter is cast straight to AppListAdapter. Example with 3 items: positions 0 and 1
        // report types 1 and 0 and get a bottom offset of dividerHeight, while position 2 reports
        // 2 and keeps a zero offset. With no adapter set, every row gets the offset.
        int position = parent.getChildAdapterPosition(view);
        AppListAdapter adapter = (AppListAdapter) parent.getAdapter();

        if (adapter != null)
        {
            int viewType = adapter.getItemViewType(position);
            if (viewType != 0 && viewType != 1)
            {
                return;
            }
        }

        outRect.bottom = this.dividerHeight;
    }

    @Override
    public final void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state)
    {
        // Padding plus inset bounds every divider horizontally. For example, a left padding of 16
        // and an insetStart of 56 start the dividers at x = 72.
        int left = parent.getPaddingLeft() + this.insetStart;
        int right = parent.getWidth() - parent.getPaddingRight() - this.insetEnd;
        // Stopping one child short leaves the last visible child without a divider and keeps
        // getChildAt(i + 1) below within the attached children.
        int childCount = parent.getChildCount() - 1;
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (child != null)
            {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The divider starts right under the child's bottom margin and is dividerHeight
                // tall, filling the space reserved by getItemOffsets.
                int bottom = child.getBottom() + params.bottomMargin;
                int bottomDivider = this.dividerHeight + bottom;
                RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);
                // Holders of any other type skip the title checks and always get a divider.
                if (holder instanceof AppViewHolder) {
                    // No divider below a title row or above the next one
                    LinearLayout titleLayout = holder.itemView.findViewById(R.id.title_layout);
                    if (titleLayout != null && titleLayout.getVisibility() == View.VISIBLE) {
                        continue;
                    }
                    View nextChild = parent.getChildAt(i + 1);
                    if (nextChild != null) {
                        RecyclerView.ViewHolder nextHolder = parent.getChildViewHolder(nextChild);
                        if (nextHolder != null) {
                            LinearLayout nextTitleLayout = nextHolder.itemView.findViewById(R.id.title_layout);
                            if (nextTitleLayout != null && nextTitleLayout.getVisibility() == View.VISIBLE) {
                                continue;
                            }
                        }
                    }
                }
                Drawable d = this.divider;
                d.setBounds(left, bottom, right, bottomDivider);
                d.draw(canvas);
            }
        }
    }

    @Override
    public final void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state)
    {
        super.onDrawOver(canvas, parent, state);
        int childCount = parent.getChildCount();
        int i = 0;
        while (i < childCount) {
            View child = parent.getChildAt(i);
            RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);
            if (holder instanceof AppViewHolder) {
                // The shared itemCorners object is set for each child, and non-AppViewHolder
                // children get 0, so one child's corner setting never carries over to the next.
                this.itemCorners.setRoundedCorners(((AppViewHolder) holder).rowType);
            } else {
                this.itemCorners.setRoundedCorners(0);
            }
            this.itemCorners.drawRoundedCorner(child, canvas);
            i++;
        }
        // Drawn after every row so that the list's rounded outer edge sits on top of them.
        this.listCorners.drawRoundedCorner(canvas);
    }
}
