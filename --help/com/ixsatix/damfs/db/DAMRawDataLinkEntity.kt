package com.ixsatix.damfs.db

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The primary key allows one new URL per old URL.
 */
@Keep
@Entity
class DAMRawDataLinkEntity(
    @PrimaryKey
    var oldRemoteUrl: String,
    var newRemoteUrl: String
)
