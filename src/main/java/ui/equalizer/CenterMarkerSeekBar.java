/*
 * Draws evenly spaced tick markers across a standard SeekBar, beneath its track and thumb. The
 * constructor reads marker size, count, tint and the edge-marker flag from styled attributes,
 * falling back to resource values, then recolors the bar so only the background track and thumb
 * show. onDraw lays the markers out from the padded width on every frame, and setEnabled dims them
 * when no tint attribute was given.
 */
package ui.equalizer;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.samsung.android.soundassistant.R;

public abstract class CenterMarkerSeekBar extends SeekBar {
    public final Rect markerBounds = new Rect();
    public final Paint markerPaint = new Paint();
    public int markerHeight;
    public int markerWidth;
    /**
     * Number of interior markers; the padded width is split into markerCount + 1 equal gaps, so
     * the default of 1 puts a single marker at the center.
     */
    public int markerCount = 1;
    public boolean showEdgeMarkers;
    public ColorStateList markerTint = null;

    public CenterMarkerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.seekBarStyle);
        this.markerWidth = context.getResources()
                .getDimensionPixelSize(R.dimen.seekbar_center_marker_width);
        this.markerHeight = context.getResources()
                .getDimensionPixelSize(R.dimen.seekbar_center_marker_height);
        this.showEdgeMarkers = false;
        
        // Attribute indices: 0 tint, 1 height, 2 width, 3 count, 4 edge markers
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, 
                resources.Styleables.centerMarkerSeekBar, 0, 0);
        // Only attributes actually set in XML are visited, so unset ones keep the resource
        // defaults read above.
        for (int i = 0; i < ta.getIndexCount(); i++) {
            int attr = ta.getIndex(i);
            if (attr == 3) {
                this.markerCount = ta.getInt(attr, this.markerCount);
            } else if (attr == 2) {
                this.markerWidth = ta.getDimensionPixelSize(attr, this.markerWidth);
            } else if (attr == 1) {
                this.markerHeight = ta.getDimensionPixelSize(attr, this.markerHeight);
            } else if (attr == 0) {
                this.markerTint = ta.getColorStateList(attr);
            } else if (attr == 4) {
                this.showEdgeMarkers = ta.getBoolean(attr, this.showEdgeMarkers);
            }
        }
        ta.recycle();
        
        if (this.markerTint != null) {
            // Only the tint's default color is used, so the marker color does not follow view
            // states.
            this.markerPaint.setColor(this.markerTint.getDefaultColor());
        } else {
            this.markerPaint.setColor(
                    getContext().getColor(R.color.center_marker_seekbar_marker_color));
        }
        
        // A fully transparent progress tint hides the filled part, leaving the background track as
        // the only line.
        setProgressTintList(new ColorStateList(
                new int[][]{{}}, new int[]{0x00000000}));
        setProgressBackgroundTintList(new ColorStateList(
                new int[][]{{}}, new int[]{
                        getContext().getColor(R.color.center_marker_seekbar_marker_color)}));
        setThumbTintList(new ColorStateList(
                new int[][]{{}}, new int[]{
                        getContext().getColor(R.color.center_marker_seekbar_thumb_color)}));
    }

    @Override
    public final synchronized void onDraw(Canvas canvas) {
        canvas.save();
        this.markerBounds.left = 0;
        this.markerBounds.top = 0;
        this.markerBounds.right = this.markerWidth;
        this.markerBounds.bottom = this.markerHeight;
        
        // Top offset that centers a marker vertically; a 40 px canvas and a 4 px marker give 20 -
        // 2 = 18.
        int vertCenter = (canvas.getHeight() / 2) - (this.markerBounds.bottom / 2);
        // Width 1000, padding 50 on each side and markerCount 1 give (1000 - 100) / 2 = 450, so
        // the marker's left edge lands at 500.
        int horizCenter = ((canvas.getWidth() - 
                (getPaddingLeft() + getPaddingRight())) / (this.markerCount + 1));
        
        canvas.translate((float) getPaddingLeft(), (float) vertCenter);
        if (this.showEdgeMarkers) {
            canvas.drawRect(this.markerBounds, this.markerPaint);
        }
        
        canvas.translate((float) horizCenter, 0.0f);
        for (int j = 0; j < this.markerCount; j++) {
            canvas.drawRect(this.markerBounds, this.markerPaint);
            canvas.translate((float) horizCenter, 0.0f);
        }
        
        // After the loop the origin has moved markerCount + 1 gaps past the left padding, so this
        // end marker starts at the right padding edge when the division is exact.
        if (this.showEdgeMarkers) {
            canvas.drawRect(this.markerBounds, this.markerPaint);
        }
        canvas.restore();
        // The parent draws afterwards so the track and thumb sit on top of the markers.
        super.onDraw(canvas);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // A tinted marker keeps its own alpha; otherwise a disabled bar drops to alpha 0x66 (102
        // of 255) and an enabled one returns to full opacity.
        if (this.markerTint == null) {
            if (enabled) {
                this.markerPaint.setAlpha(0xFF);
            } else {
                this.markerPaint.setAlpha(0x66);
            }
        }
    }
}
