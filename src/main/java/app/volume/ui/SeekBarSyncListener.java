/*
 * Pins a seek bar to one fixed progress value by writing that value back whenever progress
 * changes. Variant 0 resets only changes made by the user, while any other variant resets every
 * change. Touch start and stop do nothing for all variants.
 */
package app.volume.ui;

import android.widget.SeekBar;

public final class SeekBarSyncListener implements SeekBar.OnSeekBarChangeListener {
    /**
     * Selects the reset rule in onProgressChanged: 0 means user changes only, any other value
     * means all changes.
     */
    public final int variant;
    public final int progress;

    /**
     * The constructor takes progress before variant, the reverse of the field order.
     */
    public SeekBarSyncListener(int progress, int variant) {
        this.variant = variant;
        this.progress = progress;
    }

    private void resetBar(SeekBar seekBar) {
    }

    private void syncBar(SeekBar seekBar) {
    }

    private void touchBarEnd(SeekBar seekBar) {
    }

    private void touchBarStart(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
        // For example, with progress 50 and variant 0, dragging to 70 snaps back to 50, while a
        // change to 70 made from code stays; with variant 1 both snap back. The write-back
        // triggers one more callback with the value 50, and setting 50 again changes nothing, so
        // the loop stops.
        switch (this.variant) {
            case 0:
                if (fromUser) {
                    seekBar.setProgress(this.progress);
                    return;
                }
                return;
            default:
                seekBar.setProgress(this.progress);
                return;
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // Tracking events are accepted and ignored whatever the variant.
        switch (this.variant) {
            case 0:
                return;
            case 1:
                return;
            default:
                return;
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
        switch (this.variant) {
            case 0:
                return;
            case 1:
                return;
            default:
                return;
        }
    }
}
