package app.reader

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

// Emits the current time, then waits until the next full second.
internal suspend fun FlowCollector<Long>.tickClock() {
    while (true) {
        val now = System.currentTimeMillis()
        emit(now)
        // If now ends in 250 ms, the wait is 750 ms, landing on the next full second.
        delay(1_000L - (now % 1_000L))
    }
}
