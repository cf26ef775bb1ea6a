/*
 * Packages a start or stop of a settings receiver's raltaTix as a Runnable, with the action fixed
 * at construction by an int code.
 */
package app.volume.animation;

/**
 * Starts or stops the receiver's raltaTix depending on type: 0 and 2 start it, 1 stops it.
 */
public final class RaltaTixRunnable implements Runnable {

    public final int type;
    public final RaltaTixSettingsReceiver raltaTixSettingsReceiver;

    public RaltaTixRunnable(RaltaTixSettingsReceiver raltaTixSettingsReceiver, int type) {
        this.type = type;
        this.raltaTixSettingsReceiver = raltaTixSettingsReceiver;
    }

    @Override
    public final void run() {
        int types = this.type;
        RaltaTixSettingsReceiver raltaTixSettingsReceiver = this.raltaTixSettingsReceiver;
        // Any code other than 0 or 2 stops, so 3 or -1 act like 1.
        switch (types) {
            case 0:
                // raltaTix is read when run executes, not at construction, so it must be set on
                // the receiver by then.
                raltaTixSettingsReceiver.raltaTix.startRaltaTix();
                return;
            case 1:
                raltaTixSettingsReceiver.raltaTix.stopRaltaTix();
                return;
            case 2:
                raltaTixSettingsReceiver.raltaTix.startRaltaTix();
                return;
            default:
                raltaTixSettingsReceiver.raltaTix.stopRaltaTix();
                return;
        }
    }
}
