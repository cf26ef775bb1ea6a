/*
 * Defers a report of a knob's current progress to the knob's change listener, run later as a
 * Runnable. The kind fixed at construction decides whether the report's third argument is true or
 * false. Nothing happens when the knob has no listener.
 */
package app.volume.factory;

import com.samsung.systemui.raltatix.extension.view.knob.VolumeKnob;

public final class KnobChangeNotifier implements Runnable {
    public final int kind;
    public final VolumeKnob knob;

    public KnobChangeNotifier(VolumeKnob volumeKnob, int kind) {
        this.kind = kind;
        this.knob = volumeKnob;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kind 0 passes true; every other kind, for example 1, takes the default branch and passes
        // false.
        switch (this.kind) {
            case 0: {
                VolumeKnob volumeKnob = this.knob;
                KnobChangeListener knobChangeListener = volumeKnob.getChangeListener();
                if (knobChangeListener != null) {
                    ((VolumeKnobListener) knobChangeListener).onKnobProgressChanged(volumeKnob, volumeKnob.getProgress(), true);
                    return;
                }
                return;
            }
            default: {
                VolumeKnob volumeKnob = this.knob;
                KnobChangeListener knobChangeListener = volumeKnob.getChangeListener();
                if (knobChangeListener != null) {
                    ((VolumeKnobListener) knobChangeListener).onKnobProgressChanged(volumeKnob, volumeKnob.getProgress(), false);
                    return;
                }
                return;
            }
        }
    }
}
