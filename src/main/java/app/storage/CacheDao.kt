/*
 * Gives Room access to the `cache` table in the same shape as AppDatabase, with its adapters and
 * delete statement built with 0. Every call goes through CoroutinesRoom.execute, which suspends
 * the caller while Room does the work on its own executor.
 */
package app.storage

import androidx.room.CoroutinesRoom
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import com.soltazo.educational.data.local.K7Database_Impl

/**
 * The response cache (table `cache`), in the form room-compiler generates for a @Dao with
 * `@Upsert upsert`, `@Query get` and `@Query("DELETE FROM cache") clear`. The work runs in
 * [DaoCall] and [TransactionTask].
 */
class CacheDao(database: K7Database_Impl) {
    @JvmField val database: RoomDatabase = database
    @JvmField val adapter: EntityUpsertionAdapter<Any> =
        EntityUpsertionAdapter(InsertAdapter(database, 0), UpdateAdapter(database, 0))
    @JvmField val statement: DeleteStatement = DeleteStatement(database, 0)

    /**
     * The write runs in a transaction. An existing row with the same cache_key is updated instead
     * of duplicated.
     */
    suspend fun upsert(entity: CacheEntity) {
        CoroutinesRoom.execute(database, true, DaoCall(this, 0, entity))
    }

    suspend fun get(key: String): CacheEntity? {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM cache WHERE cache_key = ?", 1)
        query.bindString(1, key)
        // The read runs outside a transaction. The result is cast to the nullable type, so a null
        // result stays null.
        return CoroutinesRoom.execute(database, false, DaoCall(this, 1, query)) as CacheEntity?
    }

    /**
     * The table is cleared inside a transaction, through TransactionTask.
     */
    suspend fun clear() {
        CoroutinesRoom.execute(database, true, TransactionTask(0, this))
    }
}
