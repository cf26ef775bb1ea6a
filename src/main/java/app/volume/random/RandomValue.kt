package app.volume.random

/**
 * A renderer's shader clock: it starts at the given value (each renderer draws its own, so two
 * bars are never in step) and moves on one frame's step with each next().
 */
class RandomValue(start: Int) {
    var value: Float = start.toFloat()

    fun next(): Float {
        value += STEP
        return value
    }

    companion object {
        const val STEP = 0.016f
    }
}
