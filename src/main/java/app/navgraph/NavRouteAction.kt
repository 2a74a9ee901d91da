package app.navgraph

import android.net.Uri

/**
 * Kind 0 opens a quiz, and kinds 1 to 3 open a lecture. Any other kind is a fold step over a
 * coroutine context that checks it against owner's context.
 */
class NavRouteAction(
    val kind: Int,
    val owner: Any,
) : (Any?, Any?) -> Any? {
    override fun invoke(one: Any?, two: Any?): Any? {
        when (kind) {
            0 -> {
                val course = one as String
                val title = two as String
                // Both parts are encoded so a '/' in a course or title stays inside one path
                // segment.
                val route = "quiz/" + Uri.encode(course) + "/" + Uri.encode(title)
                X2.E_2.n(owner as X2.E_2, route, null, 6)
                return Unit
            }

            1, 2, 3 -> {
                val name = one as String
                val title = two as String
                val route = "lecture/" + Uri.encode(name) + "/" + Uri.encode(title)
                X2.E_2.n(owner as X2.E_2, route, null, 6)
                return Unit
            }

            else -> {
                // Adds one per element that is identical to the owner context's element under the
                // same key. On the first mismatch it returns Int.MIN_VALUE, so the folded total
                // stays negative.
                val total = one as Int
                val element = two as A5.g_2
                val key = element.key
                val ownContext = (owner as Z5.z_2<*>).n
                val ownElement = ownContext.J(key)
                // For the Job key, the emitting job is walked up through scope coroutines (a6.q_2)
                // until it reaches the collector's own job.
                return if (key === V5.t_2.k) {
                    val currentJob = ownElement as V5.Z_2?
                    var parentJob = element as V5.Z_2?
                    // Climb through scope coroutines until reaching the collector's own job
                    while (true) {
                        if (parentJob == null) {
                            parentJob = null
                            break
                        }
                        if (parentJob === currentJob || parentJob !is a6.q_2) {
                            break
                        }
                        val handle = V5.g0_2.k_2.get(parentJob) as V5.l_2?
                        parentJob = handle?.parent
                    }
                    // Reaching a different job means emission came from another coroutine, so this
                    // fails immediately instead of counting.
                    if (parentJob !== currentJob) {
                        val desc = buildString {
                            append(
                                "Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of $parentJob, expected child of $currentJob.\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\t" +
                                        "To mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                            )
                        }
                        throw IllegalStateException(desc.toString())
                    }
                    // The job element counts only when the owner context has a job. For example,
                    // if neither context has a job, the two still compare equal.
                    if (currentJob != null) total + 1 else total
                } else {
                    if (element !== ownElement) Int.MIN_VALUE else total + 1
                }
            }
        }
    }
}
