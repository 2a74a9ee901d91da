/*
 * Exposes FlowCollector.emit as a plain three-argument function that takes its continuation
 * explicitly.
 */
package app.flow

import kotlinx.coroutines.flow.FlowCollector

@Suppress("UNCHECKED_CAST")
internal val EMIT_REFERENCE: FlowEmitReference = FlowCollector<Any?>::emit as FlowEmitReference
