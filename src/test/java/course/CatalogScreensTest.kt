/*
 * Launches the app for a registered student on a tall window and checks the semesters and
 * notifications screens by the texts they show.
 */
package course

import navgraph.ScreenTest
import navgraph.Taps
import navgraph.Users
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The semesters and the notices as a student runs them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class CatalogScreensTest : ScreenTest() {
    @Test
    fun aTappedSemesterOpensItsCourses() {
        Users.registeredStudent("Lina", 46, "0912000010")
        val activity = launch("semesters")
        assertTrue(activity.texts().toString(), activity.shows("Semester 1"))
        assertTrue(Taps.tap(activity, "Semester 1"))
        assertTrue(activity.texts().toString(), activity.shows("Courses of semester 1"))
        assertTrue(activity.shows("General Chemistry"))
        // Organic Chemistry must be absent, because the list holds the tapped semester's courses.
        assertFalse(activity.texts().toString(), "Organic Chemistry" in activity.texts())
    }

    /** The notices of the student's batch, each as a full card; another batch's stay out. */
    @Test
    fun theBatchsNoticesShowInFull() {
        Users.registeredStudent("Lina", 43, "0912000009")
        val activity = launch("notifications")
        // The test waits for a notice's full body text, which shows the card is not cut short.
        assertTrue(activity.texts().toString(), activity.shows("تأجلت محاضرة الصيدلة السريرية إلى يوم الخميس الساعة العاشرة صباحاً."))
        val texts = activity.texts()
        // All three titles of batch 43's notices must be shown, while the fourth title belongs to
        // another batch and must not appear.
        assertTrue(texts.toString(), listOf("تأجيل محاضرة الصيدلة السريرية", "جدول الامتحانات النهائية", "تحديث التطبيق").all { it in texts })
        assertFalse(texts.toString(), "مختبر الكيمياء العامة" in texts)
    }
}
