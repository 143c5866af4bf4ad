package com.ixsatix.module.ttxs.imageedit.common.database.imageurl

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The uploaded image URL of an element, keyed by the element's content hash.
 */
@Entity
data class ElementImageUrlEntity(
    @PrimaryKey
    val elementHashCode: String,
    val imageUrl: String
)
