/*
 * A non-interactive text preference with two modes, chosen by its summary on each bind. It shows
 * either the title alone in a single primary line, or the title and summary on separate lines. The
 * three text views are re-read from the holder on every bind, so the fields refer to the views of
 * the latest bind.
 */
package com.sec.android.soundassistant.widget;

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
    private TextView primaryTextView;
    private TextView titleTextView;
    private TextView summaryTextView;

    public UnClickablePreference(Context context) {
        this(context, null);
    }

    public UnClickablePreference(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public UnClickablePreference(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initLayout();
    }

    private void initLayout() {
        setLayoutResource(R.layout.layout_unclickable_preference);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder preferenceViewHolder) {
        super.onBindViewHolder(preferenceViewHolder);
        preferenceViewHolder.setDividerAllowedBelow(false);
        LinearLayout main_layout = (LinearLayout) preferenceViewHolder.findViewById(R.id.main_layout);
        this.primaryTextView = (TextView) preferenceViewHolder.findViewById(R.id.textView1);
        // The title and summary ids come from library R classes. The layout must contain views
        // with these ids, or findViewById returns null and the lines below throw
        // NullPointerException.
        this.titleTextView = (TextView) preferenceViewHolder.findViewById(androidx.loader.R.id.title);
        this.summaryTextView = (TextView) preferenceViewHolder.findViewById(com.samsung.systemui.splugins.R.id.summary);
        // Pinning each text to the default colour of its colour list makes it ignore state changes
        // such as pressed or disabled.
        this.primaryTextView.setTextColor(this.primaryTextView.getTextColors().getDefaultColor());
        this.titleTextView.setTextColor(this.titleTextView.getTextColors().getDefaultColor());
        this.summaryTextView.setTextColor(this.summaryTextView.getTextColors().getDefaultColor());
        // A null or empty summary shows only the primary line, with title and summary hidden.
        if (TextUtils.isEmpty(getSummary())) {
            this.primaryTextView.setText(getTitle());
            this.primaryTextView.setVisibility(View.VISIBLE);
            this.titleTextView.setVisibility(View.GONE);
            this.summaryTextView.setVisibility(View.GONE);
            // In this mode neither the row nor the line takes focus, so focus navigation passes
            // over it.
            main_layout.setFocusable(false);
            this.primaryTextView.setFocusable(false);
            return;
        }
        this.titleTextView.setText(getTitle());
        // With a summary the row and primary line become focusable again, undoing the single-line
        // mode from an earlier bind.
        main_layout.setFocusable(true);
        this.primaryTextView.setFocusable(true);
        this.summaryTextView.setText(getSummary());
        this.primaryTextView.setVisibility(View.GONE);
        this.titleTextView.setVisibility(View.VISIBLE);
        this.summaryTextView.setVisibility(View.VISIBLE);
    }
}
