/*
 * Implements ImageMarkDao by hand. The query methods build their SQL from TABLE and
 * WHERE_USER_TYPE and then go through query, which binds arguments with bindArgs and maps each row
 * to a new ImageMarkResourceBean column by column; the delete-by-filter methods go through
 * execute. Reads run in DBUtil.performBlocking as read-only work outside a transaction, and writes
 * run inside one. The static bindText, readText and readLong helpers are shared with
 * MarkMaterialDaoImpl in the same package, so a change to them changes both DAOs.
 */
package com.ixsatix.module.ttxs.imageedit.common.database.mark;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO of ImageMarkResourceBean (table ImageMarkResourceBeanV3), written as Room would generate
 * it. Every method blocks the calling thread.
 */
public final class ImageMarkDaoImpl implements ImageMarkDao {
  private static final String TABLE = "ImageMarkResourceBeanV3";
  /**
   * Ends at the equals sign so that callers append the category type as a literal: 3 for recent
   * rows, 4 for stored rows. Its two ? marks take the function type first, then the user id.
   */
  private static final String WHERE_USER_TYPE = " WHERE functionType = ? AND userId = ? AND categoryType = ";

  private final RoomDatabase __db;

  private final EntityInsertAdapter<ImageMarkResourceBean> __insertAdapter;

  private final EntityDeleteOrUpdateAdapter<ImageMarkResourceBean> __deleteAdapter;

