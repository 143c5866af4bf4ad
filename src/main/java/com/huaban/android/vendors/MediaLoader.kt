/*
 * Sets up BigImageViewer to load images through Fresco, whose pipeline fetches over OkHttp with
 * OkHttpDns resolving hostnames and caches on disk with size caps that shrink as free space runs
 * low. initialize() builds that config and hands it to BigImageViewer.
 */
package com.huaban.android.vendors

import android.content.Context
import com.facebook.cache.disk.DiskCacheConfig
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.stetho.okhttp3.StethoInterceptor
import com.github.piasy.biv.BigImageViewer
import com.github.piasy.biv.loader.fresco.FrescoImageLoader
import okhttp3.OkHttpClient

class MediaLoader(val context: Context) {

        companion object {
                /**
                 * Caps in bytes: 128 MiB, 512 MiB and 1 GiB; 1024 * 1024 * 1024 = 1073741824 still
                 * fits in an Int, so toLong() below loses nothing.
                 */
                private const val VERY_LOW_DISK_CACHE_SIZE = 128 * 1024 * 1024
                private const val LOW_DISK_CACHE_SIZE = 512 * 1024 * 1024
                private const val MAX_DISK_CACHE_SIZE = 1024 * 1024 * 1024
        }

        private fun createHttpClient(): OkHttpClient {
                val dns = OkHttpDns()
                // Stetho's network interceptor exposes each request to the Stetho debugging tools.
                return OkHttpClient.Builder()
                        .addNetworkInterceptor(StethoInterceptor())
                        .dns(dns)
                        .build()
        }

        fun buildImagePipelineConfig(): ImagePipelineConfig {
                // Fresco uses the lower caps when the device reports low or very low disk space.
                val diskCacheConfig = DiskCacheConfig.newBuilder(context)
                        .setMaxCacheSize(MAX_DISK_CACHE_SIZE.toLong())
                        .setMaxCacheSizeOnLowDiskSpace(LOW_DISK_CACHE_SIZE.toLong())
                        .setMaxCacheSizeOnVeryLowDiskSpace(VERY_LOW_DISK_CACHE_SIZE.toLong())
                        .build()

                val client = createHttpClient()

                // Both disk caches get the same limits from one config, and downsampling decodes
                // large images at reduced size.
                return OkHttpImagePipelineConfigFactory.newBuilder(context, client)
                        .setDownsampleEnabled(true)
                        .setMainDiskCacheConfig(diskCacheConfig)
                        .setSmallImageDiskCacheConfig(diskCacheConfig)
                        .build()
        }

        fun initialize() {
                BigImageViewer.initialize(FrescoImageLoader.with(context, buildImagePipelineConfig()))
        }
}
