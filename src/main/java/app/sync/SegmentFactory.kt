package app.sync

import kotlinx.coroutines.sync.SemaphoreSegment

/**
 * Creates the segment with this id linked to prev; the third argument is always 0.
 */
private val SegmentFactory: (Long, SemaphoreSegment) -> SemaphoreSegment =
    { id, prev -> SemaphoreSegment(id, prev, 0) }
