/*
 * Composes the inside of the onboarding card as a ColumnScope lambda. It shows a one-based
 * counter, the page's title and description resources, then a row of buttons wired to the supplied
 * callbacks. The scope argument is only type-checked, and the column applies its own 20 dp
 * padding. Which buttons appear, and which callback the primary button fires, depend on pageIndex
 * and isLastPage.
 */
package app.onboarding2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.components.PrimaryLabelLambda
import app.invokeComposable
import androidx.compose.runtime.Composer

/** Card with the page counter, title, description and the navigation buttons. */
class CardContentLambda(
    @JvmField val pageIndex: Int,
    @JvmField val page: PageData,
    @JvmField val onSkip: () -> Unit,
    @JvmField val onPrevious: () -> Unit,
    @JvmField val isLastPage: Boolean,
    @JvmField val onFinish: () -> Unit,
    @JvmField val onNext: () -> Unit
) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        scope as ColumnScope
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        // Skips only when the flags masked with 0x11 equal 16 (bit 4 set, bit 0 clear) and the
        // composer is skipping. Otherwise the whole column is rebuilt.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val modifier = Modifier
            val padded = modifier.padding(20.dp)
            // The nested content lambdas capture these locals rather than the fields.
            val pageIndex = this.pageIndex
            val page = this.page
            val isLastPage = this.isLastPage
            composer.invokeComposable {
                Column(padded, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    // Example: pageIndex 2 formats the resource with 3 and 6, where 6 is the size
                    // of the six-entry pages list.
                    val counter = stringResource(
                        2131820934,
                        pageIndex + 1, OnboardingScreens.pages.size
                    )
                    val typography = MaterialTheme.typography
                    val counterStyle = typography.labelLarge
                    Text(counter, color = MaterialTheme.colorScheme.primary, style = counterStyle)
                    // A gap of 6 separates the counter, title and description. The fixed 16 below separates the
                    // description from the button row.
                    val gap = 6f
                    Spacer(modifier.height(gap.dp))
                    Text(stringResource(page.titleRes), style = typography.titleLarge)
                    Spacer(modifier.height(gap.dp))
                    val description = stringResource(page.descriptionRes)
                    val descriptionStyle = typography.bodyMedium
                    Text(description, style = descriptionStyle)
                    Spacer(modifier.height(16.dp))

                    // Row with the skip button on one side and the navigation buttons on the other
                    val fillMaxWidth = modifier.fillMaxWidth()
                    // SpaceBetween puts the skip button at the start and the navigation group at
                    // the end of the full-width row.
                    Row(fillMaxWidth, horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                        TextButton(onSkip, content = OnboardingButtonLabels.skip)

                        Row(modifier, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            // Previous appears only from the second page on. For pageIndex 0, just
                            // skip and the primary button are shown.
                            if (pageIndex > 0) {
                                OutlinedButton(onPrevious, content = OnboardingButtonLabels.previous)
                            }
                            // The primary button calls onFinish on the last page and onNext
                            // elsewhere. Example: pageIndex 5 gets isLastPage true from drawPage,
                            // so Previous shows and the button calls onFinish. PrimaryLabelLambda
                            // receives 1 and isLastPage.
                            @Suppress("UNCHECKED_CAST")
                            Button(
                                if (isLastPage) onFinish else onNext,
                                content = composableContent<@Composable RowScope.() -> Unit>(rememberComposableLambda(1470336312, true, PrimaryLabelLambda(1, isLastPage)))
                            )
                        }
                    }
                }
            }
        }
        return Unit
    }
}
