/*
 * Places non-GONE children in rows, left to right or right to left, wrapping to a new row when a
 * child would cross the padding edge, with 15-pixel gaps between children and between rows.
 * onMeasure measures each child and groups the children into ButtonCell rows that track their
 * width and tallest child, then stores those rows in lines. onLayout walks the same children
 * again, decides wraps afresh against the measured width, and uses each stored row's height to
 * step down. onLayout therefore depends on a prior measure pass.
 */
package com.samsung.android.soundassistant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import app.audio.AudioUtils;

import ui.equalizer.ButtonCell;

public class ButtonWrapLayout extends ViewGroup {
    /**
     * Rows from the latest measure pass. The list is empty before that pass, and onLayout takes
     * its first entry unconditionally, so measuring must come first.
     */
    public List lines = Collections.emptyList();
    public final int verticalSpacing;
    public final int horizontalSpacing;

    public ButtonWrapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both gaps are fixed at 15 pixels and are not scaled by density.
        this.horizontalSpacing = 15;
        this.verticalSpacing = 15;
    }

    private int getHorizontalPadding() {
        return this.getPaddingLeft() + this.getPaddingRight();
    }

    /**
     * Both passes walk this same list, so measure and layout see the same children in the same
     * order.
     */
    private List<View> getLayoutChildren() {
        ArrayList<View> visibleChildren = new ArrayList<>();

        for (int i = 0; i < this.getChildCount(); ++i) {
            View v = this.getChildAt(i);

            // Invisible children still take up space.
            if (v.getVisibility() != View.GONE) {
                visibleChildren.add(v);
            }
        }

        return visibleChildren;
    }

    private int getVerticalPadding() {
        return this.getPaddingTop() + this.getPaddingBottom();
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        boolean isRtl;
        Context ctx = this.getContext();

        // Without a context only the locale decides. With one, either an RTL locale or an RTL
        // configuration direction turns on right-to-left placement.
        if (ctx == null) {
            isRtl = AudioUtils.isRtlLocale();
        } else if (AudioUtils.isRtlLocale() || ctx.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            isRtl = true;
        } else {
            isRtl = false;
        }

        // In RTL, x is the right edge of the next child and moves left; in LTR, it is the left
        // edge and moves right.
        int x = isRtl ? this.getMeasuredWidth() - this.getPaddingRight() : this.getPaddingStart();
        int y = this.getPaddingTop();
        Iterator linesIter = this.lines.iterator();

        ButtonCell currentLine = (ButtonCell)linesIter.next();
        Iterator<View> iterator = this.getLayoutChildren().iterator();

        while (iterator.hasNext()) {
            View childView = iterator.next();
            int width = childView.getMeasuredWidth();
            int height = childView.getMeasuredHeight();
            int childEdge = isRtl ? x - width : x + width;

            // Wrap to the next line when the child would cross the padding edge.
            boolean needsNewLine;
            if (isRtl) {
                needsNewLine = childEdge < this.getPaddingLeft();
            } else {
                needsNewLine = childEdge > this.getMeasuredWidth() - this.getPaddingRight();
            }

            if (needsNewLine) {
                x = isRtl ? this.getMeasuredWidth() - this.getPaddingRight() : this.getPaddingStart();
                // Each wrap moves y down by the finished row's height plus the gap, so a first row
                // 40 tall puts the second row at paddingTop + 55.
                y = y + currentLine.height + this.verticalSpacing;


                // If layout wraps more often than measure did, the last row's height is reused for
                // the extra rows.
                if (linesIter.hasNext()) {
                    currentLine = (ButtonCell)linesIter.next();
                }
            }

            if (isRtl) {
                childView.layout(x - width, y, x, y + height);
                // For example, with x at 500 and width 100, the child spans 400..500 and the next
                // x is 385.
                x -= width + this.horizontalSpacing;
            } else {
                childView.layout(x, y, x + width, y + height);
                x += width + this.horizontalSpacing;
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int availableWidth = MeasureSpec.getSize(widthMeasureSpec) - this.getHorizontalPadding();
        int availableHeight = MeasureSpec.getSize(heightMeasureSpec) - this.getVerticalPadding();
        ArrayList lineList = new ArrayList();
        ButtonCell currentLine = new ButtonCell(this, availableWidth, widthMode);

        lineList.add(currentLine);
        Iterator<View> iterator = this.getLayoutChildren().iterator();

        while (iterator.hasNext()) {
            View childView = iterator.next();
            ViewGroup.LayoutParams params = childView.getLayoutParams();
            int childW;

            // Match-parent gets exactly the space inside the padding. Wrap-content (-2) gets at
            // most that, or no limit when the parent's mode is UNSPECIFIED (0). A fixed size is
            // used exactly.
            switch (params.width) {
                case ViewGroup.LayoutParams.MATCH_PARENT:
                    childW = MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.EXACTLY);
                    break;
                case -2:
                    childW = MeasureSpec.makeMeasureSpec(availableWidth, widthMode == 0 ? 0 : MeasureSpec.AT_MOST);
                    break;
                default:
                    childW = MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY);
            }

            int childH;

            switch (params.height) {
                case ViewGroup.LayoutParams.MATCH_PARENT:
                    childH = MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.EXACTLY);
                    break;
                case -2:
                    childH = MeasureSpec.makeMeasureSpec(availableHeight, heightMode == 0 ? 0 : MeasureSpec.AT_MOST);
                    break;
                default:
                    childH = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
            }

            // Each child is measured against the whole inner area, not the space left in its row.
            childView.measure(childW, childH);
            int w = childView.getMeasuredWidth();
            int h = childView.getMeasuredHeight();

            // A child that would push the row past its column value starts a new row, but only
            // when the row value is nonzero. For example, with column 300, row width 200 and a
            // child 90 wide, 200 + 15 + 90 = 305, which wraps.
            if (currentLine.row != 0) {
                int newWidth = currentLine.width == 0 ? w : currentLine.width + currentLine.layout.horizontalSpacing + w;

                if (newWidth > currentLine.column) {
                    currentLine = new ButtonCell(this, availableWidth, widthMode);
                    lineList.add(currentLine);
                }
            }

            // The first child of a row adds no gap.
            int cumulative = currentLine.width == 0 ? w : currentLine.width + currentLine.layout.horizontalSpacing + w;

            currentLine.width = cumulative;
            // A row is as tall as its tallest child.
            currentLine.height = Math.max(currentLine.height, h);
        }

        int totalHeight = 0;
        int maxWidth = 0;

        // Gaps go only between rows, so heights 40, 40 and 30 give 40 + 15 + 40 + 15 + 30 = 140.
        for (int i = 0; i < lineList.size(); ++i) {
            ButtonCell line = (ButtonCell)lineList.get(i);

            totalHeight += line.height;
            if (i < lineList.size() - 1) {
                totalHeight += this.verticalSpacing;
            }

            maxWidth = Math.max(maxWidth, line.width);
        }

        // An EXACTLY spec is used as given; otherwise the size is the widest row, or the total
        // height, plus padding.
        int measuredW = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec) : maxWidth + this.getHorizontalPadding();
        int measuredH = heightMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec) : totalHeight + this.getVerticalPadding();

        this.setMeasuredDimension(measuredW, measuredH);
        this.lines = Collections.unmodifiableList(lineList);
    }
}
