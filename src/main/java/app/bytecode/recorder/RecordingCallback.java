/*
 * Watches the platform's recording configurations while the service records, and publishes through
 * RecordUtils.setRecordingState whether any selected app is capturing audio unsilenced.
 */
package app.bytecode.recorder;

import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;

import app.audio.AppUtils;

import com.samsung.android.soundassistant.record.RecordVoiceService;

import java.util.List;

public final class RecordingCallback extends AudioManager.AudioRecordingCallback {

    public RecordingCallback(RecordVoiceService service) {
        this.service = service;
    }

    @Override
    public final void onRecordingConfigChanged(List configurations) {
        super.onRecordingConfigChanged(configurations);
        // Changes are ignored unless the service is recording, so sourceType keeps its last value
        // in between.
        if (!this.service.recording) return;

        // Check if any unsilenced recording config belongs to our selected apps
        boolean recording = false;
        // Entries with no client package, a package not in selectedPackages, or a silenced client
        // are skipped. The first qualifying entry ends the scan.
        for (Object o : configurations) {
            AudioRecordingConfiguration config = (AudioRecordingConfiguration) o;

            String packageName = AppUtils.clientPackageOf(config);
            if (packageName == null
                    || !this.service.selectedPackages.contains(packageName)
                    || config.isClientSilenced()) continue;
            recording = true;
            break;
        }

        // Update
        if (recording && this.service.sourceType != 1) {
            // setRecordingState is called only when sourceType changes: 1 when a selected app is
            // found, 2 when none is. For example, with sourceType 2, a selected app starting
            // unsilenced sets 1 with one call, and repeat callbacks make no further calls.
            this.service.sourceType = 1;
            RecordUtils.setRecordingState(this.service.app, this.service.selfUid, this.service.sourceType);
        } else if (!recording && this.service.sourceType != 2) {
            this.service.sourceType = 2;
            RecordUtils.setRecordingState(this.service.app, this.service.selfUid, this.service.sourceType);
        }
    }

    public final RecordVoiceService service;
}
