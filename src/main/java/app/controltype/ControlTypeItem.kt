package app.controltype

import app.control.ControlType

/**
 * One entry of the control type chooser.
 */
data class ControlTypeItem(val controlType: ControlType)
