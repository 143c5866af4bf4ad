package sequences

import kotlin.collections.x_2

/**
 * An iterable that yields the indexed values of the iterator obtained from [iteratorFactory] function.
 */
class FactorySequence<out T>(private val iteratorFactory: () -> Iterator<T>) : Iterable<IndexedValue<T>> {
    /**
     * Each call gets a fresh iterator from the factory, so repeated iteration works.
     */
    override fun iterator(): Iterator<IndexedValue<T>> = x_2(iteratorFactory())
}
