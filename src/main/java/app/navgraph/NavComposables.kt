package app.navgraph

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.navArgument

/** The destinations of the graph that capture nothing (ComposableRoute's screens). */
object NavComposables {
    val welcome: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = ComposableRoute.WELCOME
    val ai: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = ComposableRoute.AI_CHAT
    val exams: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = ComposableRoute.EXAMS
}

/**
 * NavGraphBuilder.composable with its defaults (no deep links, the default transitions): the
 * route, its arguments (null: none) and its content. [mask] is the decompiled defaults mask
 * (254: all but the content; 252: all but the arguments and the content).
 */
@Suppress("UNUSED_PARAMETER")
fun composableRoute(
    builder: NavGraphBuilder,
    route: String,
    arguments: List<NamedNavArgument>?,
    content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit,
    mask: Int,
) {
    builder.composable(route, arguments ?: emptyList(), content = content)
}

/** navArgument(name) { ... }, its builder set by a NavLambda case. */
fun argument(name: String, builder: (Any?) -> Any?): NamedNavArgument = navArgument(name) { builder(this) }

/**
 * composableLambdaInstance(key, tracked, block): [block] is the compiled form of a composable
 * lambda (its parameters, then the Composer and the changed flags), typed as that lambda.
 */
@Suppress("UNCHECKED_CAST")
fun <T> composableLambda(key: Int, block: Any, tracked: Boolean): T =
    composableLambdaInstance(key, tracked, block) as T
