/*
 * Composes one lazy-list item: a centered row holding a filled button labelled by
 * PreviewSingletons.askAiButtonLambda, which is invoked in the button's row scope. Tapping the
 * button passes the course from the lecture state to footerAction.
 */
package shared

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import app.files.LectureUiState
import app.files.PreviewSingletons

/**
 * The lecture screen's footer item: the assistant button, which calls footerAction(course) (the AI
 * route for the course). kind is the case index the lecture list passes (3).
 */
class FooterContent(
    private val footerAction: Function1<Any?, Any?>,
    private val state: State<LectureUiState>,
    private val kind: Int,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center) {
            // The course is read from state at tap time, so a course change made after composition
            // still reaches footerAction.
            Button(onClick = { footerAction(state.value.course) }) {
                PreviewSingletons.askAiButtonLambda.invoke(this, currentComposer, 0)
            }
        }
    }
}
