/*
 * Launches a registered student with no route and checks home: the greeting, a running course, the
 * batch's notices and the five tabs. It then checks a live countdown and the update banner that
 * appears after the connectivity refresh, all without leaving home.
 */
package navgraph

import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import support.AppScreen

/**
 * Startup route and home: a registered user opens home (greeting, the next exam with its
 * countdown, the batch's notices, the tabs); the refresh that follows connectivity (visitor
 * resync, update check) keeps the user there.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
class StartRouteTest : ScreenTest() {
    @Test
    fun registeredUserOpensHomeAndStaysThere() {
        Users.registeredStudent("Lina", 43, "0912000001")
        val activity = launch()
        assertTrue(activity.texts().toString(), activity.shows("Hello, Lina"))
        // Batch 43: "Clinical Pharmacy" is running now; the latest notices of the batch.
        assertTrue(activity.texts().toString(), activity.shows("Clinical Pharmacy"))
        assertTrue(activity.texts().toString(), activity.shows("تأجيل محاضرة الصيدلة السريرية"))
        assertTrue(listOf("Home", "Courses", "Exams", "Assistant", "Settings").all { it in activity.texts() })
        // The countdown ticks every second.
        val before = activity.texts()
        // Compares against the earlier snapshot; at least one text must differ within three
        // seconds.
        assertTrue(AppScreen.waitUntil(3_000) { activity.texts() != before })
        // The refresh after connectivity checked the update (versionCode 4 > 3) and the visitor.
        assertTrue(activity.texts().toString(), activity.shows("Version 1.1.0 is available"))
        val texts = activity.texts()
        assertTrue(texts.toString(), "Hello, Lina" in texts)
        assertFalse(texts.toString(), "Welcome" in texts)
        // The refresh must not have sent the user elsewhere: the greeting is present, welcome is
        // absent, and the screen has changed since the snapshot.
        assertNotEquals(before, texts)
    }
}
