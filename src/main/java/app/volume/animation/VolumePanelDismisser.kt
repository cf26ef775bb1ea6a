/*
 * Closes the volume panel as if the user touched outside it. It calls the panel's
 * dispatch(VolumePanelAction, boolean) method through reflection and passes an
 * ACTION_TOUCH_OUTSIDE action with false. Reflection failures only print a stack trace, so the
 * panel stays open.
 */
package app.volume.animation

import app.audio.device.SatLogger
import com.samsung.systemui.splugins.volume.ExtendableVolumePanel
import com.samsung.systemui.splugins.volume.VolumePanelAction
import java.lang.reflect.InvocationTargetException

class VolumePanelDismisser(val volumePanel: ExtendableVolumePanel) {

    fun dismissPanel() {
        try {
            // getDeclaredMethod finds only a method declared on the panel's own runtime class, not
            // an inherited one. The second parameter must be a primitive boolean.
            val method = volumePanel.javaClass.getDeclaredMethod(
                "dispatch",
                VolumePanelAction::class.java,
                Boolean::class.javaPrimitiveType
            )
            val action = VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_TOUCH_OUTSIDE).build()
            // Without a setAccessible call, a dispatch method that is not accessible here ends in
            // the IllegalAccessException branch below.
            method.invoke(volumePanel, action, false)
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }

    val logger = SatLogger("RaltaTixReflection")
}
