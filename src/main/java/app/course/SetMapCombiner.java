/*
 * Joins two upstream values into a kotlin Pair inside a suspend lambda that returns at once.
 * invoke copies its two arguments onto a fresh instance with the same arity and mode, then calls
 * invokeSuspend directly, which casts them back and builds the pair.
 */
package app.course;

import app.exam.ui.ExamUiState;

import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Triple;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

/**
 * Two suspend combiners chosen by mode. Mode 0 pairs a Set with a Map's keys; any other mode pairs
 * an exam's schedules with combinedState.third.
 */
public final class SetMapCombiner extends SuspendLambda implements Function3<Object, Object, Object, Object> {

    /**
     * Hold the two invoke arguments for invokeSuspend; they are typed Object because their real
     * types depend on mode.
     */
    public Object first;
    public Object second;
    public final int mode;

    public SetMapCombiner(int arity, Continuation continuation, int mode) {
        super(arity, continuation);
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.mode) {
            case 0:
                {
                    Set set = (Set) obj;
                    Map map = (Map) obj2;
                    Continuation continuation = (Continuation) obj3;
                    // Building a new instance per call keeps the arguments of separate calls from
                    // overwriting one another.
                    SetMapCombiner set2 = new SetMapCombiner(3, continuation, 0);
                    set2.first = set;
                    set2.second = map;
                    return set2.invokeSuspend(Unit.INSTANCE);
                }
            default:
                {
                    ExamUiState examUiState = (ExamUiState) obj;
                    Triple combinedState = (Triple) obj2;
                    Continuation continuation1 = (Continuation) obj3;
                    SetMapCombiner examCombiner = new SetMapCombiner(3, continuation1, 1);
                    examCombiner.first = examUiState;
                    examCombiner.second = combinedState;
                    return examCombiner.invokeSuspend(Unit.INSTANCE);
                }
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.mode) {
            case 0:
                {
                    // Does not throw when reached through invoke, which passes Unit.INSTANCE.
                    ResultKt.throwOnFailure(obj);
                    Set set = (Set) this.first;
                    // keySet is a view backed by the map rather than a copy, so later changes to
                    // that map show through the pair's second element.
                    Set set2 = ((Map) this.second).keySet();
                    return new Pair(set, set2);
                }
            default:
                {
                    ResultKt.throwOnFailure(obj);
                    ExamUiState examUiState = (ExamUiState) this.first;
                    Triple combinedState = (Triple) this.second;
                    List list = examUiState.getSchedules();
                    // Only the third element of the triple is used; its first two are ignored.
                    Object obj2 = combinedState.getThird();
                    return new Pair(list, obj2);
                }
        }
    }
}
