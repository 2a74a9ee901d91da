/*
 * Derives UI state from a PrefsSnapshot and a CatalogState: mode 0 returns just the selected
 * semester, mode 1 a CoursesUiState listing that semester's courses, and other modes a
 * SemestersUiState with a course count per semester. Every mode first merges the two inputs
 * through CloseableUtils.resolveConfig. invoke stores both inputs on a new instance and runs
 * invokeSuspend straight away, so no step suspends.
 */
package app.course;

import app.courses.ui.CoursesUiState;
import app.prefs.PrefsSnapshot;
import app.push.CacheConfig;
import app.push.CatalogState;
import app.push.CourseFiltersKt;
import app.semesters.SemesterRow;
import app.semesters.SemestersUiState;
import app.util.CloseableUtils;

import com.soltazo.educational.data.remote.SummariesDto;

import java.util.ArrayList;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

public final class SummaryStateLoader extends SuspendLambda implements Function3<Object, Object, Object, Object> {

    public PrefsSnapshot prefs;
    public CatalogState catalog;
    /**
     * Selects which state is built; any value other than 0 or 1 builds the semester list.
     */
    public final int mode;

    public SummaryStateLoader(int arity, Continuation continuation, int mode) {
        super(arity, continuation);
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        PrefsSnapshot prefsSnapshot = (PrefsSnapshot) obj;
        CatalogState catalogState = (CatalogState) obj2;
        Continuation continuation = (Continuation) obj3;
        // Each call builds a fresh instance to carry its inputs, so concurrent invocations never
        // share prefs or catalog fields.
        switch (this.mode) {
            // The three branches differ only in the mode they pass on.
            case 0:
                {
                    SummaryStateLoader loader = new SummaryStateLoader(3, continuation, 0);
                    loader.prefs = prefsSnapshot;
                    loader.catalog = catalogState;
                    return loader.invokeSuspend(Unit.INSTANCE);
                }
            case 1:
                {
                    SummaryStateLoader loader = new SummaryStateLoader(3, continuation, 1);
                    loader.prefs = prefsSnapshot;
                    loader.catalog = catalogState;
                    return loader.invokeSuspend(Unit.INSTANCE);
                }
            default:
                {
                    SummaryStateLoader loader = new SummaryStateLoader(3, continuation, 2);
                    loader.prefs = prefsSnapshot;
                    loader.catalog = catalogState;
                    return loader.invokeSuspend(Unit.INSTANCE);
                }
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.mode) {
            case 0:
                ResultKt.throwOnFailure(obj);
                // May return null, since mode 1 checks the same selected semester for null.
                return CloseableUtils.resolveConfig(this.prefs, this.catalog).getSelectedSemester();
            case 1:
                {
                    ResultKt.throwOnFailure(obj);
                    PrefsSnapshot prefsSnapshot = this.prefs;
                    CatalogState catalogState = this.catalog;
                    CacheConfig config = CloseableUtils.resolveConfig(prefsSnapshot, catalogState);
                    boolean ready = catalogState.isReady();
                    boolean error = catalogState.getError();
                    // Not ready without an error counts as waiting, not ready with an error as
                    // failed, and ready as neither; for example ready false and error true gives
                    // waiting false and failed true.
                    boolean waiting = !ready && !error;
                    boolean failed = !catalogState.isReady() && error;
                    SummariesDto summariesDto = catalogState.getSummaries();
                    List list;
                    // Falls back to an empty list when there are no summaries, when no semester is
                    // selected, or when the filter returns null, so the state never holds a null
                    // course list.
                    if (summariesDto != null) {
                        String str = config.getSelectedSemester();
                        if (str != null) {
                            list = CourseFiltersKt.filterCoursesBySemester(summariesDto, str);
                        } else {
                            list = null;
                        }
                        if (list == null) {
                            list = CollectionsKt.emptyList();
                        }
                    } else {
                        list = CollectionsKt.emptyList();
                    }
                    return new CoursesUiState(waiting, catalogState.getLoading(), failed, catalogState.getFromCache(), config, list);
                }
            default:
                {
                    ResultKt.throwOnFailure(obj);
                    PrefsSnapshot prefsSnapshot2 = this.prefs;
                    CatalogState catalogState2 = this.catalog;
                    CacheConfig config2 = CloseableUtils.resolveConfig(prefsSnapshot2, catalogState2);
                    boolean ready = catalogState2.isReady();
                    // failed starts true and is cleared when the catalog is ready or has no error,
                    // which leaves it equal to mode 1's not ready and error.
                    boolean failed = true;
                    boolean error = catalogState2.getError();
                    boolean waiting = !ready && !error;
                    if (catalogState2.isReady() || !error) {
                        failed = false;
                    }
                    Iterable semesters;
                    ArrayList rows = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(semesters = config2.getSemesters(), 10));
                    // One row per configured semester, in the config's order, with the number of
                    // courses the filter returns for it. Summaries are read again on each pass and
                    // a null value gives a count of 0, so semesters A and B with no summaries give
                    // rows (A, 0) and (B, 0).
                    for (String semester : (Iterable<String>) semesters) {
                        SummariesDto summariesDto2 = catalogState2.getSummaries();
                        int size;
                        if (summariesDto2 != null) {
                            size = CourseFiltersKt.filterCoursesBySemester(summariesDto2, semester).size();
                        } else {
                            size = 0;
                        }
                        rows.add(new SemesterRow(semester, size));
                    }
                    return new SemestersUiState(waiting, failed, config2, rows);
                }
        }
    }
}
