package app.storage;

import com.soltazo.educational.data.local.K7Database_Impl;

public final class UpdateAdapter extends c3.i_2 {
    public final int kind;

    public UpdateAdapter(K7Database_Impl database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final String c() {
        switch (this.kind) {
            case 0:
                // The WHERE key is bound from the same entity, so only the row whose key already
                // equals cacheKey is changed.
                return "UPDATE `cache` SET `cache_key` = ?,`json` = ?,`saved_at` = ? WHERE `cache_key` = ?";
            default:
                return "UPDATE `downloads` SET `id` = ?,`file_name` = ?,`title` = ?,`course` = ?,`semester` = ?,`ext` = ?,`size_bytes` = ?,`local_path` = ?,`view_url` = ?,`downloaded_at` = ? WHERE `id` = ?";
        }
    }

    @Override
    public final void e(g3.i_2 statement, Object obj) {
        switch (this.kind) {
            case 0:
                CacheEntity cacheEntity = (CacheEntity) obj;
                String cacheKey = cacheEntity.cacheKey;
                statement.D(cacheKey, 1);
                statement.D(cacheEntity.json, 2);
                statement.s(cacheEntity.savedAt, 3);
                // The fourth parameter fills the WHERE clause. It reuses the entity's own key, so
                // the key column is set to its current value.
                statement.D(cacheKey, 4);
                return;
            default:
                DownloadEntity downloadEntity = (DownloadEntity) obj;
                String id = downloadEntity.id;
                statement.D(id, 1);
                statement.D(downloadEntity.fileName, 2);
                statement.D(downloadEntity.title, 3);
                statement.D(downloadEntity.course, 4);
                statement.D(downloadEntity.semester, 5);
                statement.D(downloadEntity.ext, 6);
                statement.s(downloadEntity.sizeBytes, 7);
                statement.D(downloadEntity.localPath, 8);
                statement.D(downloadEntity.viewUrl, 9);
                statement.s(downloadEntity.downloadedAt, 10);
                // Parameter 11 repeats id for the WHERE clause, so an update keeps the row under
                // the same id.
                statement.D(id, 11);
                return;
        }
    }
}
