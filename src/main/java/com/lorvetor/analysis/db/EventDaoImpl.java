package com.lorvetor.analysis.db;

import android.database.Cursor;

import androidx.room.b0_2;
import androidx.room.c0;
import androidx.room.o0;
import androidx.room.r0;
import androidx.room.u0;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import m.r.a.f;

public final class EventDaoImpl implements EventDao {
  private final o0 database;

  private final c0<EventEntity> insertionAdapter;

  private final u0 deleteAdapter;

  public EventDaoImpl(o0 database) {
    this.database = database;
    this.insertionAdapter = new c0<EventEntity>(database) {
      @Override
      public String c() {
        // A repeated time_index replaces the earlier row instead of failing.
        return "INSERT OR REPLACE INTO `EventEntity` (`time_index`,`data_json`) VALUES (?,?)";
      }

      @Override
      public void a(f statement, EventEntity value) {
        statement.a(1, value.getTimeIndex());
        // Null JSON is bound as SQL NULL, matching the nullable data_json column.
        if (value.getDataJson() == null) {
          statement.a(2);
        } else {
          statement.a(2, value.getDataJson());
        }
      }
    };
    // Delete-by-key adapter; created but never kept
    new b0_2<EventEntity>(database) {
      @Override
      public String c() {
        return "DELETE FROM `EventEntity` WHERE `time_index` = ?";
      }
    };
    this.deleteAdapter = new u0(database) {
      @Override
      public String c() {
        return "DELETE FROM EventEntity WHERE time_index <= ?";
      }
    };
  }

  @Override
  public void insert(EventEntity eventEntity) {
    database.b();
    database.c();
    try {
      insertionAdapter.a(eventEntity);
      // l() runs only if the insert did not throw; e() always runs.
      database.l();
    } finally {
      database.e();
    }
  }

  @Override
  public int deleteBefore(long timeIndex) {
    database.b();
    // The statement is taken before the transaction. It is handed back in finally, after e(), on
    // every path.
    final f _stmt = deleteAdapter.a();
    int _argIndex = 1;
    _stmt.a(_argIndex, timeIndex);
    database.c();
    try {
      final int _result = _stmt.c();
      database.l();
      return _result;
    } finally {
      database.e();
      deleteAdapter.a(_stmt);
    }
  }

  @Override
  public List<EventEntity> getEvents(int queryLimit) {
    final String _sql = "SELECT * FROM EventEntity ORDER BY time_index ASC LIMIT ?";
    final r0 _statement = r0.b(_sql, 1);
    int _argIndex = 1;
    // LIMIT is bound as a parameter. Together with ORDER BY ASC, this returns the oldest rows
    // first.
    _statement.a(_argIndex, queryLimit);
    database.b();
    final Cursor _cursor = androidx.room.x0.c.a(database, _statement, false, null);
    try {
      final int _cursorIndexOfTimeIndex = androidx.room.x0.b.c(_cursor, "time_index");
      final int _cursorIndexOfDataJson = androidx.room.x0.b.c(_cursor, "data_json");
      final List<EventEntity> _result = new ArrayList<EventEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EventEntity _item;
        _item = new EventEntity();
        _item.setTimeIndex(_cursor.getLong(_cursorIndexOfTimeIndex));
        final String _tmpDataJson;
        // A NULL data_json is read as null, not as an empty string.
        if (_cursor.isNull(_cursorIndexOfDataJson)) {
          _tmpDataJson = null;
        } else {
          _tmpDataJson = _cursor.getString(_cursorIndexOfDataJson);
        }
        _item.setDataJson(_tmpDataJson);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even if reading throws.
      _cursor.close();
      _statement.b();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
