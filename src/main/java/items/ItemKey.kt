/*
 * Casts each row item to FileFormatDto and returns its id, so any other item type throws
 * ClassCastException.
 */
package items

import com.soltazo.educational.data.remote.FileFormatDto

/**
 * The key of a lazy-list row (the lecture list passes kind 3): a lecture file is keyed by its id,
 * so a row keeps its state when the list changes around it.
 */
class ItemKey(private val kind: Int) : (Any?) -> Any {
    override fun invoke(item: Any?): Any = (item as FileFormatDto).id
}
