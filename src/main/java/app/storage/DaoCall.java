/*
 * Runs one of four Room database operations as a Callable, chosen by kind: 0 upserts a cache
 * entry, 1 reads one cache entry, 2 runs a delete bound to a string argument, and any other value
 * upserts a download record. The owner must be a CacheDao for kinds 0 and 1 and an AppDatabase
 * otherwise, and the argument must match the kind, or a cast fails. The writes return Unit and run
 * inside a transaction that endTransaction commits only after setTransactionSuccessful.
 */
package app.storage;

import android.database.Cursor;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.soltazo.educational.data.local.K7Database_Impl;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class DaoCall implements Callable {
    public final int kind;
    public final Object owner;
    public final Object argument;

    public DaoCall(Object owner, int kind, Object argument) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                CacheDao cacheDao = (CacheDao) this.owner;
                K7Database_Impl cacheDatabase = (K7Database_Impl) cacheDao.database;
                // Begin a transaction, non-exclusive when write-ahead logging is enabled.
                cacheDatabase.beginTransaction();
                try {
                    ((EntityUpsertionAdapter) cacheDao.adapter).upsert((CacheEntity) this.argument);
                    // This must run before the finally block; without it endTransaction rolls the
                    // upsert back.
                    cacheDatabase.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    cacheDatabase.endTransaction();
                }
            case 1:
                RoomSQLiteQuery query = (RoomSQLiteQuery) this.argument;
                // Passing null as the cancellation signal means this read cannot be cancelled
                // midway.
                Cursor cursor = ((K7Database_Impl) ((CacheDao) this.owner).database).query(query, null);
                try {
                    // Column positions are looked up by name; getColumnIndexOrThrow throws if the
                    // query result lacks any of them.
                    int keyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cache_key");
                    int jsonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "json");
                    int savedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "saved_at");
                    CacheEntity cacheEntity = null;
                    // Only the first row is read; an empty result leaves the entity null, and that
                    // null is what the caller receives.
                    if (cursor.moveToFirst()) {
                        cacheEntity = new CacheEntity(cursor.getString(keyIndex), cursor.getString(jsonIndex), cursor.getLong(savedAtIndex));
                    }
                    return cacheEntity;
                } finally {
                    cursor.close();
                    // The query goes back to Room's pool here, so it must not be used again after
                    // this call.
                    query.release();
                }
            case 2:
                AppDatabase appDatabase = (AppDatabase) this.owner;
                K7Database_Impl deleteDatabase = (K7Database_Impl) appDatabase.database;
                DeleteStatement deleteStatement = (DeleteStatement) appDatabase.statement;
                // The shared statement is acquired before the transaction and released in the
                // outer finally, so it is returned even when the delete or the transaction throws.
                SupportSQLiteStatement statement = deleteStatement.acquire();
                // Binds the string argument to the statement's first placeholder, replacing any
                // value left from an earlier use of the shared statement.
                statement.bindString(1, (String) this.argument);
                try {
                    deleteDatabase.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        deleteDatabase.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        deleteDatabase.endTransaction();
                    }
                } finally {
                    deleteStatement.release(statement);
                }
            default:
                // Every kind other than 0, 1 and 2 lands here; for example, kind 3 upserts the
                // argument as a DownloadEntity.
                AppDatabase downloadsDao = (AppDatabase) this.owner;
                K7Database_Impl downloadDatabase = (K7Database_Impl) downloadsDao.database;
                downloadDatabase.beginTransaction();
                try {
                    ((EntityUpsertionAdapter) downloadsDao.adapter).upsert((DownloadEntity) this.argument);
                    downloadDatabase.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    downloadDatabase.endTransaction();
                }
        }
    }
}
