package com.ixsatix.gdstorage.launch

import androidx.annotation.Keep
import com.ixsatix.gdstorage.analysis.GDStorageSizeAnalysis
import com.ixsatix.gdstorage.clean.GDStorageReduceUtil

/**
 * 存储相关初始化入口
 */

@Keep
object GDStorageInit {

    /**
     * Size analysis is invoked before the reduce pass is started.
     */
    fun init() {
        GDStorageSizeAnalysis().logFileCacheSize()
        GDStorageReduceUtil.reduce()
    }

}
