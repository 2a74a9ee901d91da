/*
 * Function object that runs a ChannelFlow's collectTo against a producer scope, so the flow's
 * values are sent into that scope's channel.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package app.flow

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.internal.ChannelFlow

internal class CollectCoroutine(private val flow: ChannelFlow<Any?>) : suspend (ProducerScope<Any?>) -> Unit {
    override suspend fun invoke(scope: ProducerScope<Any?>) {
        flow.collectTo(scope)
    }
}
