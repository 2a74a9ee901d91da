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
            // The newest slot is head + bufferSize - 1, wrapped with `and size - 1`; e.g. head 5,
            // bufferSize 3, size 8 gives slot 7. Throws if nothing was ever buffered.
            val buffer = buffer!!
            (buffer[(replayIndex + (head + bufferSize - replayIndex).toInt() - 1L).toInt() and buffer.size - 1] as Number).toInt()
        }

    /**
     * Reads the newest number and emits it plus `amount` under one lock.
     */
    fun addToLast(amount: Int) {
        synchronized(this) {
            val buffer = buffer!!
            tryEmit((buffer[(replayIndex + (head + bufferSize - replayIndex).toInt() - 1L).toInt() and buffer.size - 1] as Number).toInt() + amount)
        }
    }
}
