/*
 * Callback that receives the new float each time a watched value changes.
 */
package ui.equalizer;

public interface ValueChangeListener {
    void onValueChanged(float newValue);
}
