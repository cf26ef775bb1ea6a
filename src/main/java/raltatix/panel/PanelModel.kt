package raltatix.panel

/**
 * The layout facts of the panel window that its show animation reads (DialogShowAnimator kind 3):
 * only the plain layout slides in from its aligned side; spread mode and early mode fade and scale
 * in place instead.
 */
class PanelModel {
    @JvmField val layoutState = LayoutState()
    @JvmField var earlyMode = false
    /** True when the panel is aligned to the right edge, so it slides in from the right. */
    @JvmField var isRtl = false

    class LayoutState {
        @JvmField var spreadMode = false
    }
}
