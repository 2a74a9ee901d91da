package app.storage;

import android.database.Cursor;
import android.support.v4.media.session.b_2;

import c3.s_2;

import com.soltazo.educational.data.local.K7Database_Impl;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class QueryTask implements Callable {
    public final int kind;
    public final AppDatabase dao;
    public final s_2 statement;

    public QueryTask(AppDatabase appDatabase, s_2 query, int kind) {
        this.kind = kind;
        this.dao = appDatabase;
        this.statement = query;
    }

    @Override
    public final Object call() {
        // Kind 0 returns every matching row as a list. Any other kind returns only the first row,
        // or null when none match.
        switch (this.kind) {
            case 0: {
                Cursor cursor = ((K7Database_Impl) this.dao.database).j(this.statement, null);
                try {
                    int idIndex = b_2.r(cursor, "id");
                    int fileNameIndex = b_2.r(cursor, "file_name");
                    int titleIndex = b_2.r(cursor, "title");
                    int courseIndex = b_2.r(cursor, "course");
                    int semesterIndex = b_2.r(cursor, "semester");
                    int extIndex = b_2.r(cursor, "ext");
                    int sizeBytesIndex = b_2.r(cursor, "size_bytes");
                    int localPathIndex = b_2.r(cursor, "local_path");
                    int viewUrlIndex = b_2.r(cursor, "view_url");
                    int downloadedAtIndex = b_2.r(cursor, "downloaded_at");
                    // The list is sized to the row count so it does not grow while filling. An
                    // empty result gives an empty list, not null.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        arrayList.add(new DownloadEntity(cursor.getString(idIndex), cursor.getString(fileNameIndex), cursor.getString(titleIndex), cursor.getString(courseIndex), cursor.getString(semesterIndex), cursor.getString(extIndex), cursor.getLong(sizeBytesIndex), cursor.getString(localPathIndex), cursor.getString(viewUrlIndex), cursor.getLong(downloadedAtIndex)));
                    }
                    return arrayList;
                } finally {
                    // Only the cursor is closed here. The query is kept for later calls of this
                    // task.
                    cursor.close();
                }
            }
            default: {
                K7Database_Impl database = (K7Database_Impl) this.dao.database;
                s_2 query = this.statement;
                Cursor cursor = database.j(query, null);
                try {
                    int idIndex = b_2.r(cursor, "id");
                    int fileNameIndex = b_2.r(cursor, "file_name");
                    int titleIndex = b_2.r(cursor, "title");
                    int courseIndex = b_2.r(cursor, "course");
                    int semesterIndex = b_2.r(cursor, "semester");
                    int extIndex = b_2.r(cursor, "ext");
                    int sizeBytesIndex = b_2.r(cursor, "size_bytes");
                    int localPathIndex = b_2.r(cursor, "local_path");
                    int viewUrlIndex = b_2.r(cursor, "view_url");
                    int downloadedAtIndex = b_2.r(cursor, "downloaded_at");
                    DownloadEntity downloadEntity = null;
                    // A missing row yields null rather than an exception.
                    if (cursor.moveToFirst()) {
                        downloadEntity = new DownloadEntity(cursor.getString(idIndex), cursor.getString(fileNameIndex), cursor.getString(titleIndex), cursor.getString(courseIndex), cursor.getString(semesterIndex), cursor.getString(extIndex), cursor.getLong(sizeBytesIndex), cursor.getString(localPathIndex), cursor.getString(viewUrlIndex), cursor.getLong(downloadedAtIndex));
                    }
                    return downloadEntity;
                } finally {
                    cursor.close();
                    // The single-row query serves one call only, so it is finished with as soon as
                    // its cursor is closed.
                    query.g();
                }
            }
        }
    }

    @Override
    public void finalize() throws Throwable {
        switch (this.kind) {
            case 0:
                // The list query is reused across calls, so it is released only when this task is collected.
                this.statement.g();
                return;
            default:
                super.finalize();
                return;
        }
    }
}
