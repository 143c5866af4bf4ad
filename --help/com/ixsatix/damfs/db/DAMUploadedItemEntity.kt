package com.ixsatix.damfs.db

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The primary key stores each uploaded URL only once.
 */
@Keep
@Entity
class DAMUploadedItemEntity(
    @PrimaryKey
    var remoteUrl: String
)
