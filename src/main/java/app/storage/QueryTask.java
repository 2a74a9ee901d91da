/*
 * Reads download rows from the database into DownloadEntity objects, run as a Callable over a
 * prepared RoomSQLiteQuery. Kind 0 maps every row to a list and keeps its query alive for repeated
 * calls, releasing it only in finalize. Any other kind maps at most the first row and releases the
 * query as soon as the read ends. In both, column positions are resolved by name before rows are
 * read, and the cursor is closed in a finally block.
 */
package app.storage;

import android.database.Cursor;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;

import com.soltazo.educational.data.local.K7Database_Impl;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class QueryTask implements Callable {
    public final int kind;
    public final AppDatabase dao;
    public final RoomSQLiteQuery query;

    public QueryTask(AppDatabase appDatabase, RoomSQLiteQuery query, int kind) {
        this.kind = kind;
        this.dao = appDatabase;
        this.query = query;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0: {
                // A null cancellation signal means the read runs to completion once started.
                Cursor cursor = ((K7Database_Impl) this.dao.database).query(this.query, null);
                try {
                    // Each column is looked up once by name so the loop below can read by index; a
                    // missing column throws IllegalArgumentException before any row is read.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_name");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int courseIndex = CursorUtil.getColumnIndexOrThrow(cursor, "course");
                    int semesterIndex = CursorUtil.getColumnIndexOrThrow(cursor, "semester");
                    int extIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ext");
                    int sizeBytesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "size_bytes");
                    int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "local_path");
                    int viewUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "view_url");
                    int downloadedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded_at");
                    // The list is sized to the row count up front; an empty result returns an
                    // empty list, not null.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Constructor arguments follow the column order id, file_name, title,
                        // course, semester, ext, size_bytes, local_path, view_url, downloaded_at,
                        // with the two longs read by getLong.
                        arrayList.add(new DownloadEntity(cursor.getString(idIndex), cursor.getString(fileNameIndex), cursor.getString(titleIndex), cursor.getString(courseIndex), cursor.getString(semesterIndex), cursor.getString(extIndex), cursor.getLong(sizeBytesIndex), cursor.getString(localPathIndex), cursor.getString(viewUrlIndex), cursor.getLong(downloadedAtIndex)));
                    }
                    return arrayList;
                } finally {
                    // Only the cursor is closed here; the query itself stays usable, so the same
                    // task can be called again.
                    cursor.close();
                }
            }
            default: {
                K7Database_Impl database = (K7Database_Impl) this.dao.database;
                RoomSQLiteQuery query = this.query;
                Cursor cursor = database.query(query, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_name");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int courseIndex = CursorUtil.getColumnIndexOrThrow(cursor, "course");
                    int semesterIndex = CursorUtil.getColumnIndexOrThrow(cursor, "semester");
                    int extIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ext");
                    int sizeBytesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "size_bytes");
                    int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "local_path");
                    int viewUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "view_url");
                    int downloadedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded_at");
                    DownloadEntity downloadEntity = null;
                    // Only the first row is mapped; no rows leaves the result null.
                    if (cursor.moveToFirst()) {
                        downloadEntity = new DownloadEntity(cursor.getString(idIndex), cursor.getString(fileNameIndex), cursor.getString(titleIndex), cursor.getString(courseIndex), cursor.getString(semesterIndex), cursor.getString(extIndex), cursor.getLong(sizeBytesIndex), cursor.getString(localPathIndex), cursor.getString(viewUrlIndex), cursor.getLong(downloadedAtIndex));
                    }
                    return downloadEntity;
                } finally {
                    cursor.close();
                    // Releasing here returns the query to Room's pool, so a task of this kind must
                    // be called at most once.
                    query.release();
                }
            }
        }
    }

    @Override
    public void finalize() throws Throwable {
        switch (this.kind) {
            case 0:
                // The list query is reused across calls, so it is released only when this task is collected.
                this.query.release();
                return;
            default:
                // Other kinds already released their query in call, so there is nothing extra to
                // free here.
                super.finalize();
                return;
        }
    }
}
