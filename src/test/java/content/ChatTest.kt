/*
 * Drives ChatViewModel's send directly, once against the shared stub and once against an
 * unreachable address. chat builds the view model for General Chemistry. It passes the given
 * AiRepository along with the component's prefs, catalog and network monitor.
 */
package content

import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.chat.ChatSendMessage
import app.chat.ChatViewModel
import app.push.AiRepository
import com.soltazo.educational.K7Application
import com.soltazo.educational.data.remote.K7Api
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import support.StubServer

/** The chat's send: the question goes to api/ai/ask with its course and syllabus; a failure gives a failed reply. */
@RunWith(RobolectricTestRunner::class)
class ChatTest {
    private val component get() = ApplicationProvider.getApplicationContext<K7Application>().component

    private fun chat(ai: AiRepository) =
        ChatViewModel(SavedStateHandle(mapOf("course" to "General Chemistry")), ai, component.prefs, component.contentRepository, component.networkMonitor)

    @Test
    fun answerComesFromTheServerWithCourseAndSyllabus() = runBlocking {
        StubServer.shared
        // The catalog is loaded first, so the course's syllabus is available to send with the
        // question.
        component.contentRepository.loadState()
        val vm = chat(component.aiRepository)
        ChatSendMessage(vm, "What is a covalent bond?").invoke(this)
        // single() requires messages to hold exactly one entry, the reply; the question is not
        // expected among the messages.
        val reply = vm.state.value.messages.single()
        assertFalse(reply.fromUser || reply.failed || vm.state.value.sending)
        assertTrue(reply.text, "General Chemistry" in reply.text && "covalent" in reply.text)
        // The stub's answer must quote the syllabus, which includes a fixed Arabic word.
        assertTrue(reply.text, "From your syllabus" in reply.text && "الفصل" in reply.text)
    }

    @Test
    fun unreachableServerGivesOneFailedReply() = runBlocking {
        // This Retrofit targets a loopback port the test treats as unreachable, so the ask call
        // fails.
        val api = Retrofit.Builder().baseUrl("http://127.0.0.1:9/").client(component.okHttpClient)
            .addConverterFactory(component.json.asConverterFactory("application/json".toMediaType()))
            .build().create(K7Api::class.java)
        val vm = chat(AiRepository(api))
        ChatSendMessage(vm, "Hello").invoke(this)
        val reply = vm.state.value.messages.single()
        assertTrue(reply.failed && !reply.fromUser)
        assertEquals("", reply.text)
    }
}
