/*
 * Shows a frame animation above a two-paragraph description, and neither view takes focus or
 * clicks. Every bind looks up both views. When either is absent the bind leaves them untouched;
 * otherwise it sets the text and starts the animation.
 */
package com.sec.android.soundassistant.widget;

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
    static final String TAG = UnClickableImagePreference.class.getSimpleName();
    private TextView descriptionView;
    private ImageView animationView = null;

    public UnClickableImagePreference(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public UnClickableImagePreference(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initLayout();
    }

    private void initLayout() {
        setLayoutResource(R.layout.layout_image_view);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder preferenceViewHolder) {
        super.onBindViewHolder(preferenceViewHolder);
        preferenceViewHolder.setDividerAllowedBelow(false);
        this.animationView = (ImageView) preferenceViewHolder.findViewById(R.id.animation);
        ImageView imageView = this.animationView;
        this.descriptionView = (TextView) preferenceViewHolder.findViewById(R.id.description_summary);
        TextView textView = this.descriptionView;
        if (!(imageView == null || textView == null)) {
            imageView.setFocusable(false);
            imageView.setClickable(false);
            textView.setFocusable(false);
            textView.setClickable(false);
            // println ends each line with the line separator, and "\n" is printed between them.
            // The text is therefore the first string, a blank line, the second string, and a
            // trailing newline.
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter, true);
            printWriter.println(getContext().getString(R.string.multi_sound_descryption_1));
            printWriter.print("\n");
            printWriter.println(getContext().getString(R.string.multi_sound_descryption_2));
            textView.setText(stringWriter.toString());
            try {
                // Decoding every frame can exhaust memory; the error is caught and logged, so the
                // bind still finishes with the text set and no animation.
                this.animationView.setImageResource(R.drawable.separate_app_sound_anim);
                // The cast holds only if the drawable resource is an animation list; the animation
                // restarts on every bind.
                AnimationDrawable animationDrawable = (AnimationDrawable) this.animationView.getDrawable();
                if (animationDrawable != null) {
                    animationDrawable.start();
                }
            } catch (OutOfMemoryError e) {
                Log.d(TAG, "OutOfMemoryError");
            }
        }
    }
}
