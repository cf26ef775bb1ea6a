/*
 * A static text row that chooses its presentation at bind time: with no summary it shows the title
 * alone in one text view and cannot take focus, otherwise it shows separate title and summary
 * views and becomes focusable. Every bind fixes each text view to its default colour and allows no
 * divider below the row.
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

public class VoiceChangerTextPreference extends Preference {

    public VoiceChangerTextPreference(Context context) {
        this(context, null);
    }

    public VoiceChangerTextPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceChangerTextPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    private void initLayout() {
        setLayoutResource(R.layout.layout_voice_changer_text);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // No divider is drawn below this row.
        holder.setDividerAllowedBelow(false);
        LinearLayout mainLayout = (LinearLayout) holder.findViewById(R.id.main_layout);
        TextView simpleTextView = (TextView) holder.findViewById(R.id.textView1);
        TextView titleTextView = (TextView) holder.findViewById(androidx.loader.R.id.title);
        TextView summaryTextView = (TextView) holder.findViewById(R.id.summary);

        // Each text view gets the default colour of its own colour list as one fixed colour, so
        // state-dependent colours such as pressed or disabled no longer change it.
        simpleTextView.setTextColor(simpleTextView.getTextColors().getDefaultColor());
        titleTextView.setTextColor(titleTextView.getTextColors().getDefaultColor());
        summaryTextView.setTextColor(summaryTextView.getTextColors().getDefaultColor());

        // TextUtils.isEmpty treats both a null and a zero-length summary as empty, so a preference
        // without a summary takes this branch.
        if (TextUtils.isEmpty(getSummary())) {
            simpleTextView.setText(getTitle());
            mainLayout.setFocusable(false);
            simpleTextView.setFocusable(false);
            simpleTextView.setVisibility(View.VISIBLE);
            titleTextView.setVisibility(View.GONE);
            summaryTextView.setVisibility(View.GONE);
        } else {
            // With a summary the row shows the title and summary views and can take focus.
            titleTextView.setText(getTitle());
            mainLayout.setFocusable(true);
            simpleTextView.setFocusable(true);
            summaryTextView.setText(getSummary());
            simpleTextView.setVisibility(View.GONE);
            titleTextView.setVisibility(View.VISIBLE);
            summaryTextView.setVisibility(View.VISIBLE);
        }
    }

}
