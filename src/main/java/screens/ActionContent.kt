/*
 * Composes one lazy-list item: a centered row holding an outlined button. The button's label comes
 * from PreviewSingletons.quizButtonLambda, called with the button's row scope. Tapping the button
 * calls itemAction with the lecture screen's current course and the held lecture's title.
 */
package screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import app.files.LectureUiState
import app.files.PreviewSingletons
import com.soltazo.educational.data.remote.LectureGroupDto

/**
 * The lecture screen's action item: the quiz button, which calls itemAction(course, lecture title)
 * (the quiz route). kind is the case index the lecture list passes (4).
 */
class ActionContent(
    private val itemAction: Function2<Any?, Any?, Any?>,
    private val state: State<LectureUiState>,
    private val lecture: LectureGroupDto,
    private val kind: Int,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center) {
            // state.value is read inside the click handler, so the course passed is the one
            // current at the tap, not at composition.
            OutlinedButton(onClick = { itemAction(state.value.course, lecture.title) }) {
                PreviewSingletons.quizButtonLambda.invoke(this, currentComposer, 0)
            }
        }
    }
}
