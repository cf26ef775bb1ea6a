/*
 * Runs one of several unrelated posted tasks, chosen by the type given at construction, against a
 * target that each case casts to the class it expects. Three cases reschedule themselves on a
 * handler and act as polls: the concert hall preference check every 1.5 s, the voice changer
 * capture check every 3 s and the recording timer every second. Types with no case of their own
 * fall to the default, a blocking audio capture loop that holds its thread until recorder.running
 * turns false.
 */
package app.volume.ui;

import android.media.AudioRecord;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;

import com.samsung.android.soundassistant.R;
import com.samsung.android.soundassistant.SoundAssistantApp;
import com.samsung.android.soundassistant.record.RecordVoiceService;
import com.samsung.android.soundassistant.vc.VoiceChangerService;

import app.audio.AudioUtils;
import app.bytecode.recorder.UidRecorder;
import app.bytecode.recorder.VirtualDeviceHolder;
import app.util2.VoiceFeatureUtils;
import equalizer.ui.FloatingPanel;
import equalizer.ui.MenuAnimationListener;
import kotlin.jvm.functions.Function0;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;

public final class TaskRunnable implements Runnable {

    /**
     * Selects the switch case in run. target must be of the class that case casts to, or a
     * ClassCastException follows.
     */
    public final int type;
    public final Object target;

    public TaskRunnable(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    /**
     * The service is held weakly so a pending repost does not keep it reachable. Case 5 does
     * nothing more once get returns null.
     */
    public TaskRunnable(VoiceChangerService voiceChanger) {
        this.type = 5;
        this.target = new WeakReference<>(voiceChanger);
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                SoundAssistantSettingsFragment settings = (SoundAssistantSettingsFragment) target;
                boolean checkMReady = settings.equalizerHelper.isConcertHallEnabled();
                // While loadDolbySettings returns false, the switch follows the concert hall state
                // read above.
                if (!settings.equalizerHelper.loadDolbySettings()) {
                    settings.concertHallPref.setChecked(checkMReady);
                    settings.updatePreferenceUi(checkMReady);
                }
                // When loadDolbySettings is true, an enabled switch is turned off, disabled and
                // given a summary naming both effects. When it is false again, a disabled switch
                // is re-enabled and its dependent UI refreshed.
                if (settings.equalizerHelper.loadDolbySettings()) {
                    if (settings.concertHallPref.isEnabled()) {
                        settings.concertHallPref.setSummary(settings.context.getString(R.string.dolby_content_active, settings.getString(R.string.concert_hall_label), settings.getString(R.string.dolby_atmos)));
                        settings.concertHallPref.setChecked(false);
                        settings.concertHallPref.setEnabled(false);
                        androidx.reflect.preference.SeslPreferenceReflector.seslSetSummaryColor(settings.concertHallPref, AudioUtils.getSecondaryTextColor(settings.getActivity()));
                    }
                } else if (!settings.concertHallPref.isEnabled()) {
                    settings.concertHallPref.setEnabled(true);
                    settings.updatePreferenceUi(settings.concertHallPref.isChecked());
                }
                // The task is reposted every time, so this poll runs every 1.5 s for as long as
                // the handler keeps delivering it.
                settings.handler.postDelayed(this, 1500L);
                break;
            case 1:
                ((Function0<?>) target).invoke();
                break;
            case 3:
                FloatingPanel floatingPanel = (FloatingPanel) target;
                floatingPanel.setPanelVisibility(View.VISIBLE);
                floatingPanel.targetView.clearAnimation();
                floatingPanel.panelFrame.clearAnimation();
                // New animation objects are built on each run. A 267 ms fade and a decelerating
                // scale, both from 0 to 1, play together, pivoting at half the frame width and 40%
                // of its height, for example (200, 160) on a 400×400 frame.
                floatingPanel.openSet = new AnimationSet(false);
                floatingPanel.openSet.setInterpolator(new LinearInterpolator());
                floatingPanel.hideAlpha = new AlphaAnimation(0.0f, 1.0f);
                floatingPanel.hideAlpha.setDuration(267);
                floatingPanel.hideAlpha.setInterpolator(new LinearInterpolator());
                floatingPanel.hideScale = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, floatingPanel.panelFrame.getWidth() * 0.5f, floatingPanel.panelFrame.getHeight() * 0.4f);
                floatingPanel.hideScale.setDuration(267);
                floatingPanel.hideScale.setInterpolator(new DecelerateInterpolator());
                floatingPanel.openSet.addAnimation(floatingPanel.hideAlpha);
                floatingPanel.openSet.addAnimation(floatingPanel.hideScale);
                floatingPanel.openSet.setAnimationListener(new MenuAnimationListener(floatingPanel, 2));
                floatingPanel.panelFrame.startAnimation(floatingPanel.openSet);
                break;
            case 4:
                MenuAnimationListener menuAnimationListener = (MenuAnimationListener) target;
                menuAnimationListener.owner.removeFromWindow();
                break;
            case 5:
                try {
                    // Any exception is swallowed here, which also ends the polling because nothing
                    // is reposted.
                    VoiceChangerService voiceChangerService = (VoiceChangerService) ((WeakReference) target).get();
                    if (voiceChangerService != null) {
                        SoundAssistantApp app = voiceChangerService.app;
                        // While this app is the only capturing client, the check repeats after 3
                        // s. Once it is not, the voice changer is stopped and the poll ends.
                        if (!VoiceFeatureUtils.isSoleCapturingClient(app)) {
                            voiceChangerService.stopVoiceChanger(app);
                        } else {
                            voiceChangerService.handler.postDelayed(this, 3000L);
                        }
                    }
                } catch (Exception e) {
                    // Ignored
                }
                break;
            case 6:
                RecordVoiceService recordVoiceService = (RecordVoiceService) target;
                // The time text is refreshed only while paused, yet the tick repeats each second
                // for as long as recording is true.
                if (recordVoiceService.paused) {
                    recordVoiceService.updateTimeText();
                }
                if (recordVoiceService.recording) {
                    recordVoiceService.mainHandler.postDelayed(this, 1000L);
                }
                break;
            default:
                UidRecorder recorder = (UidRecorder) target;
                // One 1600-byte buffer is reused for every read, so the callback must consume the
                // data before returning. Mode 0 is AudioRecord.READ_BLOCKING, so each read waits
                // for data, and the callback gets the byte count or a negative error code.
                byte[] buffer = new byte[1600];
                while (recorder.running) {
                    recorder.callback.accept(buffer, recorder.audioRecord.read(buffer, 0, 1600, 0));
                }
                // A recorder that never initialized is neither stopped nor released.
                if (recorder.audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                    recorder.audioRecord.stop();
                    recorder.audioRecord.release();
                    // The virtual audio device is disconnected through reflection on the stored
                    // class only when useVirtual is set and the reported version is at least 7.0.
                    // Reflection failures are rethrown unchecked.
                    if (recorder.useVirtual && AudioUtils.getOneUiVersion(recorder.app) >= 7.0f) {
                        VirtualDeviceHolder methodRecorder = recorder.virtualDevice;
                        methodRecorder.getClass();
                        try {
                            ((Class<?>) methodRecorder.className).getDeclaredMethod("disconnectVirtualAudioDevice", new Class[0]).invoke(methodRecorder.owner, new Object[0]);
                            break;
                        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
                break;
        }
    }
}
