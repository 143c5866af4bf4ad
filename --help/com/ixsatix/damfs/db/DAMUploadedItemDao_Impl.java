package com.ixsatix.damfs.db;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.Collections;
import java.util.List;

/**
 * Room DAO of DAMUploadedItemEntity. Every method blocks the calling thread.
 */
public final class DAMUploadedItemDao_Impl implements DAMUploadedItemDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<DAMUploadedItemEntity> __insertAdapterOfDAMUploadedItemEntity;

  public DAMUploadedItemDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfDAMUploadedItemEntity = new EntityInsertAdapter<DAMUploadedItemEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `DAMUploadedItemEntity` (`remoteUrl`) VALUES (?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final DAMUploadedItemEntity entity) {
        statement.bindText(1, entity.getRemoteUrl());
      }
    };
  }

  @Override
  public void insert(final DAMUploadedItemEntity item) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfDAMUploadedItemEntity.insert(_connection, item);
      return null;
    });
  }

  @Override
  public void insertAll(final List<DAMUploadedItemEntity> items) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfDAMUploadedItemEntity.insert(_connection, items);
      return null;
    });
  }

  @Override
  public DAMUploadedItemEntity findByRemoteUrl(@NonNull final String remoteUrl) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare("SELECT remoteUrl FROM DAMUploadedItemEntity WHERE remoteUrl = ?");
      try {
        _stmt.bindText(1, remoteUrl);
        return _stmt.step() ? new DAMUploadedItemEntity(_stmt.getText(0)) : null;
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
