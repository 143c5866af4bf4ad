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
 * Room DAO of DAMRawDataLinkEntity. Every method blocks the calling thread.
 */
public final class DAMRawDataLinkDao_Impl implements DAMRawDataLinkDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<DAMRawDataLinkEntity> __insertAdapterOfDAMRawDataLinkEntity;

  private final EntityDeleteOrUpdateAdapter<DAMRawDataLinkEntity> __deleteAdapterOfDAMRawDataLinkEntity;

  public DAMRawDataLinkDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfDAMRawDataLinkEntity = new EntityInsertAdapter<DAMRawDataLinkEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `DAMRawDataLinkEntity` (`oldRemoteUrl`,`newRemoteUrl`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final DAMRawDataLinkEntity entity) {
        statement.bindText(1, entity.getOldRemoteUrl());
        statement.bindText(2, entity.getNewRemoteUrl());
      }
    };
    this.__deleteAdapterOfDAMRawDataLinkEntity = new EntityDeleteOrUpdateAdapter<DAMRawDataLinkEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `DAMRawDataLinkEntity` WHERE `oldRemoteUrl` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final DAMRawDataLinkEntity entity) {
        statement.bindText(1, entity.getOldRemoteUrl());
      }
    };
  }

  @Override
  public void insert(final DAMRawDataLinkEntity link) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfDAMRawDataLinkEntity.insert(_connection, link);
      return null;
    });
  }

  @Override
  public void deleteAll(final List<DAMRawDataLinkEntity> links) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __deleteAdapterOfDAMRawDataLinkEntity.handleMultiple(_connection, links);
      return null;
    });
  }

  @Override
  @NonNull
  public List<DAMRawDataLinkEntity> findAll() {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM DAMRawDataLinkEntity");
      try {
        final int _old = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "oldRemoteUrl");
        final int _new = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "newRemoteUrl");
        final List<DAMRawDataLinkEntity> _result = new ArrayList<>();
        while (_stmt.step()) {
          _result.add(new DAMRawDataLinkEntity(_stmt.getText(_old), _stmt.getText(_new)));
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
