package app.courses.ui

import w5.A_2

class RefreshCoursesCoroutine(
    @JvmField val viewModel: CoursesViewModel,
    completion: A5.d_2?,
) : C5.i_2(2, completion), K5.e_2 {
    @JvmField
    var label = 0

    /**
     * Each invoke runs a fresh copy built by j, so this instance's label is never advanced.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (j(p2 as A5.d_2, p1) as RefreshCoursesCoroutine).m(A_2.a)
    }

    override fun j(completion: A5.d_2, obj: Any?): A5.d_2 = RefreshCoursesCoroutine(this.viewModel, completion)

    /**
     * label is set to 1 before catalog.refresh, so a later resume lands in branch 1. Any other
     * label throws.
     */
    override fun m(p1: Any?): Any? {
        val suspended = B5.a_2.COROUTINE_SUSPENDED
        when (this.label) {
            0 -> {
                w5.a_2.e(p1)
                val catalog = this.viewModel.catalog
                this.label = 1
                if (catalog.refresh(this) === suspended) return suspended
            }
            1 -> w5.a_2.e(p1)
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return A_2.a
    }
}
