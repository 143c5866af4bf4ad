package com.ixsatix.gdstorage.db.oss;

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
 * Room DAO of OssFileEntity. Every method blocks the calling thread; the insert runs in a write
 * transaction.
 */
public final class OssFileDao_Impl implements OssFileDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<OssFileEntity> __insertAdapterOfOssFileEntity;

  public OssFileDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfOssFileEntity = new EntityInsertAdapter<OssFileEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `OssFileEntity` (`id`,`path`,`url`,`progress`,`type`,`oss`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final OssFileEntity entity) {
        statement.bindLong(1, entity.getId());
        bindText(statement, 2, entity.getPath());
        bindText(statement, 3, entity.getUrl());
        if (entity.getProgress() == null) {
          statement.bindNull(4);
        } else {
          statement.bindDouble(4, entity.getProgress());
        }
        bindText(statement, 5, entity.getType());
        bindText(statement, 6, entity.getOss());
      }
    };
  }

  private static void bindText(SQLiteStatement statement, int index, @Nullable String value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindText(index, value);
    }
  }

  @Override
  public void insert(final OssFileEntity entity) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfOssFileEntity.insert(_connection, entity);
      return null;
    });
  }

  @Override
  @Nullable
  public OssFileEntity findByPath(final String path) {
    return findOne("SELECT * FROM OssFileEntity WHERE path = ? LIMIT 1", path);
  }

  @Override
  @Nullable
  public OssFileEntity findByUrl(final String url) {
    return findOne("SELECT * FROM OssFileEntity WHERE url = ? LIMIT 1", url);
  }

  private OssFileEntity findOne(final String sql, final String value) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(sql);
      try {
        _stmt.bindText(1, value);
        if (!_stmt.step()) {
          return null;
        }
        final OssFileEntity entity = new OssFileEntity();
        entity.setId((int) _stmt.getLong(SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id")));
        entity.setPath(readText(_stmt, SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "path")));
        entity.setUrl(readText(_stmt, SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url")));
        final int progress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "progress");
        entity.setProgress(_stmt.isNull(progress) ? null : (float) _stmt.getDouble(progress));
        entity.setType(readText(_stmt, SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type")));
        entity.setOss(readText(_stmt, SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "oss")));
        return entity;
      } finally {
        _stmt.close();
      }
    });
  }

  @Nullable
  private static String readText(SQLiteStatement statement, int index) {
    return statement.isNull(index) ? null : statement.getText(index);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
