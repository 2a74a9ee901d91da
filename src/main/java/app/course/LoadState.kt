package app.course

import com.soltazo.educational.data.remote.CourseGroupDto

/**
 * One load of the course screen's course: the course (null until loaded; kept while reloading or
 * after a failed reload), and whether it is loading, failed or came from the cache.
 */
class LoadState(
    @JvmField val course: CourseGroupDto?,
    @JvmField val loading: Boolean,
    @JvmField val error: Boolean,
    @JvmField val fromCache: Boolean,
)
