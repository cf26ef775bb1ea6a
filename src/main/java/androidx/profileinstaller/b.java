/*
 * Runnable that hands a stored callback, int and object to one of two static ProfileInstaller
 * methods, chosen by mode: 0 selects one, and any other value selects the other.
 */
package androidx.profileinstaller;

public final class b implements Runnable {
    public final int a;
    public final ProfileInstaller.DiagnosticsCallback b;
    public final int f;
    public final Object g;

    /**
     * The parameter order differs from the field order: mode comes last but is stored in a, and
     * label goes to f.
     */
    public b(ProfileInstaller.DiagnosticsCallback callback, int label, Object data, int mode) {
        this.a = mode;
        this.b = callback;
        this.f = label;
        this.g = data;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0: {
                ProfileInstaller.a(this.b, this.f, this.g);
                return;
            }
            default: {
                ProfileInstaller.b(this.b, this.f, this.g);
                return;
            }
        }
    }
}
