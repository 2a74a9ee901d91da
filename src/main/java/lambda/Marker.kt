package lambda

import android.app.Application
import app.AppComponent

/** Supplies the application's component on its first use (kind 12: the K7Application holder). */
class Marker(val kind: Int, val owner: Any) : () -> Any {
    override fun invoke(): Any = AppComponent(owner as Application)
}
