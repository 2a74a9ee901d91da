package app.onboarding2

import app.exam.ui.PropertyLambda
import u0.D_2
import w.S0_2

/** Suspend block of the pointer input on the onboarding overlay. */
class CollectSuspendLambda(
    arity: Int,
    completion: A5.d_2?
) : C5.i_2(arity, completion), K5.e_2 {
    @JvmField
    var label: Int = 0

    @JvmField
    var data: Any? = null

    override fun invoke(scopeArg: Any?, completionArg: Any?): Any? {
        val scope = scopeArg as D_2
        return (j(completionArg as A5.d_2, scope) as CollectSuspendLambda).m(Unit)
    }

    override fun j(completion: A5.d_2, value: Any?): A5.d_2 {
        val lambda = CollectSuspendLambda(2, completion)
        lambda.data = value
        return lambda
    }

    /**
     * Label 0 starts the block and label 1 follows a suspension in S0_2.d. Any other label throws,
     * because resume arrived before invoke.
     */
    override fun m(result: Any?): Any? {
        val suspended = B5.a_2.COROUTINE_SUSPENDED
        val label = this.label
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            w5.a_2.e(result)
        } else {
            w5.a_2.e(result)
            val scope = data as D_2
            val handler = PropertyLambda(12)
            // Label is set before the call, so a later resume takes the label 1 branch and returns
            // Unit.
            this.label = 1
            if (S0_2.d(scope, handler, this) == suspended) {
                return suspended
            }
        }
        return Unit
    }
}
