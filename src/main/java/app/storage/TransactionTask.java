/*
 * Runs a cache-clearing delete as a Callable that returns Unit, using the shared statement held by
 * the CacheDao passed in as the target.
 */
package app.storage;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.soltazo.educational.data.local.K7Database_Impl;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class TransactionTask implements Callable {
    public final int kind;
    public final Object target;

    public TransactionTask(int kind, Object obj) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final Object call() {
        // Kind 0 empties the whole cache table; it is the only kind.
        switch (this.kind) {
            case 0:
                CacheDao cacheDao = (CacheDao) this.target;
                K7Database_Impl database = (K7Database_Impl) cacheDao.database;
                // The target must be a CacheDao whose statement field holds a DeleteStatement; any
                // other type fails the cast.
                DeleteStatement deleteStatement = (DeleteStatement) cacheDao.statement;
                SupportSQLiteStatement statement = deleteStatement.acquire();
                try {
                    // Begin a transaction, non-exclusive when write-ahead logging is enabled.
                    database.beginTransaction();
                    try {
                        // The delete and setTransactionSuccessful share one try, so if the delete
                        // throws, endTransaction rolls the transaction back.
                        statement.executeUpdateDelete();
                        database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    // Returning the statement in the outer finally lets later calls reuse it even
                    // after a failure.
                    deleteStatement.release(statement);
                }
            default:
                // For example, kind 1 throws with the message Unknown kind 1.
                throw new IllegalArgumentException("Unknown kind " + this.kind);
        }
    }
}
