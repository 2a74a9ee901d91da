package app.storage;

import android.database.Cursor;
import android.support.v4.media.session.b_2;

import c3.s_2;

import com.soltazo.educational.data.local.K7Database_Impl;

import java.util.concurrent.Callable;

import w5.A_2;

public final class DaoCall implements Callable {
    public final int kind;
    public final Object owner;
    public final Object argument;

    public DaoCall(Object obj, int kind, Object obj2) {
        this.kind = kind;
        this.owner = obj;
        this.argument = obj2;
    }

    @Override
    public final Object call() {
        // Kind 0 stores a cache entry, 1 reads one cache row, 2 deletes a download by id, and any
        // other kind stores a download.
        switch (this.kind) {
            case 0:
                CacheDao cacheDao = (CacheDao) this.owner;
                K7Database_Impl cacheDatabase = (K7Database_Impl) cacheDao.database;
                cacheDatabase.a();
                cacheDatabase.a();
                // Begin a transaction, non-exclusive when write-ahead logging is enabled.
                g3.b_2 cacheDb = cacheDatabase.e().G();
                cacheDatabase.e.d(cacheDb);
                if (cacheDb.m()) {
                    cacheDb.b();
                } else {
                    cacheDb.a();
                }
                try {
                    ((L0.g_2) cacheDao.adapter).c0((CacheEntity) this.argument);
                    cacheDatabase.e().G().q();
                    return A_2.a;
                } finally {
                    cacheDatabase.h();
                }
            case 1:
                s_2 query = (s_2) this.argument;
                Cursor cursor = ((K7Database_Impl) ((CacheDao) this.owner).database).j(query, null);
                try {
                    // Column indexes are looked up by name, so the mapping does not depend on the
                    // column order the query returns.
                    int keyIndex = b_2.r(cursor, "cache_key");
                    int jsonIndex = b_2.r(cursor, "json");
                    int savedAtIndex = b_2.r(cursor, "saved_at");
                    CacheEntity cacheEntity = null;
                    // Only the first row is read. An empty result returns null, and any further
                    // rows are ignored.
                    if (cursor.moveToFirst()) {
                        cacheEntity = new CacheEntity(cursor.getString(keyIndex), cursor.getString(jsonIndex), cursor.getLong(savedAtIndex));
                    }
                    return cacheEntity;
                } finally {
                    cursor.close();
                    // Runs after the cursor is closed, even when reading a row throws.
                    query.g();
                }
            case 2:
                AppDatabase appDatabase = (AppDatabase) this.owner;
                K7Database_Impl deleteDatabase = (K7Database_Impl) appDatabase.database;
                DeleteStatement deleteStatement = (DeleteStatement) appDatabase.statement;
                g3.i_2 statement = deleteStatement.a();
                // The id is bound to the single placeholder before the transaction begins.
                statement.D((String) this.argument, 1);
                try {
                    deleteDatabase.a();
                    deleteDatabase.a();
                    g3.b_2 deleteDb = deleteDatabase.e().G();
                    deleteDatabase.e.d(deleteDb);
                    if (deleteDb.m()) {
                        deleteDb.b();
                    } else {
                        deleteDb.a();
                    }
                    try {
                        statement.a();
                        deleteDatabase.e().G().q();
                        return A_2.a;
                    } finally {
                        deleteDatabase.h();
                    }
                } finally {
                    deleteStatement.d(statement);
                }
            default:
                // This follows the same transaction pattern as case 0, but owner here is an
                // AppDatabase and the argument must be a DownloadEntity.
                AppDatabase downloadsDao = (AppDatabase) this.owner;
                K7Database_Impl downloadDatabase = (K7Database_Impl) downloadsDao.database;
                downloadDatabase.a();
                downloadDatabase.a();
                g3.b_2 downloadDb = downloadDatabase.e().G();
                downloadDatabase.e.d(downloadDb);
                if (downloadDb.m()) {
                    downloadDb.b();
                } else {
                    downloadDb.a();
                }
                try {
                    ((L0.g_2) downloadsDao.adapter).c0((DownloadEntity) this.argument);
                    downloadDatabase.e().G().q();
                    return A_2.a;
                } finally {
                    downloadDatabase.h();
                }
        }
    }
}
