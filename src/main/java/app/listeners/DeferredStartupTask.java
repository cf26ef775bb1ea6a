/*
 * Runnable posted for the main activity that does one of two deferred startup jobs chosen by
 * action code. Each job runs only while the activity is not forcing an update, is resumed and has
 * window focus. Action 0 clears the hide-scheduled flag and starts a named background thread; any
 * other action runs an app list loader.
 */
package app.listeners;

import android.content.Context;
import android.util.Log;

import app.applist.AppListLoader;

import com.samsung.android.soundassistant.activities.MainActivity;

public final class DeferredStartupTask implements Runnable {
	public final int action;
	public final MainActivity activity;

	public DeferredStartupTask(MainActivity activity, int action) {
		this.action = action;
		this.activity = activity;
	}
	@Override
	public final void run() {
		switch (this.action) {
			case 0: {
				MainActivity activity = this.activity;
				// The flag is cleared before the checks, so it resets even when the task returns
				// early.
				activity.hideScheduled = false;
				if (activity.forceUpdate) {
					return;
				}

				if (!activity.resumed) {
					return;
				}

				if (!activity.hasWindowFocus()) {
					return;
				}

				Context appContext = activity.getApplicationContext();

				Thread thread = new Thread(new androidx.profileinstaller.BackgroundContextTask(appContext, 4), "SATMainStartup");
				try {
					thread.start();
					// The flag is set only after start succeeds; a RuntimeException from start is
					// logged and leaves the flag unchanged.
					activity.focusLocked = true;
				} catch (RuntimeException e) {
					Log.e("MainActivity", "runDeferredStartupWork: failed to start", e);
				}
				break;
			}
			default: {
				MainActivity activity = this.activity;
				if (activity.forceUpdate) {
					return;
				}

				if (!activity.resumed) {
					return;
				}

				if (!activity.hasWindowFocus()) {
					return;
				}

				AppListLoader task = new AppListLoader(activity.getPackageManager(), activity.getApplicationContext(),
						new androidx.constraintlayout.core.state.DiscardingCallback(11), false);
				task.execute();
			}
		}
	}
}
