/*
 * Handles taps on the about screen by action code. Action 0 counts taps in the activity's shared
 * click state, action 1 shows the license resource, and any other action shows the terms resource.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;

import com.samsung.android.soundassistant.R;
import com.samsung.android.soundassistant.SoundAssistantApp;
import com.samsung.android.soundassistant.activities.AboutActivity;

import app.prefs.PrefsLogUtils;

public final class AboutClickListener implements View.OnClickListener {
	public final int action;
	public final AboutActivity activity;

	public AboutClickListener(AboutActivity activity, int action) {
		this.action = action;
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		switch (this.action) {
			case 0: {
				AboutClickState state = activity.delayedPoster;
				androidx.constraintlayout.helper.widget.SharedRunnable runnable = state.hideRunnable;
				Handler handler = state.handler;
				// The preference is written only when the count reaches exactly 5, so later taps
				// that push the count past 5 do not write it again.
				state.count += 1;
				if (state.count == 5) {
					SharedPreferences prefs = PrefsLogUtils.getDeviceProtectedPrefs(SoundAssistantApp.getInstance());
					prefs.edit().putBoolean("pref_key_voice_changer_hidden_open", true).apply();
				}
				// Removing the runnable before posting it restarts the one-second delay on each
				// tap, so it runs only after a 1000 ms pause.
				handler.removeCallbacks(runnable);
				handler.postDelayed(runnable, 1000L);
				break;
			}
			case 1: {
				int[][] developerInfo = AboutActivity.developerInfo;
				this.activity.showRawResourceDialog(R.raw.license);
				break;
			}
			default: {
				int[][] developerInfo = AboutActivity.developerInfo;
				this.activity.showRawResourceDialog(R.raw.terms);
			}
		}
	}
}
