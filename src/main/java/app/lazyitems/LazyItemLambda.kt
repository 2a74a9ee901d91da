package app.lazyitems

/**
 * The key function of an inline `items(list, key = ...)`: the key of the item at an index, read by
 * [keyOf] from [items]. Kind 17 is the semester list's (a row's key).
 */
class LazyItemLambda(
    private val keyOf: (Any?) -> Any?,
    private val kind: Int,
    private val items: List<*>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = keyOf(items[index])!!
}
