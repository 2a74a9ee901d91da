/*
 * Serves as the content of a lazy list item. For each index it takes that exam, works out its
 * status against uiState.value.now and draws an ExamStatusChip whose border marks the exam with
 * selected's id. A null composer makes the !! throw NullPointerException.
 */
package app.exam.ui

import androidx.compose.runtime.Composer
import app.invokeComposable
import androidx.compose.runtime.State
import app.content.ExamStatus
import com.soltazo.educational.data.remote.ExamDto
import java.time.Instant
import androidx.compose.foundation.lazy.LazyItemScope

class ExamStatusChipItem(
    private final val exams: List<ExamDto>,
    private final val selected: ExamDto?,
    private final val arabic: Boolean,
    private final val uiState: State<ExamsUiState>,
) : Function4<LazyItemScope, Int, Composer?, Int, Unit> {
    override fun invoke(
        `$this$items`: LazyItemScope,
        index: Int,
        `$composer`: Composer?,
        `$changed`: Int,
    ) = `$composer`!!.invokeComposable {
        // Throws IndexOutOfBoundsException if index is outside exams, so the item count must come
        // from this same list.
        val exam = exams[index]
        // now is read from the state on each call, so the row follows the current clock value.
        val now = uiState.value.now
        // The end time is only parsed once the exam has started.
        val status = when {
            // Instant.parse throws on a malformed timestamp, and that error is not caught here.
            now < Instant.parse(exam.startsAt).toEpochMilli() -> ExamStatus.UPCOMING
            now < Instant.parse(exam.endsAt).toEpochMilli() -> ExamStatus.IN_PROGRESS
            else -> ExamStatus.COMPLETED
        }
        // The match is by id rather than equals, so a selected copy with changed fields still gets
        // the border; a null selected borders no row.
        val isSel = exam.id == selected?.id
        // The chip numbers from index + 1, so index 0 shows as 1.
        ExamStatusChip(index = index, exam = exam, status = status, withBorder = isSel, arabic = arabic)
    }
}
