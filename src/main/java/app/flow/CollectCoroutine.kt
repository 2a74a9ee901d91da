package app.flow

import kotlinx.coroutines.channels.ProducerScope

/**
 * Producer block that collects the flow into the producer scope.
 */
internal class CollectCoroutine(private val flow: ChannelFlow<Any?>) : suspend (ProducerScope<Any?>) -> Unit {
    override suspend fun invoke(scope: ProducerScope<Any?>) {
        flow.collectTo(scope)
    }
}
