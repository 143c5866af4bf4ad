package com.huaban.android.media.capture

import com.ixsatix.rustlib.RustHuabanWebMediaCaptureInvoker
import java.io.File
import java.lang.reflect.Method

/** 持有 Rust 宿主并通过反射调用其稳定契约。 */
class RustMediaBridge(
    private val shell: Any,
) : ResolverBridge, AutoCloseable {
    /**
     * Every method is looked up at construction, so a shell missing any signature makes the
     * constructor throw IllegalStateException instead of failing on first use.
     */
    private val contractVersionMethod = lookupMethod("contractVersion")
    private val validateResolverDescriptorMethod = lookupMethod(
        "validateResolverDescriptor",
        String::class.java,
        String::class.java,
        java.lang.Boolean.TYPE,
    )
    private val candidateSelectionPlanJsonMethod = lookupMethod(
        "candidateSelectionPlanJson",
        String::class.java,
        String::class.java,
        java.lang.Boolean.TYPE,
    )
    private val validateResolvedAddressesMethod = lookupMethod(
        "validateResolvedAddresses",
        String::class.java,
    )
    private val validateRedirectUrlMethod = lookupMethod(
        "validateRedirectUrl",
        String::class.java,
        String::class.java,
        java.lang.Boolean.TYPE,
        Integer.TYPE,
    )
    private val hlsPlaylistPlanJsonMethod = lookupMethod(
        "hlsPlaylistPlanJson",
        String::class.java,
        String::class.java,
        String::class.java,
        java.lang.Boolean.TYPE,
    )
    private val dashMpdPlanJsonMethod = lookupMethod(
        "dashMpdPlanJson",
        String::class.java,
        String::class.java,
        String::class.java,
        java.lang.Boolean.TYPE,
    )
    private val validateFinalMediaJsonMethod = lookupMethod(
        "validateFinalMediaJson",
        String::class.java,
        String::class.java,
    )
    private val closeMethod = lookupMethod("close")

    /**
     * A reflection failure or a non-Int result reports 0, which RustDescriptorValidator rejects as
     * a version mismatch.
     */
    override fun contractVersion(): Int = runCatching {
        contractVersionMethod.invoke(shell) as? Int
    }.getOrNull() ?: 0

    override fun validateResolverDescriptor(
        descriptorJson: String,
        allowedHostsJson: String,
        strict: Boolean,
    ): Boolean = invokeBoolean(
        validateResolverDescriptorMethod,
        descriptorJson,
        allowedHostsJson,
        strict,
    )

    override fun candidateSelectionPlanJson(
        descriptorJson: String,
        allowedHostsJson: String,
        strict: Boolean,
    ): String = invokeString(
        candidateSelectionPlanJsonMethod,
        descriptorJson,
        allowedHostsJson,
        strict,
    )

    override fun validateResolvedAddresses(addressesJson: String): Boolean = invokeBoolean(
        validateResolvedAddressesMethod,
        addressesJson,
    )

    override fun validateRedirectUrl(
        url: String,
        allowedHostsJson: String,
        strict: Boolean,
        redirectCount: Int,
    ): Boolean = invokeBoolean(
        validateRedirectUrlMethod,
        url,
        allowedHostsJson,
        strict,
        redirectCount,
    )

    override fun hlsPlaylistPlanJson(
        manifest: String,
        manifestUrl: String,
        allowedHostsJson: String,
        strict: Boolean,
    ): String = invokeString(
        hlsPlaylistPlanJsonMethod,
        manifest,
        manifestUrl,
        allowedHostsJson,
        strict,
    )

    override fun dashMpdPlanJson(
        manifest: String,
        manifestUrl: String,
        allowedHostsJson: String,
        strict: Boolean,
    ): String = invokeString(
        dashMpdPlanJsonMethod,
        manifest,
        manifestUrl,
        allowedHostsJson,
        strict,
    )

    /** 仅当文件位于任务根目录之内时才交给 Rust 校验，否则返回空串。 */
    override fun resolveUrl(taskRootPath: String, path: String, origin: String): String {
        // Canonical paths resolve ".." and symlinks, so the prefix check compares real locations.
        val root = runCatching { File(taskRootPath).canonicalFile }.getOrNull() ?: return ""
        val file = runCatching { File(path).canonicalFile }.getOrNull() ?: return ""
        // The trailing separator keeps root "/data/task-1" from matching "/data/task-10/a.mp4".
        val prefix = "${root.path.trimEnd(File.separatorChar)}${File.separator}"
        // Fails when the root is missing, the file is missing or is a directory, or the file lies
        // outside the root.
        if (!root.isDirectory || !file.isFile || !file.path.startsWith(prefix)) return ""
        return invokeString(validateFinalMediaJsonMethod, file.path, origin)
    }

    /**
     * Errors from the shell's close are swallowed, so closing never throws.
     */
    override fun close() {
        runCatching { closeMethod.invoke(shell) }
    }

    /**
     * Exceptions, null and non-Boolean results all read as false, so a failed call counts as a
     * rejection.
     */
    private fun invokeBoolean(method: Method, vararg arguments: Any?): Boolean {
        return runCatching { method.invoke(shell, *arguments) as? Boolean }.getOrNull() == true
    }

    /**
     * Exceptions, null and non-String results all become an empty string.
     */
    private fun invokeString(method: Method, vararg arguments: Any?): String {
        return runCatching { method.invoke(shell, *arguments) as? String }.getOrNull().orEmpty()
    }

    private fun lookupMethod(name: String, vararg parameterTypes: Class<*>): Method {
        return runCatching {
            // getMethod finds public methods only, including inherited ones.
            shell.javaClass.getMethod(name, *parameterTypes).apply { isAccessible = true }
        }.getOrElse {
            throw IllegalStateException("Incompatible Rust media shell")
        }
    }

    companion object factory {
        /** 只构造宿主，不执行媒体业务命令；宿主不可用时抛出异常。 */
        fun create(): RustMediaBridge {
            // Any constructor failure is rethrown as one IllegalStateException without the
            // original cause.
            val shell = runCatching {
                RustHuabanWebMediaCaptureInvoker::class.java
                    .getDeclaredConstructor()
                    .newInstance()
            }.getOrElse {
                throw IllegalStateException("Compatible Rust media shell is unavailable")
            }
            return RustMediaBridge(shell)
        }
    }
}
