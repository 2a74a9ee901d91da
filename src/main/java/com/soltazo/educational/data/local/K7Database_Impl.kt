/*
 * Sets up a Room database stored in the file "k7.db" with two tables, downloads and cache.
 * createOpenHelper gives RoomOpenHelper a delegate that creates, drops and validates those tables,
 * and opens the file through the framework helper factory. onOpen keeps the live connection and
 * starts the invalidation tracker, which createInvalidationTracker sets to watch both tables. Both
 * DAO getters return one lazily built instance that is shared by all callers. clearAllTables
 * empties both tables in one transaction, then checkpoints and vacuums the file.
 */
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

@Suppress("ClassName", "RedundantVisibilityModifier")
public class K7Database_Impl : K7Database() {
  /**
   * Built on the first getCacheDao call and reused after that; lazy's default synchronized mode
   * means concurrent first calls still get one instance.
   */
  private val _cacheDao: Lazy<CacheDao> = lazy {
    CacheDao(this)
  }

  /**
   * getDownloadDao follows the same single-instance rule, although the held type is AppDatabase.
   */
  private val _downloadDao: Lazy<AppDatabase> = lazy {
    AppDatabase(this)
  }

  override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // RoomOpenHelper picks which hooks below run: table creation on a new file, the migrate hooks
    // when the stored version differs from 13, and schema validation when the file is opened.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(13) {
      override fun createAllTables(db: SupportSQLiteDatabase) {
        // Every column is NOT NULL, so each insert must supply all ten values; sizes and
        // timestamps are stored as INTEGER and id is the key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `downloads` (`id` TEXT NOT NULL, `file_name` TEXT NOT NULL, `title` TEXT NOT NULL, `course` TEXT NOT NULL, `semester` TEXT NOT NULL, `ext` TEXT NOT NULL, `size_bytes` INTEGER NOT NULL, `local_path` TEXT NOT NULL, `view_url` TEXT NOT NULL, `downloaded_at` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `cache` (`cache_key` TEXT NOT NULL, `json` TEXT NOT NULL, `saved_at` INTEGER NOT NULL, PRIMARY KEY(`cache_key`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `room_master_table` (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on the fixed id keeps a single hash row. The hash must match the first
        // hash passed to RoomOpenHelper below, or the schema identity check will not match.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b5845ed6803339f2ecb8e3d07d1520fc')")
      }

      // Only the two data tables are dropped; room_master_table stays.
      override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `downloads`")
        db.execSQL("DROP TABLE IF EXISTS `cache`")
      }

      public override fun onCreate(db: SupportSQLiteDatabase) {
      }

      public override fun onOpen(db: SupportSQLiteDatabase) {
        // Has to be set before internalInitInvalidationTracker, which uses this connection.
        mDatabase = db
        internalInitInvalidationTracker(db)
      }

      public override fun onPreMigrate(db: SupportSQLiteDatabase) {
        dropFtsSyncTriggers(db)
      }

      public override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      // A mismatch returns a failed result with a message instead of throwing. The check stops at
      // the first table that fails, so cache is not checked if downloads fails.
      public override fun onValidateSchema(db: SupportSQLiteDatabase):
          RoomOpenHelper.ValidationResult {
        // Must mirror the downloads CREATE TABLE exactly: types, NOT NULL flags, and id as
        // primary key position 1.
        val _columnsDownloads: MutableMap<String, TableInfo.Column> = mutableMapOf(
            "id" to TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY),
            "file_name" to TableInfo.Column("file_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "title" to TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "course" to TableInfo.Column("course", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "semester" to TableInfo.Column("semester", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "ext" to TableInfo.Column("ext", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "size_bytes" to TableInfo.Column("size_bytes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "local_path" to TableInfo.Column("local_path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "view_url" to TableInfo.Column("view_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "downloaded_at" to TableInfo.Column("downloaded_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
        )
        // No foreign keys or indices are expected, so an index on the real table would make the
        // comparison fail.
        val _foreignKeysDownloads: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDownloads: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDownloads: TableInfo = TableInfo("downloads", _columnsDownloads,
            _foreignKeysDownloads, _indicesDownloads)
        // Reads the table's current layout from the open database.
        val _existingDownloads: TableInfo = read(db, "downloads")
        if (!_infoDownloads.equals(_existingDownloads)) {
          // The message shows the expected layout and then the found layout side by side for
          // diagnosis.
          return RoomOpenHelper.ValidationResult(false, """
              |downloads(com.soltazo.educational.data.local.entities.DownloadEntity).
              | Expected:
              |""".trimMargin() + _infoDownloads + """
              |
              | Found:
              |""".trimMargin() + _existingDownloads)
        }
        // Mirrors cache; every column is NOT NULL and cache_key is the primary key.
        val _columnsCache: MutableMap<String, TableInfo.Column> = mutableMapOf(
            "cache_key" to TableInfo.Column("cache_key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY),
            "json" to TableInfo.Column("json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "saved_at" to TableInfo.Column("saved_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
        )
        val _foreignKeysCache: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCache: MutableSet<TableInfo.Index> = mutableSetOf()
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
        // Both tables match their expected layout.
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "b5845ed6803339f2ecb8e3d07d1520fc", "62d27a51b9dac55fbfb77f68af401d0b")
    return FrameworkSQLiteOpenHelperFactory().create(SupportSQLiteOpenHelper.Configuration(context =
        config.context, name = "k7.db", callback = _openCallback))
  }

  override fun createInvalidationTracker(): InvalidationTracker {
    // There are no shadow tables or views, so both maps stay empty and the tracker covers only the
    // two named tables.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "cache", "downloads")
  }

  public override fun clearAllTables() {
    // Throws if called on the main thread, because the deletes and the VACUUM block.
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      // Both deletes run in one transaction, so a failure partway through rolls back and neither
      // table is left half-cleared.
      super.beginTransaction()
      _db.execSQL("DELETE FROM `downloads`")
      _db.execSQL("DELETE FROM `cache`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      // A full WAL checkpoint moves logged pages into the main file before VACUUM reclaims space.
      // SQLite rejects VACUUM inside a transaction, so it is skipped if a caller's outer
      // transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * Neither DAO class needs type converters, so each maps to an empty list.
   */
  protected override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: MutableMap<Class<*>, List<Class<*>>> = mutableMapOf()
    _typeConvertersMap.put(CacheDao::class.java, emptyList())
    _typeConvertersMap.put(AppDatabase::class.java, emptyList())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs are needed, so this set is empty.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<Class<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns no auto-migrations.
   */
  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun getCacheDao(): CacheDao = _cacheDao.value

  public override fun getDownloadDao(): AppDatabase = _downloadDao.value
}
