/*
 * Runs tap detection for the overlay as a hand-built suspend lambda. invoke clones the lambda
 * through create, storing the PointerInputScope in data. invokeSuspend then moves from label 0 to
 * label 1 while detectTapGestures runs with PropertyLambda(12) as the tap handler.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package app.onboarding2

import app.exam.ui.PropertyLambda
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda

/** Suspend block of the pointer input on the onboarding overlay. */
class CollectSuspendLambda(
    arity: Int,
    completion: Continuation<*>?
) : SuspendLambda(arity, completion as Continuation<Any?>?), (Any?, Any?) -> Any? {
    @JvmField
    var label: Int = 0

    @JvmField
    var data: Any? = null

    /**
     * A fresh instance per call keeps label and data separate for each start. The remembered
     * instance, built with a null completion, is never resumed itself.
     */
    override fun invoke(scopeArg: Any?, completionArg: Any?): Any? {
        val scope = scopeArg as PointerInputScope
        return (create(scope, completionArg as Continuation<*>) as CollectSuspendLambda).invokeSuspend(Result.success(Unit))
    }

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val lambda = CollectSuspendLambda(2, completion)
        lambda.data = value
        return lambda
    }

    /**
     * Label 0 starts the block and label 1 follows a suspension in detectTapGestures. Any other label throws,
     * because resume arrived before invoke.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        val label = this.label
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            result.getOrThrow()
        } else {
            result.getOrThrow()
            val scope = data as PointerInputScope
            val handler = PropertyLambda(12)
            // label is set to 1 before starting. A resume after suspension therefore enters the
            // other branch, which only rethrows a failure such as cancellation through getOrThrow.
            this.label = 1
            @Suppress("UNCHECKED_CAST")
            val detect: suspend () -> Unit = { scope.detectTapGestures(onTap = handler as (Offset) -> Unit) }
            // When detection completes without suspending, control falls through and Unit is
            // returned directly.
            if (detect.startCoroutineUninterceptedOrReturn(this) == suspended) {
                return suspended
            }
        }
        return Unit
    }
}
