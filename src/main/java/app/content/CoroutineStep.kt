/*
 * Adapts one flow's values for a downstream collector, with the integer mode picking one of eight
 * conversions that FlowBuilder chains together. Each branch casts the value to the type it
 * expects, so a mode that does not match its source fails with a ClassCastException at emit time.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.content

import app.prefs.PrefsSnapshot
import app.storage.DownloadEntity
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.core.Data
import androidx.datastore.core.Final
import androidx.datastore.core.ReadException
import androidx.datastore.core.UnInitialized

// Forwards each value to [delegate], transformed by the step selected with [mode].
class CoroutineStep(
    val delegate: FlowCollector<Any?>,
    val mode: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (mode) {
            // Passes only true values; false is dropped, so downstream sees nothing until the
            // condition holds.
            0 -> if (value as Boolean) delegate.emit(value)
            1 -> {
                // Suspends the upstream emitter for 1.5 seconds per value, then emits Unit instead
                // of the value itself.
                delay(1_500)
                delegate.emit(Unit)
            }
            2 -> {
                val p = value as PrefsSnapshot
                delegate.emit(p.audience() to p.pushEnabled)
            }
            3 -> delegate.emit((value as List<*>).size)
            4 -> delegate.emit((value as List<DownloadEntity>).map { it.id }.toSet())
            5 -> {
                val c = value as Triple<*, *, *>
                delegate.emit(c.first)
            }
            6 -> {
                val p = value as PrefsSnapshot
                // Visitors use their visitor batch id, falling back to a fixed id when it is null;
                // other users use the selected batch id.
                val batch = if (p.isVisitor) p.visitorBatchId ?: 43 else p.selectedBatchId
                delegate.emit(Triple(batch, p.isVisitor, p.notificationsEnabled))
            }
            else -> {
                // For ReadException, its readException is thrown. For Data, its value is emitted.
                val source = value as androidx.datastore.core.State<*>
                delegate.emit(
                    when (source) {
                        is ReadException<*> -> throw source.readException
                        is Data<*> -> source.value
                        is UnInitialized, is Final<*> -> throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                    }
                )
            }
        }
    }
}
