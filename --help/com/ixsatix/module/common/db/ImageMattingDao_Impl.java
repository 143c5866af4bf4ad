package com.ixsatix.module.common.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every write below runs in its own transaction, so a batch passed in one call is kept entirely or
 * not at all.
 */
public final class ImageMattingDao_Impl implements ImageMattingDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<ImageMatting> __insertionAdapterOfImageMatting;

  private final EntityDeletionOrUpdateAdapter<ImageMatting> __deletionAdapterOfImageMatting;

  private final EntityDeletionOrUpdateAdapter<ImageMatting> __updateAdapterOfImageMatting;

  public ImageMattingDao_Impl(RoomDatabase database) {
    this.database = database;
    this.__insertionAdapterOfImageMatting = new EntityInsertionAdapter<ImageMatting>(database) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that conflicts on a unique constraint is replaced instead of
        // making the insert fail.
        return "INSERT OR REPLACE INTO `ImageMatting` (`image_path`,`create_time`,`is_chedked`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ImageMatting value) {
        if (value.getImagePath() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getImagePath());
        }
        stmt.bindLong(2, value.getCreateTime());
        final int _tmp;
        // The boolean is stored as 1 or 0. On reading, any nonzero value counts as true.
        _tmp = value.isChedked() ? 1 : 0;
        stmt.bindLong(3, _tmp);
      }
    };
    this.__deletionAdapterOfImageMatting = new EntityDeletionOrUpdateAdapter<ImageMatting>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ImageMatting` WHERE `image_path` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ImageMatting value) {
        if (value.getImagePath() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getImagePath());
        }
      }
    };
    this.__updateAdapterOfImageMatting = new EntityDeletionOrUpdateAdapter<ImageMatting>(database) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT stops the statement on a constraint conflict. Rows whose image_path
        // matches nothing are left unchanged.
        return "UPDATE OR ABORT `ImageMatting` SET `image_path` = ?,`create_time` = ?,`is_chedked` = ? WHERE `image_path` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ImageMatting value) {
        if (value.getImagePath() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getImagePath());
        }
        stmt.bindLong(2, value.getCreateTime());
        final int _tmp;
        _tmp = value.isChedked() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        // The WHERE key is bound from the same path as the SET value, so an update can never
        // change a row's image_path.
        if (value.getImagePath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImagePath());
        }
      }
    };
  }

  /**
   * No type converters are needed because every column is a string, a long or a boolean.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void inset(ImageMatting... imageMattings) {
    // Room rejects this blocking call while a suspending transaction is open.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      __insertionAdapterOfImageMatting.insert(imageMattings);
      // Skipped if insert throws. endTransaction then rolls back, so none of the entities are
      // kept.
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void delete(List<ImageMatting> mattings) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Each entity is matched by image_path. Entities with no matching row are ignored.
      __deletionAdapterOfImageMatting.handleMultiple(mattings);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void update(ImageMatting... imageMattings) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      __updateAdapterOfImageMatting.handleMultiple(imageMattings);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<ImageMatting> getAllImageMattings() {
    // Newest first by create_time.
    final String _sql = "SELECT * FROM ImageMatting order by create_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Throws if the column is missing. The finally block still closes the cursor and releases
      // the statement.
      final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfIsChedked = CursorUtil.getColumnIndexOrThrow(_cursor, "is_chedked");
      final List<ImageMatting> _result = new ArrayList<ImageMatting>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ImageMatting _item;
        final String _tmpImagePath;
        if (_cursor.isNull(_cursorIndexOfImagePath)) {
          _tmpImagePath = null;
        } else {
          _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
        }
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        // is_chedked is not a constructor argument, so it is set after construction.
        _item = new ImageMatting(_tmpImagePath,_tmpCreateTime);
        final boolean _tmpIsChedked;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsChedked);
        _tmpIsChedked = _tmp != 0;
        _item.setChedked(_tmpIsChedked);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
