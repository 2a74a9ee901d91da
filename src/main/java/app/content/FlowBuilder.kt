/*
 * A Flow whose collect behaviour is chosen by mode: modes 0, 1 and the default wrap the downstream
 * collector in the matching CoroutineStep, mode 2 runs a builder block through a SafeCollector,
 * and mode 3 runs a block inside flowScope. The source is cast on each collect, so it must match
 * the mode given at construction.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.content

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.flow.internal.flowScope

class FlowBuilder(
    val mode: Int,
    val source: Any
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (mode) {
            0 -> (source as Flow<Any?>).collect(CoroutineStep(collector, 0))
            // Mode 1 requires another FlowBuilder as its source, not just any Flow.
            1 -> (source as FlowBuilder).collect(CoroutineStep(collector, 1))
            2 -> {
                // The finally block makes safeCollector.releaseIntercepted() run even when the block throws or is
                // cancelled.
                val safeCollector = SafeCollector(collector, currentCoroutineContext())
                try {
                    val block = source as suspend FlowCollector<Any?>.() -> Unit
                    safeCollector.block()
                } finally {
                    safeCollector.releaseIntercepted()
                }
            }
            3 -> {
                val block = source as suspend CoroutineScope.(FlowCollector<Any?>) -> Unit
                // Runs the block in a dedicated flow scope, undispatched.
                flowScope { block(collector) }
            }
            else -> (source as Flow<Any?>).collect(CoroutineStep(collector, 6))
        }
    }
    /**
     * Shorthand for mode 2, so collecting runs the block with its emissions routed through
     * SafeCollector.
     */
    constructor(block: suspend FlowCollector<Any?>.() -> Unit) : this(2, block)
}
