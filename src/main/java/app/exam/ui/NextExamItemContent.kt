/*
 * Renders one exam as a lazy list item by reading the current time from the shared UI state and
 * passing it to ExamCard, with expanded passed as the arabic flag.
 */
package app.exam.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.soltazo.educational.data.remote.ExamDto

internal class NextExamItemContent(
    private val exam: ExamDto,
    private val expanded: Boolean,
    private val state: MutableState<ExamsUiState>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        val now = state.value.now
        ExamCard(
            exam = exam,
            now = now,
            arabic = expanded,
        )
    }
}
