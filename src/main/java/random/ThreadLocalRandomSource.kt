/*
 * Implements RandomSource by handing every call to the calling thread's ThreadLocalRandom, so
 * threads never share generator state.
 */
package random

import app.volume.random.RandomSource
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : RandomSource() {
    public override fun nextInt(from: Int, until: Int): Int {
        // The upper bound is exclusive, and from must be below until or ThreadLocalRandom throws
        // IllegalArgumentException.
        return ThreadLocalRandom.current().nextInt(from, until)
    }

    public override fun getRandom(): Random {
        return ThreadLocalRandom.current()
    }

    public override fun nextLong(from: Long, until: Long): Long {
        return ThreadLocalRandom.current().nextLong(from, until)
    }
}
