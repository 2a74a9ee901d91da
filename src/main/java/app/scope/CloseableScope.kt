package app.scope

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/** Coroutine scope that cancels its job when closed. */
class CloseableScope(override val coroutineContext: CoroutineContext) : AutoCloseable, CoroutineScope {
    /**
     * Returns Unit when the context holds no Job, so closing such a scope does nothing.
     */
    override fun close() = coroutineContext[Job]?.cancel() ?: Unit
}
