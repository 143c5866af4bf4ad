package app.webview.transform

import app.common.log.AppLogger
import com.ixsatix.flutter.platformview.gdplatformview.webview.strategy.GDWebViewUrlTransformContext
import com.ixsatix.flutter.platformview.gdplatformview.webview.strategy.GDWebViewUrlTransformStrategy

object UrlTransformRegistry {
    private data class StrategyRecord(
        val key: String,
        val priority: Int,
        val order: Long,
        val strategy: GDWebViewUrlTransformStrategy,
    )

    private var sequence = 0L

    private val strategies = linkedMapOf<String, StrategyRecord>()

    @Synchronized
    private fun nextOrder(): Long {
        sequence += 1
        return sequence
    }

    @JvmStatic
    fun register(key: String, priority: Int, strategy: GDWebViewUrlTransformStrategy) {
        // Blank keys (empty or whitespace only) are ignored. Other keys are used as given,
        // untrimmed, so " a" and "a" are separate entries.
        val normalizedKey = key.ifBlank {
            AppLogger.debug("GDWebViewUrlTransformRegistry register ignored: key is blank")
            return
        }
        synchronized(this) {
            val existing = strategies[normalizedKey]
            // Re-registering a key replaces its strategy and priority but keeps its first order,
            // so it does not move behind later keys of equal priority.
            val order = existing?.order ?: nextOrder()
            strategies[normalizedKey] = StrategyRecord(
                key = normalizedKey,
                priority = priority,
                order = order,
                strategy = strategy,
            )
        }
    }

    @JvmStatic
    fun unregister(key: String) {
        val normalizedKey = key.ifBlank {
            AppLogger.debug("GDWebViewUrlTransformRegistry unregister ignored: key is blank")
            return
        }
        synchronized(this) {
            strategies.remove(normalizedKey)
        }
    }

    /**
     * Applies strategies by descending priority, then by registration order.
     * A strategy that fails or returns a blank url leaves the previous url in place.
     */
    @JvmStatic
    fun transform2(url: String, context: GDWebViewUrlTransformContext): String {
        var current = url
        // Sorts a copy under the lock, so strategies run without holding it, and a register or
        // unregister during a run does not affect that run.
        val orderedStrategies = synchronized(this) {
            // Example: A(priority 1, order 1), B(5, 2), C(5, 3) run as B, C, A.
            strategies.values.sortedWith(
                compareByDescending<StrategyRecord> { it.priority }.thenBy { it.order },
            )
        }
        for (record in orderedStrategies) {
            // A throwing strategy does not stop the chain. The next strategy receives the last
            // non-blank result.
            runCatching {
                val transformed = record.strategy.transform(current, context)
                if (transformed.isBlank()) {
                    AppLogger.debug(
                        "GDWebViewUrlTransformRegistry strategy(${record.key}) returned blank url, keep previous",
                    )
                } else {
                    current = transformed
                }
            }.onFailure { throwable ->
                AppLogger.debug(
                    "GDWebViewUrlTransformRegistry strategy(${record.key}) failed: ${throwable.message}",
                )
            }
        }
        return current
    }

}
