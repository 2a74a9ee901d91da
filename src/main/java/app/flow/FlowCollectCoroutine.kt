/*
 * Function object that hands a collector to a ChannelFlowOperator's flowCollect, which delivers
 * that operator's values to it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package app.flow

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.ChannelFlowOperator

internal class FlowCollectCoroutine(
    private val flow: ChannelFlowOperator<Any?, Any?>,
) : suspend (FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>) {
        flow.flowCollect(collector)
    }
}
