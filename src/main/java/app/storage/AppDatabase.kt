/*
 * Implements DownloadDao on Room. Reads acquire a RoomSQLiteQuery and pass it, with this object,
 * to QueryTask. Writes pass their argument to DaoCall. The adapter and statement are public
 * fields, built for the same database that those tasks receive.
 */
package app.storage

import androidx.room.CoroutinesRoom
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.createCancellationSignal
import com.soltazo.educational.data.local.K7Database_Impl
import kotlinx.coroutines.flow.Flow

/**
 * The Room implementation of [DownloadDao] (what room-compiler generates as DownloadDao_Impl).
 * The work runs in [QueryTask] and [DaoCall].
 */
class AppDatabase(database: K7Database_Impl) : DownloadDao {
    @JvmField val database: RoomDatabase = database
    @JvmField val adapter: EntityUpsertionAdapter<Any> =
        EntityUpsertionAdapter(InsertAdapter(database, 1), UpdateAdapter(database, 1))
    @JvmField val statement: DeleteStatement = DeleteStatement(database, 1)

    /**
     * The flow is registered on the "downloads" table, so Room runs the query again after every
     * change to that table.
     */
    override fun observeAll(): Flow<List<DownloadEntity>> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM downloads ORDER BY downloaded_at DESC", 0)
        @Suppress("UNCHECKED_CAST")
        return CoroutinesRoom.createFlow(database, false, arrayOf("downloads"), QueryTask(this, query, 0))
            as Flow<List<DownloadEntity>>
    }

    /**
     * Query arguments are 1-based. The cancellation signal lets the query stop when the calling
     * coroutine is cancelled.
     */
    override suspend fun findById(id: String): DownloadEntity? {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM downloads WHERE id = ?", 1)
        query.bindString(1, id)
        return CoroutinesRoom.execute(database, false, createCancellationSignal(), QueryTask(this, query, 1))
            as DownloadEntity?
    }

    /**
     * true runs the call inside a transaction, which both writes need.
     */
    override suspend fun upsert(entity: DownloadEntity) {
        CoroutinesRoom.execute(database, true, DaoCall(this, 3, entity))
    }

    override suspend fun deleteById(id: String) {
        CoroutinesRoom.execute(database, true, DaoCall(this, 2, id))
    }
}
