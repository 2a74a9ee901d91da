/*
 * Holds the result of the last exam load for one batch: the status flags, the schedules, and a
 * clock offset that ExamViewModel adds to device time.
 */
package app.exam.ui

import com.soltazo.educational.data.remote.ExamScheduleDto

data class ExamUiState(
    val batch: Int? = null,
    val loading: Boolean = true,
    val error: Boolean = false,
    val notDeployed: Boolean = false,
    val fromCache: Boolean = false,
    val schedules: List<ExamScheduleDto> = emptyList(),
    val offset: Long = 0L,
) {
    /**
     * The text is labelled "Loaded" rather than with the class name.
     */
    override fun toString(): String =
        "Loaded(batch=$batch, loading=$loading, error=$error, notDeployed=$notDeployed, " +
            "fromCache=$fromCache, schedules=$schedules, offset=$offset)"
}
