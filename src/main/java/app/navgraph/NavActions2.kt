package app.navgraph

import android.content.Intent
import android.os.Bundle
import app.content.NavLambda

/**
 * Action with no arguments whose behaviour is fixed by mode. 0 performs the deep-link-aware "up"
 * handling, 1 to 11 go to fixed routes, and any other value goes to "downloads" with options built
 * from NavLambda(22).
 */
class NavActions2(
    val navController: X2.E_2,
    val mode: Int,
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> {
                if (navController.h() == 1) {
                    val activity = navController.b
                    val extras = activity?.intent?.extras
                    // With no deepLinkIds array in the launching intent, the up target is found by
                    // walking the parent graphs of the current destination.
                    if (extras?.getIntArray("android-support-nav:controller:deepLinkIds") == null) {
                        // The current destination must exist here, or this throws.
                        val currentDestination = navController.g()!!
                        var currentId = currentDestination.o
                        var currentGraph: X2.B_2? = currentDestination.k_2
                        // Walk up to the first parent graph whose start destination is not the one we came from
                        while (currentGraph != null) {
                            if (currentGraph.t != currentId) {
                                val args = Bundle()
                                // The launching intent is forwarded under deepLinkIntent only when
                                // it carries a data URI. Arguments from matching that intent
                                // against the graph are merged into the same bundle.
                                if (activity != null && activity.intent != null && activity.intent.data != null) {
                                    args.putParcelable(
                                        "android-support-nav:controller:deepLinkIntent",
                                        activity.intent
                                    )
                                    val navGraph = navController.k(navController.g)
                                    val intent2 = activity.intent
                                    val request = Q4.i_2(intent2)
                                    val deepLinkMatch = navGraph.q(request, true, navGraph)
                                    if (deepLinkMatch?.k_2 != null) {
                                        args.putAll(deepLinkMatch.j.b(deepLinkMatch.k_2!!))
                                    }
                                }
                                val deepLinkBuilder = J4.A_2(navController)
                                val destinations = deepLinkBuilder.m as ArrayList<Any?>
                                // The builder's list is cleared so the rebuilt stack holds only
                                // the chosen parent graph.
                                destinations.clear()
                                destinations.add(X2.v_2(currentGraph.o, null))
                                if (deepLinkBuilder.l != null) {
                                    deepLinkBuilder.G()
                                }
                                (deepLinkBuilder.k_2 as Intent).putExtra(
                                    "android-support-nav:controller:deepLinkExtras",
                                    args
                                )
                                deepLinkBuilder.e().b()
                                // The current activity is finished after the new stack starts, so
                                // back does not return to it.
                                activity?.finish()
                                return
                            }
                            currentId = currentGraph.o
                            currentGraph = currentGraph.k_2
                        }
                        // If no parent graph has a start id that differs from the id it was
                        // reached from, nothing happens.
                        return
                    }
                    if (navController.f) {
                        val intent = activity!!.intent
                        val extras2 = intent.extras!!
                        val intArray =
                            extras2.getIntArray("android-support-nav:controller:deepLinkIds")!!
                        val deepLinkIds = intArray.toMutableList()
                        val deepLinkArgs =
                            extras2.getParcelableArrayList<Bundle>("android-support-nav:controller:deepLinkArgs")
                        var firstDest = (x5.r_2.x0(deepLinkIds) as Number).toInt()
                        if (deepLinkArgs != null) {
                            x5.r_2.x0(deepLinkArgs)
                        }
                        // If deepLinkIds is empty after the x0 call, nothing is navigated.
                        if (deepLinkIds.isNotEmpty()) {
                            val result = X2.E_2.e(
                                firstDest,
                                navController.i(),
                                null,
                                false
                            )
                            // When the first id resolves to a graph, the id used for comparison is
                            // replaced by .o of the node P3.a_2.y returns for it.
                            if (result is X2.B_2) {
                                firstDest = P3.a_2.y(result).o
                            }
                            val currentDest = navController.g()
                            // The stack is rebuilt only when the user is still on that first
                            // destination. Otherwise nothing happens.
                            if (currentDest != null && firstDest == currentDest.o) {
                                val builder = J4.A_2(navController)
                                // args2 carries the original intent plus any deepLinkExtras the
                                // intent already had.
                                val args2 =
                                    e3.h.c(Pair("android-support-nav:controller:deepLinkIntent", intent))
                                val bundle2 =
                                    extras2.getBundle("android-support-nav:controller:deepLinkExtras")
                                if (bundle2 != null) {
                                    args2.putAll(bundle2)
                                }
                                (builder.k_2 as Intent).putExtra(
                                    "android-support-nav:controller:deepLinkExtras",
                                    args2
                                )
                                var index = 0
                                for (dest in deepLinkIds) {
                                    // When present, deepLinkArgs must have at least as many
                                    // entries as deepLinkIds, or this indexing throws.
                                    val argsAtIndex =
                                        if (deepLinkArgs != null) deepLinkArgs[index] else null
                                    (builder.m as ArrayList<Any?>).add(X2.v_2(dest, argsAtIndex))
                                    if (builder.l != null) {
                                        builder.G()
                                    }
                                    index++
                                }
                                builder.e().b()
                                activity!!.finish()
                            }
                        }
                    }
                } else {
                    navController.o()
                }
            }

            1 -> X2.E_2.n(navController, "semesters", null, 6)
            2 -> RouteNavigation.navigateTo(navController, "courses")
            3 -> X2.E_2.n(navController, "notifications", null, 6)
            4 -> RouteNavigation.navigateTo(navController, "ai")
            5 -> X2.E_2.n(navController, "downloads", null, 6)
            6 -> RouteNavigation.navigateTo(navController, "exams")
            7 -> X2.E_2.n(navController, "search", null, 6)
            8 -> navController.o()
            9 -> X2.E_2.n(navController, "about", null, 6)
            10 -> X2.E_2.n(navController, "downloads", null, 6)
            11 -> X2.E_2.n(navController, "semesters", null, 6)
            else -> {
                val no = NavLambda(22)
                X2.E_2.n(navController, "downloads", a.a_2.G(no), 4)
            }
        }
    }
}
