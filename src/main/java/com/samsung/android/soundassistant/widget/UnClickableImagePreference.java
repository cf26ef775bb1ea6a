/*
 * Shows a frame animation above a two-part description, with neither view focusable or clickable.
 * Each bind looks both views up again, joins two string resources with a blank line between them,
 * then sets the animation drawable and starts it.
 */
package com.samsung.android.soundassistant.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.samsung.android.soundassistant.R;

import java.io.PrintWriter;
import java.io.StringWriter;

public class UnClickableImagePreference extends Preference {
    public ImageView animationView = null;
    public TextView description;

    public UnClickableImagePreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        setLayoutResource(R.layout.layout_image_view);
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        holder.setDividerAllowedBelow(false);

        ImageView imageView = (ImageView) holder.findViewById(R.id.animation);
        this.animationView = imageView;
        this.description = (TextView) holder.findViewById(R.id.description_summary);

        // If either view is missing from the layout, the row keeps only what the base class bound.
        if (imageView != null && this.description != null) {
            imageView.setFocusable(false);
            this.animationView.setClickable(false);
            this.description.setFocusable(false);
            this.description.setClickable(false);

            StringWriter descriptionBuilder = new StringWriter();
            // println adds a line separator after each string and print adds a newline, giving the
            // first string, a blank line, then the second string with a trailing line end.
            PrintWriter destinationWriter = new PrintWriter(descriptionBuilder, true);
            destinationWriter.println(getContext().getString(R.string.multi_sound_descryption_1));
            destinationWriter.print("\n");
            destinationWriter.println(getContext().getString(R.string.multi_sound_descryption_2));

            description.setText(descriptionBuilder.toString());
            try {
                // An OutOfMemoryError while loading the animation is caught and logged, so the row
                // still shows its text.
                this.animationView.setImageResource(R.drawable.separate_app_sound_anim);
                // The drawable resource must be an animation-list, because this cast is not
                // guarded.
                AnimationDrawable animationDrawable = (AnimationDrawable) this.animationView.getDrawable();
                if (animationDrawable != null) {
                    animationDrawable.start();
                }
            } catch (OutOfMemoryError e) {
                Log.d("UnClickableImagePreference", "OutOfMemoryError");
            }
        }
    }
}
