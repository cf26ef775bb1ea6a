/*
 * Shows a non-interactive row that picks one of two text layouts depending on whether a summary is
 * set. With no summary, the title appears alone in a single text view and nothing is focusable.
 * Otherwise the title and summary go in their own views, and the row becomes focusable.
 */
package com.samsung.android.soundassistant.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.samsung.android.soundassistant.R;

public class UnClickablePreference extends Preference {
    /**
     * Used only when the summary is empty.
     */
    public TextView primaryText;
    public TextView summaryText;
    public TextView titleText;

    public UnClickablePreference(Context context) {
        // All constructors end in the three-argument one, which sets the layout.
        this(context, null);
    }

    public UnClickablePreference(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public UnClickablePreference(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        setLayoutResource(R.layout.layout_unclickable_preference);
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        holder.setDividerAllowedBelow(false);

        LinearLayout itemLayout = (LinearLayout) holder.findViewById(R.id.main_layout);

        this.primaryText = (TextView) holder.findViewById(R.id.textView1);
        this.titleText = (TextView) holder.findViewById(R.id.title);
        this.summaryText = (TextView) holder.findViewById(R.id.summary);

        // Setting each view to its own default color replaces its color state list, so the text no
        // longer changes color with states such as disabled or pressed.
        this.primaryText.setTextColor(this.primaryText.getTextColors().getDefaultColor());
        this.titleText.setTextColor(this.titleText.getTextColors().getDefaultColor());
        this.summaryText.setTextColor(this.summaryText.getTextColors().getDefaultColor());

        // With no summary, only textView1 shows, with the title, and nothing is focusable.
        if (TextUtils.isEmpty(getSummary())) {
            this.primaryText.setText(getTitle());
            this.primaryText.setVisibility(View.VISIBLE);
            this.titleText.setVisibility(View.GONE);
            this.summaryText.setVisibility(View.GONE);

            itemLayout.setFocusable(false);
            this.primaryText.setFocusable(false);
        } else {
            // In this branch the row takes focus; textView1 is also made focusable but is set GONE
            // below.
            this.titleText.setText(getTitle());

            itemLayout.setFocusable(true);
            this.primaryText.setFocusable(true);

            this.summaryText.setText(getSummary());

            this.primaryText.setVisibility(View.GONE);
            this.titleText.setVisibility(View.VISIBLE);
            this.summaryText.setVisibility(View.VISIBLE);
        }
    }
}
