/*
 * Draws a seekbar with small rectangular markers spaced evenly along the track, plus optional
 * markers at both ends, painted beneath the standard bar. The constructor reads the marker count,
 * size, tint and end flag from styled attributes. It falls back to dimension resources and a count
 * of one. It then fixes single-colour tints: transparent (0) progress, and resource colours for
 * the track background and thumb. updatePaintColor picks the marker colour, and setEnabled fades
 * the paint when no tint was given.
 */
package com.sec.android.soundassistant.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.samsung.android.soundassistant.R;
import com.sec.android.soundassistant.Styleable;

public class CenterMarkerSeekBar extends SeekBar {

  private ColorStateList markerTint = null;
  private Rect markerRect;
  protected Paint markerPaint;
  private int markerCount = 1;
  private int markerWidth;
  private int markerHeight;
  private boolean markEnds;

  public CenterMarkerSeekBar(Context context, AttributeSet attrs) {
    super(context, attrs, 16842875);
    this.markerRect = new Rect();
    this.markerPaint = new Paint();
    this.markerWidth = context.getResources().getDimensionPixelSize(R.dimen.seekbar_center_marker_width);
    this.markerHeight = context.getResources().getDimensionPixelSize(R.dimen.seekbar_center_marker_height);
    this.markEnds = false;
    TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, Styleable.CenterMarkerSeekBar, 0, 0);

    // Only attributes actually present are visited; each recognised index overrides its default,
    // and any other index is ignored.
    for(int i = 0; i < attributes.getIndexCount(); ++i) {
      int index = attributes.getIndex(i);
      if (index == 3) {
        this.markerCount = attributes.getInt(index, this.markerCount);
      } else if (index == 2) {
        this.markerWidth = attributes.getDimensionPixelSize(index, this.markerWidth);
      } else if (index == 1) {
        this.markerHeight = attributes.getDimensionPixelSize(index, this.markerHeight);
      } else if (index == 0) {
        this.markerTint = attributes.getColorStateList(index);
      } else if (index == 4) {
        this.markEnds = attributes.getBoolean(index, this.markEnds);
      }
    }
    // Must follow all reads, since the TypedArray cannot be used after recycling.
    attributes.recycle();

    this.updatePaintColor();
    this.setProgressTintList(createColorStateList(0));
    this.setProgressBackgroundTintList(createColorStateList(getContext().getColor(R.color.center_marker_seekbar_marker_color)));
    this.setThumbTintList(createColorStateList(getContext().getColor(R.color.center_marker_seekbar_thumb_color)));
  }

  private ColorStateList createColorStateList(int color) {
    // A single empty state set matches every view state, so the list always yields this one
    // colour.
    int[][] state = new int[][]{new int[0]};
    int[] colors = new int[]{color};
    return new ColorStateList(state, colors);
  }

  protected void updatePaintColor() {
    // An explicit tint wins, using its default colour; otherwise the shared marker colour resource
    // is used.
    this.markerPaint.setColor(this.markerTint != null ? this.markerTint.getDefaultColor() : getContext().getColor(R.color.center_marker_seekbar_marker_color));
  }

  @Override
  protected synchronized void onDraw(Canvas canvas) {
    canvas.save();
    this.markerRect.left = 0;
    this.markerRect.top = 0;
    this.markerRect.right = this.markerWidth;
    this.markerRect.bottom = this.markerHeight;
    // Centres the marker vertically: a canvas height of 40 and a marker height of 6 give an
    // offsetY of 17.
    int offsetY = canvas.getHeight() / 2 - this.markerRect.bottom / 2;
    // Markers are spread evenly across the track width
    int spacing = (canvas.getWidth() - (this.getPaddingLeft() + this.getPaddingRight())) / (this.markerCount + 1);
    // All later drawing is relative to this origin at the left padding and vertical offset.
    canvas.translate((float)this.getPaddingLeft(), (float)offsetY);
    if (this.markEnds) {
      canvas.drawRect(this.markerRect, this.markerPaint);
    }

    // For example, a width of 300 with padding 10+10 and a markerCount of 1 gives a spacing of
    // 140, so the single marker's left edge lands at x 150. With markEnds set, the second end
    // marker is drawn after the loop at (markerCount+1)*spacing from the padding.
    canvas.translate((float)spacing, 0.0F);

    for(int i = 0; i < this.markerCount; ++i) {
      canvas.drawRect(this.markerRect, this.markerPaint);
      canvas.translate((float)spacing, 0.0F);
    }

    if (this.markEnds) {
      canvas.drawRect(this.markerRect, this.markerPaint);
    }

    // Undoes the translations so that super draws the bar over the markers in normal coordinates.
    canvas.restore();
    super.onDraw(canvas);
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    if (this.markerTint == null) {
      // 102 of 255 is 40% opacity; a custom tint leaves the paint alpha untouched.
      this.markerPaint.setAlpha(enabled ? 255 : 102);
    }
  }
}
