/*
 * Runs the quiz screen from MainActivity at a quiz route for a registered student. It reads the
 * total from the "Question 1 of N" header and answers each question with the option shown two
 * texts after the header. It then waits for the right-or-wrong feedback, moves on, and finally
 * checks the score line.
 */
package exam

import android.net.Uri
import navgraph.Taps
import navgraph.Users
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import support.AppScreen
import support.StubServer

/** The AI quiz of a lecture as a user runs it: answer each question, see right or wrong, then the score. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class QuizScreenTest {
    @Test
    fun answersEachQuestionAndShowsTheScore() {
        StubServer.shared.reset()
        Users.registeredStudent("Sara", 43, "0912000101")
        // Course and title are URI-encoded because they contain spaces and sit in path segments.
        val route = "quiz/" + Uri.encode("General Chemistry") + "/" + Uri.encode("Chemical Bonding")
        val activity = AppScreen.launch(route).get()
        assertTrue(AppScreen.texts(activity).toString(), AppScreen.waitUntil { AppScreen.texts(activity).any { it.startsWith("Question 1 of ") } })
        // A header of "Question 1 of 5" gives a total of 5.
        val total = AppScreen.texts(activity).first { it.startsWith("Question 1 of ") }.removePrefix("Question 1 of ").toInt()
        for (i in 1..total) {
            assertTrue(AppScreen.waitUntil { "Question $i of $total" in AppScreen.texts(activity) })
            // The first option; the screen then says whether it was right.
            val texts = AppScreen.texts(activity)
            // The option is taken two texts after the question header in the screen's text order.
            val option = texts[texts.indexOf("Question $i of $total") + 2]
            assertTrue(Taps.tap(activity, option))
            assertTrue(AppScreen.waitUntil { AppScreen.texts(activity).any { it == "Correct!" || it.startsWith("Wrong. The answer is: ") } })
            // The last question's button reads "Show my score" instead of "Next".
            assertTrue(Taps.tap(activity, if (i < total) "Next" else "Show my score"))
        }
        // Only the " of total" ending is checked, because the first options give an unknown number
        // of right answers.
        assertTrue(AppScreen.texts(activity).toString(), AppScreen.waitUntil { AppScreen.texts(activity).any { it.startsWith("Your score: ") && it.endsWith(" of $total") } })
    }
}
