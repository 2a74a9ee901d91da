package app.files

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import app.reader.ReaderComposables
import app.scope.ViewModelFactory

/**
 * The lecture screen under the name the nav graph calls (route lecture/{name}/{title}); the screen
 * itself is [ReaderComposables.previewRow], with the LectureViewModel of the route.
 */
@Composable
fun LectureScreen(
    onBack: () -> Unit,
    onOpenPdf: (String, String, String) -> Unit,
    onOpenPlayer: (String, String, String) -> Unit,
    onQuiz: (String, String) -> Unit,
    onAskAi: (String) -> Unit,
    viewModel: LectureViewModel = viewModel(factory = ViewModelFactory),
) {
    ReaderComposables.previewRow(onBack, onOpenPdf, onOpenPlayer, onAskAi, onQuiz, viewModel)
}
