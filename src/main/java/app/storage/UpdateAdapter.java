/*
 * Gives Room's update adapter the UPDATE SQL and bindings for cache or downloads rows, selected by
 * kind as 0 or any other value. Each statement rewrites every column of the row whose key matches
 * the entity's own key.
 */
package app.storage;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.soltazo.educational.data.local.K7Database_Impl;

public final class UpdateAdapter extends EntityDeletionOrUpdateAdapter<Object> {
    public final int kind;

    public UpdateAdapter(K7Database_Impl database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                return "UPDATE `cache` SET `cache_key` = ?,`json` = ?,`saved_at` = ? WHERE `cache_key` = ?";
            default:
                return "UPDATE `downloads` SET `id` = ?,`file_name` = ?,`title` = ?,`course` = ?,`semester` = ?,`ext` = ?,`size_bytes` = ?,`local_path` = ?,`view_url` = ?,`downloaded_at` = ? WHERE `id` = ?";
        }
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        switch (this.kind) {
            case 0:
                CacheEntity cacheEntity = (CacheEntity) obj;
                // The key is read once and bound into both the SET list and the WHERE clause, so
                // an update keeps the row's key and targets the row with that key.
                String cacheKey = cacheEntity.cacheKey;
                statement.bindString(1, cacheKey);
                statement.bindString(2, cacheEntity.json);
                statement.bindLong(3, cacheEntity.savedAt);
                // Placeholder 4 is the WHERE value; for example, a CacheEntity with key k updates
                // the row whose cache_key is k and changes nothing if no such row exists.
                statement.bindString(4, cacheKey);
                return;
            default:
                DownloadEntity downloadEntity = (DownloadEntity) obj;
                String id = downloadEntity.id;
                statement.bindString(1, id);
                statement.bindString(2, downloadEntity.fileName);
                statement.bindString(3, downloadEntity.title);
                statement.bindString(4, downloadEntity.course);
                statement.bindString(5, downloadEntity.semester);
                statement.bindString(6, downloadEntity.ext);
                statement.bindLong(7, downloadEntity.sizeBytes);
                statement.bindString(8, downloadEntity.localPath);
                statement.bindString(9, downloadEntity.viewUrl);
                statement.bindLong(10, downloadEntity.downloadedAt);
                // Placeholder 11 follows the ten SET values and holds the id for the WHERE clause.
                statement.bindString(11, id);
                return;
        }
    }
}
