/*
 * Implements the DAO interface with no operations: the constructor ignores the database it is
 * given, and the class asks Room for no type converters.
 */
package com.ixsatix.module.ttxs.imageedit.common.database.mark;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

/**
 * Room DAO of WatermarkHistoryInfoBean; WatermarkHistoryDao declares no query yet.
 */
public final class WatermarkHistoryDaoImpl implements WatermarkHistoryDao {
  public WatermarkHistoryDaoImpl(@NonNull final RoomDatabase __db) {
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
