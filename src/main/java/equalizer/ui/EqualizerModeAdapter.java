/*
 * Adapter for the equalizer mode spinner that shows each entry of a text array resource as a
 * TextView, in two styles. The closed spinner shows its text in the theme's on-background color.
 * Dropdown rows get a background drawable tinted with the primary color and on-primary text. Both
 * views index the same modes array, read from the resource also handed to the superclass, so
 * positions line up with the adapter's items.
 */
package equalizer.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.samsung.android.soundassistant.R;

import java.util.Arrays;

import app.audio.device.ColorThemeWrapper;
import app.audio.device.ThemeColor;
import app.context.DisplayContextWrapper;

public final class EqualizerModeAdapter extends ArrayAdapter<CharSequence> {
    public final Context context;
    public final ColorThemeWrapper themeColors;
    /**
     * A separate array of the resource's texts used for display, read from the same resource id as
     * the superclass list.
     */
    public final CharSequence[] modes;

    public EqualizerModeAdapter(DisplayContextWrapper displayContextWrapper, int textArrayId, ColorThemeWrapper colorThemeWrapper) {
        super(displayContextWrapper, R.layout.equalizer_spinner_mode_text, 0, Arrays.asList(displayContextWrapper.getResources().getTextArray(textArrayId)));
        this.context = displayContextWrapper;
        this.themeColors = colorThemeWrapper;
        this.modes = displayContextWrapper.getResources().getTextArray(textArrayId);
    }

    @Override // android.widget.ArrayAdapter, android.widget.BaseAdapter, android.widget.SpinnerAdapter
    public View getDropDownView(int position, View view, ViewGroup viewGroup) {
        View rowView;
        ColorThemeWrapper colorThemeWrapper = this.themeColors;
        // Background, tint and tint mode are set only when a row is newly inflated; recycled rows
        // keep them and only get new text and color.
        if (view == null) {
            Context context = this.context;
            rowView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.equalizer_spinner_mode_options, viewGroup, false);
            rowView.setBackground(context.getDrawable(R.drawable.equalizer_spinner_mode_option_bg));
            rowView.setBackgroundTintList(colorThemeWrapper.getSystemColorStateList(ThemeColor.PRIMARY));
            rowView.setBackgroundTintMode(PorterDuff.Mode.SRC_OVER);
        } else {
            rowView = view;
        }
        // Assumes the options layout's root view is a TextView; any other root fails with
        // ClassCastException.
        TextView textView = (TextView) rowView;
        textView.setText(this.modes[position]);
        textView.setTextColor(colorThemeWrapper.getSystemColor(ThemeColor.ON_PRIMARY));
        return rowView;
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Reuses the given view when there is one; otherwise inflates the closed-state text
        // layout, the same layout passed to the superclass.
        if (view == null) {
            view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.equalizer_spinner_mode_text, viewGroup, false);
        }
        TextView textView = (TextView) view;
        textView.setText(this.modes[position]);
        textView.setTextColor(this.themeColors.getSystemColor(ThemeColor.ON_BACKGROUND));
        return view;
    }
}
