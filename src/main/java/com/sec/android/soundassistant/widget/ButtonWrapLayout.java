/*
 * Lays out visible children left to right, or right to left in RTL, wrapping to a new row when the
 * next child would pass the available width. onMeasure measures each child and groups them into
 * Line records that track row width and height. It sizes the layout from the widest row and the
 * summed row heights, then saves the rows. onLayout must follow it, repeating the same wrap test
 * against the measured width and moving down by each saved row height plus verticalSpacing.
 */
package com.sec.android.soundassistant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import util.LayoutUtils;

public class ButtonWrapLayout extends ViewGroup {
    /**
     * Gaps in pixels between rows and between neighbours in a row. No gap is added before a row's
     * first child or after the last row.
     */
    private int verticalSpacing = 15;
    private int horizontalSpacing = 15;


    public ButtonWrapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private List<Line> lines = Collections.emptyList();

    /**
     * WRAP_CONTENT caps the child at the space left, or leaves it unbounded when the parent is.
     * MATCH_PARENT forces that space, and a fixed size is used exactly.
     */
    private int makeChildMeasureSpec(int param, int availSize, int mode) {
        switch (param) {
            case LayoutParams.WRAP_CONTENT:
                return MeasureSpec.makeMeasureSpec(availSize,
                        mode == MeasureSpec.UNSPECIFIED
                                ? MeasureSpec.UNSPECIFIED
                                : MeasureSpec.AT_MOST);
            case LayoutParams.MATCH_PARENT:
                return MeasureSpec.makeMeasureSpec(availSize, MeasureSpec.EXACTLY);
            default:
                return MeasureSpec.makeMeasureSpec(param, MeasureSpec.EXACTLY);
        }
    }

    private int getHorizontalPadding() {
        return getPaddingLeft() + getPaddingRight();
    }

    private List<View> getLayoutChildren() {
        final List<View> children = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            // GONE children take no space; INVISIBLE ones still occupy a slot.
            if (c.getVisibility() != GONE) {
                children.add(c);
            }
        }
        return children;
    }

    private int getVerticalPadding() {
        return getPaddingTop() + getPaddingBottom();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean isRtl = LayoutUtils.isRtl(getContext());
        final int right = getMeasuredWidth() - getPaddingRight();
        // In RTL, children are placed from the right edge towards the left
        final int start;
        if (isRtl) {
            start = right;
        } else {
            start = getPaddingStart();
        }

        int h = start;
        int v = getPaddingTop();
        int vPadding = verticalSpacing;
        int lineIndex = 0;

        // Relies on onMeasure having stored at least one line; before any measure pass the list is
        // empty.
        Line line = lines.get(lineIndex++);
        for (View child : getLayoutChildren()) {
            final int childW = child.getMeasuredWidth();
            final int childH = child.getMeasuredHeight();
            // Same test as in measuring. In LTR with start 10 and right 290, the first 100-wide
            // child leaves h at 125 and the second at 240. A third 100-wide child would end at
            // 340, so it wraps.
            final boolean goesOver = isRtl
                    ? h - childW < getPaddingLeft()
                    : h + childW > right;
            if (goesOver) {
                h = start;
                v += line.height + vPadding;
                // If layout wraps more often than measuring did, the last saved line's height is
                // reused.
                if (lineIndex < lines.size()) {
                    line = lines.get(lineIndex++);
                }
            }
            if (isRtl) {
                child.layout(h - childW, v, h, v + childH);
                h -= horizontalSpacing + childW;
            } else {
                child.layout(h, v, h + childW, v + childH);
                h += horizontalSpacing + childW;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Available content width after padding. An EXACTLY 300 spec with 10 padding per side
        // leaves 280. A row then holds two 100-wide children (100+15+100=215), and a third would
        // reach 330 and start a new row.
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec) - getHorizontalPadding();
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec) - getVerticalPadding();

        List<Line> lines = new ArrayList<>();

        Line line = new Line(widthSize, widthMode);
        lines.add(line);

        for (View child : getLayoutChildren()) {
            final LayoutParams lp = child.getLayoutParams();
            int childWidthMeasureSpec = makeChildMeasureSpec(lp.width, widthSize, widthMode);
            int childHeightMeasureSpec = makeChildMeasureSpec(lp.height, heightSize, heightMode);
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            final int childWidth = child.getMeasuredWidth();
            final int childHeight = child.getMeasuredHeight();

            if (line.wouldOverflow(childWidth)) {
                line = new Line(widthSize, widthMode);
                lines.add(line);
            }
            line.addChild(childWidth, childHeight);
        }

        int h = 0;
        int wMax = 0;
        for (int i = 0; i < lines.size(); i++) {
            final Line current = lines.get(i);
            wMax = Math.max(wMax, current.getWidth());
            h += current.getHeight();
            // Spacing goes only between rows, so three rows of height 40 give 40*3+15*2=150.
            if (i < lines.size() - 1) {
                h += verticalSpacing;
            }
        }

        // Exact specs are used as given. Otherwise the size wraps the widest row, or the stacked
        // rows, plus padding.
        final int measuredWidth = widthMode == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(widthMeasureSpec)
                : getHorizontalPadding() + wMax;
        final int measuredHeight = heightMode == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec)
                : getVerticalPadding() + h;

        setMeasuredDimension(measuredWidth, measuredHeight);
        // Published only after all rows are built, for onLayout to read.
        this.lines = Collections.unmodifiableList(lines);
    }

    /**
     * Running width and tallest child of one row while measuring.
     */
    private final class Line {
        private final int maxWidth;
        private final int sizeMode;
        private int width;
        private int height;

        Line(int maxWidth, int sizeMode) {
            this.maxWidth = maxWidth;
            this.sizeMode = sizeMode;
        }

        private int widthWith(int childW) {
            // The first child in a row adds no leading gap.
            return width != 0 ? width + horizontalSpacing + childW : childW;
        }

        void addChild(int width, int height) {
            this.width = widthWith(width);
            this.height = Math.max(this.height, height);
        }

        int getHeight() {
            return height;
        }

        int getWidth() {
            return width;
        }

        boolean wouldOverflow(int childW) {
            // An UNSPECIFIED width never wraps, so every child lands on one row.
            return sizeMode != MeasureSpec.UNSPECIFIED && widthWith(childW) > maxWidth;
        }
    }
}
