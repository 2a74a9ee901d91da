package app.files

import Q.j0_2

/** Loads the bitmap for one item at 1.5x the requested size and stores it in the produced state. */
class ImageLoadJob(
    val loader: BitmapLoader,
    val index: Int,
    val size: Int,
    completion: A5.d_2?
) : C5.i_2(2, completion), K5.e_2 {
    var label = 0
    var target: Any? = null

    override fun invoke(targetArg: Any?, completionArg: Any?): Any? {
        val produceScope = targetArg as j0_2
        return (j(completionArg as A5.d_2, produceScope) as ImageLoadJob).m(w5.A_2.a)
    }

    override fun j(completion: A5.d_2, value: Any?): A5.d_2 {
        val job = ImageLoadJob(loader, index, size, completion)
        job.target = value
        return job
    }

    override fun m(result: Any?): Any? {
        val suspended = B5.a_2.COROUTINE_SUSPENDED
        val produceScope: j0_2
        val value: Any?
        when (label) {
            0 -> {
                w5.a_2.e(result)
                produceScope = target as j0_2
                // The requested size is truncated. For example, 200 gives 300, and 101 gives 151.
                val requestedSize = (size * 1.5f).toInt()
                // The produce scope is stored before suspending so that label 1 can read it back.
                target = produceScope
                label = 1
                V5.G_2.a
                // The bitmap is loaded in BitmapLoadTask under c6.d_2.l, not on the calling
                // context.
                val loaded = V5.y_2.A(c6.d_2.l, BitmapLoadTask(loader, index, requestedSize, null), this)
                if (loaded === suspended) {
                    return suspended
                }
                value = loaded
            }
            1 -> {
                produceScope = target as j0_2
                w5.a_2.e(result)
                value = result
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Reached both when the result arrives at once and after resuming. A null result is stored
        // too.
        produceScope.setValue(value)
        return w5.A_2.a
    }
}
