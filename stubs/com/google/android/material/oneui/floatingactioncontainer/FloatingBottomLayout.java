// Stand-in for the vendor's FloatingBottomLayout (its Material fork): a stock FrameLayout that
// floats at the bottom of a screen over a list, and keeps the list's last rows scrollable out from
// under itself. The blur behind it is a vendor effect; a device without it draws no blur.
package com.google.android.material.oneui.floatingactioncontainer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class FloatingBottomLayout extends FrameLayout {
    private RecyclerView recyclerView;

    public FloatingBottomLayout(Context context) {
        super(context);
    }

    public FloatingBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The list under this layout gets bottom padding as tall as this layout. */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.setClipToPadding(false);
            padList();
        }
    }

    public void addBlurInvalidateTargetViews(List<View> views) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        padList();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        padList();
    }

    private void padList() {
        if (recyclerView == null) {
            return;
        }
        int height = getVisibility() == View.GONE ? 0 : getHeight();
        if (recyclerView.getPaddingBottom() != height) {
            recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(),
                    recyclerView.getPaddingRight(), height);
        }
    }
}
