/*
 * Runs the courses tab for a batch 46 student and checks which courses the semester holds. It then
 * toggles a course between its semester's lectures and all lectures, downloads everything and
 * waits for the badges.
 */
package course

import course.StudentScreen.click
import course.StudentScreen.nodes
import course.StudentScreen.student
import course.StudentScreen.texts
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import support.AppScreen

/** The courses tab and a course, as a student runs them in the app against the stub server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class CoursesJobTest {
    @Test
    fun theSemestersCoursesOpenToTheirLecturesWhichDownload() {
        // Batch 46 is in semester 3: Organic Chemistry has one lecture there, General Chemistry none.
        student("0912000146")
        val activity = AppScreen.launch("courses").get()
        assertTrue(texts(activity).toString(), AppScreen.waitUntil { "Organic Chemistry" in texts(activity) })
        // General Chemistry must be absent, since it has no lecture in this semester.
        assertFalse("General Chemistry" in texts(activity))

        click(activity, "Organic Chemistry")
        assertTrue(texts(activity).toString(), AppScreen.waitUntil { "Stereochemistry" in texts(activity) })
        assertFalse("Alkanes and Alkenes" in texts(activity))
        // All widens the list to every semester's lectures, and This semester narrows it back.
        click(activity, "All")
        assertTrue(AppScreen.waitUntil { "Alkanes and Alkenes" in texts(activity) })
        click(activity, "This semester")
        assertTrue(AppScreen.waitUntil { "Alkanes and Alkenes" !in texts(activity) })

        // "Download all" fetches the two files of Stereochemistry; each gets its badge.
        click(activity, "Download all")
        // Allows up to 20 seconds for both files, each counted as a node whose content description
        // contains Downloaded.
        assertTrue(AppScreen.waitUntil(20_000) { nodes(activity).count { "Downloaded" in it.descriptions } == 2 })
    }
}
