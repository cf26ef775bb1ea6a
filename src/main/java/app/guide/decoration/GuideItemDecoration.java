package app.guide.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.soundassistant.R;

/**
 * Spacing between the guide cards of the horizontal carousel: every card but the first is set
 * off from the one before it.
 */
public class GuideItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = view.getResources().getDimensionPixelSize(R.dimen.guide_item_spacing);
        }
    }
}
