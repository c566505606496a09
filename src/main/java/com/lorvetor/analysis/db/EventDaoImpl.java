/*
 * Implements EventDao with Room on the EventEntity table, which is keyed by time_index. insert
 * uses INSERT OR REPLACE, so a second event with the same time_index overwrites the first.
 * getEvents returns rows oldest first, up to a limit. deleteBefore removes every row at or below a
 * bound and returns how many rows went. Each write runs in its own transaction.
 */
package com.lorvetor.analysis.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class EventDaoImpl implements EventDao {
  /**
   * The owning database, which supplies the transactions and queries used by every method here.
   */
  private final RoomDatabase database;

  private final EntityInsertionAdapter<EventEntity> insertionAdapter;

  private final SharedSQLiteStatement deleteBeforeStatement;

  public EventDaoImpl(RoomDatabase database) {
    this.database = database;
    // time_index is bound to placeholder 1 and data_json to placeholder 2; a null dataJson is
    // stored as SQL NULL rather than as text.
    this.insertionAdapter = new EntityInsertionAdapter<EventEntity>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `EventEntity` (`time_index`,`data_json`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, EventEntity value) {
        statement.bindLong(1, value.getTimeIndex());
        if (value.getDataJson() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getDataJson());
        }
      }
    };
    // Delete-by-key adapter; created but never kept
    new EntityDeletionOrUpdateAdapter<EventEntity>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `EventEntity` WHERE `time_index` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, EventEntity value) {
        statement.bindLong(1, value.getTimeIndex());
      }
    };
    // The statement is compiled once and shared across deleteBefore calls through acquire and
    // release.
    this.deleteBeforeStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // The bound is inclusive: with rows 90, 100 and 110, deleteBefore(100) removes 90 and 100
        // and returns 2.
        return "DELETE FROM EventEntity WHERE time_index <= ?";
      }
    };
  }

  @Override
  public void insert(EventEntity eventEntity) {
    // Room throws here if the call happens inside a suspending transaction.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertionAdapter.insert(eventEntity);
      // setTransactionSuccessful() runs only if the insert did not throw; endTransaction() always runs.
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public int deleteBefore(long timeIndex) {
    database.assertNotSuspendingTransaction();
    // The statement is taken before the transaction. It is handed back in finally, after
    // endTransaction(), on every path.
    final SupportSQLiteStatement _stmt = deleteBeforeStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, timeIndex);
    database.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
      deleteBeforeStatement.release(_stmt);
    }
  }

  @Override
  public List<EventEntity> getEvents(int queryLimit) {
    // Rows come back in ascending time_index order. For example, rows 5, 1 and 3 with queryLimit 2
    // give 1 and 3. A limit of 0 gives an empty list, and in SQLite a negative LIMIT means no
    // upper bound.
    final String _sql = "SELECT * FROM EventEntity ORDER BY time_index ASC LIMIT ?";
    // The query comes from Room's pool with one argument slot, and it is returned in the finally
    // block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, queryLimit);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, and the lookup throws if a
      // column is absent.
      final int _cursorIndexOfTimeIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "time_index");
      final int _cursorIndexOfDataJson = CursorUtil.getColumnIndexOrThrow(_cursor, "data_json");
      final List<EventEntity> _result = new ArrayList<EventEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EventEntity _item;
        _item = new EventEntity();
        _item.setTimeIndex(_cursor.getLong(_cursorIndexOfTimeIndex));
        final String _tmpDataJson;
        // A NULL data_json comes back as null, mirroring how insert stores it.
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
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list because this DAO needs no type converters; EventTableDatabase_Impl
   * reports this list from getRequiredTypeConverters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
