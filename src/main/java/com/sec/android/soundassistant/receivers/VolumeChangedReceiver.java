/*
 * Handles headset and audio broadcasts by storing two preference values: a
 * "soundassistant_volume_last_received" timestamp and whether a wired headset is plugged in. It
 * returns early when the audio framework version is 3 or higher, or when the floating button
 * setting is off. Bluetooth headset connect or disconnect stamps now plus 5000 ms. Audio becoming
 * noisy stamps now plus 3000 ms, and any other action stamps now, but both only once the stored
 * stamp has passed.
 */
package com.sec.android.soundassistant.receivers;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;

import com.samsung.android.media.SemSoundAssistantManager;
import com.sec.android.soundassistant.util.Utils;

public class VolumeChangedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		SemSoundAssistantManager semSoundAssistant = new SemSoundAssistantManager(context);
		if(semSoundAssistant.getAudioFrameworkVersion() >= 3) {
			return;
		}

		SharedPreferences prefs = Utils.getPreferences(context);
		boolean isServiceEnabled = prefs.getBoolean("soundassistant_floating_button_settings", false);
		if (!isServiceEnabled) return;

		prefs.getBoolean("soundassistant_wired_headset", false);

		// A default of -1 makes the first event always count as older than now.
		long oldTime = prefs.getLong("soundassistant_volume_last_received", -1);
		long delta = 0;
		long newTime = System.currentTimeMillis();

		SharedPreferences.Editor editor = prefs.edit();
		switch (intent.getAction()) {
			// Example: a headset connects at t=1000, storing 6000. A default event at t=4000 sees
			// 6000 not below 4000, so the stamp stays at 6000.
			case BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED:
				// Other states, such as connecting, leave the stored timestamp unchanged.
				switch (intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1)) {
					case BluetoothProfile.STATE_DISCONNECTED:
					case BluetoothProfile.STATE_CONNECTED:
						delta = 5000;
						newTime += delta;
						editor.putLong("soundassistant_volume_last_received", newTime);
						break;
				}
				break;
			case AudioManager.ACTION_AUDIO_BECOMING_NOISY:
				if (oldTime < newTime) {
					delta = 3000;
					newTime += delta;
					editor.putLong("soundassistant_volume_last_received", newTime);
				}
				break;
			default:
				if (oldTime < newTime) {
					delta = 0;
					newTime += delta;
					editor.putLong("soundassistant_volume_last_received", newTime);
				}
				break;
		}

		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// The headset state is written for every event that passes the early checks, even when the
		// timestamp was not updated.
		editor.putBoolean("soundassistant_wired_headset", audioManager.isWiredHeadsetOn());
		editor.apply();

	}
}
