package app.storage;

import com.soltazo.educational.data.local.K7Database_Impl;

public final class InsertAdapter extends c3.i_2 {
    public final int kind;

    public InsertAdapter(K7Database_Impl database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final String c() {
        // The kind chosen here must match the kind used in e, because values are bound by
        // placeholder position.
        switch (this.kind) {
            case 0:
                return "INSERT INTO `cache` (`cache_key`,`json`,`saved_at`) VALUES (?,?,?)";
            default:
                return "INSERT INTO `downloads` (`id`,`file_name`,`title`,`course`,`semester`,`ext`,`size_bytes`,`local_path`,`view_url`,`downloaded_at`) VALUES (?,?,?,?,?,?,?,?,?,?)";
        }
    }

    @Override
    public final void e(g3.i_2 statement, Object obj) {
        // Bind indexes are 1-based and follow the column order in the SQL from c. Reordering
        // either side puts values into the wrong columns.
        switch (this.kind) {
            case 0:
                CacheEntity cacheEntity = (CacheEntity) obj;
                statement.D(cacheEntity.cacheKey, 1);
                statement.D(cacheEntity.json, 2);
                statement.s(cacheEntity.savedAt, 3);
                return;
            default:
                DownloadEntity downloadEntity = (DownloadEntity) obj;
                statement.D(downloadEntity.id, 1);
                statement.D(downloadEntity.fileName, 2);
                statement.D(downloadEntity.title, 3);
                statement.D(downloadEntity.course, 4);
                statement.D(downloadEntity.semester, 5);
                statement.D(downloadEntity.ext, 6);
                statement.s(downloadEntity.sizeBytes, 7);
                statement.D(downloadEntity.localPath, 8);
                statement.D(downloadEntity.viewUrl, 9);
                statement.s(downloadEntity.downloadedAt, 10);
                return;
        }
    }
}
