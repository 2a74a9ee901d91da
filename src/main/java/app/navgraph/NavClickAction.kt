/*
 * Runs one navigation action per click, chosen by mode. Mode 0 behaves like Up. If more than one
 * non-graph destination is on the back stack, it pops. Otherwise, when the activity was not
 * launched by a Navigation deep link, it restarts the task at the nearest parent graph that leads
 * somewhere else. When it was, it rebuilds the deep-linked back stack without its last entry.
 * Modes 1 to 11 navigate to a fixed route or pop, some through NavActions.navigate rather than the
 * controller directly. Any other mode navigates to downloads with options set up by NavLambda(22).
 */
package app.navgraph

import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavGraph
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.navOptions
import app.content.NavLambda

class NavClickAction(
    val navController: NavHostController,
    val mode: Int,
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> {
                // Counts only real destinations, skipping NavGraph entries. A count of 1 means the
                // current screen is alone on the stack, so a plain pop would leave nothing to
                // show.
                if (navController.currentBackStack.value.count { it.destination !is NavGraph } == 1) {
                    // Unwraps ContextWrapper layers until an Activity appears. The result is null
                    // if no context in the chain is an Activity.
                    val activity = generateSequence(navController.context) { (it as? ContextWrapper)?.baseContext }.filterIsInstance<Activity>().firstOrNull()
                    val extras = activity?.intent?.extras
                    // A missing deep-link id array means the activity was not opened through a
                    // Navigation deep link, so the parent-graph path is taken.
                    if (extras?.getIntArray("android-support-nav:controller:deepLinkIds") == null) {
                        // Non-null asserted because the back stack just held exactly one
                        // destination.
                        val currentDestination = navController.currentDestination!!
                        var currentId = currentDestination.id
                        var currentGraph: NavGraph? = currentDestination.parent
                        // Walk up to the first parent graph whose start destination is not the one we came from
                        while (currentGraph != null) {
                            // The first graph whose start destination is not the id just left is
                            // where going up changes screen. For example, if screen X is not the
                            // start of its graph G, the new task opens at G.
                            if (currentGraph.startDestinationId != currentId) {
                                val args = Bundle()
                                // The launching intent is forwarded only when it carries data, and
                                // the arguments parsed from that URI are merged with the matched
                                // destination's defaults.
                                if (activity != null && activity.intent != null && activity.intent.data != null) {
                                    args.putParcelable(
                                        "android-support-nav:controller:deepLinkIntent",
                                        activity.intent
                                    )
                                    val navGraph = navController.graph
                                    val request = NavDeepLinkRequest(activity.intent)
                                    val deepLinkMatch = navGraph.matchDeepLinkComprehensive(request, true, true, navGraph)
                                    if (deepLinkMatch?.matchingArgs != null) {
                                        args.putAll(deepLinkMatch.destination.addInDefaultArgs(deepLinkMatch.matchingArgs))
                                    }
                                }
                                val deepLinkBuilder = navController.createDeepLink()
                                deepLinkBuilder.setDestination(currentGraph.id, null)
                                deepLinkBuilder.setArguments(args)
                                // Starts the rebuilt task and finishes this activity. The return
                                // ends the click so the loop cannot run again.
                                deepLinkBuilder.createTaskStackBuilder().startActivities()
                                activity?.finish()
                                return
                            }
                            currentId = currentGraph.id
                            currentGraph = currentGraph.parent
                        }
                        // Reached only when every ancestor graph starts at the id below it; the
                        // click then does nothing.
                        return
                    }
                    // Only an intent already marked as handled by the controller has its saved id
                    // list replayed.
                    if (activity?.intent?.getBooleanExtra(NavController.KEY_DEEP_LINK_HANDLED, false) == true) {
                        val intent = activity!!.intent
                        val intentExtras = intent.extras!!
                        val intArray =
                            intentExtras.getIntArray("android-support-nav:controller:deepLinkIds")!!
                        val deepLinkIds = intArray.toMutableList()
                        val deepLinkArgs =
                            intentExtras.getParcelableArrayList<Bundle>("android-support-nav:controller:deepLinkArgs")
                        // The removed last id is the screen the deep link opened, and the
                        // remaining ids form the stack to relaunch. The args list loses its last
                        // entry too, so both lists stay index-aligned.
                        var firstDest = deepLinkIds.removeAt(deepLinkIds.lastIndex)
                        if (deepLinkArgs != null) {
                            deepLinkArgs.removeAt(deepLinkArgs.lastIndex)
                        }
                        // If deepLinkIds is empty after removeAt(lastIndex), nothing is navigated.
                        if (deepLinkIds.isNotEmpty()) {
                            val result = navController.graph.let { graph ->
                                if (graph.id == firstDest) graph else graph.findNode(firstDest)
                            }
                            // When the first id resolves to a graph, the id used for comparison is
                            // replaced by the id of the graph's start destination.
                            if (result is NavGraph) {
                                firstDest = result.findStartDestination().id
                            }
                            val currentDest = navController.currentDestination
                            // The stack is relaunched only if that removed id matches where the
                            // user is now; otherwise the click does nothing.
                            if (currentDest != null && firstDest == currentDest.id) {
                                val builder = navController.createDeepLink()
                                // stackArgs carries the original intent plus any deepLinkExtras the
                                // intent already had.
                                val stackArgs =
                                    bundleOf(Pair("android-support-nav:controller:deepLinkIntent", intent))
                                val deepLinkExtras =
                                    intentExtras.getBundle("android-support-nav:controller:deepLinkExtras")
                                if (deepLinkExtras != null) {
                                    stackArgs.putAll(deepLinkExtras)
                                }
                                builder.setArguments(stackArgs)
                                var index = 0
                                // Adds the remaining ids in order, each paired with the args
                                // bundle at the same index. For example, ids [A, B] with args [a,
                                // b] add A with a, then B with b.
                                for (dest in deepLinkIds) {
                                    val argsAtIndex =
                                        if (deepLinkArgs != null) deepLinkArgs[index] else null
                                    builder.addDestination(dest, argsAtIndex)
                                    index++
                                }
                                builder.createTaskStackBuilder().startActivities()
                                activity!!.finish()
                            }
                        }
                    }
                } else {
                    // With more than one real destination, Up is an ordinary pop.
                    navController.popBackStack()
                }
            }

            // Modes 1 and 11 behave identically, as do modes 5 and 10.
            1 -> navController.navigate("semesters")
            2 -> NavActions.navigate(navController, "courses")
            3 -> navController.navigate("notifications")
            4 -> NavActions.navigate(navController, "ai")
            5 -> navController.navigate("downloads")
            6 -> NavActions.navigate(navController, "exams")
            7 -> navController.navigate("search")
            8 -> navController.popBackStack()
            9 -> navController.navigate("about")
            10 -> navController.navigate("downloads")
            11 -> navController.navigate("semesters")
            else -> {
                // Reached for any mode above 11 or below 0. NavLambda(22) is applied to the
                // options builder before navigating.
                navController.navigate("downloads", navOptions { NavLambda(22)(this) })
            }
        }
    }
}
