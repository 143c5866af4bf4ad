package initializer

import com.ixsatix.rustlib.RustLibManager

/**
 * Starts the object storage component of the native core, once, after the user has agreed to the
 * protocol (the start list leaves it off in RustLibManager.init).
 */
class OssModuleInitializer private constructor() {

    companion object {
        val instance: OssModuleInitializer by lazy { OssModuleInitializer() }
    }

    @Volatile
    private var started = false

    @Synchronized
    fun start() {
        if (started) return
        started = true
        RustLibManager.oss.init()
    }
}
