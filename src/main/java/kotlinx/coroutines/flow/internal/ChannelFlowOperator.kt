package kotlinx.coroutines.flow.internal

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.newCoroutineContext

/**
 * The constructor's context, capacity and onBufferOverflow go to ChannelFlow; d is kept for
 * toString.
 */
internal abstract class ChannelFlowOperator<S, T>(
    @JvmField protected val d: Flow<S>,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {
    // Collects upstream in newContext without dispatching, while emitting downstream in the original context
    private suspend fun collectWithContextUndispatched(collector: FlowCollector<T>, newContext: CoroutineContext) {
        // Wraps the collector so each emitted value is delivered back in the caller's context, not
        // in newContext.
        val originalContextCollector = collector.withUndispatchedContextCollector(currentCoroutineContext())
        // m runs under newContext; only the collector hops back, and no dispatch is needed because
        // the interceptor matches.
        return withContextUndispatched(newContext, originalContextCollector, block = { m(it) })
    }

    override suspend fun collect(collector: FlowCollector<T>) {
        // Fast paths when no channel has to be created
        if (capacity == Channel.OPTIONAL_CHANNEL) {
            val currentContext = currentCoroutineContext() // get current coroutine context
            val collectContext = currentContext.newCoroutineContext(context) // combine it with the original
            // An equal context means the flow's context adds nothing new, so m can run inline.
            if (collectContext == currentContext) {
                return m(collector) // no special support needed for this case, just call upstream
            }
            // context changes, but the dispatcher stays the same
            if (collectContext[ContinuationInterceptor] == currentContext[ContinuationInterceptor]) {
                // Only non-dispatcher elements differ, so no thread switch or channel is needed.
                return collectWithContextUndispatched(collector, collectContext)
            }
        }
        // Otherwise collect through the channel-based implementation
        return super.collect(collector)
    }

    protected abstract suspend fun m(collector: FlowCollector<T>)

    /**
     * Channel path: each value m emits is sent into the producer scope's channel.
     */
    override suspend fun e(scope: ProducerScope<T>) = m(SendingCollector(scope))

    /**
     * Example: "<d's string> -> <ChannelFlow's string>".
     */
    override fun toString(): String = "$d -> ${super.toString()}"
}
