package app.files

import Q.b0_2

/** Runs [GestureSettleJob] for the gestures of a pointer input scope. */
class GestureSettleDriver(
    val zoom: b0_2,
    val offset: b0_2,
    completion: A5.d_2?
) : C5.i_2(2, completion), K5.e_2 {
    var label = 0
    var pointerScope: Any? = null

    override fun invoke(scopeArg: Any?, completionArg: Any?): Any? {
        val scope = scopeArg as u0.D_2
        return (j(completionArg as A5.d_2, scope) as GestureSettleDriver).m(w5.A_2.a)
    }

    override fun j(completion: A5.d_2, value: Any?): A5.d_2 {
        val driver = GestureSettleDriver(zoom, offset, completion)
        driver.pointerScope = value
        return driver
    }

    override fun m(result: Any?): Any? {
        val suspended = B5.a_2.COROUTINE_SUSPENDED
        // Label 0 starts the work and 1 resumes after K returns. Any other value means m ran
        // before invoke.
        when (label) {
            0 -> {
                w5.a_2.e(result)
                val scope = pointerScope as u0.D_2
                // This job is a template with no completion. Each invoke makes a fresh copy
                // through j, bound to its own scope.
                val job = GestureSettleJob(zoom, offset, null)
                label = 1
                if (app.reader.A_2.K(scope, job, this) === suspended) {
                    return suspended
                }
            }
            1 -> w5.a_2.e(result)
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return w5.A_2.a
    }
}
