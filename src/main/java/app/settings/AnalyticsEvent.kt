package app.settings

import analytics.EventBuilder
import analytics.Tracker
import encoding.DepthLimit
import helpers.DeviceUtils

/**
 * One analytics event of a screen (category) and action. The kind says what detail carries: 0 a
 * detail text, 1 a map of named values, 2 (the two-argument form) the state value.
 */
class AnalyticsEvent(
    @JvmField val category: String?,
    @JvmField val action: String?,
    @JvmField val detail: Any?,
    @JvmField val kind: Int
) : () -> Unit {
    constructor(action: String, state: Int) : this(null, action, state, 2)

    override fun invoke() {
        val eventBuilder = EventBuilder(0)
        if (category != null) eventBuilder.setEventCategory(category)
        eventBuilder.setEventAction(action)
        when (kind) {
            0 -> eventBuilder.setEventCustom("cd", DeviceUtils.encode(DeviceUtils.toQueryString(mapOf("det" to detail)), DepthLimit.TWO_DEPTH))
            1 -> eventBuilder.setEventCustom("cd", DeviceUtils.encode(DeviceUtils.toQueryString(detail as Map<String, *>), DepthLimit.TWO_DEPTH))
            else -> eventBuilder.setEventCustom("ev", detail.toString())
        }
        Tracker.getInstance().sendEvent(eventBuilder.build())
    }
}
