/*
 * Lays a scrolling view out below the first AppBarLayout it depends on and shifts it vertically in
 * response to nested scrolls. layoutChild caches that app bar, and getAppLayoutHeight reads its
 * height to bound every scroll. Upward scrolls are taken in onNestedPreScroll before the target
 * scrolls, and downward ones only as leftover dy in onNestedScroll. Both pass the range [-bar
 * height, 0] to the inherited scroll, which lands in setHeaderTopBottomOffset. The view can
 * therefore rise by at most the bar's height and never sink below its laid-out position.
 */
package com.google.android.material.appbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.math.MathUtils;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.lang.ref.WeakReference;
import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.R)
public class SeslBlurScrollingBehavior<T extends View> extends HeaderBehavior<T> {
    private static final String TAG = "SeslBlurScrollingBehavior";

    private static final int INVALID_POSITION = -1;

    private static final int MAX_OFFSET_ANIMATION_DURATION = 600;
    /**
     * Both rects are reused by every layoutChild call instead of being allocated per layout.
     */
    final Rect tempRect1 = new Rect();
    final Rect tempRect2 = new Rect();

    @Nullable
    private WeakReference<View> lastNestedScrollingChildRef;
    private ValueAnimator offsetAnimator;

    private boolean offsetToChildIndexOnLayoutIsMinHeight;
    private float offsetToChildIndexOnLayoutPerc;
    private int offsetDelta;
    private int verticalLayoutGap = 0;

    private int offsetToChildIndexOnLayout = INVALID_POSITION;
    private int lastStartedType;

    private boolean mIsFlingScrollDown = false;
    private boolean mIsFlingScrollUp = false;
    private boolean mDirectTouchAppbar = false;
    private int mTouchSlop = -1;
    private float mVelocity = 0;
    private boolean mIsSetStaticDuration = false;
    private boolean mIsScrollHold = false;
    private boolean mLifted;
    /**
     * Set only by layoutChild, so it stays null until a layout pass has found an app bar.
     */
    private AppBarLayout mAppBarLayout;
    private float mLastMotionY_Touch;
    private float mDiffY_Touch;
    private float touchX;
    private float touchY;
    private AppBarLayout.BaseBehavior.BaseDragCallback onDragCallback;

    public SeslBlurScrollingBehavior() {
    }

