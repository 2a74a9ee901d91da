/*
 * Builds a new AppComponent from owner, cast to Application, each time it is invoked.
 */
package lambda

import android.app.Application
import app.AppComponent

/** Supplies the application's component on its first use (kind 12: the K7Application holder). */
class Marker(val kind: Int, val owner: Any) : () -> AppComponent {
    override fun invoke(): AppComponent = AppComponent(owner as Application)
}
