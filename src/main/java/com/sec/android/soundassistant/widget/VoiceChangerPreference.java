/*
 * A preference row drawn from the voice changer layout that does nothing when tapped and shows its
 * icon view only while an icon drawable is set, hiding it otherwise.
 */
package com.sec.android.soundassistant.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.samsung.android.soundassistant.R;

public class VoiceChangerPreference extends Preference {

    /**
     * Constructor used for XML inflation; it passes apnPreferenceStyle as the default style
     * attribute.
     */
    public VoiceChangerPreference(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.apnPreferenceStyle);
    }

    public VoiceChangerPreference(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutResource(R.layout.layout_voice_changer);
    }

    /**
     * Left empty so a tap on the row triggers no preference action.
     */
    @Override
    protected void onClick() {

    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        ImageView iconView;
        Drawable drawable;
        iconView = (ImageView) holder.findViewById(androidx.loader.R.id.icon);
        drawable = getIcon();
        // The icon view may be absent from the bound layout, so it is only changed when found;
        // GONE rather than INVISIBLE also frees its space when there is no drawable.
        if (iconView != null) {
            iconView.setVisibility(drawable != null ? View.VISIBLE : View.GONE);
            if (drawable != null ) {
                iconView.setImageDrawable(drawable);
            }
        }
    }
}
