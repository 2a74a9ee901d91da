/*
 * Runs onboarding from a launched MainActivity against the stub server and reads prefs straight
 * from a new PrefsStore to see what was saved. The tests cover registering a student by typing
 * into fields by position, Google sign-in for a new and a known account through
 * GoogleSignInClient.next, and the tour's page counter. The Screen object at the end finds text
 * fields by their order in the semantics tree.
 */
package onboarding

import android.app.Activity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import app.prefs.PrefsStore
import app.signin.GoogleSignInClient
import com.soltazo.educational.K7Application
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import navgraph.Taps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.AppScreen
import support.StubServer

/** The welcome screen and the tour as a user runs them, from MainActivity against the stub server. */
@RunWith(RobolectricTestRunner::class)
class WelcomeScreenTest {
    private val app get() = ApplicationProvider.getApplicationContext<K7Application>()

    /**
     * Reads the current prefs once, blocking until the flow's first value arrives.
     */
    private fun prefs() = runBlocking { PrefsStore(app).prefs.first() }

    @Before
    fun freshServer() = StubServer.shared.reset()

    @After
    fun signInDefault() {
        // Resets the account the sign-in client hands out, so an account one test sets does not
        // carry into the next.
        GoogleSignInClient.next = null
    }

    @Test
    fun studentRegistersOnTheWelcomeScreen() {
        StubServer.shared
        val activity = AppScreen.launch().get()
        assertTrue(AppScreen.waitUntil { "Welcome" in AppScreen.texts(activity) })
        // A random nine-digit number starting with 9, so repeated runs register different phones.
        val phone = "9" + (10_000_000..99_999_999).random()
        // Continue with nothing filled in names the name first.
        assertTrue(Taps.tap(activity, "Continue"))
        assertTrue(AppScreen.waitUntil { "Enter your name in letters" in AppScreen.texts(activity) })
        // Fields are counted in depth-first order of the semantics tree; here 0 is the name and 1
        // is the phone.
        assertTrue(Screen.type(activity, 0, "Huda Salih"))
        assertTrue(Taps.tap(activity, "Batch 45"))
        // Typed with a leading zero; the server state must hold it as +249 followed by the number
        // without that zero.
        assertTrue(Screen.type(activity, 1, "0$phone"))
        assertTrue(Taps.tap(activity, "Continue"))
        // Registered: the user is kept and the app leaves the welcome screen.
        assertTrue(AppScreen.texts(activity).toString(), AppScreen.waitUntil { prefs().isIdentified && "Welcome" !in AppScreen.texts(activity) })
        assertEquals(45, prefs().selectedBatchId)
        assertTrue(StubServer.shared.state(), "+249$phone" in StubServer.shared.state())
    }

    @Test
    fun googleSignInPrefillsANewProfileAndSignsInAKnownOne() {
        StubServer.shared
        val activity = AppScreen.launch().get()
        assertTrue(AppScreen.waitUntil { "Sign in with Google" in AppScreen.texts(activity) })
        // A new account: its name is prefilled and its email shown; the user is not signed in yet.
        assertTrue(Taps.tap(activity, "Sign in with Google"))
        // The assertion message is built before the wait starts, so a failure shows the texts from
        // before waiting.
        assertTrue(AppScreen.texts(activity).toString(), AppScreen.waitUntil { "Signed in as test.visitor@example.com" in AppScreen.texts(activity) })
        assertTrue(AppScreen.texts(activity).toString(), "Test Visitor" in AppScreen.texts(activity))
        assertFalse(prefs().isIdentified)
        // A registered account signs in at once.
        GoogleSignInClient.next = GoogleSignInClient.Account("stub-sara", "sara@k7.example", "Sara")
        assertTrue(Taps.tap(activity, "Sign in with Google"))
        assertTrue(AppScreen.waitUntil { prefs().isIdentified })
        assertEquals("سارة أحمد", prefs().name)
    }

    @Test
    fun theTourRunsOnceOverTheMainScreen() {
        StubServer.shared
        // A student saved in prefs before launch, so the launch is expected to show the tour's
        // first page.
        runBlocking { PrefsStore(app).saveStudent("Huda Salih", 45) }
        val activity = AppScreen.launch().get()
        assertTrue(AppScreen.texts(activity).toString(), AppScreen.waitUntil { "1 / 6" in AppScreen.texts(activity) })
        assertTrue(Taps.tap(activity, "Next"))
        assertTrue(AppScreen.waitUntil { "2 / 6" in AppScreen.texts(activity) })
        assertTrue(Taps.tap(activity, "Previous"))
        assertTrue(AppScreen.waitUntil { "1 / 6" in AppScreen.texts(activity) })
        assertTrue(Taps.tap(activity, "Skip"))
        // Skip must close the tour and record it as skipped.
        assertTrue(AppScreen.waitUntil { "1 / 6" !in AppScreen.texts(activity) && prefs().tourCompletion == "skipped" })
    }
}

/** What a user does on the screen: type into the n-th text field. */
object Screen {
    /**
     * Returns false when there is no root or when there are fewer than index + 1 fields; otherwise
     * it returns the SetText action's result.
     */
    fun type(activity: Activity, index: Int, text: String): Boolean {
        val fields = all(activity) { SemanticsActions.SetText in it.config }
        val action = fields.getOrNull(index)?.config?.getOrNull(SemanticsActions.SetText)?.action ?: return false
        return action(AnnotatedString(text))
    }

    private fun all(activity: Activity, test: (SemanticsNode) -> Boolean): List<SemanticsNode> {
        val root = AppScreen.root(activity) ?: return emptyList()
        val found = mutableListOf<SemanticsNode>()
        fun walk(node: SemanticsNode) {
            // Pre-order: each node is added before its children, and that fixes the index order.
            if (test(node)) found += node
            node.children.forEach { walk(it) }
        }
        walk(root.semanticsOwner.unmergedRootSemanticsNode)
        return found
    }
}
