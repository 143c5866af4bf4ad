package com.ixsatix.damfs

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.Ignore

/**
 * Room keys rows by localUrl plus fileId together, and does not store isFailed.
 */
@Keep
@Entity(primaryKeys = ["localUrl", "fileId"])
class DAMFileItemModel(
    var md5: String,
    var localUrl: String, var remoteUrl: String, var fileId: Long
) {
    @Ignore
    var isFailed = false
}
