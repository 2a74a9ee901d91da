package app.courses.ui

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

/** The fixed items of the courses list: the empty state and the cached-data notice. */
object CoursesComposables {
    @JvmField
    val emptyItem: ComposableLambda = composableLambdaInstance(-1384212164, false, CourseSlotLambda.ITEM_SLOT)

    @JvmField
    val cacheItem: ComposableLambda = composableLambdaInstance(1911346705, false, CourseSlotLambda.DEFAULT_SLOT)
}
