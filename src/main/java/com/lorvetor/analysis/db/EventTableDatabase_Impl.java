package com.lorvetor.analysis.db;

import androidx.room.g0_2;
import androidx.room.q0;
import androidx.room.z_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class EventTableDatabase_Impl extends EventTableDatabase {
  /**
   * volatile, so the unlocked first check in eventDao sees a fully built EventDaoImpl.
   */
  private volatile EventDao daoInstance;

  @Override
  protected m.r.a.c a(z_2 config) {
    // The schema version is 1. The first hash string must equal the identity_hash inserted on
    // create.
    final q0 _openCallback = new q0(config, new q0.a_2(1) {
      @Override
      public void e(m.r.a.b db) {
      }

      @Override
      public void a(m.r.a.b db) {
        // time_index is the primary key. Since insert uses INSERT OR REPLACE, a second event with
        // the same time_index overwrites the first.
        db.a("CREATE TABLE IF NOT EXISTS `EventEntity` (`time_index` INTEGER NOT NULL, `data_json` TEXT, PRIMARY KEY(`time_index`))");
        db.a("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.a("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1665e242105b9d8b7dc81f8ac5f2e1ec')");
      }

      @Override
      public void b(m.r.a.b db) {
        // Every stored event is lost here. Afterwards, each entry of g, if g is set, runs its b
        // callback.
        db.a("DROP TABLE IF EXISTS `EventEntity`");
        if (EventTableDatabase_Impl.this.g != null) {
          for (int _i = 0, _size = EventTableDatabase_Impl.this.g.size(); _i < _size; _i++) {
            EventTableDatabase_Impl.this.g.get(_i).b(db);
          }
        }
      }

      @Override
      protected void c(m.r.a.b db) {
        if (EventTableDatabase_Impl.this.g != null) {
          for (int _i = 0, _size = EventTableDatabase_Impl.this.g.size(); _i < _size; _i++) {
            EventTableDatabase_Impl.this.g.get(_i).a(db);
          }
        }
      }

      @Override
      public void d(m.r.a.b db) {
        // Keep this order: field a is set before a(db) and the c callbacks in g run.
        EventTableDatabase_Impl.this.a = db;
        EventTableDatabase_Impl.this.a(db);
        if (EventTableDatabase_Impl.this.g != null) {
          for (int _i = 0, _size = EventTableDatabase_Impl.this.g.size(); _i < _size; _i++) {
            EventTableDatabase_Impl.this.g.get(_i).c(db);
          }
        }
      }

      @Override
      public void f(m.r.a.b db) {
        androidx.room.x0.c.a(db);
      }

      @Override
      protected q0.b g(m.r.a.b db) {
        // Expected shape: time_index is INTEGER NOT NULL with primary key position 1, data_json is
        // nullable TEXT, and there are no foreign keys or indices.
        final HashMap<String, androidx.room.x0.f.a_2> _columnsEventEntity = new HashMap<String, androidx.room.x0.f.a_2>(2);
        _columnsEventEntity.put("time_index", new androidx.room.x0.f.a_2("time_index", "INTEGER", true, 1, null, 1));
        _columnsEventEntity.put("data_json", new androidx.room.x0.f.a_2("data_json", "TEXT", false, 0, null, 1));
        final HashSet<androidx.room.x0.f.b> _foreignKeysEventEntity = new HashSet<androidx.room.x0.f.b>(0);
        final HashSet<androidx.room.x0.f.d> _indicesEventEntity = new HashSet<androidx.room.x0.f.d>(0);
        final androidx.room.x0.f _infoEventEntity = new androidx.room.x0.f("EventEntity", _columnsEventEntity, _foreignKeysEventEntity, _indicesEventEntity);
        final androidx.room.x0.f _existingEventEntity = androidx.room.x0.f.a(db, "EventEntity");
        // Any difference from the table on disk gives a false result carrying both descriptions.
        if (! _infoEventEntity.equals(_existingEventEntity)) {
          return new q0.b(false, "EventEntity(com.lorvetor.analysis.db.EventEntity).\n"
                  + " Expected:\n" + _infoEventEntity + "\n"
                  + " Found:\n" + _existingEventEntity);
        }
        return new q0.b(true, null);
      }
    }, "1665e242105b9d8b7dc81f8ac5f2e1ec", "65043778d2133acbfd94ce945cdfe7f4");
    final m.r.a.c.b.a_2 _sqliteConfigBuilder = m.r.a.c.b.a(config.b);
    _sqliteConfigBuilder.a(config.c);
    _sqliteConfigBuilder.a(_openCallback);
    final m.r.a.c.b _sqliteConfig = _sqliteConfigBuilder.a();
    final m.r.a.c _helper = config.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected g0_2 d() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new g0_2(this, _shadowTablesMap, _viewTables, "EventEntity");
  }

  @Override
  public EventDao eventDao() {
    // Double-checked locking ensures at most one EventDaoImpl per database instance.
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
  protected Map<Class<?>, List<Class<?>>> i() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // EventDao needs no type converters, so its list is empty.
    _typeConvertersMap.put(EventDao.class, EventDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
