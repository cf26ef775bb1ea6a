/*
 * Keeps typed references to the views of one inflated layout, so callers reach them without
 * repeated lookups. The constructor stores each view as it is passed in, and getRoot returns the
 * top ScrollView. Every field is final, so the set of views is fixed once the binding is built.
 * All except the root are public; the root is private and reached through getRoot.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.samsung.android.soundassistant.vibration.SecVibrationPatternBar;

/**
 * View binding of the layout sec_create_vibration_pattern_layout.
 */
public final class PatternBinding implements ViewBinding {
    /**
     * Private, so the root is reached only through getRoot, the accessor the ViewBinding interface
     * requires.
     */
    private final ScrollView rootView;
    /**
     * The intensity choices and the two vibration items are LinearLayout rows, while play, reset
     * and stop are plain Buttons and the save entry is a TextView.
     */
    public final LinearLayout mediumIntensityButton;
    public final ImageView notificationVibrationCheckbox;
    public final LinearLayout notificationVibrationItem;
    public final SecVibrationPatternBar patternBar;
    public final EditText patternNameEntry;
    public final ImageView ringVibrationCheckbox;
    public final LinearLayout ringVibrationItem;
    public final TextView saveApplyButton;
    public final LinearLayout strongIntensityButton;
    public final Button vibBtnPlay;
    public final Button vibBtnReset;
    public final Button vibBtnStop;
    public final LinearLayout weakIntensityButton;

    /**
     * Arguments are stored without null checks and in the same order as the fields, so a caller
     * must pass each view from the inflated layout in that order.
     */
    public PatternBinding(ScrollView rootView, LinearLayout mediumIntensityButton, ImageView notificationVibrationCheckbox,
            LinearLayout notificationVibrationItem, SecVibrationPatternBar patternBar, EditText patternNameEntry,
            ImageView ringVibrationCheckbox, LinearLayout ringVibrationItem, TextView saveApplyButton,
            LinearLayout strongIntensityButton, Button vibBtnPlay, Button vibBtnReset, Button vibBtnStop,
            LinearLayout weakIntensityButton) {
        this.rootView = rootView;
        this.mediumIntensityButton = mediumIntensityButton;
        this.notificationVibrationCheckbox = notificationVibrationCheckbox;
        this.notificationVibrationItem = notificationVibrationItem;
        this.patternBar = patternBar;
        this.patternNameEntry = patternNameEntry;
        this.ringVibrationCheckbox = ringVibrationCheckbox;
        this.ringVibrationItem = ringVibrationItem;
        this.saveApplyButton = saveApplyButton;
        this.strongIntensityButton = strongIntensityButton;
        this.vibBtnPlay = vibBtnPlay;
        this.vibBtnReset = vibBtnReset;
        this.vibBtnStop = vibBtnStop;
        this.weakIntensityButton = weakIntensityButton;
    }

    /**
     * Returning ScrollView narrows the View return type of ViewBinding, so callers get the scroll
     * container without a cast.
     */
    @Override
    public ScrollView getRoot() {
        return rootView;
    }
}
