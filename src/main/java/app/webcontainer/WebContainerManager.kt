/*
 * Starts the QbSdk web engine and tracks the Chrome major version of the system WebView. init
 * applies loader settings and asks an AB variable whether to force the system WebView. It then
 * starts engine initialization, posts version detection to the main looper, and uploads the
 * version two seconds later. The version is cached in chromeMajorVersion and persisted in
 * KeyValueStore, so isChromeVersionSupported can answer from memory or storage. x5Enabled comes
 * from the engine's view-init callback, and when it is true the support check passes.
 */
package app.webcontainer

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import app.common.log.AppLogger
import app.common.storage.KeyValueStore
import com.ixsatix.analytics.android.sdk.analyticsa.GDWebContainerWindLogUtils
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.tencent.smtt.sdk.QbSdk
import java.util.LinkedHashMap

object WebContainerManager {
    private const val TAG = "WebContainerManager"
    private const val USE_SPEEDY_CLASSLOADER = "use_speedy_classloader"
    private const val USE_DEXLOADER_SERVICE = "use_dexloader_service"
    private const val SP_KEY_CHROME_VERSION = "key_chrome_version"

    /**
     * Stays false until onViewInitFinished reports true, so before then isChromeVersionSupported
     * relies on the detected or stored version.
     */
    private var x5Enabled = false
    /**
     * Zero means not yet detected or detection failed; detection and the support check treat only
     * positive values as a known version.
     */
    private var chromeMajorVersion = 0

    @JvmStatic
    fun setX5Enabled(enabled: Boolean) {
        x5Enabled = enabled
    }

    private var useX5Core = true

    /**
     * Finds "Chrome/" ignoring case and returns the text up to the next space or the end. For
     * example, "Chrome/96.0.4664.45 Mobile" yields "96.0.4664.45". Returns null when the marker is
     * absent.
     */
    private fun parseChromeVersion(userAgent: String): String? {
        val lowerUa = userAgent.lowercase()
        val key = "Chrome/".lowercase()
        val index = lowerUa.indexOf(key)
        return if (index != -1) {
            val start = index + key.length
            val end = userAgent.indexOf(" ", start)
            if (end != -1) {
                userAgent.substring(start, end)
            } else {
                userAgent.substring(start)
            }
        } else {
            null
        }
    }

    private fun readAbTestValue(): String =
        ShadowManager.getABBridge().getVariableValue("use_system_webview_2", "0")

