package app.storage

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One cached JSON response of the server (table `cache`), kept under the key of what was fetched
 * ("bootstrap", "summaries", ...) with the time it was saved.
 */
@Entity(tableName = "cache")
data class CacheEntity(
    @PrimaryKey @ColumnInfo(name = "cache_key") @JvmField val cacheKey: String,
    @ColumnInfo(name = "json") @JvmField val json: String,
    @ColumnInfo(name = "saved_at") @JvmField val savedAt: Long,
)
