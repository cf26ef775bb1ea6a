package extensionsettings

import android.content.Context
import app.audio.device.PrefsRaltaTixSettings
import app.control.ControlType
import app.prefs.PrefsLogUtils
import app.raltatix.mode.ExtensionModel

/**
 * Fills the model's settings-backed parts from this app's custom-look settings: whether the effect
 * view is on, and the control type (bar or knob; an unknown stored name keeps the bar).
 */
fun ExtensionModel.initModelFromSettings(context: Context) {
    isEffectViewEnabled = PrefsRaltaTixSettings(context).isFenraRexEnabled()
    val type = PrefsLogUtils.getStringPref(context, "RaltaTixFenraRexControlType", "BAR")
    controlType = ControlType.values().firstOrNull { it.name == type } ?: ControlType.BAR
}
