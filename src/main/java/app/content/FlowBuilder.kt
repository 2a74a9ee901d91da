package app.content

import Y5.n_2
import Z5.u_2
import Z5.v_2
import Z5.z_2
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import w6.d_2
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class FlowBuilder(
    val mode: Int,
    val source: Any
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (mode) {
            0 -> (source as Flow<Any?>).collect(CoroutineStep(collector, 0))
            // Mode 1 requires another FlowBuilder as source. A plain Flow throws
            // ClassCastException.
            1 -> (source as FlowBuilder).collect(CoroutineStep(collector, 1))
            2 -> {
                // The finally block makes safeCollector.n() run even when the block throws or is
                // cancelled.
                val safeCollector = z_2(collector, currentCoroutineContext())
                try {
                    val block = source as suspend FlowCollector<Any?>.() -> Unit
                    safeCollector.block()
                } finally {
                    safeCollector.n()
                }
            }
            3 -> {
                val block = v_2(source as n_2, collector, null)
                // Runs the block in a dedicated flow scope, undispatched.
                suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                    val scope = u_2(continuation, continuation.context)
                    d_2.F(scope, scope, block)
                }
            }
            else -> (source as Flow<Any?>).collect(CoroutineStep(collector, 6))
        }
    }
    /**
     * Shorthand for mode 2, which runs the block against the collector.
     */
    constructor(block: suspend FlowCollector<Any?>.() -> Unit) : this(2, block)
}
