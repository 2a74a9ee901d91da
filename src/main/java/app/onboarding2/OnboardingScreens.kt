/*
 * Builds the onboarding overlay for one page. showPage forwards to drawPage, which looks up the
 * page's PageData and reads the target's bounds from the LocalPageState provided through
 * pageLocal. It then derives the stroke width and colors and hands everything to
 * BoxConstraintsLambda inside a full-screen BoxWithConstraints. The semantics block and the tap
 * handler live in remembered slots, and back presses go to onSkip.
 */
package app.onboarding2

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import app.exam.ui.PropertyLambda
import app.exam.ui.SharedContentLambda
import app.core.DefaultFactoryLambda
import app.invokeComposable
import androidx.compose.ui.Modifier

object OnboardingScreens {
    /**
     * Showpage indexes this list directly, so pageIndex must lie in 0..5. The last index, found by
     * lastIndex, marks the final page.
     */
    @JvmField
    val pages: List<*> = (
        arrayOf(
            PageData(OnboardingTarget.HOME_HEADER, 2131820919, 2131820918),
            PageData(OnboardingTarget.SEMESTER, 2131820921, 2131820920),
            PageData(OnboardingTarget.TAB_COURSES, 2131820923, 2131820922),
            PageData(OnboardingTarget.TAB_EXAMS, 2131820925, 2131820924),
            PageData(OnboardingTarget.TAB_AI, 2131820927, 2131820926),
            PageData(OnboardingTarget.TAB_SETTINGS, 2131820929, 2131820928)
        )
    ).asList()

    /**
     * A static local, so providing a new LocalPageState invalidates the whole subtree under the
     * provider. Without a provider, DefaultFactoryLambda(12) supplies the value.
     */
    @JvmField
    val pageLocal: ProvidableCompositionLocal<LocalPageState> = staticCompositionLocalOf(DefaultFactoryLambda(12))

    /** Draws the onboarding overlay for the page at [pageIndex]. */
    @Composable
    @JvmStatic
    fun showPage(
        pageIndex: Int,
        onNext: () -> Unit,
        onPrevious: () -> Unit,
        onSkip: () -> Unit,
        onFinish: () -> Unit
    ) {
        // Passing 0 as changed makes drawPage compare every argument against the composer's stored
        // values.
        drawPage(pageIndex, onNext, onPrevious, onSkip, onFinish, currentComposer, 0)
    }

