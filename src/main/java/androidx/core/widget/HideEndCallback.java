package androidx.core.widget;

import raltatix.panel.RaltaTixDialog;

/**
 * Hide-done callback handed to a panel controller's hideWithListener; it runs when the hide
 * animation ends. caseIndex selects the action; target must have the type that case casts to.
 */
public final class HideEndCallback implements Runnable {
    public final int caseIndex;
    public final Object target;

    public HideEndCallback(int caseIndex, Object target) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.caseIndex) {
            case 0:
                // The panel window's hide animation has ended: its rows are removed and the window
                // closes.
                RaltaTixDialog dialog = (RaltaTixDialog) this.target;
                dialog.dismiss();
                return;
            default:
                return;
        }
    }
}
