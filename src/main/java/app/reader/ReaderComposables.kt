/*
 * Draws the lecture screen and its per-file cards. previewRow collects LectureViewModel's uiState
 * and listens to its downloadEvents to show snackbars. It then picks one of three bodies: a
 * spinner while loading, a not-found message with retry and back, or a LazyColumn whose content
 * LectureListBuilder builds. The builder receives the lecture, the state, the view model, the
 * callbacks, the context, a coroutine scope, the snackbar host and the cannot-open message.
 * fileRow renders one file format from its DTO, its download record, its progress and the online
 * flag, and leaves all three actions to the caller.
 */
package app.reader

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Download
import androidx.compose.material3.Icon
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.content.FileCategory
import app.content.FileMimeUtils
import app.files.IconSingletons
import app.files.LectureListBuilder
import app.files.LectureViewModel
import app.files.PreviewSingletons
import app.files.VisibilityToggleButton
import app.push.DownloadEvent
import app.storage.DownloadEntity
import com.soltazo.educational.R
import com.soltazo.educational.data.remote.FileFormatDto

/** The lecture screen and its file rows. */
object ReaderComposables {
    /**
     * One file of a lecture: its label, type and size, its state (downloaded, download progress,
     * offline) and three actions: [onDownload] (LectureFileAction), [onOpen] (FileOpenAction: the
     * viewer, the player or the downloaded copy) and [onOpenExternal] (PdfOpenFallbackAction: the
     * downloaded copy in another app, also on a long press). progress -1 means an unknown size.
     */
    @OptIn(ExperimentalFoundationApi::class)
    @JvmStatic
    @Composable
    fun fileRow(
        format: FileFormatDto,
        download: DownloadEntity?,
        progress: Int?,
        online: Boolean,
        onDownload: () -> Unit,
        onOpen: () -> Unit,
        onOpenExternal: () -> Unit,
    ) {
        // The category comes from the extension alone. Only video or audio make isMedia true, and
        // isMedia is handed to the open button's content below.
        val category = FileMimeUtils.categoryForExtension(format.ext)
        val isMedia = category == FileCategory.VIDEO || category == FileCategory.AUDIO
        // Tapping the whole card calls onOpen, and a long press calls onOpenExternal. Both work
        // whether or not a download record exists, while the visible "open with" button only
        // appears when one does.
        Card(Modifier.fillMaxWidth().combinedClickable(onClick = onOpen, onLongClick = onOpenExternal)) {
            Column(Modifier.padding(12.dp)) {
                // Only an empty label falls back to the file name. A label made of spaces is shown
                // as it is.
                Text(format.label.ifEmpty { format.fileName }, style = MaterialTheme.typography.titleSmall)
                // The extension is upper-cased before the size text, so "pdf" becomes "PDF • "
                // followed by formatFileSize's output.
                Text(
                    "${format.ext.uppercase()} • ${FileMimeUtils.formatFileSize(format.size)}",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
                // The order sets priority: a progress value wins over a finished download, which
                // wins over being offline. When the row is online, not downloaded and not in
                // progress, no status line is drawn.
                when {
                    progress != null -> {
                        // A negative progress, such as the -1 used for an unknown size, draws an
                        // indeterminate bar.
                        if (progress < 0) {
                            LinearProgressIndicator(Modifier.fillMaxWidth().padding(top = 6.dp))
                        } else {
                            // Percent becomes a fraction for the bar, so a progress of 40 draws
                            // 0.4 of the bar.
                            LinearProgressIndicator(progress = { progress / 100f }, modifier = Modifier.fillMaxWidth().padding(top = 6.dp))
                        }
                        // The text clamps only at zero, so a progress of -1 reads as 0 while the
                        // bar above stays indeterminate.
                        Text(stringResource(R.string.file_downloading, progress.coerceAtLeast(0)), style = MaterialTheme.typography.bodySmall)
                    }
                    download != null -> Text(stringResource(R.string.file_downloaded), color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.bodySmall)
                    !online -> Text(stringResource(R.string.file_offline), color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
                }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The open button's content comes from VisibilityToggleButton, built with 0
                    // and isMedia and invoked with this row scope and the current composer.
                    TextButton(onClick = onOpen) { VisibilityToggleButton(0, isMedia).invoke(this, currentComposer, 0) }
                    // A stored download swaps the download button for "open with", which calls
                    // onOpenExternal.
                    if (download != null) {
                        TextButton(onClick = onOpenExternal) { Text(stringResource(R.string.file_open_with)) }
                    } else {
                        // The button is enabled only when online with no download in progress, so
                        // a running download, even one of unknown size (-1), cannot be started a
                        // second time from this row.
                        TextButton(onClick = onDownload, enabled = online && progress == null) {
                            Icon(Icons.Filled.Download, null)
                            Spacer(Modifier.width(6.dp))
                            Text(stringResource(R.string.file_download))
                        }
                    }
                }
            }
        }
    }

    /**
     * The lecture screen (route lecture/{name}/{title}): the lecture's header, files, quiz and
     * assistant buttons, with a snackbar for each finished or failed download. onOpenPdf and
     * onOpenPlayer take (file id, view url, lecture title); onAskAi takes the course name, onQuiz
     * the course name and the lecture title.
     */
    @Suppress("UNCHECKED_CAST")
    @OptIn(ExperimentalMaterial3Api::class)
    @JvmStatic
    @Composable
    fun previewRow(
        onBack: () -> Unit,
        onOpenPdf: (String, String, String) -> Unit,
        onOpenPlayer: (String, String, String) -> Unit,
        onAskAi: (String) -> Unit,
        onQuiz: (String, String) -> Unit,
        viewModel: LectureViewModel,
    ) {
        // The state is collected as Compose state, so a change to loading or to the lecture
        // recomposes the Scaffold body.
        val state = viewModel.uiState.collectAsState()
        val hostState = remember { SnackbarHostState() }
        // A Context is captured because the snackbar text is built inside a coroutine, where
        // stringResource cannot be called.
        val context = LocalContext.current
        // This scope is tied to the composition and is handed to LectureListBuilder.
        val scope = rememberCoroutineScope()
        // The effect is keyed on the view model, so collection restarts only when a different view
        // model is passed. showSnackbar suspends until the snackbar is dismissed or times out, so
        // events queue and show one after another.
        LaunchedEffect(viewModel) {
            viewModel.downloadEvents.collect { event ->
                when (event) {
                    is DownloadEvent.Completed -> hostState.showSnackbar(context.getString(R.string.download_completed, event.fileName))
                    is DownloadEvent.Failed -> hostState.showSnackbar(context.getString(R.string.download_failed, event.fileName))
                }
            }
        }
        // This message is resolved during composition and passed to LectureListBuilder as a plain
        // string.
        val cannotOpen = stringResource(R.string.file_cannot_open)
        // The top bar shows the view model's title on one line, ending in an ellipsis. Its action
        // calls onAskAi with viewModel.name.
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text(viewModel.title, maxLines = 1, overflow = TextOverflow.Ellipsis) },
                    navigationIcon = { IconButton(onClick = onBack) { IconSingletons.listIconLambda.invoke(currentComposer, 0) } },
                    actions = {
                        IconButton(onClick = { onAskAi(viewModel.name) }) { IconSingletons.sessionIconLambda.invoke(currentComposer, 0) }
                    },
                )
            },
            snackbarHost = { SnackbarHost(hostState) },
        ) { padding ->
            val lecture = state.value.lecture
            // Loading is checked first, so the spinner shows even when a lecture is already held.
            // The callbacks passed to LectureListBuilder are cast to untyped function types, and
            // @Suppress("UNCHECKED_CAST") covers those casts.
            when {
                state.value.loading -> Box(Modifier.padding(padding).fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
                // When loading is over and there is still no lecture, this branch shows the
                // not-found state. Retry calls fetchLecture again.
                lecture == null -> Column(
                    Modifier.padding(padding).fillMaxSize().padding(24.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(stringResource(R.string.lecture_not_found), style = MaterialTheme.typography.bodyLarge)
                    OutlinedButton(onClick = viewModel::fetchLecture) { PreviewSingletons.retryButtonLambda.invoke(this, currentComposer, 0) }
                    TextButton(onClick = onBack) { PreviewSingletons.backButtonLambda.invoke(this, currentComposer, 0) }
                }
                else -> LazyColumn(
                    Modifier.padding(padding).fillMaxSize(),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    content = LectureListBuilder(
                        lecture, state, viewModel, onOpenPdf as Function3<Any?, Any?, Any?, Any?>,
                        onOpenPlayer as Function3<Any?, Any?, Any?, Any?>, context, scope, hostState, cannotOpen,
                        onQuiz as Function2<Any?, Any?, Any?>, onAskAi as Function1<Any?, Any?>,
                    ),
                )
            }
        }
    }
}
