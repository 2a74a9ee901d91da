package app.course;

import app.exam.ui.ExamUiState;

import java.util.List;
import java.util.Map;
import java.util.Set;

import w5.Unit;

/**
 * Two suspend combiners chosen by mode. Mode 0 pairs a Set with a Map's keys; any other mode pairs
 * an exam's schedules with combinedState.l.
 */
public final class SetMapCombiner extends C5.SuspendLambda implements K5.Function3 {

    public Object first;
    public Object second;
    public final int mode;

    public SetMapCombiner(int arity, A5.Continuation continuation, int mode) {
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
                    A5.Continuation continuation = (A5.Continuation) obj3;
                    // A fresh instance per call keeps the inputs of concurrent invocations apart.
                    SetMapCombiner set2 = new SetMapCombiner(3, continuation, 0);
                    set2.first = set;
                    set2.second = map;
                    return set2.invokeSuspend(Unit.a);
                }
            default:
                {
                    ExamUiState examUiState = (ExamUiState) obj;
                    w5.q_2 combinedState = (w5.q_2) obj2;
                    A5.Continuation continuation1 = (A5.Continuation) obj3;
                    SetMapCombiner examCombiner = new SetMapCombiner(3, continuation1, 1);
                    examCombiner.first = examUiState;
                    examCombiner.second = combinedState;
                    return examCombiner.invokeSuspend(Unit.a);
                }
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.mode) {
            case 0:
                {
                    w5.a_2.e(obj);
                    Set set = (Set) this.first;
                    // keySet is a view backed by the map, not a copy. Later changes to that map
                    // show through the returned pair.
                    Set set2 = ((Map) this.second).keySet();
                    return new w5.Pair(set, set2);
                }
            default:
                {
                    w5.a_2.e(obj);
                    ExamUiState examUiState = (ExamUiState) this.first;
                    w5.q_2 combinedState = (w5.q_2) this.second;
                    // schedules is passed by reference, not copied.
                    List list = examUiState.schedules;
                    Object obj2 = combinedState.l;
                    return new w5.Pair(list, obj2);
                }
        }
    }
}
