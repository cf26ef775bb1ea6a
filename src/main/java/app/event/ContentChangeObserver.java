/*
 * A single content observer that serves three targets, chosen by the type set at construction.
 * Type 0 tears down a FloatingButtonService's toolkit controller and posts message 102 to the
 * service handler three seconds later; 102 is the code MessageHandler answers by building a new
 * FloatingButtonController. Type 1 reloads an EqualizerPanel's settings and redraws its controls
 * while holding the panel's stateLock. Any other type asks a VoiceChangerService's provider for
 * the screen recorder status, and applies the voice changer mode when that status has changed.
 */
package app.event;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

import app.util2.VoiceFeatureUtils;
import com.samsung.android.soundassistant.services.FloatingButtonService;
import com.samsung.android.soundassistant.vc.VoiceChangerService;
import equalizer.ui.EqualizerPanel;

public final class ContentChangeObserver extends ContentObserver {
    public final int type;
    public final Object target;

    public ContentChangeObserver(FloatingButtonService fbService) {
        super(fbService.handler);
        this.type = 0;
        this.target = fbService;
    }

    public ContentChangeObserver(Object target, Handler handler, int type) {
        super(handler);
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onChange(boolean selfChange) {
        int i = this.type;
        if (i != 0) {
            int i2 = 0;
            if (i == 1) {
                super.onChange(selfChange);
                EqualizerPanel equalizerPanel = (EqualizerPanel) this.target;
                synchronized (equalizerPanel.stateLock) {
                    // Changes flagged as self changes are skipped; only other updates reload the
                    // settings and redraw.
                    if (!selfChange) {
                        Log.e("d0", "Preset value updated in Settings");
                        equalizerPanel.loadSettings();
                        equalizerPanel.updateUi();
                        // postInvalidate lets redraws be requested from the observer's handler
                        // thread, not just the UI thread.
                        SeekBar[] seekBarArr = equalizerPanel.eqSeekBars;
                        int length = seekBarArr.length;
                        while (i2 < length) {
                            seekBarArr[i2].postInvalidate();
                            i2++;
                        }
                        // The knobs are static fields and may be null, so each one is redrawn only
                        // when present.
                        View view = EqualizerPanel.bassTrebleKnob;
                        if (view != null) {
                            view.postInvalidate();
                        }
                        View view2 = EqualizerPanel.instVocalKnob;
                        if (view2 != null) {
                            view2.postInvalidate();
                        }
                    }
                }
                return;
            }
            VoiceChangerService vcService = (VoiceChangerService) this.target;
            // The status stays 0 when the provider call returns null.
            int status = 0;
            Bundle result = vcService.app.getContentResolver().call(vcService.statusUri, "getScreenRecorderStatus()", (String) null, (Bundle) null);
            if (result != null) {
                status = result.getInt("screen_recorder_status");
            }
            if (status != vcService.screenRecorderStatus) {
                vcService.screenRecorderStatus = status;
                Context context = vcService.app;
                // Passes true for statuses 1, 2 and 3, and false for any other value, including 0.
                // For example, a change from 0 to 2 passes true, while a repeated 2 does nothing
                // because it matches the stored status.
                VoiceFeatureUtils.applyVoiceChangerMode(context, status == 1 || status == 2 || status == 3);
                return;
            }
            return;
        }
        super.onChange(selfChange);
        FloatingButtonService fbService = (FloatingButtonService) this.target;
        if (fbService.toolkitController != null) {
            fbService.toolkitController.destroyController();
            fbService.toolkitController = null;
        }
        // Only the teardown happens here; the replacement controller is built when message 102
        // arrives, 3000 ms later.
        fbService.handler.sendEmptyMessageDelayed(102, 3000);
    }
}
