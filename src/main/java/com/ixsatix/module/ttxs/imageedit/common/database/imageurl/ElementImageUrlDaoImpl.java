/*
 * Runs every ElementImageUrlEntity query through DBUtil.performBlocking, with reads as read-only
 * work outside a transaction and insert, update and delete as writes inside one. Insert goes
 * through an adapter whose INSERT OR REPLACE overwrites the URL of a hash already stored. update
 * and deleteByHash share execute, which binds plain string arguments to the ? marks in order.
 */
package com.ixsatix.module.ttxs.imageedit.common.database.imageurl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.Collections;
import java.util.List;

/**
 * Room DAO of ElementImageUrlEntity, written as Room would generate it. Every method blocks the
 * calling thread.
 */
public final class ElementImageUrlDaoImpl implements ElementImageUrlDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<ElementImageUrlEntity> __insertAdapter;

  public ElementImageUrlDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The adapter binds hash and URL in the order of the column list in its INSERT statement.
    this.__insertAdapter = new EntityInsertAdapter<ElementImageUrlEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `ElementImageUrlEntity` (`elementHashCode`,`imageUrl`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final ElementImageUrlEntity entity) {
        statement.bindText(1, entity.getElementHashCode());
        statement.bindText(2, entity.getImageUrl());
      }
    };
  }

  @Override
  @Nullable
  public ElementImageUrlEntity getByHash(@NonNull final String elementHashCode) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM ElementImageUrlEntity WHERE elementHashCode = ? LIMIT 1");
      try {
        _stmt.bindText(1, elementHashCode);
        // If no row holds the hash, the result is null rather than an exception.
        if (!_stmt.step()) {
          return null;
        }
        // Columns are found by name, and a missing column throws.
        return new ElementImageUrlEntity(
            _stmt.getText(SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "elementHashCode")),
            _stmt.getText(SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imageUrl")));
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void insert(@NonNull final ElementImageUrlEntity entity) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapter.insert(_connection, entity);
      return null;
    });
  }

  @Override
  public void update(@NonNull final String elementHashCode, @NonNull final String imageUrl) {
    // The URL comes first because the SET placeholder precedes the WHERE one: update("h1", "u1")
    // binds 1 = "u1" and 2 = "h1".
    execute("UPDATE ElementImageUrlEntity SET imageUrl = ? WHERE elementHashCode = ?", imageUrl, elementHashCode);
  }

  @Override
  public void deleteByHash(@NonNull final String elementHashCode) {
    execute("DELETE FROM ElementImageUrlEntity WHERE elementHashCode = ?", elementHashCode);
  }

  private void execute(final String sql, final String... args) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(sql);
      try {
        for (int i = 0; i < args.length; i++) {
          // Statement indexes start at 1, so args[0] goes to the first ? mark.
          _stmt.bindText(i + 1, args[i]);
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
    // No type converters are listed: both columns are bound and read as text.
    return Collections.emptyList();
  }
}
