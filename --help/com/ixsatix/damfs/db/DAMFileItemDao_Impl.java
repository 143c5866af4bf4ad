package com.ixsatix.damfs.db;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.ixsatix.damfs.DAMFileItemModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO of DAMFileItemModel, keyed by localUrl and fileId. Every method blocks the calling
 * thread; writes run in a write transaction.
 */
public final class DAMFileItemDao_Impl implements DAMFileItemDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<DAMFileItemModel> __insertAdapterOfDAMFileItemModel;

  private final EntityDeleteOrUpdateAdapter<DAMFileItemModel> __deleteAdapterOfDAMFileItemModel;

  public DAMFileItemDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfDAMFileItemModel = new EntityInsertAdapter<DAMFileItemModel>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `DAMFileItemModel` (`md5`,`localUrl`,`remoteUrl`,`fileId`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final DAMFileItemModel entity) {
        statement.bindText(1, entity.getMd5());
        statement.bindText(2, entity.getLocalUrl());
        statement.bindText(3, entity.getRemoteUrl());
        statement.bindLong(4, entity.getFileId());
      }
    };
    this.__deleteAdapterOfDAMFileItemModel = new EntityDeleteOrUpdateAdapter<DAMFileItemModel>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `DAMFileItemModel` WHERE `localUrl` = ? AND `fileId` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final DAMFileItemModel entity) {
        statement.bindText(1, entity.getLocalUrl());
        statement.bindLong(2, entity.getFileId());
      }
    };
  }

  @Override
  public void insertAll(final List<DAMFileItemModel> items) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfDAMFileItemModel.insert(_connection, items);
      return null;
    });
  }

  @Override
  public void deleteAll(final List<DAMFileItemModel> items) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __deleteAdapterOfDAMFileItemModel.handleMultiple(_connection, items);
      return null;
    });
  }

  @Override
  @NonNull
  public List<DAMFileItemModel> findByFileId(final long fileId) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM DAMFileItemModel WHERE fileId = ?");
      try {
        _stmt.bindLong(1, fileId);
        return read(_stmt);
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  @NonNull
  public List<DAMFileItemModel> findByLocalUrl(@NonNull final String localUrl) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM DAMFileItemModel WHERE localUrl = ?");
      try {
        _stmt.bindText(1, localUrl);
        return read(_stmt);
      } finally {
        _stmt.close();
      }
    });
  }

  private static List<DAMFileItemModel> read(SQLiteStatement _stmt) {
    final int _md5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "md5");
    final int _localUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localUrl");
    final int _remoteUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remoteUrl");
    final int _fileId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fileId");
    final List<DAMFileItemModel> _result = new ArrayList<>();
    while (_stmt.step()) {
      _result.add(new DAMFileItemModel(_stmt.getText(_md5), _stmt.getText(_localUrl), _stmt.getText(_remoteUrl),
          _stmt.getLong(_fileId)));
    }
    return _result;
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
