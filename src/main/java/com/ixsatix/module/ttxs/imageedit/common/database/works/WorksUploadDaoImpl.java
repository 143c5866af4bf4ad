/*
 * Implements the upload-work DAO over Room's connection API. Each read goes through query, which
 * binds the arguments, steps the rows and builds entities by column name. Each write runs through
 * DBUtil.performBlocking in a transaction, either through an entity adapter built in the
 * constructor or through a prepared statement. The insert and update adapters share bindEntity, so
 * its six bindings must follow the order of both the insert's column list and COLUMNS.
 */
package com.ixsatix.module.ttxs.imageedit.common.database.works;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
 * Room DAO of WorksUploadEntity, written as Room would generate it. Every method blocks the calling
 * thread.
 */
public final class WorksUploadDaoImpl implements WorksUploadDao {
  /**
   * SET clause of the update, in the bind order of bindEntity; it also rewrites localWorkId,
   * always with the same value, since the WHERE key matches it.
   */
  private static final String COLUMNS = "`localWorkId` = ?,`userId` = ?,`contentJson` = ?,`className` = ?,`retryCount` = ?,`timeStamp` = ?";

  private final RoomDatabase __db;

  private final EntityInsertAdapter<WorksUploadEntity> __insertAdapter;

  private final EntityDeleteOrUpdateAdapter<WorksUploadEntity> __deleteAdapter;

  private final EntityDeleteOrUpdateAdapter<WorksUploadEntity> __updateAdapter;

  public WorksUploadDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapter = new EntityInsertAdapter<WorksUploadEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `WorksUploadEntity` (`localWorkId`,`userId`,`contentJson`,`className`,`retryCount`,`timeStamp`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final WorksUploadEntity entity) {
        bindEntity(statement, entity);
      }
    };
    this.__deleteAdapter = new EntityDeleteOrUpdateAdapter<WorksUploadEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `WorksUploadEntity` WHERE `localWorkId` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final WorksUploadEntity entity) {
        // Rows are deleted by primary key alone; the entity's other fields are not read.
        statement.bindText(1, entity.getLocalWorkId());
      }
    };
    this.__updateAdapter = new EntityDeleteOrUpdateAdapter<WorksUploadEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `WorksUploadEntity` SET " + COLUMNS + " WHERE `localWorkId` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final WorksUploadEntity entity) {
        bindEntity(statement, entity);
        // The six SET values take indexes 1 to 6, so the WHERE key is the seventh parameter.
        statement.bindText(7, entity.getLocalWorkId());
      }
    };
  }

  /**
   * Binds the fields to parameters 1 to 6 in column order; beanJson is stored in contentJson and
   * lastModifyTime in timeStamp.
   */
  private static void bindEntity(SQLiteStatement statement, WorksUploadEntity entity) {
    statement.bindText(1, entity.getLocalWorkId());
    statement.bindLong(2, entity.getUserId());
    statement.bindText(3, entity.getBeanJson());
    statement.bindText(4, entity.getClassName());
    statement.bindLong(5, entity.getRetryCount());
    statement.bindLong(6, entity.getLastModifyTime());
  }

  @Override
  @Nullable
  public WorksUploadEntity getByLocalWorkId(@NonNull final String localWorkId) {
    // LIMIT 1 keeps the list to at most one row; an empty list means no such key and yields null.
    final List<WorksUploadEntity> list = query("SELECT * FROM WorksUploadEntity WHERE localWorkId = ? LIMIT 1", localWorkId);
    return list.isEmpty() ? null : list.get(0);
  }

  @Override
  @NonNull
  public List<WorksUploadEntity> getByUserId(final long userId) {
    return query("SELECT * FROM WorksUploadEntity WHERE userId = ?", userId);
  }

  @Override
  @NonNull
  public List<WorksUploadEntity> getAll() {
    return query("SELECT * FROM WorksUploadEntity");
  }

  @Override
  public void insert(@NonNull final WorksUploadEntity entity) {
    // Single writes reuse the list methods by wrapping the entity in a one-element list.
    insertAll(Collections.singletonList(entity));
  }

  @Override
  public void insertAll(@NonNull final List<WorksUploadEntity> entities) {
    // The arguments are read-only false and in-transaction true, so a list's rows are written in
    // one transaction, and an exception partway through rolls back the rows already written.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapter.insert(_connection, entities);
      return null;
    });
  }

  @Override
  public void update(@NonNull final WorksUploadEntity entity) {
    // The adapter returns the number of updated rows, zero when the key is absent; this method
    // discards it.
    DBUtil.performBlocking(__db, false, true, (_connection) -> __updateAdapter.handle(_connection, entity));
  }

  @Override
  public void delete(@NonNull final WorksUploadEntity entity) {
    deleteAll(Collections.singletonList(entity));
  }

  @Override
  public void deleteAll(@NonNull final List<WorksUploadEntity> entities) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> __deleteAdapter.handleMultiple(_connection, entities));
  }

  @Override
  public void deleteByLocalWorkId(@NonNull final String localWorkId) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // A key with no row deletes nothing and raises no error.
      final SQLiteStatement _stmt = _connection.prepare("DELETE FROM WorksUploadEntity WHERE localWorkId = ?");
      try {
        _stmt.bindText(1, localWorkId);
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Runs a read-only query outside a transaction. Each argument is bound to its 1-based position,
   * as a long if it is a Long and otherwise cast to String. getByUserId passes its long boxed as a
   * Long, so it binds as a long.
   */
  private List<WorksUploadEntity> query(final String sql, final Object... args) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(sql);
      try {
        for (int i = 0; i < args.length; i++) {
          if (args[i] instanceof Long) {
            _stmt.bindLong(i + 1, (Long) args[i]);
          } else {
            _stmt.bindText(i + 1, (String) args[i]);
          }
        }
        final List<WorksUploadEntity> _result = new ArrayList<>();
        while (_stmt.step()) {
          // Columns are found by name, so the column order of SELECT * does not matter, and a
          // missing column throws. retryCount is narrowed from the stored long to an int.
          _result.add(new WorksUploadEntity(
              _stmt.getText(SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localWorkId")),
              _stmt.getLong(SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId")),
              _stmt.getText(SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contentJson")),
              _stmt.getText(SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "className")),
              (int) _stmt.getLong(SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "retryCount")),
              _stmt.getLong(SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeStamp"))));
        }
        return _result;
      } finally {
        // Closing in finally releases the statement even when binding or reading throws.
        _stmt.close();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
