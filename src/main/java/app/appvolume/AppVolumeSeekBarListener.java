/*
 * Forwards an app volume slider's progress and touch events to the panel's action store as custom
 * actions. Each callback builds a fresh VolumeSettingsStore, sets its action and values, wraps it
 * in a custom VolumePanelAction and dispatches it through the seek bar's panelActions interactor.
 * A drag produces a start-tracking action, plus a haptic action when the bar is pressed. It then
 * produces a stream of progress actions carrying uid and progress, and ends with a stop-tracking
 * action.
 */
package app.appvolume;

import android.widget.SeekBar;

import com.samsung.systemui.splugins.volume.VolumePanelAction;
import com.samsung.systemui.raltatix.view.expand.appvolume.AppVolumeSeekBar;

import app.audio.device.SeekBarUtilsKt;

import java.util.HashMap;

import app.volume.animation.VolumeAction;
import app.volume.animation.VolumeFlag;
import app.volume.animation.VolumeKey;
import app.volume.animation.VolumeSettingsStore;
import collections.Maps;
import views.StoreInteractor;

public final class AppVolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    /**
     * The app volume bar that supplies the uid, the drag state and the interactor. It is separate
     * from the SeekBar parameter each callback receives, which shadows this field by name.
     */
    public final AppVolumeSeekBar seekBar;

    public AppVolumeSeekBarListener(AppVolumeSeekBar appVolumeSeekBar) {
        this.seekBar = appVolumeSeekBar;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        AppVolumeSeekBar appVolumeSeekBar = this.seekBar;
        // Progress is forwarded only while the bar reports dragging or the change came from the
        // user. A programmatic progress update with dragging false is therefore not echoed back as
        // an action.
        if (appVolumeSeekBar.dragging || fromUser) {
            StoreInteractor storeInteractor = appVolumeSeekBar.panelActions;
            VolumePanelAction.Builder builder = new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CUSTOM);
            VolumeAction volumeAction = VolumeAction.ACTION_UPDATE_APP_PROGRESS_BAR;
            VolumeSettingsStore volumeSettingsStore = new VolumeSettingsStore();
            volumeSettingsStore.intValues = new HashMap<>();
            volumeSettingsStore.booleanValues = new HashMap<>();
            volumeSettingsStore.stringValues = Maps.newMap();
            new HashMap<>();
            volumeSettingsStore.action = volumeAction;
            volumeSettingsStore.intValues.put(VolumeKey.UID, appVolumeSeekBar.uid);
            // Progress is sent as the raw seek bar value, unscaled, keyed together with the uid of
            // the app whose volume it is.
            volumeSettingsStore.intValues.put(VolumeKey.PROGRESS, progress);
            VolumePanelAction build = builder.setCustomAction(volumeSettingsStore).build();
            storeInteractor.dispatch(build, false);
            // This uses the callback's SeekBar parameter, not the field, and runs only after the
            // progress action has been dispatched.
            SeekBarUtilsKt.vibrateAtBoundary(seekBar, 3, progress);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        AppVolumeSeekBar appVolumeSeekBar = this.seekBar;
        final StoreInteractor storeInteractor = appVolumeSeekBar.panelActions;
        VolumePanelAction.Builder builder = new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CUSTOM);
        VolumeAction volumeAction = VolumeAction.ACTION_SET_APP_SLIDER_TRACKING;
        VolumeSettingsStore volumeSettingsStore = new VolumeSettingsStore();
        volumeSettingsStore.intValues = new HashMap<>();
        volumeSettingsStore.booleanValues = new HashMap<>();
        volumeSettingsStore.stringValues = Maps.newMap();
        new HashMap<>();
        volumeSettingsStore.action = volumeAction;
        VolumeFlag volumeFlag = VolumeFlag.APP_VOLUME_TRACKING;
        // Tracking is flagged true together with the app's uid, so the start of a drag is tied to
        // one app row.
        volumeSettingsStore.booleanValues.put(volumeFlag, Boolean.TRUE);
        volumeSettingsStore.intValues.put(VolumeKey.UID, appVolumeSeekBar.uid);
        storeInteractor.dispatch(builder.setCustomAction(volumeSettingsStore).build(), false);
        // The haptic action is sent only when the bar is pressed. It carries just its action, and
        // all of its maps are empty.
        if (seekBar.isPressed()) {
            VolumePanelAction.Builder builder2 = new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CUSTOM);
            VolumeAction volumeAction2 = VolumeAction.ACTION_SEEKBAR_HAPTIC_FEEDBACK;
            VolumeSettingsStore volumeSettingsStore2 = new VolumeSettingsStore();
            volumeSettingsStore2.intValues = new HashMap<>();
            volumeSettingsStore2.booleanValues = new HashMap<>();
            volumeSettingsStore2.stringValues = Maps.newMap();
            new HashMap<>();
            volumeSettingsStore2.action = volumeAction2;
            storeInteractor.dispatch(builder2.setCustomAction(volumeSettingsStore2).build(), false);
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        StoreInteractor storeInteractor = this.seekBar.panelActions;
        VolumePanelAction.Builder builder = new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CUSTOM);
        VolumeAction volumeAction = VolumeAction.ACTION_SET_APP_SLIDER_TRACKING;
        VolumeSettingsStore volumeSettingsStore = new VolumeSettingsStore();
        volumeSettingsStore.intValues = new HashMap<>();
        volumeSettingsStore.booleanValues = new HashMap<>();
        volumeSettingsStore.stringValues = Maps.newMap();
        new HashMap<>();
        volumeSettingsStore.action = volumeAction;
        // The stop action sets tracking false but, unlike the start action, puts no uid.
        volumeSettingsStore.booleanValues.put(VolumeFlag.APP_VOLUME_TRACKING, Boolean.FALSE);
        VolumePanelAction build = builder.setCustomAction(volumeSettingsStore).build();
        // This dispatch passes true, while every other dispatch in this listener passes false.
        storeInteractor.dispatch(build, true);
    }
}
