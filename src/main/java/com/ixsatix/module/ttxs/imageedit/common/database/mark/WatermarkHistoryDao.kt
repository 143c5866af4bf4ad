package com.ixsatix.module.ttxs.imageedit.common.database.mark

import androidx.room.Dao

/**
 * DAO of WatermarkHistoryInfoBean; nothing in the program queries it yet.
 */
@Dao
interface WatermarkHistoryDao
