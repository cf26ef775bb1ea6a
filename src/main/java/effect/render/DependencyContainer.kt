package effect.render

import kotlin.math.sin

/**
 * The particles' wave: a phase in radians to a displacement in -1..1.
 */
object DependencyContainer {
    @JvmStatic
    fun wave(phase: Float): Float = sin(phase)
}
