package com.soltazo.educational.data.local

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import app.storage.AppDatabase
import app.storage.CacheDao

/**
 * Room database for the downloads and cache tables, opened from the file k7.db.
 */
@Suppress("ClassName", "RedundantVisibilityModifier")
public class K7Database_Impl : K7Database() {
  /**
   * Default lazy is synchronized, so concurrent first calls share one DAO instance.
   */
  private val _cacheDao: Lazy<CacheDao> = lazy {
    CacheDao(this)
  }

  private val _downloadDao: Lazy<AppDatabase> = lazy {
    AppDatabase(this)
  }

  override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // Schema version is 13; changing any table below needs a new version and a matching migration,
    // or validation fails on open.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(13) {
      override fun createAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `downloads` (`courseId` TEXT NOT NULL, `courseName` TEXT NOT NULL, `totalLectures` INTEGER NOT NULL, `totalSlides` INTEGER NOT NULL, `status` TEXT NOT NULL, `progress` INTEGER NOT NULL, `speed` TEXT NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`courseId`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `cache` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT NOT NULL, `type` TEXT NOT NULL, `data` BLOB NOT NULL, `timestamp` INTEGER NOT NULL, `lastAccessTime` INTEGER NOT NULL, `description` TEXT, `accessCount` INTEGER NOT NULL, `isPinned` INTEGER NOT NULL, `isDownloaded` INTEGER NOT NULL, `courseName` TEXT, `lectureNumber` INTEGER, `batchNumber` INTEGER)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_cache_url` ON `cache` (`url`)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_cache_type` ON `cache` (`type`)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_cache_timestamp` ON `cache` (`timestamp`)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_cache_lastAccessTime` ON `cache` (`lastAccessTime`)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_cache_courseName_lectureNumber_type` ON `cache` (`courseName`, `lectureNumber`, `type`)")
        // room_master_table holds a single row with id 42 that records the schema identity hash.
        db.execSQL("CREATE TABLE IF NOT EXISTS `room_master_table` (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // This hash must equal the identity hash passed to RoomOpenHelper; a mismatch on open is
        // treated as a schema change.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '782cd8e3e07e305a897340f26a09d710')")
      }

      // Used by destructive migration; room_master_table is left in place and rewritten by
      // createAllTables.
      override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `downloads`")
        db.execSQL("DROP TABLE IF EXISTS `cache`")
      }

      public override fun onCreate(db: SupportSQLiteDatabase) {
      }

      public override fun onOpen(db: SupportSQLiteDatabase) {
        // Invalidation tracking has to be set up on every open, or observers miss table changes.
        internalInitInvalidationTracker(db)
      }

      public override fun onPreMigrate(db: SupportSQLiteDatabase) {
        // Removes FTS sync triggers before migrations run, so altered tables keep no stale
        // triggers.
        dropFtsSyncTriggers(db)
      }

      public override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      public override fun onValidateSchema(db: SupportSQLiteDatabase):
          RoomOpenHelper.ValidationResult {
        // Must mirror the downloads CREATE TABLE exactly: types, NOT NULL flags, and courseId as
        // primary key position 1.
        val _columnsDownloads: MutableMap<String, TableInfo.Column> = mutableMapOf(
            "courseId" to TableInfo.Column("courseId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY),
            "courseName" to TableInfo.Column("courseName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "totalLectures" to TableInfo.Column("totalLectures", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "totalSlides" to TableInfo.Column("totalSlides", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "status" to TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "progress" to TableInfo.Column("progress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "speed" to TableInfo.Column("speed", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "updatedAt" to TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
        )
        val _foreignKeysDownloads: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDownloads: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDownloads: TableInfo = TableInfo("downloads", _columnsDownloads,
            _foreignKeysDownloads, _indicesDownloads)
        val _existingDownloads: TableInfo = read(db, "downloads")
        // On mismatch, Room rejects the open and shows both the expected and the found schema.
        if (!_infoDownloads.equals(_existingDownloads)) {
          return RoomOpenHelper.ValidationResult(false, """
              |downloads(com.soltazo.educational.data.local.entities.DownloadEntity).
              | Expected:
              |""".trimMargin() + _infoDownloads + """
              |
              | Found:
              |""".trimMargin() + _existingDownloads)
        }
        // Mirrors cache; the nullable columns are description, courseName, lectureNumber and
        // batchNumber.
        val _columnsCache: MutableMap<String, TableInfo.Column> = mutableMapOf(
            "id" to TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY),
            "url" to TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "type" to TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "data" to TableInfo.Column("data", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "timestamp" to TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "lastAccessTime" to TableInfo.Column("lastAccessTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "description" to TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "accessCount" to TableInfo.Column("accessCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "isPinned" to TableInfo.Column("isPinned", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "isDownloaded" to TableInfo.Column("isDownloaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "courseName" to TableInfo.Column("courseName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "lectureNumber" to TableInfo.Column("lectureNumber", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "batchNumber" to TableInfo.Column("batchNumber", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
        )
        val _foreignKeysCache: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // Index names, columns and column order must match the CREATE INDEX statements in
        // createAllTables.
        val _indicesCache: MutableSet<TableInfo.Index> = mutableSetOf(TableInfo.Index("index_cache_url", false, listOf("url"), listOf("ASC")), TableInfo.Index("index_cache_type", false, listOf("type"), listOf("ASC")), TableInfo.Index("index_cache_timestamp", false, listOf("timestamp"), listOf("ASC")), TableInfo.Index("index_cache_lastAccessTime", false, listOf("lastAccessTime"), listOf("ASC")), TableInfo.Index("index_cache_courseName_lectureNumber_type", false, listOf("courseName", "lectureNumber", "type"), listOf("ASC", "ASC", "ASC")))
        val _infoCache: TableInfo = TableInfo("cache", _columnsCache, _foreignKeysCache, _indicesCache)
        val _existingCache: TableInfo = read(db, "cache")
        if (!_infoCache.equals(_existingCache)) {
          return RoomOpenHelper.ValidationResult(false, """
              |cache(com.soltazo.educational.data.local.entities.CacheEntity).
              | Expected:
              |""".trimMargin() + _infoCache + """
              |
              | Found:
              |""".trimMargin() + _existingCache)
        }
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "782cd8e3e07e305a897340f26a09d710", "5cc2dc04d4142f8eed239bba9248bb1f")
    return FrameworkSQLiteOpenHelperFactory().create(SupportSQLiteOpenHelper.Configuration(context =
        config.context, name = "k7.db", callback = _openCallback))
  }

  override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // Only the two entity tables are observed, because there are no FTS shadow tables or views.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "cache", "downloads")
  }

  public override fun clearAllTables() {
    // Deleting both tables and running VACUUM is blocking work, so it is refused on the main
    // thread.
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      // Both deletes commit together or not at all.
      super.beginTransaction()
      _db.execSQL("DELETE FROM `downloads`")
      _db.execSQL("DELETE FROM `cache`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      // A checkpoint after the transaction moves WAL pages into the main file before VACUUM.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // SQLite rejects VACUUM inside a transaction, so it is skipped when an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  protected override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: MutableMap<Class<*>, List<Class<*>>> = mutableMapOf()
    // Neither DAO needs type converters.
    _typeConvertersMap.put(CacheDao::class.java, emptyList())
    _typeConvertersMap.put(AppDatabase::class.java, emptyList())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<Class<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * No auto-migrations are declared, so version upgrades depend on migrations given in the
   * configuration.
   */
  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun getLectureDao(): CacheDao = _cacheDao.value

  public override fun getSummaryDao(): AppDatabase = _downloadDao.value
}
