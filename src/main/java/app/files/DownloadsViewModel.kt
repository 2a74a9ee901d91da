package app.files

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.push.DownloadManager
import app.storage.DownloadDao
import app.storage.DownloadEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/** The downloads screen: the stored files, their total size, and deleting one. */
class DownloadsViewModel(private val downloads: DownloadManager, private val dao: DownloadDao) : ViewModel() {
    val items: Flow<List<DownloadEntity>> = downloads.downloads

    /** The bytes the given downloads take on the device (the cache summary). */
    fun totalSizeBytes(items: List<DownloadEntity>): Long = items.sumOf { it.sizeBytes.coerceAtLeast(0L) }

    /** The stored file of a download, when it is still in the downloads folder. */
    fun fileFor(entity: DownloadEntity) = downloads.resolveFile(entity)?.takeIf { it.exists() }

    /** Deletes the stored file and its record. */
    fun delete(entity: DownloadEntity) {
        viewModelScope.launch(Dispatchers.IO) {
            downloads.resolveFile(entity)?.delete()
            dao.deleteById(entity.id)
        }
    }
}
