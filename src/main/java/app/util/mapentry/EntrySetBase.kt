package app.util.mapentry

import sequences.CookieStore

/**
 * Set of map entries: elements that are not [Map.Entry] are neither contained nor removable.
 */
abstract class EntrySetBase : CookieStore() {

  fun containsEntry(element: Map.Entry<*, *>): Boolean =
    matchesEntry(element)

  /**
   * Null and non-entry elements return false without reaching matchesEntry or removeEntry.
   */
  final override operator fun contains(element: Any?): Boolean =
    (element is Map.Entry<*, *>) && (containsEntry(element))

  final override fun remove(element: Any?): Boolean =
    element is Map.Entry<*, *>
        && removeEntry(element)

  abstract fun matchesEntry(element: Map.Entry<*, *>): Boolean

  abstract fun removeEntry(element: Map.Entry<*, *>): Boolean

}
