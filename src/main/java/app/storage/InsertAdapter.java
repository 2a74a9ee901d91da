/*
 * Gives Room's insertion adapter the INSERT SQL and the per-entity bindings for one of two tables,
 * selected by kind: 0 writes CacheEntity rows to cache, and any other value writes DownloadEntity
 * rows to downloads. Room compiles the SQL from createQuery into a shared statement, then calls
 * bind for each entity before executing it.
 */
package app.storage;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.soltazo.educational.data.local.K7Database_Impl;

public final class InsertAdapter extends EntityInsertionAdapter<Object> {
    /**
     * Both createQuery and bind read this field, so one adapter instance always pairs one table's
     * SQL with the same entity type.
     */
    public final int kind;

    public InsertAdapter(K7Database_Impl database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        // The kind chosen here must match the kind used in bind, because values are bound by
        // placeholder position.
        switch (this.kind) {
            case 0:
                return "INSERT INTO `cache` (`cache_key`,`json`,`saved_at`) VALUES (?,?,?)";
            default:
                return "INSERT INTO `downloads` (`id`,`file_name`,`title`,`course`,`semester`,`ext`,`size_bytes`,`local_path`,`view_url`,`downloaded_at`) VALUES (?,?,?,?,?,?,?,?,?,?)";
        }
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        // Bind indexes are 1-based and follow the column order in the SQL from createQuery. Reordering
        // either side puts values into the wrong columns.
        switch (this.kind) {
            case 0:
                // With kind 0 the object must be a CacheEntity; passing a DownloadEntity throws
                // ClassCastException before anything is bound.
                CacheEntity cacheEntity = (CacheEntity) obj;
                statement.bindString(1, cacheEntity.cacheKey);
                statement.bindString(2, cacheEntity.json);
                statement.bindLong(3, cacheEntity.savedAt);
                return;
            default:
                // Ten fields fill ten placeholders; the two long columns, size_bytes at 7 and
                // downloaded_at at 10, use bindLong.
                DownloadEntity downloadEntity = (DownloadEntity) obj;
                statement.bindString(1, downloadEntity.id);
                statement.bindString(2, downloadEntity.fileName);
                statement.bindString(3, downloadEntity.title);
                statement.bindString(4, downloadEntity.course);
                statement.bindString(5, downloadEntity.semester);
                statement.bindString(6, downloadEntity.ext);
                statement.bindLong(7, downloadEntity.sizeBytes);
                statement.bindString(8, downloadEntity.localPath);
                statement.bindString(9, downloadEntity.viewUrl);
                statement.bindLong(10, downloadEntity.downloadedAt);
                return;
        }
    }
}
