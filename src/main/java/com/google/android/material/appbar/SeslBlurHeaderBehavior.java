/*
 * Keeps an app bar in step with a sibling view that uses SeslBlurScrollingBehavior.
 * layoutDependsOn makes the coordinator treat such a sibling as a dependency. Each time the
 * coordinator reports that the sibling moved, onDependentViewChanged derives this bar's offset
 * from the sibling's top. The offset is clamped so the bar slides up at most until only its
 * collapsed height remains.
 */
package com.google.android.material.appbar;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.math.MathUtils;

@RequiresApi(api = Build.VERSION_CODES.R)
public class SeslBlurHeaderBehavior<T extends AppBarLayout> extends HeaderBehavior<T> {
    private static final String TAG = "SeslBlurHeaderBehavior";

    public SeslBlurHeaderBehavior() {
    }

    public SeslBlurHeaderBehavior(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    private void offsetChildAsNeeded(final @NonNull T abl, final @NonNull View child) {
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        // Siblings with any other behavior leave the bar's offset untouched.
        if (layoutParams.getBehavior() instanceof SeslBlurScrollingBehavior) {
            // Bar height 600 and collapsed height 200 give the range [-400, 0]. A sibling top of
            // 400 yields -200 and is kept, while a top of 100 yields -500 and is clamped to -400.
            int top = child.getTop() - abl.getHeight();
            setTopAndBottomOffset(MathUtils.clamp(top, (int) -(abl.getHeight() - abl.seslGetCollapsedHeight()), 0));
        }
    }

    @Override
    public boolean layoutDependsOn(final @NonNull CoordinatorLayout parent, final @NonNull T child, final @NonNull View dependency) {
        if (((CoordinatorLayout.LayoutParams) dependency.getLayoutParams()).getBehavior() instanceof SeslBlurScrollingBehavior) {
            return true;
        }
        return super.layoutDependsOn(parent, child, dependency);
    }

    @Override
    public boolean onDependentViewChanged(final @NonNull CoordinatorLayout parent, final @NonNull T child, final @NonNull View dependency) {
        offsetChildAsNeeded(child, dependency);
        // The offset is applied first, and the parent's answer about whether the bar changed is
        // passed through unchanged.
        return super.onDependentViewChanged(parent, child, dependency);
    }
}
