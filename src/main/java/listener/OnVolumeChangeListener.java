/*
 * Gets the new 0..150 volume set by a background touch.
 */
package listener;

public interface OnVolumeChangeListener {
    void onVolumeChanged(int level);
}
