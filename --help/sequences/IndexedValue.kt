package sequences

/**
 * Represents a value with the index of it in the sequence it was obtained from.
 *
 * @property index the index of the value in the sequence.
 * @property value the value.
 */
data class IndexedValue<out T>(val index: Int, val value: T)
