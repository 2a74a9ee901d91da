package app.navgraph

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.FloatState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.files.LazyListBuilder
import app.files.PdfViewModel
import app.focus.lambda.FocusAction0Function
import app.invokeComposable

/**
 * One class carries two composable bodies, chosen by kind. Kind 0 draws the main content and every
 * other value draws the grid, so each field holds a different type per kind and is cast on use.
 */
class MainContentComposable private constructor(
    val kind: Int,
    val route: Any?,
    val owner: Any?,
    val state: Any?,
    val title: Any?,
    val visibleState: State<*>,
    val enabledState: State<*>,
    val scaleState: State<*>,
) : (Any?, Any?, Any?) -> Any? {

    /**
     * Kind 0: each argument goes to the field of the same position, so currentRoute becomes route
     * and startRoute becomes title.
     */
    constructor(
        currentRoute: String?,
        navController: NavHostController,
        viewModel: AppViewModel,
        startRoute: String?,
        uiState: State<*>,
        offlineState: State<*>,
        downloadCountState: State<*>,
    ) : this(
        0,
        currentRoute,
        navController,
        viewModel,
        startRoute,
        uiState,
        offlineState,
        downloadCountState,
    )

    /**
     * Arguments are stored in a different order from this parameter list: listState becomes route,
     * pdfViewModel becomes owner, bookmarks becomes state and pages becomes title. The casts in the
     * list body depend on this mapping.
     */
    constructor(
        listState: LazyListState,
        pages: List<*>,
        pdfViewModel: PdfViewModel,
        bookmarks: Set<*>,
        zoom: FloatState,
        offsetX: FloatState,
        pageNumber: State<*>,
    ) : this(1, listState, pdfViewModel, bookmarks, pages, zoom, offsetX, pageNumber)

    /** Draws the body chosen by kind in [scope] (the Scaffold's PaddingValues, or a BoxWithConstraintsScope). */
    @Composable
    operator fun invoke(scope: Any) {
        invoke(scope, currentComposer, 0)
    }

    /** The composable lambda's body: kind 0 gets the Scaffold's PaddingValues, kind 1 a BoxWithConstraintsScope. */
    override fun invoke(scopeArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val unit = Unit
        when (kind) {
            0 -> {
                val padding = scopeArg as PaddingValues
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                // If no bits under mask 6 are set, 4 or 2 is added depending on
                // composer.changed(padding). For example, changed = 0 with changed(padding) true
                // gives dirty = 4. Since 4 and 0x13 = 0, which is not 18, the body runs.
                val dirty = if (changed and 6 == 0) changed or (if (composer.changed(padding)) 4 else 2) else changed
                if (dirty and 0x13 == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else composer.invokeComposable {
                    Column(Modifier.padding(padding).consumeWindowInsets(padding).fillMaxSize()) {
                    // The banner shows only once the user is identified and the offline flag in
                    // enabledState is false.
                    val showBanner = (visibleState.value as AppUiState).prefs.isIdentified &&
                        !(enabledState.value as Boolean)
                    val downloadCount = (scaleState.value as Number).toInt()
                    // On the "downloads" route there is no navigation callback, and the
                    // cached-lambda group below is never entered.
                    val isDownloads = (route as String?) == "downloads"
                    val navController = owner as NavHostController
                    val onNavigate: (() -> Unit)?
                    if (!isDownloads) {
                        // The callback is rebuilt only when navController changes or the slot is
                        // still empty, so recompositions reuse the same instance.
                        onNavigate = remember(navController) { NavClickAction(navController, 12) }
                    } else {
                        onNavigate = null
                    }
                    DownloadsBanner(showBanner, null, downloadCount, onNavigate)
                    val viewModel = state as AppViewModel
                    val updateState = viewModel.updateState.collectAsState()
                    val context = LocalContext.current
                    val update = updateState.value
                    // Both update actions are keyed on the view model and the context and differ
                    // only by index 0 or 1. A new context rebuilds them.
                    val primaryAction = remember(viewModel, context) { AppUpdateAction(viewModel, context, 0) }
                    val secondaryAction = remember(viewModel, context) { AppUpdateAction(viewModel, context, 1) }
                    val dismissReference = remember(viewModel) {
                        // This is a bound reference to AppViewModel.dismissUpdate. It is rebuilt
                        // only when the view model instance changes.
                        FocusAction0Function(0, viewModel, AppViewModel::class.java, "dismissUpdate", "dismissUpdate()V", 0, 6)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val dismissUpdate = dismissReference as () -> Unit
                    UpdatePrompt(update, primaryAction, secondaryAction, dismissUpdate)
                    // This reads the same state as the banner check, so the host and the banner
                    // agree on whether the app is offline.
                    val offline = enabledState.value as Boolean
                    val hostModifier = Modifier.weight(1f)
                    MainScreen.NavHostContent(navController, title as String?, viewModel, offline, hostModifier)
                    }
                }
            }
            else -> {
                val scope = scopeArg as BoxWithConstraintsScope
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                val dirty = if (changed and 6 == 0) changed or (if (composer.changed(scope)) 4 else 2) else changed
                if (dirty and 0x13 == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else composer.invokeComposable {
                    val density = LocalDensity.current
                    val constraints = scope.constraints
                    val maxSize: Float
                    // With a bounded constraint the bound is converted through the scope.
                    // Otherwise the size is infinite, and maxPx inherits that.
                    if (constraints.hasBoundedWidth) {
                        val bound = constraints.maxWidth
                        maxSize = with(density) { bound.toDp() }.value
                    } else {
                        maxSize = Float.POSITIVE_INFINITY
                    }
                    val maxPx = with(density) { maxSize.dp.toPx() }
                    // The same 8 is used for all four content-padding sides and for the gap
                    // between items.
                    val spacing = 8f
                    val contentPadding = PaddingValues(spacing.dp, spacing.dp, spacing.dp, spacing.dp)
                    val arrangement = Arrangement.spacedBy(spacing.dp)
                    val fill = Modifier.fillMaxSize()
                    // In this kind visibleState holds a FloatState, and its value is passed as both of
                    // the first two transform arguments.
                    val scale = visibleState as FloatState
                    val gridModifier = fill.graphicsLayer(
                        scaleX = scale.floatValue, scaleY = scale.floatValue, translationX = (enabledState as FloatState).floatValue,
                    )
                    val pages = title as List<*>
                    // These checks are combined with `or` rather than `||`, so every check runs on
                    // each pass. Content is rebuilt when pages, maxPx, the model or the bookmarks
                    // change.
                    val model = owner as PdfViewModel
                    val bookmarks = state as Set<*>
                    @Suppress("UNCHECKED_CAST")
                    val gridContent: LazyListScope.() -> Unit = remember(pages, maxPx, model, bookmarks) {
                        LazyListBuilder(maxPx.toInt(), model, pages, bookmarks as Set<Int>)
                    }
                    // route holds the grid state for this kind, not a route string.
                    LazyColumn(gridModifier, route as LazyListState, contentPadding, false, arrangement, content = gridContent)
                    val background = MaterialTheme.colorScheme.inverseSurface.copy(alpha = 0.85f)
                    val shape = MaterialTheme.shapes.small
                    val alignment = Alignment.BottomCenter
                    with(scope) {
                        Surface(Modifier.align(alignment).padding(16.dp), shape = shape, color = background) {
                            // The page counter: the current page (scaleState) of all pages.
                            Text(
                                "${scaleState.value} / ${pages.size}",
                                Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
                                color = MaterialTheme.colorScheme.inverseOnSurface,
                                style = MaterialTheme.typography.labelLarge,
                            )
                        }
                    }
                }
            }
        }
        return unit
    }
}
