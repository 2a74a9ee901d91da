/*
 * Adds the exam screen's rows to a LazyList in a fixed order: an optional schedule selector, the
 * header, the filter row, notifications, a divider, one card per exam and an optional cache
 * notice. Conditions read uiState.value when invoke runs. The viewModel is passed as the callbacks
 * for the selector and the notifications row.
 */
package app.exam.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import android.content.Context
import app.ui.common.ExamActions
import com.soltazo.educational.data.remote.ExamDto
import com.soltazo.educational.data.remote.ExamScheduleDto

class ExamListContent(
    val schedule: ExamScheduleDto,
    val uiState: MutableState<ExamsUiState>,
    val viewModel: ExamViewModel,
    val exam: ExamDto?,
    val showAll: Boolean,
    val context: Context,
    val actions: ExamActions
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // A selector appears only for two or more schedules; with zero or one schedule there is
        // nothing to switch between.
        if (uiState.value.schedules.size > 1) {
            scope.item {
                ExamScheduleSelector(
                    uiState = uiState,
                    schedule = schedule,
                    callbacks = viewModel
                )
            }
        }

        scope.item {
            ExamHeader(schedule = schedule)
        }

        scope.item {
            ExamFilterRow(
                exam = exam,
                showAll = showAll,
                uiState = uiState
            )
        }

        scope.item {
            ExamNotificationsRow(context = context, actions = actions, callbacks = viewModel, uiState = uiState)
        }

        scope.item {
            ExamDivider()
        }

        // Keys are exam ids, so they must be unique within schedule.exams because a LazyList
        // rejects duplicate keys. A card gets isNext when its id equals exam's id, and no card is
        // marked when exam is null.
        scope.items(
            items = schedule.exams,
            key = { it.id }
        ) { item ->
            ExamCard(
                exam = item,
                isNext = item.id == exam?.id,
                showScheduleDate = showAll,
                uiState = uiState
            )
        }

        // The notice comes last, after every exam card, and only when the shown data was loaded
        // from cache.
        if (uiState.value.fromCache) {
            scope.item {
                ExamCacheNotice()
            }
        }

    }
}
