/*
 * Tests two pure rules on fixed data. resolveConfig picks the shown semester from saved prefs and
 * a catalog holding batches 45 and 47. filteredGroups picks which of a course's lectures show.
 */
package course

import app.course.CourseUiState
import app.prefs.PrefsSnapshot
import app.push.CatalogState
import app.util.CloseableUtils
import com.soltazo.educational.data.remote.BatchDto
import com.soltazo.educational.data.remote.BootstrapDto
import com.soltazo.educational.data.remote.CourseGroupDto
import com.soltazo.educational.data.remote.LectureGroupDto
import org.junit.Assert.assertEquals
import org.junit.Test

/** The rules the course screens rest on: which semester is shown, and which lectures it holds. */
class CourseRulesTest {
    private val catalog = CatalogState(
        bootstrap = BootstrapDto(
            success = true,
            batches = listOf(BatchDto("batch-45", 45, semester = "5"), BatchDto("batch-47", 47, semester = "1")),
            semesters = listOf("1", "2", "3", "4", "5"),
        ),
    )

    @Test
    fun theSemesterShownIsTheChosenOneElseTheBatchsCurrentOne() {
        // An identified student of batch 45 gets that batch's semester, which is 5.
        assertEquals("5", CloseableUtils.resolveConfig(PrefsSnapshot(isIdentified = true, selectedBatchId = 45), catalog).selectedSemester)
        // A stored semesterId takes precedence over the batch, giving 2 rather than 5.
        assertEquals("2", CloseableUtils.resolveConfig(PrefsSnapshot(selectedBatchId = 45, semesterId = "2"), catalog).selectedSemester)
        // A visitor without a batch starts at the catalog's first semester.
        assertEquals("1", CloseableUtils.resolveConfig(PrefsSnapshot(isIdentified = true, isVisitor = true), catalog).selectedSemester)
    }

    @Test
    fun theCourseShowsTheSemestersLecturesUnlessAllAreAsked() {
        val course = CourseGroupDto(
            "Organic Chemistry",
            lectures = listOf(LectureGroupDto("Alkanes", "2"), LectureGroupDto("Groups", " 2 "), LectureGroupDto("Stereo", "3")),
        )
        fun shown(semester: String?, all: Boolean) =
            CourseUiState("Organic Chemistry", false, false, false, course, semester, all, emptySet(), emptySet())
                .filteredGroups().map { it.title }
        assertEquals(listOf("Alkanes", "Groups"), shown("2", false))
        assertEquals(listOf("Alkanes", "Groups", "Stereo"), shown("2", true))
        // With no semester, or with all lectures requested, every lecture shows; with semester 2
        // and no request for all, only Alkanes and Groups show.
        assertEquals(listOf("Alkanes", "Groups", "Stereo"), shown(null, false))
    }
}
