/*
 * Returns null for every index, which gives each row the same content type.
 */
package screens

/**
 * The content type of a lazy-list row, by index (the lecture list passes kind 6 and its files):
 * all rows are of one type, which Compose marks as null.
 */
class ListItemType(private val kind: Int, private val items: List<*>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = null
}
