/*
 * Finds beat and onset times in an audio file through a native library and caches the result as
 * JSON. analyze creates a native handle, processes the file, reads the results and deletes the
 * handle, then converts the times from seconds to milliseconds. It writes the JSON under
 * Config.cacheDir, named by the MD5 hex of the input path. Analysis failures yield null, and save
 * failures only skip the write.
 */
package com.ixsatix.video.clip.edit.service

import com.ixsatix.foundations.sdk.core.FileUtils
import com.ixsatix.video.clip.Config
import com.ixsatix.video.clip.edit.md5Hex
import com.ixsatix.video.clip.edit.model.AutoCheckpoints
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.File

class CheckpointService {
    companion object Analyzer {
        /**
         * Loads the native library when the companion is first initialised, before any external
         * function can be called.
         */
        init {
            System.loadLibrary("checkpoint")
        }

        @JvmStatic
        private external fun createAlg(): Long

        @JvmStatic
        private external fun deleteAlg(handle: Long)

        @JvmStatic
        private external fun processAlg(handle: Long, path: String): Int

        @JvmStatic
        private external fun getBeats(handle: Long): DoubleArray

        @JvmStatic
        private external fun getOnsets(handle: Long): DoubleArray

        /**
         * Handle protocol: create, process, read both arrays, then delete; deleteAlg is called on
         * both branches, so the handle is freed whether processing succeeds or not.
         */
        private fun analyzeInternal(path: String): AutoCheckpoints? {
            val handle = createAlg()

            // Only a positive return counts as success; zero or negative gives null.
            if (processAlg(handle, path) > 0) {
                val beats = getBeats(handle)
                val onsets = getOnsets(handle)
                deleteAlg(handle)

                // 秒转换为毫秒
                val beatsLong = beats.map { (it * 1000).toLong() }
                val onsetsLong = onsets.map { (it * 1000).toLong() }

                return AutoCheckpoints(beatsLong, onsetsLong)
            } else {
                deleteAlg(handle)
                return null
            }
        }
    }

    private val autoCheckpointsAdapter: JsonAdapter<AutoCheckpoints> =
        Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(AutoCheckpoints::class.java)

    /**
     * Errors are printed and swallowed, so analyze still returns the checkpoints when the cache
     * write fails.
     */
    private fun saveCheckpoints(resPath: String, checkpoints: AutoCheckpoints) {
        try {
            val json = autoCheckpointsAdapter.toJson(checkpoints)
            val path = File(Config.cacheDir, resPath).absolutePath
            FileUtils.writeFile(json, path)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun analyze(filePath: String): AutoCheckpoints? {
        var autoCheckpoints: AutoCheckpoints? = null

        try {
            autoCheckpoints = analyzeInternal(filePath)
            autoCheckpoints?.also {
                // The name depends only on the path string, so analysing the same path again
                // overwrites the same cache file.
                val cacheFileName = filePath.md5Hex()
                saveCheckpoints(cacheFileName, it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            autoCheckpoints = null
        }

        return autoCheckpoints
    }
}
