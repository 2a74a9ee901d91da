package app.files

class LazyListBuilder(
    val salt: Int,
    val state: BitmapLoader,
    val items: List<*>,
    val selected: Set<Int>
) : K5.c_2 {
    override fun invoke(builder: Any?): Any? {
        val result = builder as z.f_2
        val itemCount = items.size
        val content = LazyGridCell(salt, state, items, selected)
        // One cell is created for each element of items. The cells share salt, state and selected.
        result.b(itemCount, null, z.k.l, Y.a_2(-2069653241, content, true))
        return w5.A_2.a
    }
}
