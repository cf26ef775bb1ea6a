/*
 * Wraps one of two RaltaTixImpl calls as a Runnable so it can be handed off and run later, with
 * the call fixed at construction by an int code.
 */
package app.volume.animation;

import com.samsung.systemui.raltatix.RaltaTixImpl;

/**
 * Type 0 calls loadProviderFlagsAndPost. Any other value calls restartOnDexEnabled. Both act on
 * the given RaltaTixImpl.
 */
public final class RaltaTixImplRunnable implements Runnable {

    public final int type;
    public final RaltaTixImpl raltaTixImpl;

    public RaltaTixImplRunnable(RaltaTixImpl raltaTixImpl, int type) {
        this.type = type;
        this.raltaTixImpl = raltaTixImpl;
    }

    @Override
    public final void run() {
        int types = this.type;
        // Both fields are final, so each instance always makes the same call on the same object.
        RaltaTixImpl raltaTixImpl = this.raltaTixImpl;
        // Negative or unknown codes also fall to restartOnDexEnabled.
        switch (types) {
            case 0:
                raltaTixImpl.loadProviderFlagsAndPost();
                return;
            default:
                raltaTixImpl.restartOnDexEnabled();
                return;
        }
    }
}
