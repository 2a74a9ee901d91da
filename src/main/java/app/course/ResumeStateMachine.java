package app.course;

import app.content.CoroutineStep;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeStateMachine extends ContinuationImpl {
    public Object result;

    public int label;

    public final CoroutineStep function;

    public ResumeStateMachine(CoroutineStep coroutineStep, Continuation completion) {
        super(completion);
        this.function = coroutineStep;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit and keeps the lower bits, so label 1 becomes 0x80000001. Then emit
        // is re-entered with this object.
        this.label |= Integer.MIN_VALUE;
        return this.function.emit(null, this);
    }
}
