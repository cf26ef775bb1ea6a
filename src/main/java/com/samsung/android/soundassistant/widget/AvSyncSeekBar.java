/*
 * Builds this seek bar's thumb as a ripple drawable layered under a stroked oval. The thumb is
 * rebuilt from drawableStateChanged, onAttachedToWindow and setEnabled. lastEnabled remembers the
 * enabled state the current thumb was built for, so the frequent state-change calls do nothing
 * unless that state actually flipped. A disabled thumb is faded as a whole with an alpha read from
 * resources, with a built-in fallback when the resource is missing.
 */
package com.samsung.android.soundassistant.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.SeekBar;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.samsung.android.soundassistant.R;

public class AvSyncSeekBar extends SeekBar {
    /**
     * Null means no thumb has been built yet, so the next updateThumbDrawable call builds one
     * whatever the state.
     */
    public Boolean lastEnabled = null;

    /**
     * Falls back to 0.4 when the dimension is missing, which gives a layer alpha of round(255 ×
     * 0.4) = 102.
     */
    private float getDisabledAlpha() {
        try {
            TypedValue value = new TypedValue();
            this.getResources().getValue(R.dimen.av_sync_seekbar_disabled_alpha, value, true);
            return value.getFloat();
        } catch (Resources.NotFoundException e) {
            return 0.4f;
        }
    }

    /**
     * The 0.85 fallback becomes a stroke alpha of round(255 × 0.85) = 217 in updateThumbDrawable.
     */
    private float getStrokeAlpha() {
        try {
            TypedValue value = new TypedValue();
            this.getResources().getValue(R.dimen.av_sync_seekbar_thumb_stroke_enabled_alpha, value, true);
            return value.getFloat();
        } catch (Resources.NotFoundException e) {
            return 0.85f;
        }
    }

    public AvSyncSeekBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();
        this.updateThumbDrawable();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clearing the cache forces a fresh thumb on every attach, even when the enabled state
        // matches the one last built.
        this.lastEnabled = null;
        this.updateThumbDrawable();
    }

    @Override
    public void setEnabled(final boolean pChkDefault) {
        super.setEnabled(pChkDefault);
        this.updateThumbDrawable();
    }

    public final void updateThumbDrawable() {
        final boolean bEnabled = this.isEnabled();
        // Rebuild the thumb only when the enabled state actually changed.
        if (this.lastEnabled != null && this.lastEnabled == bEnabled) {
            return;
        }
        this.lastEnabled = bEnabled;
        final Context context = this.getContext();
        final Resources resources = context.getResources();
        final int strokeSize = resources.getDimensionPixelSize(R.dimen.av_sync_seek_bar_thumb_drawable_stroke_size);
        final int width = resources.getDimensionPixelSize(R.dimen.av_sync_seek_bar_thumb_drawable_width);
        final int height = resources.getDimensionPixelSize(R.dimen.av_sync_seek_bar_thumb_drawable_height);

        // Takes the link text color, keeps its RGB and replaces its alpha with the stroke alpha.
        final int strokeColor = ColorUtils.setAlphaComponent(
            ContextCompat.getColor(
                context,
                R.color.sec_widget_relative_link_text_color
            ),
            Math.round(255.0f * this.getStrokeAlpha())
        );

        final GradientDrawable thumbLineCircle = new GradientDrawable();
        thumbLineCircle.setShape(GradientDrawable.OVAL);
        thumbLineCircle.setStroke(strokeSize, strokeColor);

        TypedValue color = new TypedValue();
        // Resolves a theme attribute for the oval's fill. The result is either an inline color or
        // a resource reference.
        context.getTheme().resolveAttribute(16842801, color, true);

        // Color types 28..31 hold the color value inline; otherwise resolve the resource.
        if (color.type < 28 || color.type > 31) {
            // Any type outside the inline color range is treated as a color resource and looked up
            // through resourceId.
            thumbLineCircle.setColor(ContextCompat.getColor(context, color.resourceId));
        } else {
            thumbLineCircle.setColor(color.data);
        }

        thumbLineCircle.setSize(width, height);
        Drawable ripple = AppCompatResources.getDrawable(context, R.drawable.av_sync_seekbar_thumb_ripple_drawable);

        if (ripple != null) {
            // mutate gives this thumb its own drawable state, so later changes to it are not
            // shared with other users of the same ripple resource.
            ripple = ripple.mutate();
        }

        final LayerDrawable thumb = new LayerDrawable(new Drawable[]{ripple, thumbLineCircle});

        // An enabled thumb is newly built each time, so it keeps full alpha without an explicit
        // reset.
        if (!this.isEnabled()) {
            thumb.setAlpha(Math.round(255.0f * this.getDisabledAlpha()));
        }

        this.setThumb(thumb);
    }
}
