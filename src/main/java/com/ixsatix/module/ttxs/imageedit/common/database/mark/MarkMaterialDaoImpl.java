/*
 * Implements MarkMaterialContentDao with the same blocking DBUtil.performBlocking pattern as
 * ImageMarkDaoImpl, reusing its bindText, readText and readLong helpers through static imports.
 * Both lookups go through queryOne, which binds a single long and maps at most the first row to a
 * new bean. Insert and delete use Room adapters that match rows by id, and insert replaces a row
 * with the same id.
 */
package com.ixsatix.module.ttxs.imageedit.common.database.mark;

import static com.ixsatix.module.ttxs.imageedit.common.database.mark.ImageMarkDaoImpl.bindText;
import static com.ixsatix.module.ttxs.imageedit.common.database.mark.ImageMarkDaoImpl.readLong;
import static com.ixsatix.module.ttxs.imageedit.common.database.mark.ImageMarkDaoImpl.readText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteStatement;

import com.ixsatix.module.ttxs.imageedit.bean.MarkMaterialContentBean;

import java.util.Collections;
import java.util.List;

/**
 * Room DAO of MarkMaterialContentBean, written as Room would generate it. Every method blocks the
 * calling thread.
 */
public final class MarkMaterialDaoImpl implements MarkMaterialContentDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<MarkMaterialContentBean> __insertAdapter;

  private final EntityDeleteOrUpdateAdapter<MarkMaterialContentBean> __deleteAdapter;

  public MarkMaterialDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapter = new EntityInsertAdapter<MarkMaterialContentBean>() {
      @Override
      @NonNull
      protected String createQuery() {
        // Unlike ImageMarkDaoImpl, id has no nullif: an id of 0 is stored as 0, and OR REPLACE
        // overwrites a row with the same id.
        return "INSERT OR REPLACE INTO `MarkMaterialContentBean` (`id`,`type`,`content`,`updatedAt`,`price`,`userOverRole`,`damId`,`hasFixedNegativeId`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final MarkMaterialContentBean entity) {
        statement.bindLong(1, entity.getId());
        bindText(statement, 2, entity.getType());
        bindText(statement, 3, entity.getContent());
        statement.bindLong(4, entity.getUpdatedAt());
        statement.bindLong(5, entity.getPrice());
        statement.bindLong(6, entity.getUserOverRole());
        statement.bindLong(7, entity.getDamId());
        // hasFixedNegativeId is written as a long and read back narrowed to int.
        statement.bindLong(8, entity.getHasFixedNegativeId());
      }
    };
    this.__deleteAdapter = new EntityDeleteOrUpdateAdapter<MarkMaterialContentBean>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `MarkMaterialContentBean` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final MarkMaterialContentBean entity) {
        statement.bindLong(1, entity.getId());
      }
    };
  }

  @Override
  @Nullable
  public MarkMaterialContentBean queryById(final long id) {
    return queryOne("SELECT * FROM MarkMaterialContentBean WHERE id = ? LIMIT 1", id);
  }

  @Override
  @Nullable
  public MarkMaterialContentBean queryByDamId(final long damId) {
    // There is no ORDER BY, so when several rows share a damId, SQLite decides which one comes
    // back.
    return queryOne("SELECT * FROM MarkMaterialContentBean WHERE damId = ? LIMIT 1", damId);
  }

  @Override
  public void insert(final MarkMaterialContentBean bean) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapter.insert(_connection, bean);
      return null;
    });
  }

  @Override
  public int delete(final MarkMaterialContentBean bean) {
    // handle returns the number of rows deleted, and that number becomes this method's result.
    return DBUtil.performBlocking(__db, false, true, (_connection) -> __deleteAdapter.handle(_connection, bean));
  }

  /**
   * Runs as read-only work outside a transaction; the statement is closed in finally even if
   * mapping throws.
   */
  private MarkMaterialContentBean queryOne(final String sql, final long value) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(sql);
      try {
        _stmt.bindLong(1, value);
        // If no row matches, the result is null, as the DAO declares.
        if (!_stmt.step()) {
          return null;
        }
        final MarkMaterialContentBean _item = new MarkMaterialContentBean();
        // Columns are found by name, and a missing column throws; price and userOverRole are
        // narrowed from long to int.
        _item.setId(readLong(_stmt, "id"));
        _item.setType(readText(_stmt, "type"));
        _item.setContent(readText(_stmt, "content"));
        _item.setUpdatedAt(readLong(_stmt, "updatedAt"));
        _item.setPrice((int) readLong(_stmt, "price"));
        _item.setUserOverRole((int) readLong(_stmt, "userOverRole"));
        _item.setDamId(readLong(_stmt, "damId"));
        _item.setHasFixedNegativeId((int) readLong(_stmt, "hasFixedNegativeId"));
        return _item;
      } finally {
        _stmt.close();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are listed: every field is bound and read as a long or as text.
    return Collections.emptyList();
  }
}
