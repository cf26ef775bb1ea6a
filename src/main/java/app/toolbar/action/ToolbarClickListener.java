/*
 * Handles taps on a ToolbarRowView, taking its branch from the action code fixed at construction.
 * Each branch logs an Analytics event and triggers the row's haptic feedback before acting. Codes
 * 0, 1 and 2 become VolumePanelAction messages dispatched through the row's StoreInteractor. Any
 * other code may post a ToolbarTask to the row's worker handler, depending on which path button is
 * visible.
 */
package app.toolbar.action;

import android.view.View;

import com.samsung.systemui.splugins.volume.VolumePanelAction;
import com.samsung.systemui.raltatix.view.expand.toolbar.ToolbarRowView;

import app.audio.device.WorkerThread;
import app.settings.Analytics;
import app.settings.BackgroundTask;
import app.util.StringHelpers;
import app.volume.animation.VolumeAction;
import app.volume.animation.VolumeSettingsStore;
import collections.Maps;
import views.StoreInteractor;

import java.util.HashMap;

public final class ToolbarClickListener implements View.OnClickListener {
    /**
     * Codes 0, 1 and 2 select their own branches, and every other value takes the default branch.
     */
    public final int action;
    public final ToolbarRowView toolbar;

    public ToolbarClickListener(final ToolbarRowView toolbar, final int action) {
        this.action = action;
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(final View unusedView) {
        ToolbarRowView row = this.toolbar;
        int expandedPanelType = ToolbarRowView.DEFAULT_STATE;
        // Case 0 sits after default, but Java matches case labels regardless of order, so 0 still
        // reaches its own branch.
        switch (this.action) {
            case 1:
                Analytics.log(new BackgroundTask(0, "SATP200", "SATE1404"));
                row.captionController.performHapticFeedback();
                StoreInteractor interactor = row.stateListener;
                // Reports the caption change with FROM_OUTSIDE set to true through the row's state
                // listener.
                StringHelpers.setBooleanStateAndReport(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CAPTION_CHANGED),
                        VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true, interactor, false);
                return;
            case 2:
                Analytics.log(new BackgroundTask(0, "SATP200", "SATE1405"));
                row.captionController.performHapticFeedback();
                StoreInteractor interactor2 = row.stateListener;
                // A touch-outside action is dispatched first with true, then a custom action
                // carrying the EQ-button action with false. Case 0 repeats this pattern with the
                // settings-button action.
                VolumePanelAction.Builder builder2 = new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_TOUCH_OUTSIDE);
                VolumePanelAction.BooleanStateKey key2 = VolumePanelAction.BooleanStateKey.FROM_OUTSIDE;
                VolumePanelAction.Builder eventBuilder = builder2.setEnabled(key2, true);
                VolumePanelAction action2 = eventBuilder.build();
                interactor2.dispatch(action2, true);
                VolumePanelAction.Builder builder3 = new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CUSTOM).setEnabled(key2, true);
                VolumeAction customAction = VolumeAction.ACTION_EQ_BUTTON_CLICKED;
                VolumeSettingsStore store = new VolumeSettingsStore();

                // The int and boolean maps start empty and are set before the store is attached to
                // the builder.
                store.intValues = new HashMap<>();
                store.booleanValues = new HashMap<>();
                store.stringValues = Maps.newMap();
                new HashMap<>();
                store.action = customAction;
                builder3.setCustomAction(store);
                VolumePanelAction panelAction = builder3.build();
                interactor2.dispatch(panelAction, false);
                return;
            default:
                Analytics.log(new BackgroundTask(0, "SATP200", "SATE1407"));
                row.captionController.performHapticFeedback();
                // The speaker button is checked first, so when both buttons are visible only task
                // 4 is posted. When neither is visible, nothing is posted after the log and haptic
                // feedback.
                if (row.speakerButton.getVisibility() == View.VISIBLE) {
                    WorkerThread threadHandler = row.rootView;
                    ToolbarTask task = new ToolbarTask(row, 4);
                    // The task runs on the handler's thread. There, task 4 sets output device 1,
                    // and task 5 looks for a matching device before setting 2.
                    threadHandler.handler.post(task);
                } else if (row.bluetoothButton.getVisibility() == View.VISIBLE) {
                    WorkerThread threadHandler2 = row.rootView;
                    ToolbarTask task2 = new ToolbarTask(row, 5);
                    threadHandler2.handler.post(task2);
                }
                return;
            case 0:
                Analytics.log(new BackgroundTask(0, "SATP200", "SATE1406"));
                row.captionController.performHapticFeedback();
                StoreInteractor interactor4 = row.stateListener;
                VolumePanelAction.Builder builder4 = new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_TOUCH_OUTSIDE);
                VolumePanelAction.BooleanStateKey key4 = VolumePanelAction.BooleanStateKey.FROM_OUTSIDE;
                VolumePanelAction.Builder eventBuilder4 = builder4.setEnabled(key4, true);
                VolumePanelAction action4 = eventBuilder4.build();
                interactor4.dispatch(action4, true);
                VolumePanelAction.Builder builder5 = new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CUSTOM).setEnabled(key4, true);
                VolumeAction customAction4 = VolumeAction.ACTION_SETTINGS_BUTTON_CLICKED;
                VolumeSettingsStore store3 = new VolumeSettingsStore();

                store3.intValues = new HashMap<>();
                store3.booleanValues = new HashMap<>();
                store3.stringValues = Maps.newMap();
                new HashMap<>();
                store3.action = customAction4;
                builder5.setCustomAction(store3);
                VolumePanelAction panelAction3 = builder5.build();
                interactor4.dispatch(panelAction3, false);
                return;
        }
    }
}
