/*
 * Lays out a vertical volume bar from 0 to 150, split into consecutive ranges. setRanges copies
 * the ranges and calls rebuildUI, which clears three containers and adds a step button for each
 * range at the matching child index. For each boundary between neighbors it also adds a divider
 * with a drag handle, a labeled solid line and a dashed line, plus a separate delete button, all
 * placed through volumeToY. setCurrentVolume clamps the volume, and updateVolumeDisplay pushes it
 * to the seek bar, the hint text and updateStepButtonScales, which enlarges the button whose range
 * holds it. The three listener fields are only stored here.
 */
package com.samsung.android.soundassistant.volumestep.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.animation.AnimatedValueUpdateListener;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.samsung.android.soundassistant.R;

import app.audio.device.LottieFileCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.volumestep.VolumeRange;

import listener.BackgroundTouchListener;
import listener.StepButtonTouchListener;
import listener.DividerDragListener;
import listener.OnDividerDragListener;
import listener.OnStepButtonClickListener;
import listener.OnVolumeChangeListener;
import listener.DeleteButtonClickListener;

public class AdvancedVolumeStepPanelView extends FrameLayout {
    public static final int DEFAULT_STATE = 0;
    public OnDividerDragListener dividerDragListener;
    public final FrameLayout deleteButtonsContainer;
    public final FrameLayout dividersContainer;
    /**
     * Used only for dpToPx in the constructor.
     */
    public final LottieFileCache dimensionConverter;
    /**
     * Volume at the end of the previous updateVolumeDisplay; an animated update runs from this
     * value to currentVolume.
     */
    public int lastVolume;
    public OnStepButtonClickListener stepButtonClickListener;
    public final FrameLayout stepButtonsContainer;
    public OnVolumeChangeListener volumeChangeListener;
    /**
     * Kept so that a new animated update and onDetachedFromWindow can cancel a running animation.
     */
    public ValueAnimator volumeAnimator;
    public final NonDraggableSeekBar volumeSeekBar;
    public final TextView volumeHint;
    /**
     * Holds VolumeRange items with inclusive start and end; button and divider positions follow
     * their order.
     */
    public final ArrayList ranges = new ArrayList();
    public int currentVolume = 50;

