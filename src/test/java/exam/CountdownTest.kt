/*
 * Renders showCountdown in a Compose test rule and reads the accessibility description it sets, to
 * check how a millisecond span is split into whole days, hours, minutes and seconds.
 */
package exam

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import app.exam.ui.showCountdown
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.AppScreen

/** The next-exam countdown: whole seconds split into days, hours, minutes and seconds. */
@RunWith(RobolectricTestRunner::class)
class CountdownTest {
    /**
     * The dispatchers are refreshed as the rule is created, before any content is set.
     */
    @get:Rule
    val compose = createComposeRule().also { AppScreen.freshComposeDispatchers() }

    @Test
    fun splitsIntoDaysHoursMinutesSeconds() {
        // 2 days, 3 hours, 4 minutes and 5.9 seconds, rounded down.
        compose.setContent { showCountdown(((2 * 24 + 3) * 3600 + 4 * 60 + 5) * 1000L + 900) }
        // Worked number: (2×24+3)×3600 + 4×60 + 5 = 183,845 seconds, which is 183,845,900 ms with
        // the extra 900. The 900 ms is dropped, not rounded up to 6 seconds.
        compose.onNodeWithContentDescription("2 days, 3 hours, 4 minutes and 5 seconds").assertIsDisplayed()
    }
}
