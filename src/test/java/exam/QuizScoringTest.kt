/*
 * Drives QuizViewModel directly. It loads a quiz for a fixed course and title from the stub
 * server, then calls choose, next and restart while reading uiState. It answers the first question
 * right, tries to change that answer, and answers every other question wrong. At each step it
 * checks the score, the index, the chosen option and the finished flag.
 */
package exam

import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.quiz.QuizViewModel
import com.soltazo.educational.K7Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.AppScreen
import support.StubServer

/** Quiz scoring: one point per right answer, one answer per question, the score after the last. */
@RunWith(RobolectricTestRunner::class)
class QuizScoringTest {
    @Test
    fun scoresRightAnswersOnceAndFinishesAfterTheLast() {
        StubServer.shared
        val component = ApplicationProvider.getApplicationContext<K7Application>().component
        // The course and title reach the view model through the SavedStateHandle.
        val handle = SavedStateHandle(mapOf("course" to "General Chemistry", "title" to "Chemical Bonding"))
        val vm = component.createViewModel(QuizViewModel::class.java, handle) as QuizViewModel
        // Questions are usable only once loading has ended.
        assertTrue(AppScreen.waitUntil { !vm.uiState.value.loading })
        val questions = vm.uiState.value.questions
        // At least two questions are needed, so that a wrong answer follows the right one.
        assertTrue(vm.uiState.value.toString(), questions.size >= 2)

        // First question right (a second tap changes nothing), then every other one wrong.
        vm.choose(questions[0].answer)
        // (answer + 1) % options.size is always a different valid option. For example, answer 3 of
        // 4 options gives 0. This second choice leaves chosen and score unchanged.
        vm.choose((questions[0].answer + 1) % questions[0].options.size)
        assertEquals(questions[0].answer, vm.uiState.value.chosen)
        assertEquals(1, vm.uiState.value.score)
        for (i in 1 until questions.size) {
            vm.next()
            assertEquals(i, vm.uiState.value.index)
            // next moves the index on by one and clears the choice.
            assertNull(vm.uiState.value.chosen)
            vm.choose((questions[i].answer + 1) % questions[i].options.size)
        }
        // Answering the last question does not finish the quiz. Only the following next does.
        assertFalse(vm.uiState.value.finished)
        vm.next()
        assertTrue(vm.uiState.value.finished)
        assertEquals(1, vm.uiState.value.score)

        // restart returns score, index and finished to their starting values.
        vm.restart()
        assertEquals(0, vm.uiState.value.score)
        assertEquals(0, vm.uiState.value.index)
        assertFalse(vm.uiState.value.finished)
    }
}
