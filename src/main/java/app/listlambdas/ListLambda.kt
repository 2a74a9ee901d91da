package app.listlambdas

/**
 * The content-type function of an inline `items(list)`: every item of [items] has the same (null)
 * content type. Kind 9 is the semester list's.
 */
class ListLambda(
    private val kind: Int,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = null
}
