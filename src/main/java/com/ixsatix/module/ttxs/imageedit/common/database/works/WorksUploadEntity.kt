package com.ixsatix.module.ttxs.imageedit.common.database.works

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A work waiting for upload: the upload bean as JSON with the class it is read back into.
 */
@Entity
data class WorksUploadEntity(
    @PrimaryKey
    val localWorkId: String,
    val userId: Long,
    @ColumnInfo(name = "contentJson")
    val beanJson: String,
    val className: String,
    var retryCount: Int,
    @ColumnInfo(name = "timeStamp")
    val lastModifyTime: Long
)
