/*
 * Function object that, given a scope, starts the ChannelFlow's producer in it and forwards every
 * produced value to the collector.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package app.flow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.internal.ChannelFlow

internal class ChannelFlowCollect(
    private val flow: FlowCollector<Any?>,
    private val channelFlow: ChannelFlow<Any?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // emitAll consumes the channel, so the channel is cancelled once emitting ends or fails.
        flow.emitAll(channelFlow.produceImpl(scope))
    }
}
