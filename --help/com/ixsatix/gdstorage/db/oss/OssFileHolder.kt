package com.ixsatix.gdstorage.db.oss

import coroutine.ContinuationResumer
import java.io.File

object OssFileHolder {

    @JvmStatic
    fun isCached(key: String?): Boolean = findEntityByKey(key) != null

    /**
     * The DAO is looked up again on every access.
     */
    private val ossFileDao get() = OssDatabase.getInstance().ossFileDao()

    private fun findEntityByKey(key: String?): OssFileEntity? {
        if (key.isNullOrEmpty()) return null

        return ossFileDao.findByPath(key)
    }

    /**
     * The key here is matched against the stored url, not the stored path.
     */
    private fun findEntityByPath(path: String?): OssFileEntity? {
        if (path.isNullOrEmpty()) return null
        return ossFileDao.findByUrl(path)
    }

    @JvmStatic
    fun getExistsPath(key: String?): String? {
        findEntityByPath(key)?.let {
            val path = it.path ?: return null

            // A row whose file has since been deleted counts as not found.
            return if (File(path).exists()) {
                path
            } else {
                null
            }
        }

        return null
    }

    @JvmStatic
    fun getRemoteUrl(key: String?): String? {
        return findEntityByKey(key)?.let {
            it.url
        }
    }

    @JvmStatic
    fun save(localPath: String?, remoteUrl: String?, type: String?) {
        // Returns before the row is written, so an immediate lookup may miss it.
        ContinuationResumer.launch {
            saveFileEntity(localPath, remoteUrl, type)
        }
    }

    fun saveFileEntity(path: String?, remoteUrl: String?, type: String?) {
        if (path.isNullOrEmpty()) return

        // An existing row for the same path is reused and its fields overwritten.
        val entity = ossFileDao.findByPath(path) ?: OssFileEntity()

        entity.path = path
        entity.url = remoteUrl
        // Saved entries are always recorded as fully done.
        entity.progress = 1F
        entity.type = type

        ossFileDao.insert(entity)
    }

}
