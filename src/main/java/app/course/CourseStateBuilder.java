/*
 * Builds a screen state from several flow values in one of two modes: mode 0 turns a LoadState, a
 * flag, a string and a pair of download id sets into a CourseUiState for a CourseViewModel, and
 * any other mode turns a LectureLoad, a download list, a map and a flag into a LectureUiState for
 * a LectureViewModel. invoke never works on the receiving instance; it builds a fresh instance
 * with the same owner and mode, fills the shared fields and calls invokeSuspend directly, which
 * reads them back and returns the state without suspending.
 */
package app.course;

import androidx.lifecycle.ViewModel;

import app.storage.DownloadEntity;
import app.files.LectureLoad;
import app.files.LectureUiState;
import app.files.LectureViewModel;

import com.soltazo.educational.data.remote.CourseGroupDto;
import com.soltazo.educational.data.remote.FileFormatDto;
import com.soltazo.educational.data.remote.LectureGroupDto;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function5;

public final class CourseStateBuilder extends SuspendLambda implements Function5<Object, Object, Object, Object, Object, Object> {
    /**
     * The four input fields are shared by both modes with different types: in mode 0 group is a
     * LoadState, names a String and pair a Pair of sets; otherwise group is a LectureLoad, names a
     * List and pair a Map. expanded holds the Boolean input in both.
     */
    public boolean expanded;

    public Object group;

    public Object names;
    public Object pair;

    public final int mode;
    /**
     * Cast to CourseViewModel in mode 0 and to LectureViewModel otherwise, so the owner must match
     * the mode or invoke throws ClassCastException.
     */
    public final ViewModel owner;

    public CourseStateBuilder(ViewModel owner, Continuation continuation, int mode) {
        super(5, continuation);
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4, Object serializable) {
        switch (this.mode) {
            case 0:
                {
                    LoadState loadState = (LoadState) obj;
                    boolean z = (Boolean) obj2;
                    String str = (String) obj3;
                    Pair pair = (Pair) obj4;
                    Continuation continuation = (Continuation) serializable;

                    CourseStateBuilder builder = new CourseStateBuilder((CourseViewModel) this.owner, continuation, 0);
                    builder.group = loadState;
                    builder.expanded = z;
                    builder.names = str;
                    builder.pair = pair;
                    return builder.invokeSuspend(Unit.INSTANCE);
                }
            default:
                {
                    LectureLoad lectureLoad = (LectureLoad) obj;
                    List list = (List) obj2;
                    Map map = (Map) obj3;
                    boolean z7 = (Boolean) obj4;
                    Continuation continuation = (Continuation) serializable;

                    CourseStateBuilder builder = new CourseStateBuilder((LectureViewModel) this.owner, continuation, 1);
                    builder.group = lectureLoad;
                    builder.names = list;
                    builder.pair = map;
                    builder.expanded = z7;
                    return builder.invokeSuspend(Unit.INSTANCE);
                }
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.mode) {
            case 0:
                {
                    // When reached through invoke the argument is Unit.INSTANCE, so this does not
                    // throw.
                    ResultKt.throwOnFailure(obj);
                    LoadState loadState = (LoadState) this.group;
                    boolean z = this.expanded;
                    String str2 = (String) this.names;
                    Pair pair = (Pair) this.pair;
                    // The first set is passed through unfiltered as the downloaded ids, while the
                    // second is narrowed to this course below.
                    Set downloaded = (Set) pair.getFirst();
                    Set downloading = (Set) pair.getSecond();
                    CourseGroupDto course = loadState.course;
                    Iterable lectures;
                    if (course != null) {
                        lectures = course.getLectures();
                    } else {
                        lectures = null;
                    }
                    // A missing course yields an empty list rather than null, which makes the id
                    // set and the intersection below empty.
                    Iterable iterable = lectures == null ? CollectionsKt.emptyList() : lectures;
                    // Collect the ids of every file format across all lectures
                    ArrayList fileIds = new ArrayList<>();
                    for (LectureGroupDto lecture : (Iterable<LectureGroupDto>) iterable) {
                        Iterable formats = lecture.getFormats();
                        int capacity = CollectionsKt.collectionSizeOrDefault(formats, 10);
                        ArrayList ids = new ArrayList<>(capacity);
                        for (FileFormatDto format : (Iterable<FileFormatDto>) formats) {
                            ids.add(format.getId());
                        }
                        CollectionsKt.addAll(fileIds, ids);
                    }
                    // Converting to a set drops ids repeated across lectures.
                    Set courseFileIds = CollectionsKt.toSet(fileIds);
                    String courseName = ((CourseViewModel) owner).courseName;
                    // Keeps only in-progress downloads whose id belongs to this course; for
                    // example downloading {a, x} and course ids {a, b} give {a}.
                    Set activeDownloads = CollectionsKt.intersect((Iterable) downloading, (Iterable) courseFileIds);
                    boolean fromCache = loadState.fromCache;
                    CourseGroupDto course1 = loadState.course;
                    boolean loading = loadState.loading;
                    boolean error = loadState.error;
                    return new CourseUiState(courseName, loading, error, fromCache, course1, str2, z, downloaded, activeDownloads);
                }
            default:
                {
                    ResultKt.throwOnFailure(obj);
                    LectureLoad lectureLoad = (LectureLoad) this.group;
                    Iterable downloads = (List) this.names;
                    Map map = (Map) this.pair;
                    boolean z1 = this.expanded;
                    String str = ((LectureViewModel) owner).getName();
                    boolean loading = lectureLoad.getLoading();
                    // Sizes the map from the list length but never below 16; a list of three
                    // downloads still starts with capacity 16.
                    int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(downloads, 10));
                    int initialCapacity = capacity < 16 ? 16 : capacity;
                    Map byFileId = new LinkedHashMap<>(initialCapacity);
                    // Indexes downloads by DownloadEntity.id; when two share an id the later one
                    // replaces the earlier value while the key keeps its first position, since
                    // LinkedHashMap keeps insertion order when a key is put again.
                    for (Object download : downloads) {
                        byFileId.put(((DownloadEntity) download).id, download);
                    }
                    LectureGroupDto lecture = lectureLoad.getLecture();
                    return new LectureUiState(str, loading, lecture, byFileId, map, z1);
                }
        }
    }
}
