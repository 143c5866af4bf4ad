package com.ixsatix.gdstorage

import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.framework.config.EnvironmentManager
import com.ixsatix.foundations.sdk.core.CacheDirUtils
import account.getTenantAndUserId
import java.io.File

/**
 * Storage 路径管理工具
 */
internal object GDStoragePathGenerator {

    /**
     * 构建路径：环境名 + shared 标记
     *
     * @param shared true=shared/ 共享目录，false=tenant_X/user_Y/ 个人目录
     */
    private fun buildPath(shared: Boolean, defaultUser: Boolean): String {
        val envName = getEnvName()
        // A non-default variant adds a leading directory named after the variant in lower case,
        // e.g. "fat/dev/shared/". This keeps its files apart from the default variant.
        val envPrefix = if (!EnvironmentManager.getInstance().isDefaultVariant()) {
            "${EnvironmentManager.getInstance().getVariant().name.lowercase()}${File.separator}"
        } else {
            ""
        }
        return if (shared) {
            "$envPrefix$envName${File.separator}shared${File.separator}"
        } else {
            // The default user gets a fixed tenant_0/user_0 directory, so no account lookup is
            // made.
            val (tenantId, userId) = if (defaultUser) Pair(0, 0) else getTenantAndUserId()
            "$envPrefix$envName${File.separator}tenant_$tenantId${File.separator}user_$userId${File.separator}"
        }
    }

    /**
     * 创建目录并返回路径
     */
    private fun ensureDir(base: String, shared: Boolean, defaultUser: Boolean): String {
        val path = base + buildPath(shared, defaultUser)
        // The path is returned whether or not mkdirs succeeds.
        File(path).apply { if (!exists()) mkdirs() }
        return path
    }

    /**
     * 获取基础路径（环境名 + user/shared）
     * @param shared true=shared/ 共享目录，false=tenant_X/user_Y/ 个人目录
     * @return 路径，如 "dev/tenant_123/user_456/" 或 "dev/shared/"
     */
    fun getBasePath(shared: Boolean): String = buildPath(shared, false)

    // ==================== 全局上下文 ====================

    private val appContext get() = IxsatixApplication.getContext()

    private fun getEnvName(): String = when (EnvironmentManager.getInstance().getEnvironment()) {
        EnvironmentManager.Environment.DEVELOP -> Env.DEV
        EnvironmentManager.Environment.FAT -> Env.FAT
        EnvironmentManager.Environment.PRE_PRODUCT -> Env.PRE
        EnvironmentManager.Environment.PRODUCT -> Env.PROD
        // An unknown environment falls back to the prod directory.
        null -> Env.PROD
    }

    // ==================== Files 文件目录 ====================

    /**
     * 获取文件存储根目录（FilesDir）
     * 格式：{filesDir}/GDStorage/ ，add 时再加 {envName}/{tenant_X/user_Y}/
     * @param external true 时用外部存储的 files 目录（不可用时退回内部）
     */
    fun getRootDir(add: Boolean, external: Boolean): String {
        val ctx = appContext
        val filesDir = (if (external) ctx.getExternalFilesDir(null) else null) ?: ctx.filesDir
        val base = filesDir.absolutePath + File.separator + "GDStorage" + File.separator
        if (!add) {
            File(base).apply { if (!exists()) mkdirs() }
            return base
        }
        return ensureDir(base, false, false)
    }

    /**
     * 获取数据库目录
     * 格式：{databasesDir}/{envName}/{shared|tenant_X/user_Y}/
     */
    fun getDatabaseDir(shared: Boolean, defaultUser: Boolean): String {
        val databasesDir = appContext.getDatabasePath("GDStorage").parent
        return ensureDir(databasesDir + File.separator, shared, defaultUser)
    }

    // ==================== Resources 资源目录 ====================

    /**
     * 获取 Resources 资源目录（CacheDir）
     * 格式：{cacheDir}/resources/{envName}/{shared|tenant_X/user_Y}/
     */
    fun getResourcesPath(shared: Boolean, defaultUser: Boolean): String {
        // An empty string means no location is available, either because there is no context or
        // because the cache dir is blank. Callers must check for it.
        val ctx = appContext ?: return ""
        val cacheDir = if (defaultUser) {
            CacheDirUtils.getPrivateCacheDir(ctx)
        } else {
            CacheDirUtils.getSharedCacheDir(ctx)
        }
        if (cacheDir.isBlank()) return ""
        return ensureDir(
            cacheDir + File.separator + "resources" + File.separator, shared, false
        )
    }

    /**
     * These constants are the directory names. SOURCE retention keeps the annotation out of the
     * compiled classes.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class Env {
        companion object {
            const val PROD = "prod"
            const val PRE = "pre"
            const val FAT = "fat"
            const val DEV = "dev"
        }
    }
}
