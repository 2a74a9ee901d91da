/*
 * Names the JVM shape of a suspend emit call: receiver, value and continuation, returning a result
 * that may be COROUTINE_SUSPENDED.
 */
package app.flow

import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.Continuation

typealias FlowEmitReference = Function3<FlowCollector<Any?>, Any?, Continuation<Unit>, Any?>
