/*
 * Declares the Room queries for the `downloads` table. AppDatabase runs the same SQL, so a change
 * here must be matched there.
 */
package app.storage

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow

/**
 * The downloads registry. Its Room implementation is [AppDatabase] (written by hand, as Room's
 * compiler would generate it).
 */
@Dao
interface DownloadDao {
    /** Every download, newest first; emits again after each change of the table. */
    @Query("SELECT * FROM downloads ORDER BY downloaded_at DESC")
    fun observeAll(): Flow<List<DownloadEntity>>

    /**
     * Because id is the primary key, at most one row matches.
     */
    @Query("SELECT * FROM downloads WHERE id = ?")
    suspend fun findById(id: String): DownloadEntity?

    @Upsert
    suspend fun upsert(entity: DownloadEntity)

    /**
     * Deleting an id that has no row changes nothing.
     */
    @Query("DELETE FROM downloads WHERE id = ?")
    suspend fun deleteById(id: String)
}
