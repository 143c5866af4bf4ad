package sequences

/** Returns the sum of all elements in the collection. */
public fun Iterable<ULong>.sumOfDurations(): ULong {
    // Empty input yields 0.
    var sum: ULong = 0uL
    for (element in this)
        // Overflow wraps modulo 2^64 without error.
        sum += element
    return sum

}
