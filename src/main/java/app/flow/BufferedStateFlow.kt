@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flow

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.SharedFlowImpl

internal class BufferedStateFlow(
    replay: Int,
    extraBufferCapacity: Int,
    onBufferOverflow: BufferOverflow,
) : SharedFlowImpl<Any?>(replay, extraBufferCapacity, onBufferOverflow), StateFlow<Any?> {
    // The last replayed value; the buffer size is a power of two.
    override val value: Any
        get() = synchronized(this) {
            // The newest slot of the replay cache. Throws if nothing was ever buffered.
            (replayCache.last() as Number).toInt()
        }

    /**
     * Reads the newest number and emits it plus `amount` under one lock.
     */
    fun addToLast(amount: Int) {
        synchronized(this) {
            tryEmit((replayCache.last() as Number).toInt() + amount)
        }
    }
}
