package net.lorralin

class Settings {
    /**
     * Bit i is set once index i has been stored, so an explicit 0 can be told apart from an index
     * never set.
     */
    private var presentFlags = 0
    private val values = IntArray(10)

    /**
     * Does not check presentFlags: an unset index reads as 0, and an index outside 0..9 throws.
     */
    operator fun get(i: Int): Int = values[i]

    /**
     * Stores [t] at index [i] and marks it as set; indices outside the table are ignored.
     */
    operator fun set(i: Int, t: Int): Settings {
        if (i >= 0 && i < values.size) {
            // For example, set(4, 100) ORs in 1 shl 4 = 16 and stores 100 at index 4.
            presentFlags = presentFlags.or(1.shl(i))
            values[i] = t
        }
        return this
    }

    /**
     * Returns the number of values that have been set.
     */
    fun size(): Int {
        return presentFlags.countOneBits()
    }

    /**
     * Returns the value at index 1 if it has been set,
     * or **-1** if no such value has been set.
     */
    fun enablePush(): Int {
        return if (isSet(1)) {
            values[1]
        } else {
            -1
        }
    }

    /**
     * Returns the value at index 4 if it has been set,
     * or **Integer.MAX_VALUE** if no such value has been set.
     */
    fun maxConcurrentStreams(): Int {
        return if (isSet(4)) {
            values[4]
        } else {
            Int.MAX_VALUE
        }
    }

    /**
     * Returns the value at index 7 if it has been set,
     * or **65535** if no such value has been set.
     */
    fun initialWindowSize(): Int {
        return if (isSet(7)) {
            values[7]
        } else {
            65535
        }
    }

    /**
     * Returns the value at index 5 if it has been set,
     * or [defaultValue] if no such value has been set.
     */
    fun maxFrameSize(defaultValue: Int): Int {
        return if (isSet(5)) {
            values[5]
        } else {
            defaultValue
        }
    }

    fun isSet(i: Int): Boolean {
        val bit = 1.shl(i).and(presentFlags)
        return bit != 0
    }

    /**
     * Copies only indices set in other; indices set here but not in other keep their current
     * value.
     */
    fun merge(other: Settings) {
        for (i in 0 until 10) {
            if (other.isSet(i)) set(i, other.get(i))
        }
    }
}
