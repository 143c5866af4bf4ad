package com.ixsatix.damfs.db

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

@Keep
@Entity
class DAMFileEntity(
    @PrimaryKey(autoGenerate = false)
    var fileId: Long,
    var status: Int,
    var uploadStatusExtraData: String,
    var userId: Long
) {
    /**
     * Defaults to creation time; rows read back get the stored value.
     */
    var timestamp = System.currentTimeMillis()
}
