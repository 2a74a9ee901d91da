/*
 * Calls the component's visitor repository against the shared stub. The first test follows a
 * session from registration to logout; the second checks rejected fields and the rate limit.
 */
package content

import androidx.test.core.app.ApplicationProvider
import app.push.RegisterResult
import app.push.VisitorResult
import com.soltazo.educational.K7Application
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.StubServer
import java.util.UUID

/** Visitor registration and session: each server answer gives its result. */
@RunWith(RobolectricTestRunner::class)
class VisitorRepositoryTest {
    private val visitors get() = ApplicationProvider.getApplicationContext<K7Application>().component.visitorRepository
    /**
     * A nine-digit number starting with 9. JUnit creates a new instance for each test, so each
     * test registers its own phone.
     */
    private val phone = "9" + (10_000_000..99_999_999).random()

    /**
     * Wraps registerVisitor in runBlocking with fixed fields, a fresh random UUID on each call,
     * and the given name and token.
     */
    private fun register(name: String = "Sara Ali", token: String? = null) = runBlocking {
        visitors.registerVisitor(name, "doctor", "+249", phone, UUID.randomUUID().toString(), "visitor", null, token)
    }

    @Test
    fun registeredVisitorKeepsItsSessionUntilLogout() = runBlocking {
        StubServer.shared
        assertEquals(VisitorResult.NotLoaded, visitors.fetchCurrentVisitor())
        val result = register()
        assertTrue(result.toString(), result is RegisterResult.Registered)
        assertEquals("Sara Ali", (visitors.fetchCurrentVisitor() as VisitorResult.Found).visitor.name)
        visitors.logout()
        assertEquals(VisitorResult.NotLoaded, visitors.fetchCurrentVisitor())
    }

    @Test
    fun rejectedFieldsAndRateLimit() {
        StubServer.shared
        assertEquals(RegisterResult.Invalid("name"), register(name = "Sara2"))
        assertEquals(RegisterResult.Invalid("google"), register(token = "not.a.token"))
        // After the two rejected attempts, three more registrations with the same phone make the
        // next attempt rate limited.
        repeat(3) { register() }
        assertEquals(RegisterResult.RateLimited, register())
    }
}
