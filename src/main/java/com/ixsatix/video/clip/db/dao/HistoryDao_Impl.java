/*
 * Carries out HistoryDao in SQL over History rows. bindHistory fills the sixteen columns in
 * COLUMNS order for both the insert adapter and the update adapter. readHistory turns a result row
 * back into a History by column name. Every read goes through queryList and every delete through
 * execute: each prepares the statement, lets a Binder fill its parameters, steps it and closes it.
 * The SQL strings repeat the interface's @Query texts and must be kept equal to them.
 */
package com.ixsatix.video.clip.db.dao;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteStatement;

import com.ixsatix.video.clip.db.entity.History;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Room DAO of History. Every method blocks the calling thread; writes run in a transaction.
 */
public final class HistoryDao_Impl implements HistoryDao {
  /**
   * The order must match bindHistory's indexes 1 to 16 and the sixteen placeholders of the insert.
   */
  private static final String COLUMNS = "`id`,`coverPath`,`content`,`durationTime`,`contentVersion`,`coverWidth`,`coverHeight`,`updateTime`,`isUploadSuccess`,`isUnfinished`,`workId`,`refId`,`userId`,`repoType`,`title`,`templateId`";

  private final RoomDatabase __db;

  private final EntityInsertAdapter<History> __insertAdapterOfHistory;

  private final EntityDeleteOrUpdateAdapter<History> __updateAdapterOfHistory;