    /**
     * The overlay in its compiled form: the restart group and the change flags of its parameters
     * ([changed]), for a caller that holds the [composer].
     */
    @OptIn(InternalComposeApi::class)
    @JvmStatic
    fun drawPage(
        pageIndex: Int,
        onNext: () -> Unit,
        onPrevious: () -> Unit,
        onSkip: () -> Unit,
        onFinish: () -> Unit,
        composer: Composer,
        changed: Int
    ) {
        // This restart group must close with endRestartGroup on both the drawn and the skipped
        // path.
        composer.startRestartGroup(1053159476)
        var dirty: Int = changed
        // Each parameter owns a three-bit slot: pageIndex 6, onNext 48, onPrevious 384, onSkip
        // 3072, onFinish 24576. An empty slot is filled from the composer, using the higher bit
        // for changed and the lower bit for unchanged. The lambdas use changedInstance, so a new
        // instance counts as a change.
        if ((changed and 6) == 0) {
            dirty = dirty or (if (composer.changed(pageIndex)) 4 else 2)
        }
        if ((changed and 48) == 0) {
            dirty = dirty or (if (composer.changedInstance(onNext)) 32 else 16)
        }
        if ((changed and 384) == 0) {
            dirty = dirty or (if (composer.changedInstance(onPrevious)) 256 else 128)
        }
        if ((changed and 3072) == 0) {
            dirty = dirty or (if (composer.changedInstance(onSkip)) 2048 else 1024)
        }
        if ((changed and 24576) == 0) {
            dirty = dirty or (if (composer.changedInstance(onFinish)) 16384 else 8192)
        }
        // With all five unchanged and changed = 0, dirty = 2 + 16 + 128 + 1024 + 8192 = 9362, so
        // the body is skipped while the composer is skipping. A changed parameter leaves its lower
        // bit unset, so the test fails and the body runs.
        if ((dirty and 9363) != 9362 || !composer.skipping) {
            val page = pages[pageIndex] as PageData
            val boundsMap = (composer.consume(pageLocal) as LocalPageState).bounds
            // The cast allows null. With no entry for page.target, no cut-out or ring is drawn and
            // the card goes to the bottom.
            val bounds = boundsMap.get(page.target) as Rect?
            val isLastPage = pageIndex == pages.lastIndex
            val density = composer.consume(LocalDensity) as Density
            // At density 2 this is 16 px, which RingCanvasDrawer uses as the gap around the
            // target.
            val strokeWidth = with(density) { 8f.dp.toPx() }
            // Colors leave here as Color's packed value widened to Long, and RingCanvasDrawer
            // turns them back with toULong.
            val backgroundColor = Color.Black.copy(alpha = 0.62f).value.toLong()
            val colorScheme = composer.invokeMaterialColors()
            val ringColor = colorScheme.secondary.value.toLong()

            composer.invokeComposable { BackHandler(onBack = onSkip) }
            val fillMaxSize = Modifier.fillMaxSize()
            composer.startReplaceGroup(-284407835)
            var remembered = composer.rememberedValue()
            val empty = Composer.Empty
            // The block is built only when rememberedValue() returns Composer.Empty and is reused on later
            // passes; the pointer block below follows the same rule.
            if (remembered == empty) {
                remembered = PropertyLambda(11)
                composer.updateRememberedValue(remembered)
            }
            @Suppress("UNCHECKED_CAST")
            val properties = remembered as SemanticsPropertyReceiver.() -> Unit
            composer.endReplaceGroup()
            val contentNode = fillMaxSize.semantics(false, properties)
            composer.startReplaceGroup(-284403736)
            remembered = composer.rememberedValue()
            if (remembered == empty) {
                remembered = CollectSuspendLambda(2, null)
                composer.updateRememberedValue(remembered)
            }
            @Suppress("UNCHECKED_CAST")
            val pointerBlock = remembered as suspend PointerInputScope.() -> Unit
            composer.endReplaceGroup()
            // pointerInput is keyed on Unit, which never changes, so the remembered tap block
            // keeps running across recompositions.
            composer.invokeComposable {
                @Suppress("UNCHECKED_CAST")
                BoxWithConstraints(
                    contentNode.pointerInput(Unit, pointerBlock),
                    content = composableContent<@Composable BoxWithConstraintsScope.() -> Unit>(rememberComposableLambda(
                        1515482526,
                        true,
                        BoxConstraintsLambda(
                            density, bounds, strokeWidth, ringColor, backgroundColor,
                            pageIndex, page, onSkip, onPrevious, isLastPage, onFinish, onNext
                        )
                    ))
                )
            }
        } else {
            composer.skipToGroupEnd()
        }
        // When endRestartGroup returns a scope, a ShowPageLambda is registered through
        // updateScope. It holds the same arguments and the original changed flags, and Compose
        // calls it when this scope recomposes on its own.
        val endRestartGroup = composer.endRestartGroup()
        if (endRestartGroup != null) {
            endRestartGroup.updateScope(ShowPageLambda(
                pageIndex,
                onNext,
                onPrevious,
                onSkip,
                onFinish,
                changed
            ))
        }
    }

    /** MaterialTheme.colorScheme, read with [this] composer. */
    private fun Composer.invokeMaterialColors(): androidx.compose.material3.ColorScheme {
        // colors is set inside the block. The !! throws NullPointerException if it is still null
        // after invokeComposable returns.
        var colors: androidx.compose.material3.ColorScheme? = null
        invokeComposable { colors = MaterialTheme.colorScheme }
        return colors!!
    }

    /** Links [modifier] to the onboarding target [target]. */
    @JvmStatic
    fun trackBounds(
        modifier: Modifier,
        target: OnboardingTarget
    ): Modifier {
        // composed defers building the modifier to each element's composition. There,
        // SharedContentLambda(3, target) is invoked with the Modifier receiver and its result is
        // returned.
        return modifier.composed {
            val factory =
            SharedContentLambda(3, target)
            factory(this) as Modifier
        }
    }
}
