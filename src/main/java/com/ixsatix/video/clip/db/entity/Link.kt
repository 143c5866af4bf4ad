/*
 * Room table that links a History row's id to each resource path that row uses.
 */
package com.ixsatix.video.clip.db.entity

import androidx.room.Entity
import androidx.room.ForeignKey

/**
 * 剪辑记录引用的资源路径，随记录一起删除
 */
@Entity(
    primaryKeys = ["historyId", "path"],
    foreignKeys = [ForeignKey(entity = History::class, parentColumns = ["id"], childColumns = ["historyId"], onDelete = ForeignKey.CASCADE)]
)
/**
 * The composite key makes a path unique per history, so inserting the same pair again clashes.
 */
data class Link(val historyId: String, val path: String)
