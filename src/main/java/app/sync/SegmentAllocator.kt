package app.sync

import kotlinx.coroutines.sync.SemaphoreSegment

/**
 * Links a new segment after prev using id; the third argument is always 0.
 */
private val SegmentAllocator: (Long, SemaphoreSegment) -> SemaphoreSegment =
    { id, prev -> SemaphoreSegment(id, prev, 0) }