  public HistoryDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfHistory = new EntityInsertAdapter<History>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `History` (" + COLUMNS + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final History entity) {
        bindHistory(statement, entity);
      }
    };
    this.__updateAdapterOfHistory = new EntityDeleteOrUpdateAdapter<History>() {
      @Override
      @NonNull
      protected String createQuery() {
        // Every column is set, id to its own value. The row is found by the id bound again as
        // parameter 17, and a constraint failure aborts the statement.
        return "UPDATE OR ABORT `History` SET `id` = ?,`coverPath` = ?,`content` = ?,`durationTime` = ?,`contentVersion` = ?,`coverWidth` = ?,`coverHeight` = ?,`updateTime` = ?,`isUploadSuccess` = ?,`isUnfinished` = ?,`workId` = ?,`refId` = ?,`userId` = ?,`repoType` = ?,`title` = ?,`templateId` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final History entity) {
        bindHistory(statement, entity);
        statement.bindText(17, entity.getId());
      }
    };
  }

  private static void bindHistory(@NonNull final SQLiteStatement statement, @NonNull final History entity) {
    statement.bindText(1, entity.getId());
    statement.bindText(2, entity.getCoverPath());
    statement.bindText(3, entity.getContent());
    statement.bindLong(4, entity.getDurationTime());
    statement.bindLong(5, entity.getContentVersion());
    statement.bindLong(6, entity.getCoverWidth());
    statement.bindLong(7, entity.getCoverHeight());
    statement.bindLong(8, entity.getUpdateTime());
    // Booleans are stored as 1 or 0, and readHistory reads any nonzero value as true.
    statement.bindLong(9, entity.isUploadSuccess() ? 1 : 0);
    statement.bindLong(10, entity.isUnfinished() ? 1 : 0);
    statement.bindLong(11, entity.getWorkId());
    statement.bindLong(12, entity.getRefId());
    statement.bindLong(13, entity.getUserId());
    statement.bindLong(14, entity.getRepoType());
    // title is the only nullable column, so a null title is bound as SQL NULL rather than as text.
    if (entity.getTitle() == null) {
      statement.bindNull(15);
    } else {
      statement.bindText(15, entity.getTitle());
    }
    statement.bindLong(16, entity.getTemplateId());
  }

  @NonNull
  private static History readHistory(@NonNull final SQLiteStatement _stmt) {
    // Looked up once because title is read twice, once for the null check and once for the text.
    final int title = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
    // The arguments follow History's constructor order. Columns are found by name, so the column
    // order of SELECT * does not matter, and a missing column throws. Int fields are read as long
    // and cast.
    return new History(
        _stmt.getText(SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id")),
        _stmt.getText(SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "coverPath")),
        _stmt.getText(SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content")),
        _stmt.getLong(SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "durationTime")),
        (int) _stmt.getLong(SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contentVersion")),
        (int) _stmt.getLong(SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "coverWidth")),
        (int) _stmt.getLong(SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "coverHeight")),
        _stmt.getLong(SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updateTime")),
        _stmt.getLong(SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isUploadSuccess")) != 0,
        _stmt.getLong(SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isUnfinished")) != 0,
        _stmt.getLong(SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workId")),
        _stmt.getLong(SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "refId")),
        _stmt.getLong(SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId")),
        (int) _stmt.getLong(SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "repoType")),
        _stmt.isNull(title) ? null : _stmt.getText(title),
        _stmt.getLong(SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "templateId")));
  }

  /**
   * Fills a prepared statement's parameters, so queryList and execute can share the prepare, step
   * and close steps.
   */
  private interface Binder {
    void bind(SQLiteStatement statement);
  }

  @NonNull
  private List<History> queryList(final String sql, final Binder binder) {
    // Runs read-only and outside a transaction. All rows are stepped into a new list, which is
    // empty when nothing matches.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(sql);
      try {
        binder.bind(_stmt);
        final List<History> _result = new ArrayList<History>();
        while (_stmt.step()) {
          _result.add(readHistory(_stmt));
        }
        return _result;
      } finally {
        // Closed in finally, so a bind or read error still frees the statement before the
        // exception leaves.
        _stmt.close();
      }
    });
  }

  private void execute(final String sql, final Binder binder) {
    // Runs writable and in a transaction; the single step runs the whole statement.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(sql);
      try {
        binder.bind(_stmt);
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Nullable
  private static History first(final List<History> list) {
    // Gives null for no rows, and otherwise the first row in the query's order.
    return list.isEmpty() ? null : list.get(0);
  }

  @Override
  public void insert(final History history) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfHistory.insert(_connection, history);
      return null;
    });
  }

  @Override
  public void insertAll(final List<History> list) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Each History in the list is written with the same INSERT OR REPLACE, all in one
      // transaction.
      __insertAdapterOfHistory.insert(_connection, list);
      return null;
    });
  }

  @Override
  public void update(final List<History> list) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Updates row by row; an entity whose id is not stored changes nothing.
      __updateAdapterOfHistory.handleMultiple(_connection, list);
      return null;
    });
  }

  @Override
  @Nullable
  public History getById(final String id) {
    // No LIMIT is needed because id is the primary key, so at most one row matches.
    return first(queryList("SELECT * FROM History WHERE id = ?", (s) -> s.bindText(1, id)));
  }

  @Override
  @Nullable
  public History getByWorkId(final long workId) {
    // Several rows may share a workId. LIMIT 1 keeps one of them, and no ORDER BY fixes which.
    return first(queryList("SELECT * FROM History WHERE workId = ? LIMIT 1", (s) -> s.bindLong(1, workId)));
  }

  @Override
  @NonNull
  public List<History> getAllByUser(final long userId) {
    return queryList("SELECT * FROM History WHERE userId = ? ORDER BY updateTime DESC", (s) -> s.bindLong(1, userId));
  }

  @Override
  @NonNull
  public List<History> getLocalByUser(final long userId) {
    // Returns only the user's rows with workId 0, newest first.
    return queryList("SELECT * FROM History WHERE userId = ? AND workId = 0 ORDER BY updateTime DESC", (s) -> s.bindLong(1, userId));
  }

  @Override
  @NonNull
  public List<History> queryRecords(final long userId, final long workId, final int contentVersion) {
    return queryList("SELECT * FROM History WHERE userId = ? AND workId = ? AND contentVersion = ? ORDER BY updateTime DESC", (s) -> {
      s.bindLong(1, userId);
      s.bindLong(2, workId);
      s.bindLong(3, contentVersion);
    });
  }

  @Override
  @NonNull
  public List<History> queryForMigration(final long userId, final long ownerId, final int contentVersion) {
    // Parameters 1 and 2 are the two user ids, and parameter 3 is the content version.
    return queryList("SELECT * FROM History WHERE (userId = ? OR userId = ?) AND contentVersion = ? ORDER BY updateTime DESC", (s) -> {
      s.bindLong(1, userId);
      s.bindLong(2, ownerId);
      s.bindLong(3, contentVersion);
    });
  }

  @Override
  public void deleteById(final String id) {
    execute("DELETE FROM History WHERE id = ?", (s) -> s.bindText(1, id));
  }

  @Override
  public void deleteByWorkId(final long workId) {
    execute("DELETE FROM History WHERE workId = ?", (s) -> s.bindLong(1, workId));
  }

  @Override
  public void deleteByWorkIds(final Set<Long> workIds) {
    final StringBuilder _sql = new StringBuilder("DELETE FROM History WHERE workId IN (");
    // One placeholder per id. An empty set gives IN (), which matches no row, so nothing is
    // deleted.
    StringUtil.appendPlaceholders(_sql, workIds.size());
    _sql.append(")");
    execute(_sql.toString(), (s) -> {
      int index = 1;
      for (Long workId : workIds) {
        s.bindLong(index++, workId);
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No converters are needed: bindHistory binds every History field directly as text, a number
    // or a 1/0 flag.
    return Collections.emptyList();
  }
}
