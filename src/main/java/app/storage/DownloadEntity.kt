package app.storage

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A file the user downloaded (table `downloads`): `id` is the file format's id, `localPath` the
 * stored file under filesDir/downloads, `viewUrl` where it can be viewed online.
 */
@Entity(tableName = "downloads")
data class DownloadEntity(
    @PrimaryKey @ColumnInfo(name = "id") @JvmField val id: String,
    @ColumnInfo(name = "file_name") @JvmField val fileName: String,
    @ColumnInfo(name = "title") @JvmField val title: String,
    @ColumnInfo(name = "course") @JvmField val course: String,
    @ColumnInfo(name = "semester") @JvmField val semester: String,
    @ColumnInfo(name = "ext") @JvmField val ext: String,
    @ColumnInfo(name = "size_bytes") @JvmField val sizeBytes: Long,
    @ColumnInfo(name = "local_path") @JvmField val localPath: String,
    @ColumnInfo(name = "view_url") @JvmField val viewUrl: String,
    @ColumnInfo(name = "downloaded_at") @JvmField val downloadedAt: Long,
)
