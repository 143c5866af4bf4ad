/*
 * Declares five int constants, 0 to 4, for the download and selection state of a music item, and
 * an IntDef annotation kept only in source so lint can check that annotated Int values are one of
 * them.
 */
package com.ixsatix.video.clip.music.view

import androidx.annotation.IntDef

import kotlin.annotation.AnnotationRetention

/**
 *
 * 标题: 音乐item状态view
 *
 */

@IntDef(AudioItemStatus.STATUS_DOWNLOAD_COMPLETE, AudioItemStatus.STATUS_DOWNLOAD_START, AudioItemStatus.STATUS_DOWNLOAD_LOADING, AudioItemStatus.STATUS_DEFAULT, AudioItemStatus.STATUS_SELECTED)
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
annotation class AudioItemStatus {
    companion object {
        // 下载完成
        const val STATUS_DOWNLOAD_COMPLETE = 0
        // 等待下载
        const val STATUS_DOWNLOAD_START = 1
        // 下载中
        const val STATUS_DOWNLOAD_LOADING = 2
        // 普通状态
        const val STATUS_DEFAULT = 3
        // 已被选中
        const val STATUS_SELECTED = 4
    }
}
