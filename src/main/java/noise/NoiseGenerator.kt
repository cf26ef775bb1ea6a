package noise

import effect.render.Randoms

/**
 * A smooth random walk for the particles: each next() moves the value a small random step from
 * where it was, so a particle's drift changes gently from frame to frame.
 */
class NoiseGenerator(var value: Float) {
    fun next(): Float {
        value += (Randoms.random.nextFloat() - 0.5f) * STEP
        return value
    }

    companion object {
        const val STEP = 0.1f
    }
}
