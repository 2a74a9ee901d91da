package app.content

import app.preferences.PrefsSnapshot
import app.storage.DownloadEntity
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import y1.K
import y1.M_2
import y1.U_2
import y1.W_2
import y1.c_2

// Forwards each value to [delegate], transformed by the step selected with [mode].
class CoroutineStep(
    val delegate: FlowCollector<Any?>,
    val mode: Int
) : FlowCollector<Any?> {
    /**
     * Mode 0 drops false values and passes true ones on unchanged. Mode 1 waits 1.5 seconds per
     * value, then emits Unit. A value of the wrong type throws ClassCastException.
     */
    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> if (value as Boolean) delegate.emit(value)
            1 -> {
                value as Boolean
                delay(1_500)
                delegate.emit(Unit)
            }
            2 -> {
                val p = value as PrefsSnapshot
                delegate.emit(p.label() to p.enabled)
            }
            3 -> delegate.emit((value as List<*>).size)
            4 -> delegate.emit((value as List<DownloadEntity>).map { it.id }.toSet())
            5 -> {
                val c = value as Triple<*, *, *>
                delegate.emit(c.first)
            }
            6 -> {
                val p = value as PrefsSnapshot
                // The custom theme falls back to 43 when customValue is null. Otherwise the preset
                // value is used.
                val theme = if (p.useCustom) p.customValue ?: 43 else p.presetValue
                delegate.emit(Triple(theme, p.useCustom, p.secondaryEnabled))
            }
            else -> {
                // For M_2, source.b is thrown. For c_2, source.b is emitted.
                val source = value as U_2<*>
                delegate.emit(
                    when (source) {
                        is M_2 -> throw source.b
                        is c_2 -> source.b
                        is K, is W_2 -> throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                    }
                )
            }
        }
    }
}
