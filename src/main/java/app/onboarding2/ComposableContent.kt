package app.onboarding2

/**
 * [lambda] (a ComposableLambda or a compiled content lambda) as the composable function type the
 * caller expects. Unchecked: a checked cast would test the first FunctionN a ComposableLambda
 * implements.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> composableContent(lambda: Any): T = lambda as T
