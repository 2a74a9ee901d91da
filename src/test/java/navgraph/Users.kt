/*
 * Prepares a user before a screen test. One path registers through the app's own visitor
 * repository against the stub server, marks the tour completed and saves the user in prefs. The
 * other saves a user locally with no registration at all.
 */
package navgraph

import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import app.push.RegisterResult
import com.soltazo.educational.K7Application
import com.soltazo.educational.data.remote.VisitorDto
import kotlinx.coroutines.runBlocking
import support.StubServer
import java.util.UUID

/** Users as the app knows them: registered on the stub server through the app's own repository. */
object Users {
    val component: AppComponent get() = ApplicationProvider.getApplicationContext<K7Application>().component

    /** A student registered on the server (session cookie kept), stored in prefs, with the tour done. */
    fun registeredStudent(name: String, batch: Int, phone: String): VisitorDto = registered(name, "student", phone, "student", batch)

    /** A visitor with a title, registered and stored the same way. */
    fun registeredVisitor(name: String, title: String, phone: String): VisitorDto = registered(name, title, phone, "visitor", null)

    /**
     * Blocks the test thread until registration and saving finish; the cast throws
     * ClassCastException if the result is anything but Registered.
     */
    private fun registered(name: String, title: String, phone: String, kind: String, batch: Int?): VisitorDto = runBlocking {
        // Touching the object makes its initializer run before the repository makes any request.
        StubServer.shared
        // The country code is fixed, and a fresh UUID gives each registration its own request id.
        val result = component.visitorRepository.registerVisitor(
            name, title, "+249", phone, UUID.randomUUID().toString(), kind, batch, null,
        )
        val visitor = (result as RegisterResult.Registered).visitor.copy(tourStatus = "completed")
        component.visitorRepository.selectTour("completed")
        component.prefs.saveVisitor(visitor)
        visitor
    }

    /** A user stored in prefs whose session the server does not know. */
    fun localOnlyVisitor(name: String): Unit = runBlocking {
        StubServer.shared
        component.prefs.saveVisitor(VisitorDto(name = name, title = "teacher", tourStatus = "completed"))
    }
}
