package app.context

/** Which display the secondary-display manager builds its panel for. */
enum class Check {
    STANDARD
}