  public ImageMarkDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapter = new EntityInsertAdapter<ImageMarkResourceBean>() {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif turns a logicId of 0 into NULL, so a bean with logicId 0 is inserted with a NULL
        // key for the database to fill in, rather than matching a row with key 0. The other 23
        // columns are bound as given, and OR REPLACE overwrites any row with the same key.
        return "INSERT OR REPLACE INTO `ImageMarkResourceBeanV3` (`logicId`,`markId`,`oldMarkId`,`userId`,`categoryType`,`functionType`,`categoryId`,`preview`,`previewWidth`,`previewHeight`,`title`,`price`,`userOverRole`,`itemPrice`,`paymentTag`,`modifiedAt`,`customId`,`picture`,`recordId`,`record`,`damId`,`recentId`,`sourceId`,`sourceFrom`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final ImageMarkResourceBean entity) {
        // Indexes follow the column list in createQuery, from 1 for logicId to 24 for sourceFrom,
        // so adding a column means changing both.
        statement.bindLong(1, entity.getLogicId());
        statement.bindLong(2, entity.getMarkId());
        statement.bindLong(3, entity.getOldMarkId());
        statement.bindLong(4, entity.getUserId());
        statement.bindLong(5, entity.getCategoryType());
        bindText(statement, 6, entity.getFunctionType());
        bindText(statement, 7, entity.getCategoryId());
        bindText(statement, 8, entity.getPreview());
        statement.bindLong(9, entity.getPreviewWidth());
        statement.bindLong(10, entity.getPreviewHeight());
        bindText(statement, 11, entity.getTitle());
        statement.bindLong(12, entity.getPrice());
        statement.bindLong(13, entity.getUserOverRole());
        statement.bindDouble(14, entity.getItemPrice());
        bindText(statement, 15, entity.getPaymentTag());
        statement.bindLong(16, entity.getModifiedAt());
        statement.bindLong(17, entity.getCustomId());
        bindText(statement, 18, entity.getPicture());
        bindText(statement, 19, entity.getRecordId());
        bindText(statement, 20, entity.getRecord());
        statement.bindLong(21, entity.getDamId());
        statement.bindLong(22, entity.getRecentId());
        bindText(statement, 23, entity.getSourceId());
        statement.bindLong(24, entity.getSourceFrom());
      }
    };
    this.__deleteAdapter = new EntityDeleteOrUpdateAdapter<ImageMarkResourceBean>() {
      @Override
      @NonNull
      protected String createQuery() {
        // Deletion matches on logicId alone, so the other fields of a bean passed to delete do not
        // matter.
        return "DELETE FROM `ImageMarkResourceBeanV3` WHERE `logicId` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final ImageMarkResourceBean entity) {
        statement.bindLong(1, entity.getLogicId());
      }
    };
  }

  /**
   * A null string becomes SQL NULL, and readText turns NULL back into null.
   */
  static void bindText(SQLiteStatement statement, int index, @Nullable String value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindText(index, value);
    }
  }

  @Nullable
  static String readText(SQLiteStatement statement, String column) {
    final int index = SQLiteStatementUtil.getColumnIndexOrThrow(statement, column);
    return statement.isNull(index) ? null : statement.getText(index);
  }

  /**
   * Callers narrow the long to int where the bean field is an int, which drops the upper bits of
   * larger values.
   */
  static long readLong(SQLiteStatement statement, String column) {
    return statement.getLong(SQLiteStatementUtil.getColumnIndexOrThrow(statement, column));
  }

  @Override
  public List<ImageMarkResourceBean> queryByFunctionType(final String functionType) {
    return query("SELECT * FROM " + TABLE + " WHERE functionType = ? ORDER BY logicId", functionType);
  }

  @Override
  public List<ImageMarkResourceBean> queryByType(final String functionType, final String categoryId, final int limit) {
    return query("SELECT * FROM " + TABLE + " WHERE functionType = ? AND categoryId = ? ORDER BY logicId LIMIT ?", functionType, categoryId, limit);
  }

  @Override
  public List<ImageMarkResourceBean> queryRecent(final String functionType, final long userId, final int limit) {
    // For example, queryRecent("frame", 42L, 20) runs "... AND categoryType = 3 ORDER BY logicId
    // LIMIT ?" with 1 = "frame" bound as text and 2 = 42 and 3 = 20 bound as longs.
    return query("SELECT * FROM " + TABLE + WHERE_USER_TYPE + "3 ORDER BY logicId LIMIT ?", functionType, userId, limit);
  }

  @Override
  public List<ImageMarkResourceBean> queryStorage(final String functionType, final long userId, final int limit) {
    return query("SELECT * FROM " + TABLE + WHERE_USER_TYPE + "4 ORDER BY logicId LIMIT ?", functionType, userId, limit);
  }

  @Override
  public List<ImageMarkResourceBean> queryByPageId(final String pageId) {
    return query("SELECT * FROM " + TABLE + " WHERE categoryId = ? ORDER BY logicId", pageId);
  }

  /**
   * All beans are written through one adapter call inside one write transaction; an empty list
   * writes nothing.
   */
  @Override
  public void insert(final List<? extends ImageMarkResourceBean> list) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapter.insert(_connection, list);
      return null;
    });
  }

  @Override
  public void insertAll(final List<? extends ImageMarkResourceBean> list) {
    // Only delegates, so insert and insertAll behave the same.
    insert(list);
  }

  @Override
  public void delete(final List<? extends ImageMarkResourceBean> list) {
    // The count of deleted rows from handleMultiple is dropped; beans with no matching row delete
    // nothing.
    DBUtil.performBlocking(__db, false, true, (_connection) -> __deleteAdapter.handleMultiple(_connection, list));
  }

  @Override
  public void deleteRecent(final String functionType, final long userId) {
    execute("DELETE FROM " + TABLE + WHERE_USER_TYPE + "3", functionType, userId);
  }

  @Override
  public void deleteStorage(final String functionType, final long userId) {
    execute("DELETE FROM " + TABLE + WHERE_USER_TYPE + "4", functionType, userId);
  }

  @Override
  public void deleteByCategoryId(final String categoryId) {
    execute("DELETE FROM " + TABLE + " WHERE categoryId = ?", categoryId);
  }

  @Override
  public void deleteByPageId(final String pageId) {
    // Runs the same SQL as deleteByCategoryId; the two names only tell callers which kind of id
    // they pass.
    execute("DELETE FROM " + TABLE + " WHERE categoryId = ?", pageId);
  }

  /**
   * Binds args to ? marks 1, 2, 3 and so on, in order. Any Number, including the int limit and the
   * long user id, is bound as a long. Anything else is cast to String: null becomes NULL, and any
   * other type throws ClassCastException.
   */
  static void bindArgs(SQLiteStatement statement, Object[] args) {
    for (int i = 0; i < args.length; i++) {
      if (args[i] instanceof Number) {
        statement.bindLong(i + 1, ((Number) args[i]).longValue());
      } else {
        bindText(statement, i + 1, (String) args[i]);
      }
    }
  }

  /**
   * Runs one write statement inside a transaction and closes it even when binding or stepping
   * throws.
   */
  private void execute(final String sql, final Object... args) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(sql);
      try {
        bindArgs(_stmt, args);
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  private List<ImageMarkResourceBean> query(final String sql, final Object... args) {
    // Runs as read-only work outside a transaction; the statement is closed in finally whether or
    // not mapping throws.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(sql);
      try {
        bindArgs(_stmt, args);
        final List<ImageMarkResourceBean> _result = new ArrayList<>();
        // Each step moves to the next row, so an empty result gives an empty list, never null.
        while (_stmt.step()) {
          final ImageMarkResourceBean _item = new ImageMarkResourceBean();
          // Every column is found by name on each row, and a missing column throws; int fields are
          // narrowed from the stored long, and itemPrice from double to float.
          _item.setLogicId((int) readLong(_stmt, "logicId"));
          _item.setMarkId(readLong(_stmt, "markId"));
          _item.setOldMarkId(readLong(_stmt, "oldMarkId"));
          _item.setUserId(readLong(_stmt, "userId"));
          _item.setCategoryType((int) readLong(_stmt, "categoryType"));
          _item.setFunctionType(readText(_stmt, "functionType"));
          _item.setCategoryId(readText(_stmt, "categoryId"));
          _item.setPreview(readText(_stmt, "preview"));
          _item.setPreviewWidth((int) readLong(_stmt, "previewWidth"));
          _item.setPreviewHeight((int) readLong(_stmt, "previewHeight"));
          _item.setTitle(readText(_stmt, "title"));
          _item.setPrice((int) readLong(_stmt, "price"));
          _item.setUserOverRole((int) readLong(_stmt, "userOverRole"));
          _item.setItemPrice((float) _stmt.getDouble(SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "itemPrice")));
          _item.setPaymentTag(readText(_stmt, "paymentTag"));
          _item.setModifiedAt(readLong(_stmt, "modifiedAt"));
          _item.setCustomId(readLong(_stmt, "customId"));
          _item.setPicture(readText(_stmt, "picture"));
          _item.setRecordId(readText(_stmt, "recordId"));
          _item.setRecord(readText(_stmt, "record"));
          _item.setDamId(readLong(_stmt, "damId"));
          _item.setRecentId(readLong(_stmt, "recentId"));
          _item.setSourceId(readText(_stmt, "sourceId"));
          _item.setSourceFrom((int) readLong(_stmt, "sourceFrom"));
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are listed: every field is bound and read as a long, a double or text.
    return Collections.emptyList();
  }
}
