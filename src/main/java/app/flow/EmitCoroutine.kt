/*
 * Function object that forwards each value it receives to the collector's emit.
 */
package app.flow

import kotlinx.coroutines.flow.FlowCollector

internal class EmitCoroutine(private val flow: FlowCollector<Any?>) : suspend (Any?) -> Unit {
    override suspend fun invoke(value: Any?) {
        flow.emit(value)
    }
}
