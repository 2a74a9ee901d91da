/*
 * Runs a registered student through the AI chat screen on a tall window: it types a question,
 * sends it and waits until the answer shows.
 */
package chat

import navgraph.ScreenTest
import navgraph.Taps
import navgraph.Users
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import support.AppScreen

/** The AI chat of a course as a user runs it: the question goes out, the answer comes back rendered. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class ChatScreenTest : ScreenTest() {
    @Test
    fun aQuestionGetsTheServersAnswerRenderedFromMarkdown() {
        Users.registeredStudent("Lina", 43, "0912000007")
        // The route carries the course name URL-encoded, with %20 standing for a space.
        val activity = launch("ai?course=Clinical%20Pharmacy")
        assertTrue(activity.shows("AI assistant"))
        assertTrue(Taps.type(activity, "", "warfarin interactions"))
        assertTrue(Taps.tap(activity, "Send"))
        // The stub builds its answer from the request: the question, the course and the batch.
        assertTrue(activity.texts().toString(), AppScreen.waitUntil { activity.texts().any { "warfarin interactions" in it && it != "warfarin interactions" } })
        // The wait above ends on a text that contains the question but is not just the question,
        // which marks the answer rather than the sent message.
        val texts = activity.texts()
        assertTrue(texts.toString(), texts.any { "Clinical Pharmacy" in it && "**" !in it })
        // Neither a heading marker nor a bold marker may survive the rendering, and the
        // load-failure message must be absent.
        assertFalse(texts.toString(), texts.any { it.startsWith("#") || "**" in it })
        assertFalse("The answer could not be loaded. Try again." in texts)
    }
}
