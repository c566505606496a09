/*
 * Room-side implementation of EventTableDatabase. createOpenHelper supplies a version 1 delegate
 * that creates, validates and drops the EventEntity schema and forwards lifecycle events to every
 * entry of mCallbacks. createInvalidationTracker watches only EventEntity. eventDao lazily creates
 * one shared EventDaoImpl. clearAllTables empties the table in a transaction and then checkpoints
 * and vacuums the file.
 */
package com.lorvetor.analysis.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class EventTableDatabase_Impl extends EventTableDatabase {
  /**
   * The field is volatile so that a DAO published inside the synchronized block in eventDao is
   * visible to threads that take the unlocked first check.
   */
  private volatile EventDao daoInstance;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Schema version 1 is passed to RoomOpenHelper together with two identity hashes. The first
    // hash equals the one that createAllTables writes into room_master_table, so a later open can
    // compare them.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // time_index is an INTEGER NOT NULL primary key, so each time index holds at most one row;
        // data_json may be NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `EventEntity` (`time_index` INTEGER NOT NULL, `data_json` TEXT, PRIMARY KEY(`time_index`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1665e242105b9d8b7dc81f8ac5f2e1ec')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Every stored event is lost here. Afterwards, each entry of mCallbacks, if set, runs its
        // onDestructiveMigration callback.
        db.execSQL("DROP TABLE IF EXISTS `EventEntity`");
        if (EventTableDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = EventTableDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            EventTableDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase db) {
        // onCreate only forwards to the callbacks, since the tables themselves are made in
        // createAllTables.
        if (EventTableDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = EventTableDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            EventTableDatabase_Impl.this.mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // Keep this order: mDatabase is set before the tracker's init and the onOpen callbacks run.
        EventTableDatabase_Impl.this.mDatabase = db;
        EventTableDatabase_Impl.this.internalInitInvalidationTracker(db);
        if (EventTableDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = EventTableDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            EventTableDatabase_Impl.this.mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        // Drops any FTS sync triggers before a migration; this schema declares no FTS table.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Builds the expected layout: time_index is an INTEGER, not null and at primary key
        // position 1, while data_json is a nullable TEXT at position 0. Neither column has a
        // default.
        final HashMap<String, TableInfo.Column> _columnsEventEntity = new HashMap<String, TableInfo.Column>(2);
        _columnsEventEntity.put("time_index", new TableInfo.Column("time_index", "INTEGER", true, 1, null, 1));
        _columnsEventEntity.put("data_json", new TableInfo.Column("data_json", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEventEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEventEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEventEntity = new TableInfo("EventEntity", _columnsEventEntity, _foreignKeysEventEntity, _indicesEventEntity);
        final TableInfo _existingEventEntity = TableInfo.read(db, "EventEntity");
        // Any difference in columns, foreign keys or indices fails validation, and the message
        // lists the expected and found layouts side by side.
        if (! _infoEventEntity.equals(_existingEventEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "EventEntity(com.lorvetor.analysis.db.EventEntity).\n"
                  + " Expected:\n" + _infoEventEntity + "\n"
                  + " Found:\n" + _existingEventEntity);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "1665e242105b9d8b7dc81f8ac5f2e1ec", "65043778d2133acbfd94ce945cdfe7f4");
    // The helper comes from the configured factory, using the database name from config and the
    // RoomOpenHelper callback built above.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
    _sqliteConfigBuilder.name(config.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only EventEntity is tracked, with no shadow tables and no views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "EventEntity");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs inside a transaction, and endTransaction runs in the finally block even if
      // the delete throws.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `EventEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint runs. VACUUM runs only when no outer
      // transaction is still open on this connection, because SQLite cannot vacuum inside a
      // transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public EventDao eventDao() {
    // The fast path returns without locking. The synchronized recheck ensures that only one
    // EventDaoImpl is ever created for this database.
    if (daoInstance != null) {
      return daoInstance;
    } else {
      synchronized(this) {
        if(daoInstance == null) {
          daoInstance = new EventDaoImpl(this);
        }
        return daoInstance;
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps EventDao to the converter list reported by EventDaoImpl, which is empty.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(EventDao.class, EventDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
