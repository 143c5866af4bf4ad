package com.ixsatix.video.sdk

import android.util.Log
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.xfoundation.XMediaLoader
import font.loader.XTextFontInstaller
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object VideoManager : CoroutineScope {

    /**
     * The getter builds a fresh SupervisorJob on every access, so launched jobs share no parent
     * and cannot be cancelled together.
     */
    override val coroutineContext: CoroutineContext
        get() = SupervisorJob() + Dispatchers.IO

    /**
     * Loading runs on IO. The callback always runs on Main with the load result.
     */
    fun init(module: XMediaLoader.Module = XMediaLoader.Module.All, callback: ((Boolean) -> Unit)? = null) {
        launch {
            if (loadMediaSDK(module)) {
                withContext(Dispatchers.Main) {
                    Log.e("VideoManager", "load Sdk success!")
                    callback?.invoke(true)
                }
            } else {
                withContext(Dispatchers.Main) {
                    Log.e("VideoManager", "load Sdk failed!")
                    callback?.invoke(false)
                }
            }
        }
    }

    // 等字体安装器初始化完成，再把ICU数据路径和字体目录交给XMediaLoader
    private suspend fun waitForSdkLoad() {
        // Suspends until onInit fires. If it never fires, loading never continues; a second onInit
        // would throw on the repeated resume.
        suspendCoroutine<Unit> { continuation ->
            XTextFontInstaller.getInstance2().init(object : XTextFontInstaller.InitCallback {
                override fun onInit(xTextPaths: XTextFontInstaller.XTextPaths) {
                    XMediaLoader.setIcuPath(IxsatixApplication.getInstance(), xTextPaths.icuDataPath)
                    XMediaLoader.setTextFontPath(IxsatixApplication.getInstance(), xTextPaths.fontDir)
                    continuation.resume(Unit)
                }
            })
        }

    }


    suspend fun loadMediaSDK(module: XMediaLoader.Module): Boolean {
        val application = IxsatixApplication.getInstance()
        // ICU and font paths must be set before load, hence the wait comes first.
        waitForSdkLoad()
        return XMediaLoader.load(
            application,
            module,
            XMediaLoader.Scope.All
        )
    }

}
