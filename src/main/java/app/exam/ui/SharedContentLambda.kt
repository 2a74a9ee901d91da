/*
 * Keeps several small composables behind one invoke, chosen by caseIndex, with payload cast to the
 * type each case expects. Case 0 shows a centred schedule summary, case 1 an info row whose
 * message depends on first boot, and case 2 a search result row ending in a chevron. Any other
 * index draws nothing and instead builds an onboarding modifier. Cases 0 to 2 emit UI and return
 * Unit, while the last case treats scope as a Modifier and returns it with a positioning callback
 * attached, so callers of that case must cast the result. A payload of the wrong type for its case
 * throws ClassCastException at the cast.
 */
package app.exam.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import app.content.VersionKeys
import app.onboarding2.EffectLambda
import app.onboarding2.OnboardingScreens
import app.onboarding2.OnboardingTarget
import app.push.CacheConfig
import com.soltazo.educational.R
import com.soltazo.educational.data.remote.ExamScheduleDto
import com.soltazo.educational.data.remote.SearchResultDto
import graphics.InfoIcons

/**
 * Content lambdas shared by several screens, selected by [caseIndex].
 */
internal class SharedContentLambda(
    private val caseIndex: Int,
    private val payload: Any,
) {
    /**
     * The suppression covers the unchecked casts of EffectLambda to function types in the last
     * case.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(scope: Any): Any {
        when (caseIndex) {
            0 -> {
                val payload0 = payload as ExamScheduleDto
                // The exam count is passed as the format argument, so a schedule with 5 exams
                // passes 5 to suffix_secondary; the result sits between title and timezone as
                // title • suffix • timezone.
                val secondarySuffix = stringResource(R.string.suffix_secondary, payload0.exams.size)
                val label0 = "${payload0.title} • $secondarySuffix • ${payload0.timezone}"
                Text(
                    text = label0,
                    modifier = Modifier.fillMaxWidth(),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodySmall,
                )
            }

            1 -> {
                // firstBoot only picks the string id here; the id is resolved by stringResource
                // further down inside the Row.
                val text = if ((payload as CacheConfig).firstBoot) {
                    R.string.info_first_boot
                } else {
                    R.string.info_refresh_prompt
                }
                Row(modifier = Modifier.padding(12.dp)) {
                    Icon(
                        imageVector = InfoIcons.icon(),
                        contentDescription = null,
                        tint = MaterialTheme.colorScheme.onSecondaryContainer,
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = stringResource(text),
                        color = MaterialTheme.colorScheme.onSecondaryContainer,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }

            2 -> {
                val payload0 = payload as SearchResultDto
                Row(
                    modifier = Modifier.padding(14.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            text = payload0.title,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = MaterialTheme.typography.titleSmall,
                        )
                        // digits stays null when semester is blank, so listOfNotNull drops it;
                        // otherwise the value VersionKeys.extractDigits returns for the semester
                        // is formatted into section_template.
                        val digits = payload0.semester.takeIf { it.isNotBlank() }?.let {
                            stringResource(R.string.section_template, VersionKeys.extractDigits(it))
                        }
                        // exts are joined with spaces and dropped when the result is blank, as
                        // with an empty list; course gets no blank check here. For example, course
                        // "CS101", a blank semester and exts ["a", "b"] give "CS101 • a b".
                        val subjectPart = payload0.exts.joinToString(" ").takeIf { it.isNotBlank() }

                        // Blank parts are left out of the info line
                        val fullInfo = listOfNotNull(
                            payload0.course,
                            digits,
                            subjectPart
                        ).joinToString(" • ")
                        Text(
                            text = fullInfo,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                    Spacer(modifier = Modifier.width(8.dp))
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                        contentDescription = null,
                        tint = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }

            else -> {
                // Modifier factory: binds the target to the current onboarding state
                val modifier = scope as Modifier
                // pageLocal is read as a composition local, so the modifier binds to the
                // onboarding state provided by the nearest ancestor.
                val onboardingState = OnboardingScreens.pageLocal.current
                val target = payload as OnboardingTarget
                // Both EffectLambda instances are remembered under the same keys, so they are
                // rebuilt together when the onboarding state or the target changes; case 0 is used
                // as the disposable effect body and case 1 as the position callback.
                val effect = remember(onboardingState, target) {
                    EffectLambda(onboardingState, target, 0)
                }
                // Keyed on target, the effect is disposed and restarted when the target changes;
                // the cast lets EffectLambda be passed as the effect body.
                DisposableEffect(target, effect as DisposableEffectScope.() -> DisposableEffectResult)
                val onPositioned = remember(onboardingState, target) {
                    EffectLambda(onboardingState, target, 1)
                }
                // The callback is appended after the incoming modifier, so it receives the
                // coordinates of whatever element the caller applies the returned modifier to.
                return modifier.onGloballyPositioned(onPositioned as (LayoutCoordinates) -> Unit)
            }
        }
        // Cases 0 to 2 reach this line, so their callers get Unit back.
        return Unit
    }
}
