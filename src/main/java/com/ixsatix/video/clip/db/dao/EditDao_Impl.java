/*
 * Carries out EditDao against the Link table. insert binds each link's historyId and path into an
 * INSERT OR REPLACE; deleteExcept builds a DELETE whose NOT IN list has one placeholder per path.
 * The SQL here is written out apart from the interface's @Query, so the two must change together.
 */
package com.ixsatix.video.clip.db.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteStatement;

import com.ixsatix.video.clip.db.entity.Link;

import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Room DAO of Link. Every method blocks the calling thread and runs in a write transaction.
 */
public final class EditDao_Impl implements EditDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<Link> __insertAdapterOfLink;

  public EditDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfLink = new EntityInsertAdapter<Link>() {
      @Override
      @NonNull
      protected String createQuery() {
        // An equal pair replaces the stored row, so inserting the same link twice leaves one row.
        return "INSERT OR REPLACE INTO `Link` (`historyId`,`path`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Link entity) {
        statement.bindText(1, entity.getHistoryId());
        statement.bindText(2, entity.getPath());
      }
    };
  }

  @Override
  public void insert(final Link... links) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfLink.insert(_connection, links);
      return null;
    });
  }

  @Override
  public void deleteExcept(final String historyId, final Set<String> paths) {
    final StringBuilder _sql = new StringBuilder("DELETE FROM Link WHERE historyId = ? AND path NOT IN (");
    // An empty set leaves NOT IN () empty, which SQLite treats as true, so every link of historyId
    // is deleted.
    StringUtil.appendPlaceholders(_sql, paths.size());
    _sql.append(")");
    final String sql = _sql.toString();
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(sql);
      try {
        _stmt.bindText(1, historyId);
        // Paths are bound from index 2 on because placeholder 1 holds historyId; their order does
        // not matter inside NOT IN.
        int index = 2;
        for (String path : paths) {
          _stmt.bindText(index++, path);
        }
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
