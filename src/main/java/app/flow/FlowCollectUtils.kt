/*
 * Holds helpers for building flow operators. collect runs one coroutine per source flow, and each
 * coroutine feeds a shared channel. Once every source has emitted, collect calls a transform with
 * a snapshot of each source's latest value. emitInContext runs a suspend action under a given
 * context, with that context's thread-local elements installed only while the action runs on this
 * thread.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flow

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.flowScope
import kotlinx.coroutines.internal.Symbol
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.intrinsics.startUndispatchedOrReturn
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineSuspended

internal object FlowCollectUtils {
    val EMPTY_CONTINUATIONS = arrayOfNulls<Continuation<Unit>>(0)
    /**
     * These are unique marker objects compared by identity, so they never clash with a real value,
     * null included.
     */
    val DONE_SENTINEL = Symbol("DONE")
    val NULL_SENTINEL = Symbol("NULL")
    val UNINITIALIZED_SENTINEL = Symbol("UNINITIALIZED")

    /**
     * Take sources A and B. When A emits 1, remaining becomes 1 and nothing is called. When B then
     * emits x, transform gets [1, x]. When A later emits 2, transform gets [2, x]. A source that
     * completes without emitting keeps remaining above zero, so transform never runs.
     */
    suspend fun Array<out Flow<Any?>>.collect(
        collector: FlowCollector<Any?>,
        transform: suspend FlowCollector<Any?>.(Array<Any?>) -> Unit,
    ) {
        val flows = this
        // Like coroutineScope, this waits for every launched collector, and a failure in one
        // cancels the others.
        flowScope {
            val size = flows.size
            // No sources: nothing would ever close the channel below.
            if (size == 0) return@flowScope
            val latestValues = arrayOfNulls<Any?>(size)
            latestValues.fill(UNINITIALIZED_SENTINEL)
            // Capacity equals the number of sources. Senders suspend once that many updates wait
            // unread, so no value is dropped or merged.
            val updates = Channel<IndexedValue<Any?>>(size)
            // Number of sources that have not completed yet
            val nonClosed = AtomicInteger(size)
            for (i in 0 until size) {
                launch {
                    try {
                        flows[i].collect { value -> updates.send(IndexedValue(i, value)) }
                    } finally {
                        // Only the last source to finish closes the channel, which ends the loop
                        // below. Because this runs in finally, it also happens on failure or
                        // cancellation.
                        if (nonClosed.decrementAndGet() == 0) {
                            updates.close()
                        }
                    }
                }
            }
            // Number of sources that have not emitted a value yet
            var remaining = size
            for ((index, value) in updates) {
                // The identity check counts each source once, on its first value, even when that
                // value is null.
                if (latestValues[index] === UNINITIALIZED_SENTINEL) {
                    remaining--
                }
                latestValues[index] = value
                if (remaining == 0) {
                    // A copy is passed so that later updates cannot change an array the transform
                    // may keep.
                    collector.transform(latestValues.copyOf())
                }
            }
        }
    }

    suspend fun <T, V> emitInContext(
        context: CoroutineContext,
        value: V,
        countOrElement: Any?,
        action: suspend (V) -> T,
    ): T = suspendCoroutineUninterceptedOrReturn { uCont ->
        val oldValue = updateThreadContext(context, countOrElement)
        val result = try {
            // The action runs with a continuation that carries the given context, so it sees that
            // context, and its eventual result resumes the caller.
            action.startCoroutineUninterceptedOrReturn(value, Continuation(context) { uCont.resumeWith(it) })
        } finally {
            // Restored before returning or throwing, so the installed thread-local values do not
            // outlive this call on the current thread.
            restoreThreadContext(context, oldValue)
        }
        if (result === COROUTINE_SUSPENDED) {
            // Reports the suspension to the debug probes; the caller then receives
            // COROUTINE_SUSPENDED.
            probeCoroutineSuspended(uCont)
        }
        result
    }
}
