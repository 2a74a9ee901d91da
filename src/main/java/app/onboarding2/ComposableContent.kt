package app.onboarding2

/**
 * A composable content lambda in its compiled form (a scope, the Composer and the changed flags):
 * [b] is its body. Wrapped with rememberComposableLambda where a composable content is expected.
 */
interface ComposableContent : (Any?, Any?, Any?) -> Any? {
    fun b(scope: Any?, composerArg: Any?, changedArg: Any?): Any?

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = b(p1, p2, p3)
}

/**
 * [lambda] (a ComposableLambda or a compiled content lambda) as the composable function type the
 * caller expects. Unchecked: a checked cast would test the first FunctionN a ComposableLambda
 * implements.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> composableContent(lambda: Any): T = lambda as T
