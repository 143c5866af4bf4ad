package com.ixsatix.damfs.db;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO of DAMFileEntity. Every method blocks the calling thread; writes run in a write
 * transaction.
 */
public final class DAMFileDao_Impl implements DAMFileDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<DAMFileEntity> __insertAdapterOfDAMFileEntity;

  private final EntityDeleteOrUpdateAdapter<DAMFileEntity> __deleteAdapterOfDAMFileEntity;

  public DAMFileDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfDAMFileEntity = new EntityInsertAdapter<DAMFileEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `DAMFileEntity` (`fileId`,`status`,`uploadStatusExtraData`,`userId`,`timestamp`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final DAMFileEntity entity) {
        statement.bindLong(1, entity.getFileId());
        statement.bindLong(2, entity.getStatus());
        statement.bindText(3, entity.getUploadStatusExtraData());
        statement.bindLong(4, entity.getUserId());
        statement.bindLong(5, entity.getTimestamp());
      }
    };
    this.__deleteAdapterOfDAMFileEntity = new EntityDeleteOrUpdateAdapter<DAMFileEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `DAMFileEntity` WHERE `fileId` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final DAMFileEntity entity) {
        statement.bindLong(1, entity.getFileId());
      }
    };
  }

  @Override
  public void save(final DAMFileEntity file) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfDAMFileEntity.insert(_connection, file);
      return null;
    });
  }

  @Override
  public void insertAll(final List<DAMFileEntity> files) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfDAMFileEntity.insert(_connection, files);
      return null;
    });
  }

  @Override
  public void delete(final DAMFileEntity file) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __deleteAdapterOfDAMFileEntity.handle(_connection, file);
      return null;
    });
  }

  @Override
  public void deleteAll(final List<DAMFileEntity> files) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __deleteAdapterOfDAMFileEntity.handleMultiple(_connection, files);
      return null;
    });
  }

  @Override
  public DAMFileEntity findById(final long fileId) {
    List<DAMFileEntity> result = query("SELECT * FROM DAMFileEntity WHERE fileId = ?", fileId);
    return result.isEmpty() ? null : result.get(0);
  }

  @Override
  @NonNull
  public List<DAMFileEntity> findByUser(final long userId) {
    return query("SELECT * FROM DAMFileEntity WHERE userId = ?", userId);
  }

  @Override
  @NonNull
  public List<DAMFileEntity> findAllUnsynchronized() {
    return query("SELECT * FROM DAMFileEntity WHERE status = 2", null);
  }

  @Override
  @NonNull
  public List<DAMFileEntity> findUnsynchronizedByUser(final long userId) {
    return query("SELECT * FROM DAMFileEntity WHERE status = 2 AND userId = ?", userId);
  }

  private List<DAMFileEntity> query(final String sql, final Long argument) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(sql);
      try {
        if (argument != null) {
          _stmt.bindLong(1, argument);
        }
        final int _fileId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fileId");
        final int _status = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _extra = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uploadStatusExtraData");
        final int _userId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
        final int _timestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestamp");
        final List<DAMFileEntity> _result = new ArrayList<>();
        while (_stmt.step()) {
          final DAMFileEntity entity = new DAMFileEntity(_stmt.getLong(_fileId), (int) _stmt.getLong(_status),
              _stmt.getText(_extra), _stmt.getLong(_userId));
          entity.setTimestamp(_stmt.getLong(_timestamp));
          _result.add(entity);
        }
        return _result;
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
