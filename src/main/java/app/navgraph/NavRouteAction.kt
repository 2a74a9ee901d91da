/*
 * Acts as a two-argument callback with behaviour chosen by kind. Kinds 0 to 3 build a quiz or
 * lecture route from two strings and navigate the NavController held in owner. Any other kind is a
 * fold step over a CoroutineContext that checks each element against the SafeCollector's collect
 * context. The file-level suppressions and opt-in give access to coroutine internals such as
 * ScopeCoroutine and JobSupport.parentHandle. What owner must be depends on kind, and the wrong
 * type fails the cast.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "DEPRECATION_ERROR")
@file:OptIn(InternalCoroutinesApi::class)

package app.navgraph

import android.net.Uri
import androidx.navigation.NavController
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.JobSupport
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.internal.ScopeCoroutine

class NavRouteAction(
    val kind: Int,
    val owner: Any,
) : (Any?, Any?) -> Any? {
    override fun invoke(one: Any?, two: Any?): Any? {
        when (kind) {
            0 -> {
                val course = one as String
                val title = two as String
                // Encoding keeps each part inside one segment: "Math 1" and "a/b" give
                // quiz/Math%201/a%2Fb.
                val route = "quiz/" + Uri.encode(course) + "/" + Uri.encode(title)
                (owner as NavController).navigate(route)
                return Unit
            }

            1, 2, 3 -> {
                val name = one as String
                val title = two as String
                val route = "lecture/" + Uri.encode(name) + "/" + Uri.encode(title)
                (owner as NavController).navigate(route)
                return Unit
            }

            else -> {
                // A running count of matched elements. Each element that agrees with the
                // collector's context adds one, and a mismatch on a non-Job key returns
                // Int.MIN_VALUE instead.
                val total = one as Int
                val element = two as CoroutineContext.Element
                val key = element.key
                val ownContext = (owner as SafeCollector<*>).collectContext
                val ownElement = ownContext[key]
                // For the Job key, the emitting job is walked up through scope coroutines (ScopeCoroutine)
                // until it reaches the collector's own job.
                return if (key === Job) {
                    val currentJob = ownElement as Job?
                    var parentJob = element as Job?
                    // Climb through scope coroutines until reaching the collector's own job
                    while (true) {
                        if (parentJob == null) {
                            parentJob = null
                            break
                        }
                        if (parentJob === currentJob || parentJob !is ScopeCoroutine<*>) {
                            break
                        }
                        val handle = (parentJob as JobSupport).parentHandle
                        parentJob = handle?.parent
                    }
                    if (parentJob !== currentJob) {
                        val desc = buildString {
                            append(
                                "Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of $parentJob, expected child of $currentJob.\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\t" +
                                        "To mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                            )
                        }
                        throw IllegalStateException(desc.toString())
                    }
                    if (currentJob != null) total + 1 else total
                } else {
                    if (element !== ownElement) Int.MIN_VALUE else total + 1
                }
            }
        }
    }
}
