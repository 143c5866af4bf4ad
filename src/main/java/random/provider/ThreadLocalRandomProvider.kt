/*
 * Supplies random numbers from the calling thread's ThreadLocalRandom.
 */
package random.provider

import random.base.DelegatingRandom
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomProvider : DelegatingRandom() {
    /**
     * Resolved on each access, since a ThreadLocalRandom instance is meant for the thread that
     * obtained it.
     */
    override val delegate: Random
        get() = ThreadLocalRandom.current()

    /**
     * from is inclusive and until exclusive; if from is not below until, ThreadLocalRandom throws
     * IllegalArgumentException.
     */
    override fun nextInt(from: Int, until: Int): Int {
        return ThreadLocalRandom.current().nextInt(from, until)
    }

    override fun nextDouble(until: Double): Double {
        return ThreadLocalRandom.current().nextDouble(until)
    }

    override fun nextLong(until: Long): Long {
        return ThreadLocalRandom.current().nextLong(until)
    }

    override fun nextLong(from: Long, until: Long): Long {
        return ThreadLocalRandom.current().nextLong(from, until)
    }
}
