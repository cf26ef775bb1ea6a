package app.control

/**
 * How a panel row is drawn in the custom look: a bar or a knob. Stored and parcelled by name.
 */
enum class ControlType {
    BAR,
    KNOB
}
