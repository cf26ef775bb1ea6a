package app.graphics

import android.content.Context
import android.view.View
import app.context.DisplayContextWrapper
import app.volume.animation.AppVolumeKey
import app.volume.animation.AppVolumeStore
import app.volume.animation.DependencyHost
import com.samsung.systemui.splugins.volume.VolumePanelAction
import com.samsung.systemui.splugins.volume.VolumePanelState
import views.PanelCallback
import views.StoreInteractor

/**
 * Opens the expanded panel from the panel window: the window binds its expand button here (a tap
 * reports ACTION_EXPAND_BUTTON_CLICKED) and passes each state on; when the store reports the panel
 * expanded, a VolumeExpandDialog is built, filled with the state's rows and app volumes, shown and
 * joined to the store. It closes itself on the states that dismiss the panel.
 */
class ExpandDialogLauncher(
    val appContext: Context,
    val pluginContext: Context,
    val windowContext: Context,
    val deps: DependencyHost,
    val store: PanelCallback,
    val displayFlags: Int
) {
    val dispatcher = StoreInteractor(null, store)
    var dialog: VolumeExpandDialog? = null

    fun bindExpandButton(button: View) {
        button.setOnClickListener {
            dispatcher.dispatch(
                VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_EXPAND_BUTTON_CLICKED)
                    .setEnabled(VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true)
                    .build(),
                false
            )
        }
    }

    fun onStateChanged(state: VolumePanelState) {
        if (state.stateType != VolumePanelState.StateType.STATE_EXPAND_STATE_CHANGED ||
            !state.isEnabled(VolumePanelState.BooleanStateKey.EXPANDED) || dialog?.isShowing == true
        ) {
            return
        }
        // Aligned as the dialog itself reads it from the custom state: 0 means aligned.
        val aligned = (state.customState as AppVolumeStore).getInt(AppVolumeKey.VOLUME_ALIGNED) == 0
        val expandDialog = VolumeExpandDialog(
            appContext, DisplayContextWrapper(pluginContext, windowContext), windowContext,
            deps, store, displayFlags, aligned
        )
        expandDialog.show()
        expandDialog.populateRows(state)
        expandDialog.bindMediaVolume(state)
        expandDialog.actionHandler.subscribe()
        dialog = expandDialog
    }
}
