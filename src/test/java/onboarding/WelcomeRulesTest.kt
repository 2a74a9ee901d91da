/*
 * Tests the welcome view model directly, with no screen. Each test fills the form through its
 * setters, submits, waits until it is no longer submitting and reads which field holds the error.
 * The server differs by test: the shared stub, a local recorder that captures registration bodies,
 * or a port with nothing listening. withServer chooses it through the k7.server system property,
 * which it sets and then restores.
 */
package onboarding

import androidx.test.core.app.ApplicationProvider
import app.onboarding.PhoneValidator
import app.onboarding.WelcomeViewModel
import com.soltazo.educational.K7Application
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.AppScreen
import support.StubServer
import java.net.InetSocketAddress
import java.net.ServerSocket

/** The welcome form's rules: validation, the phone that is sent, and each server answer on the form. */
@RunWith(RobolectricTestRunner::class)
class WelcomeRulesTest {
    private val component get() = ApplicationProvider.getApplicationContext<K7Application>().component

    private fun viewModel() = WelcomeViewModel(component.visitorRepository, component.contentRepository, component.prefs)

    /**
     * Fills the student form; the batch is always 44 and the country code defaults to +249.
     */
    private fun student(vm: WelcomeViewModel, name: String, phone: String, code: String = "+249") {
        vm.setStudentName(name)
        vm.setBatch(44)
        vm.setCountryCode(code)
        vm.setPhone(phone)
    }

    /** Continue, then waits for the answer; the error field it left. */
    private fun submit(vm: WelcomeViewModel): String? {
        PhoneValidator(vm, 0).invoke()
        // The error field is read only after submitting clears, so the server's answer has been
        // applied.
        assertTrue(AppScreen.waitUntil { !vm.uiState.value.submitting })
        return vm.uiState.value.errorField
    }

    /**
     * A nine-digit number starting with 9, for example 9 followed by 12345678; it is random so
     * each test uses a different phone on the shared server.
     */
    private fun randomPhone() = "9" + (10_000_000..99_999_999).random()

    /** Runs [block] with the app's server setting pointed at [url]. */
    private fun <T> withServer(url: String, block: () -> T): T {
        val before = System.getProperty("k7.server")
        System.setProperty("k7.server", url)
        try {
            return block()
        } finally {
            // System.setProperty rejects a null value, so a property that was unset is cleared
            // instead of restored.
            if (before == null) System.clearProperty("k7.server") else System.setProperty("k7.server", before)
        }
    }

    @Test
    fun continueReportsTheFirstInvalidField() {
        // Touching the object runs its initializer before the view model is built.
        StubServer.shared
        val vm = viewModel()
        // An empty form reports name first; the order seen here is name, then batch, then phone,
        // with title on the visitor form.
        assertEquals("name", submit(vm))
        vm.setStudentName("Ali2")
        assertEquals("name", submit(vm))
        vm.setStudentName("Ali Omar")
        assertEquals("batch", submit(vm))
        vm.setBatch(45)
        vm.setPhone("١٢٣")
        assertEquals("phone", submit(vm))
        // The visitor form asks for a title instead of a batch.
        PhoneValidator(vm, 1).invoke()
        vm.setVisitorName("Mona Adel")
        assertEquals("title", submit(vm))
        vm.setVisitorTitle("engineer")
        assertEquals("title", submit(vm))
    }

    @Test
    fun theNormalisedNumberIsSent() {
        val bodies = mutableListOf<JSONObject>()
        // Port 0 lets the system pick a free port, which is read back through
        // recorder.address.port.
        val recorder = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        recorder.createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val registering = exchange.requestURI.path.endsWith("api/visitors/register")
            // The handler runs on the server's threads, so the list is guarded by its own lock, as
            // is the later read.
            if (registering) synchronized(bodies) { bodies += JSONObject(body) }
            val answer = if (registering) {
                """{"success":true,"visitor":{"name":"Ali Omar","title":"student","kind":"student","batch":44}}"""
            } else "{}"
            val bytes = answer.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            // Every path other than registration gets 404 with an empty JSON object.
            exchange.sendResponseHeaders(if (registering) 200 else 404, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        recorder.start()
        try {
            withServer("http://127.0.0.1:${recorder.address.port}/") {
                val vm = viewModel()
                // Arabic-Indic digits, separators and the trunk zero.
                student(vm, "Ali Omar", "٠٩١٢ ٣٤٥-٦٧٨")
                assertNull(submit(vm))
                // "00" and "+" prefixes carry their own country code.
                student(vm, "Ali Omar", "00966 50 123 4567")
                assertNull(submit(vm))
                student(vm, "Ali Omar", "+44 (7123) 456.789", code = "+20")
                assertNull(submit(vm))
            }
            val sent = synchronized(bodies) { bodies.toList() }
            // The three submissions in order. Each expected number is a country code followed by
            // the digits, without separators, the trunk zero or the 00 prefix. A number that
            // brings its own prefix keeps that code over the form's code.
            assertEquals(listOf("+249912345678", "+966501234567", "+447123456789"), sent.map { it.getString("phone") })
            val first = sent[0]
            assertEquals("student", first.getString("kind"))
            assertEquals(44, first.getInt("batch"))
            assertEquals("+249", first.getString("countryCode"))
            // A request id, no Google token; a new request id after each registration.
            assertTrue(first.toString(), first.has("requestId") && first.optString("idToken").isEmpty())
            // Three registrations must carry three distinct request ids.
            assertEquals(3, sent.map { it.getString("requestId") }.toSet().size)
        } finally {
            recorder.stop(0)
        }
    }

    @Test
    fun eachServerAnswerShowsOnTheForm() {
        StubServer.shared
        val phone = randomPhone()
        // 400: the server rejects a one-letter name.
        val vm = viewModel()
        student(vm, "A", phone)
        assertEquals("name", submit(vm))
        // 401: a Google token the server does not accept is dropped.
        vm.uiState.update { it.copy(googleToken = "not.a.token") }
        student(vm, "Ali Omar", phone)
        assertEquals("google", submit(vm))
        assertNull(vm.uiState.value.googleToken)
        // Registered: signed in, the user kept in prefs, the phone cleared.
        assertNull(submit(vm))
        assertTrue(vm.signedIn.value)
        assertEquals("", vm.uiState.value.phone)
        val prefs = runBlocking { component.prefs.prefs.first() }
        assertTrue(prefs.isIdentified)
        assertEquals(44, prefs.selectedBatchId)
        // 429: the same phone registered too often.
        repeat(2) { student(vm, "Ali Omar", phone); submit(vm) }
        // The third submission in a row with this phone is the one expected to be refused.
        student(vm, "Ali Omar", phone)
        assertEquals("rate", submit(vm))
    }

    @Test
    fun noServerIsANetworkError() {
        // Binding port 0 and then closing the socket leaves a free port with nothing listening, so
        // the connection fails.
        val port = ServerSocket(0).use { it.localPort }
        withServer("http://127.0.0.1:$port/") {
            val vm = viewModel()
            student(vm, "Ali Omar", randomPhone())
            assertEquals("network", submit(vm))
        }
    }
}