    // 版本号尚未检测时，在主线程上检测一次
    private fun postFetchChromeVersion() {
        if (chromeMajorVersion <= 0) {
            try {
                val handler = android.os.Handler(android.os.Looper.getMainLooper())
                handler.post { fetchChromeVersionTask() }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun fetchChromeVersionTask() {
        detectChromeMajorVersion()
    }

    @JvmStatic
    fun init(application: Application) {
        val map = LinkedHashMap<String, Any>()
        map[USE_SPEEDY_CLASSLOADER] = true
        map[USE_DEXLOADER_SERVICE] = true
        QbSdk.initTbsSettings(map)

        // 根据 AB 测试控制是否使用系统 WebView/Chrome
        if (this.shouldUseSystemWebView()) {
            // Reached only when the AB rule chose the system WebView; getUseX5Core then reports
            // false.
            AppLogger.verbose(TAG, "forceSysWebView")
            useX5Core = false
            QbSdk.forceSysWebView()
        }
        QbSdk.initX5Environment(application, object : QbSdk.PreInitCallback {
            override fun onCoreInitFinished() {
                AppLogger.verbose(TAG, "onCoreInitFinished")
            }

            override fun onViewInitFinished(isX5: Boolean) {
                AppLogger.verbose(TAG, "onViewInitFinished, isX5: $isX5")
                setX5Enabled(isX5)
            }
        })
        // Does nothing if shouldUseSystemWebView already detected a version; otherwise detection
        // runs on the main looper after init returns.
        this.postFetchChromeVersion()
        // The upload calls detectChromeMajorVersion, which returns the cached value if the posted
        // detection succeeded and otherwise detects again.
        Handler(android.os.Looper.getMainLooper()).postDelayed({ uploadWebviewVersion() }, 2000)
    }

    private fun uploadWebviewVersion() {
        GDWebContainerWindLogUtils.webviewSystemVersionUpload(detectChromeMajorVersion())
    }

    @JvmStatic
    fun isChromeVersionSupported(): Boolean {
        if (x5Enabled) {
            return true
        }

        // 使用缓存的版本号信息，避免重复检测
        val majorVersion = if (chromeMajorVersion > 0) {
            chromeMajorVersion
        } else {
            // 如果内存中没有缓存，尝试从SP中获取
            KeyValueStore.getInstance().getInt(SP_KEY_CHROME_VERSION, 0).also {
                chromeMajorVersion = it
            }
        }

        // 判断主版本号是否大于等于69
        return majorVersion >= 69
    }

    /**
     * 判断是否需要使用系统 WebView
     *
     * @return true 表示应该使用系统 Chrome，false 表示使用 X5
     */
    private fun shouldUseSystemWebView(): Boolean {
        // With value "1" and Chrome 96 this returns true, while a failed detection gives 0 and
        // keeps X5. Values other than "1" and "2" behave like "0".
        val abValue = this.readAbTestValue()
        AppLogger.verbose(TAG, "needUseSystemWebView abValue:" + abValue)
        when (abValue) {
            // 值为 1 时，仅当 Chrome 版本 > 89 才使用系统 Chrome
            "1" -> return this.detectChromeMajorVersion() > 89
            // 值为 0 时，不需要使用系统 WebView
            "0" -> return false
            // 值为 2 时，一定不使用 X5
            "2" -> return true

            else -> return false
        }
    }

    /**
     * 检测系统 Chrome 版本
     *
     * @return Chrome 主版本号，如果检测失败则返回 0
     */
    private fun detectChromeMajorVersion(): Int {
        // 如果之前检测过，直接返回缓存的结果
        if (chromeMajorVersion > 0) {
            return chromeMajorVersion
        }
        // 尝试获取 Chrome 版本
        try {
            // 检查 WebView 版本
            val wv = WebView(IxsatixApplication.getContext())
            // destroy runs in finally, so the temporary WebView is released even if reading the
            // user agent throws.
            val userAgent = try { wv.settings.userAgentString } finally { wv.destroy() }
            AppLogger.verbose(TAG, "userAgent: $userAgent")

            val systemWebViewChromeVersion = this.parseChromeVersion(userAgent)
            AppLogger.verbose(TAG, "chromeVersion: $systemWebViewChromeVersion")

            systemWebViewChromeVersion?.let { version ->
                val versionParts = version.split(".")
                if (versionParts.isNotEmpty()) {
                    // A non-numeric leading part becomes 0, so nothing is cached or stored and the
                    // next call detects again.
                    chromeMajorVersion = versionParts[0].toIntOrNull() ?: 0
                    if (chromeMajorVersion > 0) {
                        // Only positive versions are persisted; this is the value
                        // isChromeVersionSupported falls back to on later starts.
                        KeyValueStore.getInstance().putInt(SP_KEY_CHROME_VERSION, chromeMajorVersion)
                    }
                    AppLogger.verbose(TAG, "systemWebViewChromeMainVersion: $chromeMajorVersion")
                }
            }
        } catch (e: Exception) {
            // 检测失败时返回 0
            return 0
        }

        return chromeMajorVersion
    }

    /**
     * Returns the raw cache without detecting, so it is 0 until a detection or the support check
     * has filled it.
     */
    fun getChromeMajorVersion(): Int = chromeMajorVersion


    /**
     * True by default, including before init runs; false only after init forced the system
     * WebView.
     */
    fun getUseX5Core() = useX5Core
}
