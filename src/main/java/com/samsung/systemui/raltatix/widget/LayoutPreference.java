/*
 * A Preference that hosts an arbitrary View inside a frame layout in a preference list. The view
 * comes either from the code constructor, which also turns clicks off, or from an XML layout
 * attribute that must be present. onBindViewHolder sets click, focus and divider behaviour on the
 * row, then moves the hosted view into the row's FrameLayout.
 */
package com.samsung.systemui.raltatix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.res.TypedArrayUtils;
import androidx.picker.features.composable.SharedClickListener;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.samsung.android.soundassistant.R;

import databinding2.PreferenceStyleable;

public class LayoutPreference extends Preference {
    public final View layoutView;
    public final View.OnClickListener clickListener = new SharedClickListener(14, this);
    /**
     * Set only by the code constructor; it makes the row neither clickable nor focusable and skips
     * the divider settings.
     */
    public boolean clickDisabled;
    public boolean dividerAllowedAbove;
    public boolean dividerAllowedBelow;

    public LayoutPreference(final Context context, final View layoutView, final int n) {
        super(context);
        this.clickDisabled = false;
        this.setLayoutResource(R.layout.layout_preference_frame);
        this.layoutView = layoutView;
        super.setShouldDisableView(false);
        this.clickDisabled = true;
    }

    public LayoutPreference(final Context context, final AttributeSet set) {
        super(context, set);
        this.clickDisabled = false;
        final TypedArray obtainStyledAttributes = context.obtainStyledAttributes(set, PreferenceStyleable.PREFERENCE);
        this.dividerAllowedAbove = TypedArrayUtils.getBoolean(obtainStyledAttributes, 16, 16, false);
        this.dividerAllowedBelow = TypedArrayUtils.getBoolean(obtainStyledAttributes, 17, 17, false);
        obtainStyledAttributes.recycle();
        // Attribute index 3 must name a layout resource; a value of 0 means none was given, and
        // the constructor throws.
        final TypedArray obtainStyledAttributes2 = context.obtainStyledAttributes(set, PreferenceStyleable.PREFERENCE, 0, 0);
        final int resourceId = obtainStyledAttributes2.getResourceId(3, 0);
        if (resourceId != 0) {
            obtainStyledAttributes2.recycle();
            // Inflated with no parent so the view can be attached later in onBindViewHolder.
            final View inflate = LayoutInflater.from(this.getContext()).inflate(resourceId, (ViewGroup) null, false);
            this.setLayoutResource(R.layout.layout_preference_frame);
            this.layoutView = inflate;
            super.setShouldDisableView(false);
            return;
        }
        throw new IllegalArgumentException("LayoutPreference requires a layout to be defined");
    }

    @Override
    public final void onBindViewHolder(final PreferenceViewHolder preferenceViewHolder) {
        // With clicks disabled the listener is cleared and the row is made neither focusable nor
        // clickable; otherwise both follow isSelectable.
        if (this.clickDisabled) {
            preferenceViewHolder.itemView.setOnClickListener((View.OnClickListener) null);
            preferenceViewHolder.itemView.setFocusable(false);
            preferenceViewHolder.itemView.setClickable(false);
        } else {
            preferenceViewHolder.itemView.setOnClickListener(this.clickListener);
            final boolean selectable = this.isSelectable();
            preferenceViewHolder.itemView.setFocusable(selectable);
            preferenceViewHolder.itemView.setClickable(selectable);
            preferenceViewHolder.setDividerAllowedAbove(this.dividerAllowedAbove);
            preferenceViewHolder.setDividerAllowedBelow(this.dividerAllowedBelow);
        }
        final FrameLayout frameLayout = (FrameLayout) preferenceViewHolder.itemView;
        // Clears the frame first so a recycled holder does not keep a view from a previous bind.
        frameLayout.removeAllViews();
        final ViewGroup viewGroup = (ViewGroup) this.layoutView.getParent();
        // A View can have only one parent, and addView throws if it still has one, so the view is
        // detached from any earlier frame before being added.
        if (viewGroup != null) {
            viewGroup.removeView(this.layoutView);
        }
        frameLayout.addView(this.layoutView);
    }
}
