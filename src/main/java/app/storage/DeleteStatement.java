/*
 * Supplies SQL for a Room shared statement that is compiled once and reused: kind 0 clears every
 * cache row, and any other kind deletes the download whose id is bound to the placeholder.
 */
package app.storage;

import androidx.room.SharedSQLiteStatement;

import com.soltazo.educational.data.local.K7Database_Impl;

public final class DeleteStatement extends SharedSQLiteStatement {
    public final int kind;

    public DeleteStatement(K7Database_Impl database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                return "DELETE FROM cache";
            default:
                return "DELETE FROM downloads WHERE id = ?";
        }
    }
}
