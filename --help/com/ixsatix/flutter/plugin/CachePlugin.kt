package com.ixsatix.flutter.plugin

import androidx.annotation.Keep
import com.ixsatix.annotations.FlutterCall
import com.ixsatix.annotations.FlutterPlugin
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.module.common.db.DataTemDetailsResource
import app.storage.DbHelper
import com.ixsatix.foundations.sdk.core.FileUtils
import storage.PathProvider
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File

@Keep
@FlutterPlugin("cache")
class CachePlugin {

    @FlutterCall("clear")
    fun clearCache(call: MethodCall, result: MethodChannel.Result) {
        // Clearing removes the cache and media directories, then the DataTemDetailsResource
        // entities, and only then replies null.
        FileUtils.deleteFile(File(PathProvider.get().cacheDir))
        FileUtils.deleteFile(File(PathProvider.get().mediaDir))
        DbHelper.deleteAllEntities(
            IxsatixApplication.getContext(),
            DataTemDetailsResource::class.java
        )
        result.success(null)
    }

    @FlutterCall("size")
    fun getCacheSize(call: MethodCall, result: MethodChannel.Result) {
        val cacheSize = FileUtils.getFileSize(File(PathProvider.get().cacheDir))
        val mediaSize = FileUtils.getFileSize(File(PathProvider.get().mediaDir))
        // Covers the same two directories that clear deletes, in FileUtils' units. For example,
        // 3000 + 5000 reports 8000.
        val size = cacheSize + mediaSize
        result.success(size)
    }
}