    public SeslBlurScrollingBehavior(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns -1 before any app bar is cached. The scroll range then becomes [1, 0], which no
     * current offset can lie in, so nothing moves.
     */
    private int getAppLayoutHeight() {
        if (mAppBarLayout != null) {
            return mAppBarLayout.getHeight();
        }
        return -1;
    }

    /**
     * With no gravity set, the child is placed at the start and top of the available rect.
     */
    private static int resolveGravity(final int gravity) {
        return gravity == Gravity.NO_GRAVITY ? GravityCompat.START | Gravity.TOP : gravity;
    }

    /**
     * Returns the first AppBarLayout in list order, or null if the list is empty or holds none.
     */
    @Nullable
    AppBarLayout findFirstDependency(final @NonNull List<View> views) {
        for (int i = 0, size = views.size(); i < size; i++) {
            final View view = views.get(i);
            if (view instanceof AppBarLayout) {
                return (AppBarLayout) view;
            }
        }
        return null;
    }

    @Override
    protected void layoutChild(final @NonNull CoordinatorLayout parent, final @NonNull T child, final int layoutDirection) {
        // The coordinator's dependents of this child are searched, so an app bar only counts once
        // it is registered there.
        final AppBarLayout appBarLayout = findFirstDependency(parent.getDependents(child));
        if (appBarLayout instanceof AppBarLayout) {
            mAppBarLayout = appBarLayout;
        }
        if (appBarLayout != null) {
            final CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            final Rect availableRect = tempRect1;
            // With parent height 2000, a bar of height 600 and bottom 600, and no padding or
            // margins, the rect spans 600 to 2600 vertically.
            availableRect.set(
                    parent.getPaddingLeft() + layoutParams.leftMargin,
                    //AppBar Layout height + Layout margin
                    appBarLayout.getHeight() + layoutParams.topMargin,
                    parent.getWidth() - parent.getPaddingRight() - layoutParams.rightMargin,
                    parent.getHeight() + appBarLayout.getBottom()
                            - parent.getPaddingBottom() - layoutParams.bottomMargin
            );
            final WindowInsetsCompat insets = parent.getLastWindowInsets();
            if (insets != null
                    && ViewCompat.getFitsSystemWindows(parent)
                    && !ViewCompat.getFitsSystemWindows(child)) {
                // If we're set to handle insets but this child isn't, then it has been measured as
                // if there are no insets. We need to lay it out to match horizontally.
                // Since we only care about the horizontal insets, we just shrink the width.
                availableRect.left += insets.getSystemWindowInsetLeft();
                availableRect.right -= insets.getSystemWindowInsetRight();
            }
            // GravityCompat.apply places the measured size inside the available rect according to
            // gravity and layout direction, mirroring start and end in right-to-left layouts.
            final Rect out = tempRect2;
            GravityCompat.apply(
                    resolveGravity(layoutParams.gravity),
                    child.getMeasuredWidth(),
                    child.getMeasuredHeight(),
                    availableRect,
                    out,
                    layoutDirection
            );
            // The top stays where gravity put it, while the bottom is pushed 75 pixels past the
            // placed rect.
            child.layout(out.left, out.top - 0, out.right, out.bottom - 0 + 75);
            // With top gravity and a top margin of 16 under a 600 bar, out.top is 616 and the gap
            // is 16.
            verticalLayoutGap = out.top - appBarLayout.getHeight();
        } else {
            // If we don't have AppBarLayout just do the default implementation
            super.layoutChild(parent, child, layoutDirection);
            verticalLayoutGap = 0;
        }
    }

    @Override
    public boolean onMeasureChild(final @NonNull CoordinatorLayout parent, final @NonNull T child,
                                  final int parentWidthMeasureSpec, final int widthUsed, final int parentHeightMeasureSpec, final int heightUsed) {
        // Returning false leaves measuring to the coordinator's default.
        return false;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, @NonNull T child,
                                  View target, int dx, int dy, int[] consumed, int type) {
        final int MAX_FLING_VELOCITY = 30;

        if (dy == 0) return;

        // Negative dy is only recorded here and nothing is consumed, so the target scrolls first
        // and any leftover reaches onNestedScroll.
        if (dy < 0) {
            mIsFlingScrollDown = true;
            mIsFlingScrollUp = false;

            // With child height 1000, a bottom of 520 or more sets the static-duration flag, and
            // on upward scrolls a bottom of 430 or less does.
            if (child.getBottom() >= child.getHeight() * 0.52) {
                mIsSetStaticDuration = true;
            }

            // Any dy beyond 30 pixels in a single step counts as a fling; smaller steps clear the
            // flag and reset the velocity.
            if (dy < (MAX_FLING_VELOCITY * -1)) {
                mIsFlingScrollDown = true;
            } else {
                mVelocity = 0;
                mIsFlingScrollDown = false;
            }

        } else {
            final int minOffset = -getAppLayoutHeight();

            mIsFlingScrollDown = false;
            mIsFlingScrollUp = true;

            if (child.getBottom() <= child.getHeight() * 0.43) {
                mIsSetStaticDuration = true;
            }

            if (dy > MAX_FLING_VELOCITY) {
                mIsFlingScrollUp = true;
            } else {
                mVelocity = 0;
                mIsFlingScrollUp = false;
            }

            // The flag is set only when the view is already fully raised, at the lowest offset the
            // range allows.
            if (getTopAndBottomOffset() == minOffset) {
                mIsScrollHold = true;
            }

            // The amount this view moved is reported back, so the target scrolls only by the rest
            // of dy.
            consumed[1] = scroll(coordinatorLayout, child, dy, minOffset, 0);
        }
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull T child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, @NonNull int[] consumed) {
        // Only leftover downward movement is taken, which lets the view come back down after the
        // target has reached its own top.
        if (dyUnconsumed < 0) {
            consumed[1] = scroll(coordinatorLayout, child, dyUnconsumed, -getAppLayoutHeight(), 0);
        }
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout parent, @NonNull T child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // Accepting every nested scroll on every axis routes all pre-scroll and scroll callbacks
        // to this behavior.
        return true;
    }

    @Override
    int setHeaderTopBottomOffset(@NonNull CoordinatorLayout coordinatorLayout, @NonNull T child, int newOffset, int minOffset, int maxOffset) {
        final int curOffset = getTopBottomOffsetForScrollingSibling();
        int consumed = 0;

        // If the current offset already lies outside the range, nothing moves and 0 is consumed.
        // For example, with current offset -100, dy 50 and a range of [-600, 0], the new offset is
        // -150 and 50 is consumed.
        if (curOffset >= minOffset && curOffset <= maxOffset) {
            newOffset = MathUtils.clamp(newOffset, minOffset, maxOffset);
            if (curOffset != newOffset) {
                setTopAndBottomOffset(newOffset);
                consumed = curOffset - newOffset;
                offsetDelta = newOffset - newOffset;
            }
        } else {
            offsetDelta = 0;
        }

        return consumed;
    }
}