    public AdvancedVolumeStepPanelView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Context viewContext = getContext();
        LottieFileCache lottieFileCache = new LottieFileCache();
        lottieFileCache.context = viewContext;
        this.dimensionConverter = lottieFileCache;
        // Equal to currentVolume at start, so no animation runs until the volume actually changes.
        this.lastVolume = 50;
        // Inflates into this view, so the findViewById calls below search the inflated layout.
        View.inflate(getContext(), R.layout.view_advanced_volume_step_panel, this);
        this.stepButtonsContainer = findViewById(R.id.step_buttons_container);
        this.dividersContainer = findViewById(R.id.dividers_container);
        this.deleteButtonsContainer = findViewById(R.id.delete_buttons_container);
        FrameLayout seekbarContainer = findViewById(R.id.seekbar_container);
        FrameLayout seekbarBackground = findViewById(R.id.seekbar_background);
        CardView seekbarCard = findViewById(R.id.seekbar_card);
        NonDraggableSeekBar nonDraggableSeekBar = findViewById(R.id.volume_seekbar);
        this.volumeSeekBar = nonDraggableSeekBar;
        this.volumeHint = findViewById(R.id.volume_hint);
        ImageView volumeIcon = findViewById(R.id.volume_icon);
        // Padding is cleared in both absolute and relative form so neither leaves an inset around
        // the track.
        nonDraggableSeekBar.setPadding(0, 0, 0, 0);
        nonDraggableSeekBar.setPaddingRelative(0, 0, 0, 0);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int stepButtonsOffset = (int) this.dimensionConverter.dpToPx(78.0f);
        int backgroundTouchRange = (int) this.dimensionConverter.dpToPx(390.0f);
        // Side margin is 20 percent of screen width, 216 px on a 1080 px screen. The seek bar and
        // dividers containers share it, so dividers line up with the bar.
        int sideMargin = (int) (((float) screenWidth) * 0.2f);
        FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams) seekbarContainer.getLayoutParams();
        containerParams.rightMargin = sideMargin;
        seekbarContainer.setLayoutParams(containerParams);
        FrameLayout.LayoutParams stepButtonsParams = (FrameLayout.LayoutParams) this.stepButtonsContainer.getLayoutParams();
        // Step buttons sit further from the right edge than the bar by dpToPx(78) plus dpToPx(25).
        stepButtonsParams.rightMargin = sideMargin + stepButtonsOffset + ((int) this.dimensionConverter.dpToPx(25.0f));
        this.stepButtonsContainer.setLayoutParams(stepButtonsParams);
        FrameLayout.LayoutParams dividersParams = (FrameLayout.LayoutParams) this.dividersContainer.getLayoutParams();
        dividersParams.rightMargin = sideMargin;
        this.dividersContainer.setLayoutParams(dividersParams);
        FrameLayout.LayoutParams deleteButtonsParams = (FrameLayout.LayoutParams) this.deleteButtonsContainer.getLayoutParams();
        // The delete buttons container gets dpToPx(30) less right margin than the bar, so it
        // reaches closer to the right edge.
        deleteButtonsParams.rightMargin = sideMargin - ((int) this.dimensionConverter.dpToPx(30.0f));
        this.deleteButtonsContainer.setLayoutParams(deleteButtonsParams);
        // Touches on the bar background go to BackgroundTouchListener, which is given this view
        // and the dpToPx(390) range.
        seekbarBackground.setOnTouchListener(new BackgroundTouchListener(this, backgroundTouchRange));
    }

    /**
     * Moves the step button at index to the integer midpoint of volumeRange, with the same
     * centering as rebuildUI; range 51 to 100 gives 151 / 2 = 75. An index past the last button,
     * or a null child, is ignored.
     */
    public static void updateStepButtonPosition(AdvancedVolumeStepPanelView panelView, int index, VolumeRange volumeRange, int seekBarHeight) {
        if (index < panelView.stepButtonsContainer.getChildCount()) {
            View childAt = panelView.stepButtonsContainer.getChildAt(index);
            if (childAt != null) {
                float buttonY = volumeToY((volumeRange.start + volumeRange.end) / 2, seekBarHeight);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) childAt.getLayoutParams();
                layoutParams.topMargin = (int) (buttonY - (((float) panelView.getResources().getDimensionPixelSize(R.dimen.advanced_volume_step_button_size)) / 2.0f));
                childAt.setLayoutParams(layoutParams);
            }
        }
    }

    /** Maps a volume in 0..150 to a vertical offset in a bar of the given height, with 0 at the bottom. */
    public static float volumeToY(int volume, int height) {
        float barHeight = height;
        // Example with height 600: volume 150 gives 0, the top; 75 gives 300; 0 gives 600. Values
        // over 150 come out negative, above the bar.
        return barHeight - volume / 150.0F * barHeight;
    }

    /**
     * Returns the first range whose inclusive start to end holds volume, so when ranges overlap
     * the earlier one wins. With no match it falls back to the first range; only an empty list
     * gives null.
     */
    public final VolumeRange findRangeFor(int volume) {
        ArrayList arrayList = this.ranges;
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            VolumeRange volumeRange = (VolumeRange) it.next();
            if (volume >= volumeRange.start && volume <= volumeRange.end) {
                return volumeRange;
            }
        }
        if (arrayList.isEmpty()) {
            return null;
        }
        return (VolumeRange) arrayList.get(0);
    }

    public final void rebuildUI() {
        // Clearing all three containers first keeps repeated rebuilds from stacking old buttons
        // and dividers.
        this.stepButtonsContainer.removeAllViews();
        this.dividersContainer.removeAllViews();
        this.deleteButtonsContainer.removeAllViews();
        ArrayList arrayList = this.ranges;
        if (arrayList.isEmpty()) {
            Log.w("AdvancedVolumeStepPanelView", "ranges is empty");
            // An empty list leaves the containers empty and skips updateVolumeDisplay.
            return;
        }
        Log.d("AdvancedVolumeStepPanelView", "rebuildUI: " + arrayList.size() + " ranges");
        int seekBarHeight = getResources().getDimensionPixelSize(R.dimen.advanced_volume_seekbar_height);
        int index = 0;
        while (index < arrayList.size()) {
            VolumeRange volumeRange = (VolumeRange) arrayList.get(index);
            int buttonSize = getResources().getDimensionPixelSize(R.dimen.advanced_volume_step_button_size);
            // The button is centered on the range midpoint. With bar height 600 and range 0 to 50,
            // the midpoint 25 gives y = 500, and a 48 px button gets topMargin 476.
            float buttonY = volumeToY((volumeRange.start + volumeRange.end) / 2, seekBarHeight);
            TextView stepButton = new TextView(getContext());
            FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(buttonSize, buttonSize);
            buttonParams.leftMargin = 0;
            buttonParams.topMargin = (int) (buttonY - (((float) buttonSize) / 2.0f));
            stepButton.setLayoutParams(buttonParams);
            stepButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.advanced_volume_step_button_background));
            stepButton.setGravity(Gravity.CENTER);
            int color = ContextCompat.getColor(getContext(), R.color.advanced_volume_text_color);
            stepButton.setTextColor(color);
            // setTextSize(float) takes sp, so the pixel dimension is divided by scaledDensity to
            // keep the size the resource defines.
            stepButton.setTextSize(getResources().getDimension(R.dimen.advanced_volume_step_button_text_size) / getResources().getDisplayMetrics().scaledDensity);
            stepButton.setText(String.valueOf(volumeRange.step));
            stepButton.setClickable(true);
            stepButton.setElevation(getResources().getDimension(R.dimen.advanced_volume_step_button_elevation));
            // Step button i is added at child index i; updateStepButtonScales and
            // updateStepButtonPosition rely on this one-to-one order.
            stepButton.setOnTouchListener(new StepButtonTouchListener(this, volumeRange));
            this.stepButtonsContainer.addView(stepButton);
            // Only boundaries between neighbors get a divider, so n ranges yield n - 1 dividers
            // and n - 1 delete buttons.
            if (index < arrayList.size() - 1) {
                // The boundary is this range's end, and the divider label shows that number.
                int boundary = volumeRange.end;
                float dividerY = volumeToY(boundary, seekBarHeight);
                FrameLayout divider = new FrameLayout(getContext());
                int handleWidth = getResources().getDimensionPixelSize(R.dimen.advanced_volume_divider_handle_width);
                int handleHeight = getResources().getDimensionPixelSize(R.dimen.advanced_volume_divider_handle_height);
                int lineHeight = getResources().getDimensionPixelSize(R.dimen.advanced_volume_divider_line_height);
                int solidLineWidth = getResources().getDimensionPixelSize(R.dimen.advanced_volume_divider_solid_line_width);
                int gap = getResources().getDimensionPixelSize(R.dimen.advanced_volume_divider_gap);
                int seekBarWidth = getResources().getDimensionPixelSize(R.dimen.advanced_volume_seekbar_width);
                int handleSpacing = getResources().getDimensionPixelSize(R.dimen.advanced_volume_divider_handle_spacing);
                // Inside the divider, from the start edge: the handle, the spacing, the solid line
                // with its label, the gap, then a dashed line as wide as the seek bar.
                // dividerWidth is the sum of these parts.
                int solidStart = handleWidth + handleSpacing;
                int dashStart = solidStart + solidLineWidth + gap;
                int dividerWidth = seekBarWidth + dashStart;
                // The divider is as tall as the taller of line and handle, and topMargin centers
                // it on dividerY: a 40 px divider at y = 300 gets topMargin 280.
                int max = Math.max(lineHeight, handleHeight);
                FrameLayout.LayoutParams dividerParams = new FrameLayout.LayoutParams(dividerWidth, max);
                dividerParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                dividerParams.topMargin = (int) (dividerY - (((float) max) / 2.0f));
                divider.setLayoutParams(dividerParams);
                divider.setElevation(getResources().getDimension(R.dimen.advanced_volume_divider_elevation));
                ImageView handle = new ImageView(getContext());
                FrameLayout.LayoutParams handleParams = new FrameLayout.LayoutParams(handleWidth, handleHeight);
                handleParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                handle.setLayoutParams(handleParams);
                handle.setImageResource(R.drawable.ic_advanced_volume_step_handle_bric);
                handle.setScaleType(ImageView.ScaleType.FIT_CENTER);
                handle.setColorFilter(ContextCompat.getColor(getContext(), R.color.advanced_volume_icon_color));
                divider.addView(handle);
                int textWidth = getResources().getDimensionPixelSize(R.dimen.advanced_volume_divider_text_width);
                // The solid line is split into two halves around the boundary label.
                int solidSegmentWidth = (solidLineWidth - textWidth) / 2;
                View leftSolid = new View(getContext());
                FrameLayout.LayoutParams leftSolidParams = new FrameLayout.LayoutParams(solidSegmentWidth, lineHeight);
                leftSolidParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                leftSolidParams.leftMargin = solidStart;
                leftSolid.setLayoutParams(leftSolidParams);
                leftSolid.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.advanced_volume_divider_solid_background));
                divider.addView(leftSolid);
                TextView boundaryText = new TextView(getContext());
                FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(textWidth, -2);
                textParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                // The label starts right after the left half, and the right half follows the
                // label. With a solid width of 100 and a text width of 40, each half is 30, the
                // label sits at solidStart + 30 and the right half at solidStart + 70. An odd
                // difference loses one pixel to integer division.
                textParams.leftMargin = solidStart + solidSegmentWidth;
                boundaryText.setLayoutParams(textParams);
                boundaryText.setTextSize(getResources().getDimension(R.dimen.advanced_volume_divider_text_size) / getResources().getDisplayMetrics().scaledDensity);
                boundaryText.setTextColor(color);
                boundaryText.setText(String.valueOf(boundary));
                boundaryText.setGravity(Gravity.CENTER);
                divider.addView(boundaryText);
                View rightSolid = new View(getContext());
                FrameLayout.LayoutParams rightSolidParams = new FrameLayout.LayoutParams(solidSegmentWidth, lineHeight);
                rightSolidParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                rightSolidParams.leftMargin = solidStart + solidSegmentWidth + textWidth;
                rightSolid.setLayoutParams(rightSolidParams);
                rightSolid.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.advanced_volume_divider_solid_background));
                divider.addView(rightSolid);
                View dashedLine = new View(getContext());
                FrameLayout.LayoutParams dashedParams = new FrameLayout.LayoutParams(seekBarWidth, lineHeight);
                dashedParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                dashedParams.leftMargin = dashStart;
                dashedLine.setLayoutParams(dashedParams);
                RectShape rectShape = new RectShape();
                ShapeDrawable shapeDrawable = new ShapeDrawable(rectShape);
                Paint paint = shapeDrawable.getPaint();
                paint.setColor(ContextCompat.getColor(getContext(), R.color.advanced_volume_divider_color));
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(getResources().getDimension(R.dimen.advanced_volume_divider_line_height));
                // The rectangle is stroked with a width equal to the line height, using the seek
                // bar dash width and dash gap as the on and off lengths.
                paint.setPathEffect(new DashPathEffect(new float[]{getResources().getDimension(R.dimen.advanced_volume_seekbar_dash_width), getResources().getDimension(R.dimen.advanced_volume_seekbar_dash_gap)}, 0.0f));
                dashedLine.setBackground(shapeDrawable);
                divider.addView(dashedLine);
                ImageView deleteButton = new ImageView(getContext());
                int deleteButtonSize = getResources().getDimensionPixelSize(R.dimen.advanced_volume_delete_button_size);
                FrameLayout.LayoutParams deleteParams = new FrameLayout.LayoutParams(deleteButtonSize, deleteButtonSize);
                // The button is centered on the boundary height, but it lives in a separate
                // container.
                deleteParams.gravity = Gravity.TOP | Gravity.START;
                deleteParams.topMargin = (int) (dividerY - (((float) deleteButtonSize) / 2.0f));
                deleteButton.setLayoutParams(deleteParams);
                deleteButton.setImageResource(R.drawable.ic_divider_delete);
                deleteButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
                deleteButton.setClickable(true);
                deleteButton.setFocusable(true);
                this.deleteButtonsContainer.addView(deleteButton);
                // index + 1 is in range because this block only runs when index is below the last
                // position.
                VolumeRange nextRange = (VolumeRange) arrayList.get(index + 1);
                deleteButton.setOnClickListener(new DeleteButtonClickListener(index, this, volumeRange, nextRange));
                // The drag listener is given every piece of this divider, its delete button and
                // label, both neighboring ranges, the index and the bar height.
                divider.setOnTouchListener(new DividerDragListener(this, volumeRange, handle, leftSolid, rightSolid, dashedLine, seekBarHeight, nextRange, index, deleteButton, deleteButtonSize, boundaryText));
                this.dividersContainer.addView(divider);
            }
            index++;
        }
        // Brings the hint, the progress and the button scales in line with the new buttons,
        // without animating.
        updateVolumeDisplay(false);
    }

    /**
     * Finds the first range holding currentVolume, or -1 if none does, then scales that range's
     * button to 1.2 and every other button to 1.0.
     */
    public final void updateStepButtonScales() {
        int selectedIndex;
        int childIndex = 0;
        int rangeIndex = 0;
        while (true) {
            if (rangeIndex >= this.ranges.size()) {
                selectedIndex = -1;
                break;
            }
            VolumeRange volumeRange = (VolumeRange) this.ranges.get(rangeIndex);
            int volume = this.currentVolume;
            if (volume >= volumeRange.start && volume <= volumeRange.end) {
                selectedIndex = rangeIndex;
                break;
            }
            rangeIndex++;
        }
        while (childIndex < this.stepButtonsContainer.getChildCount()) {
            View childAt = this.stepButtonsContainer.getChildAt(childIndex);
            if (childAt instanceof TextView) {
                TextView textView = (TextView) childAt;
                float scale = 1.0f;
                if (childIndex == selectedIndex) {
                    scale = 1.2f;
                }
                // The applied scale is kept in a tag so a running animation is not restarted.
                Object tag = textView.getTag(R.id.volume_seekbar_background);
                // The 0.01 tolerance absorbs float round-off; a button without a Float tag is
                // always animated once.
                if (!(tag instanceof Float) || Math.abs(((Float) tag).floatValue() - scale) > 0.01f) {
                    textView.setTag(R.id.volume_seekbar_background, scale);
                    textView.animate().scaleX(scale).scaleY(scale).setDuration(200).setInterpolator(new DecelerateInterpolator()).start();
                }
            }
            childIndex++;
        }
    }

    public final void updateVolumeDisplay(boolean animate) {
        // Progress is set at once; only the hint text depends on the animate flag.
        this.volumeSeekBar.setProgress(this.currentVolume);
        if (animate && this.lastVolume != this.currentVolume) {
            int from = this.lastVolume;
            int to = this.currentVolume;
            ValueAnimator valueAnimator = this.volumeAnimator;
            // A running animation is cancelled so that two animators never drive the view
            // together; the new one starts from lastVolume.
            if (valueAnimator != null && valueAnimator.isRunning()) {
                this.volumeAnimator.cancel();
            }
            this.volumeAnimator = ValueAnimator.ofInt(from, to);
            this.volumeAnimator.setDuration(200);
            this.volumeAnimator.setInterpolator(new DecelerateInterpolator());
            this.volumeAnimator.addUpdateListener(new AnimatedValueUpdateListener(12, this));
            this.volumeAnimator.start();
        } else {
            // Written directly when not animating or when the value is unchanged.
            this.volumeHint.setText(String.valueOf(this.currentVolume));
        }
        updateStepButtonScales();
        // Recorded after every call, animated or not, so the next change starts from here.
        this.lastVolume = this.currentVolume;
    }

    public int getCurrentVolume() {
        return this.currentVolume;
    }

    public List<VolumeRange> getRanges() {
        // Returns a copy, so callers cannot change the internal list; the VolumeRange objects
        // themselves are shared.
        return new ArrayList(this.ranges);
    }

    @Override // android.view.ViewGroup, android.view.View
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ValueAnimator valueAnimator = this.volumeAnimator;
        // Cancelling stops a running animator from updating a detached view; the field is cleared
        // only when the animator was running.
        if (valueAnimator != null && valueAnimator.isRunning()) {
            this.volumeAnimator.cancel();
            this.volumeAnimator = null;
        }
    }

    public void setCurrentVolume(int volume) {
        // Clamped to 0..150, so 170 becomes 150 and -5 becomes 0. The display updates without
        // animation.
        this.currentVolume = Math.max(0, Math.min(150, volume));
        updateVolumeDisplay(false);
    }

    public void setOnDividerDragListener(OnDividerDragListener onDividerDragListener) {
        this.dividerDragListener = onDividerDragListener;
    }

    public void setOnStepButtonClickListener(OnStepButtonClickListener onStepButtonClickListener) {
        this.stepButtonClickListener = onStepButtonClickListener;
    }

    public void setOnVolumeChangeListener(OnVolumeChangeListener onVolumeChangeListener) {
        this.volumeChangeListener = onVolumeChangeListener;
    }

    public void setRanges(List<VolumeRange> list) {
        // Elements are copied into the internal list, so later changes to the caller's list reach
        // this view only through another setRanges call.
        this.ranges.clear();
        this.ranges.addAll(list);
        Log.d("AdvancedVolumeStepPanelView", "setRanges: " + list.size() + " ranges");
        rebuildUI();
    }

}
