/*
 * Mutable tap state read by the about click listener: the tap count, a handler and a delayed
 * runnable.
 */
package app.listeners;

import android.os.Handler;

public final class AboutClickState {
	public int count;
	public Handler handler;
	public androidx.constraintlayout.helper.widget.SharedRunnable hideRunnable;
}
