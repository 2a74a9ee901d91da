package app.storage;

import android.os.Binder;

import com.soltazo.educational.data.local.K7Database_Impl;

import java.util.concurrent.Callable;

import w5.A_2;

public final class TransactionTask implements Callable {
    public final int kind;
    public final Object target;

    public TransactionTask(int kind, Object obj) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final Object call() {
        // Kind 0 empties the whole cache table. Any other kind expects target to be an R1.a_2.
        switch (this.kind) {
            case 0:
                CacheDao cacheDao = (CacheDao) this.target;
                K7Database_Impl database = (K7Database_Impl) cacheDao.database;
                DeleteStatement deleteStatement = (DeleteStatement) cacheDao.statement;
                g3.i_2 statement = deleteStatement.a();
                try {
                    database.a();
                    database.a();
                    // Begin a transaction, non-exclusive when write-ahead logging is enabled.
                    g3.b_2 db = database.e().G();
                    database.e.d(db);
                    if (db.m()) {
                        db.b();
                    } else {
                        db.a();
                    }
                    try {
                        statement.a();
                        database.e().G().q();
                        return A_2.a;
                    } finally {
                        database.h();
                    }
                } finally {
                    // Runs whether or not the transaction body throws, so the statement taken
                    // above is always passed back.
                    deleteStatement.d(statement);
                }
            default:
                R1.a_2 task = (R1.a_2) this.target;
                task.n.set(true);
                try {
                    // Priority 10 puts this thread below the default priority of 0 before the work
                    // runs.
                    android.os.Process.setThreadPriority(10);
                    task.p.d();
                    Binder.flushPendingCommands();
                } catch (Throwable e) {
                    try {
                        // The failure flag is set before the exception is rethrown, and
                        // task.a(null) runs on both the failing and the normal path.
                        task.m.set(true);
                        throw e;
                    } finally {
                        task.a(null);
                    }
                }
                task.a(null);
                return null;
        }
    }
}
