package androidx.constraintlayout.core.state;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.SeslToggleSwitch;

import app.pattern.VoiceChangerFragment;
import app.util2.VoiceFeatureUtils;

import com.samsung.android.soundassistant.receivers.RecordingReceiver;
import com.samsung.android.soundassistant.vc.VoiceChangerService;

/**
 * Merged listener holder; kind selects the case and what target is.
 */
public final class a_2 implements SeslToggleSwitch.OnBeforeCheckedChangeListener, java.util.function.Consumer {
    public final int kind;
    public final Object target;

    public a_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onBeforeCheckedChanged(SeslToggleSwitch toggleSwitch, boolean checked) {
        switch (this.kind) {
            case 18: {
                // The voice changer's master switch: saves the state, shows the record button only
                // while on, and starts the service (when an app records now) or resets the mode.
                VoiceChangerFragment fragment = (VoiceChangerFragment) this.target;
                Context context = fragment.context;
                fragment.switchBar.setCheckedInternal(checked);
                if (fragment.bottomLayout != null) {
                    fragment.bottomLayout.setVisibility(checked ? 0 : 8);
                }
                fragment.prefsEditor.putBoolean("soundassistant_voice_changer_notification", checked).apply();
                if (checked) {
                    RecordingReceiver.enable(context);
                    if (VoiceFeatureUtils.isSoleCapturingClient(context)) {
                        try {
                            context.startService(new Intent(context, VoiceChangerService.class));
                        } catch (Exception e) {
                            Log.d("VoiceChangerFragment", "onSwitchChanged: " + e.getMessage());
                        }
                    }
                    VoiceFeatureUtils.applyVoiceChangerMode(context, false);
                } else {
                    VoiceFeatureUtils.applyVoiceChangerMode(context, true);
                }
                return false;
            }
            default:
                return false;
        }
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 19:
                // The volume theme screen's request: launches the given intent on its launcher.
                ((ActivityResultLauncher) this.target).launch(obj);
                return;
            default:
                return;
        }
    }
}
