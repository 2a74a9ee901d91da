package app.exam.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import android.content.Context
import app.ui.common.ExamActions
import com.soltazo.educational.data.remote.ExamDto
import com.soltazo.educational.data.remote.ExamScheduleDto

/**
 * Items are added in a fixed order: selector, header, filters, notifications, divider, exam cards,
 * then the cache notice last.
 */
class ExamListContent(
    val schedule: ExamScheduleDto,
    val listState: MutableState<ExamsUiState>,
    val callbacks: ExamViewModel,
    val exam: ExamDto?,
    val showAll: Boolean,
    val context: Context,
    val actions: ExamActions
) : (LazyListScope) -> Unit {
    override fun invoke(`$this$LazyColumn`: LazyListScope) {
        // The selector appears only when there are at least two schedules to choose between.
        if (listState.value.schedules.size> 1) {
            `$this$LazyColumn`.item {
                ExamScheduleSelector(
                    uiState = listState,
                    schedule = schedule,
                    callbacks = callbacks
                )
            }
        }

        `$this$LazyColumn`.item {
            ExamHeader(schedule = schedule)
        }

        `$this$LazyColumn`.item {
            ExamFilterRow(
                exam = exam,
                showAll = showAll,
                uiState = listState
            )
        }

        `$this$LazyColumn`.item {
            ExamNotificationsRow(context = context, actions = actions, callbacks = callbacks, uiState = listState)
        }

        `$this$LazyColumn`.item {
            ExamDivider()
        }

        // Keys are exam ids, so ids must be unique within schedule.exams; LazyColumn rejects
        // duplicate keys.
        `$this$LazyColumn`.items(
            items = schedule.exams,
            key = { it.id }
        ) { sch ->
            ExamCard(
                exam = sch,
                isNext = sch.id == exam?.id,
                showScheduleDate = showAll,
                uiState = listState
            )
        }

        val uiState = listState.value
        val it = uiState.fromCache

        if (it) {
            `$this$LazyColumn`.item {
                ExamCacheNotice()
            }
        }

    }
}
