/*
 * Turns swipes and taps on the recorder's floating panel into changes of RecordVoiceService state.
 * Both callbacks read and write the service's panelMode and paused fields directly. After a change
 * they call updateVisibility and then applyLayoutParams, so the panel redraws and resizes to
 * match. Flings step panelMode between 0, 1 and 2. Taps choose an action from the tap's x offset,
 * may move the panel to mode 3 and may call toggleRecording.
 */
package app.bytecode.recorder;

import android.content.pm.PackageManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.audio.AppUtils;
import app.settings.Analytics;
import app.settings.BackgroundTask;

import com.samsung.android.soundassistant.R;
import com.samsung.android.soundassistant.record.RecordVoiceService;

public final class GestureHandler extends GestureDetector.SimpleOnGestureListener {

    public GestureHandler(RecordVoiceService service) {
        this.service = service;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float vX, float vY) {
        // A mostly vertical fling returns false, so it is not consumed. Equal magnitudes count as
        // horizontal.
        if (Math.abs(vX) < Math.abs(vY)) return false;
        // A leftward fling faster than 1000 pixels per second steps panelMode up (0 to 1, 1 to 2),
        // and a rightward one steps it down. For example, vX=-1500 and vY=300 in mode 1 gives mode
        // 2. Slower flings, or a fling past either end, are consumed with no change.
        if (vX < -1000.0f) {
            if (this.service.panelMode == 0) this.service.panelMode = 1;
            else if (this.service.panelMode == 1) this.service.panelMode = 2;
            else return true;
        } else if (vX > 1000.0f) {
            if (this.service.panelMode == 2) this.service.panelMode = 1;
            else if (this.service.panelMode == 1) this.service.panelMode = 0;
            else return true;
        } else return true;
        // This is reached only when panelMode actually changed, so the panel is refreshed once per
        // real step.
        this.service.updateVisibility();
        this.service.applyLayoutParams();
        return true;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        boolean handled;
        boolean toggleRecording;
        // Set only for the tap that starts recording from idle, which must pass the RECORD_AUDIO
        // check before toggleRecording is called.
        boolean checkPermission = false;
        final int x = (int) e.getX();

        // Tap areas are measured in dp from the left edge of the panel
        if (this.service.panelMode == 1 || this.service.panelMode == 2) {

            // When recording
            if (this.service.recording) {

                // Zones are compared in pixels after dpToPx. At a scale of 2 px per dp, the pause
                // zone is x < 88 and the toggle zone runs from 88 to 155.
                if (x < AppUtils.dpToPx(this.service.app, 44.0)) {
                    this.service.paused = !this.service.paused;
                    handled = true;
                    toggleRecording = false;
                }
                else
                if (x < AppUtils.dpToPx(this.service.app, 78.0)) {
                    // While recording, the second zone clears paused and calls toggleRecording
                    // without the permission check.
                    this.service.paused = false;
                    handled = true;
                    toggleRecording = true;
                } else if (this.service.panelMode == 2 && x >= AppUtils.dpToPx(this.service.app, 130.0)) {
                    // Only in mode 2 does the zone from 130 dp switch to mode 3, and it also calls
                    // toggleRecording. A tap between 78 and 130 dp does nothing.
                    this.service.paused = false;
                    this.service.panelMode = 3;
                    handled = true;
                    toggleRecording = true;
                } else {
                    handled = false;
                    toggleRecording = false;
                }
            } else {

                if (x < AppUtils.dpToPx(this.service.app, 47.0)) {
                    // When idle, only the first 47 dp starts recording. paused is set to true here
                    // and is reset to false below if the permission is missing.
                    this.service.paused = true;
                    handled = true;
                    toggleRecording = true;
                    checkPermission = true;
                } else
                if (this.service.panelMode == 2 && x >= AppUtils.dpToPx(this.service.app, 130.0)) {
                    // From idle, this zone moves to mode 3 without touching recording.
                    this.service.paused = false;
                    this.service.panelMode = 3;
                    handled = true;
                    toggleRecording = false;
                } else {
                    handled = false;
                    toggleRecording = false;
                }
            }
        } else if (this.service.panelMode == 0) {
            // A tap on the collapsed panel only expands it to mode 1, whatever its x position.
            this.service.panelMode = 1;
            handled = true;
            toggleRecording = false;
        } else {
            // Any other mode, such as 3, ignores taps.
            handled = false;
            toggleRecording = false;
        }

        if (handled) {
            // Logged once for each handled tap, before any recording change.
            Analytics.log(new BackgroundTask(0, "SATP250", "SATE1704"));
            if (toggleRecording) {
                if (!checkPermission) {
                    this.service.toggleRecording();
                } else if (ContextCompat.checkSelfPermission(this.service.app, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED) {
                    this.service.toggleRecording();
                } else {
                    // A denied permission undoes the earlier paused=true and shows a short toast.
                    // Recording is not toggled, but the panel is still refreshed below.
                    this.service.paused = false;
                    Toast.makeText(this.service.app, this.service.getString(R.string.record_voice_no_permission), Toast.LENGTH_SHORT).show();
                }
            }

            this.service.updateVisibility(); // Refresh
            this.service.applyLayoutParams();
        }

        // Taps are always reported as consumed, including ones that changed nothing.
        return true;
    }

    public final RecordVoiceService service;
}
