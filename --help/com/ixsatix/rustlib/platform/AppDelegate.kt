package com.ixsatix.rustlib.platform

/**
 * App 代理
 */
interface AppDelegate {

    /**
     * 获取授权信息
     */
    fun getAuthorization(): String

    /**
     * 获取游客 Token
     */
    fun getGuestToken(): String

    /**
     * 获取网络类型
     */
    fun getNetwork(): String

    /**
     * 获取系统语言
     */
    fun getSystemLanguage(): String

    /**
     * 获取 User-Agent
     */
    fun getUserAgent(): String

    /**
     * 获取AB实验结果
     */
    fun getAb(key: String): String

    /**
     * 打印日志
     */
    fun log(appClog: AppLog)

    /**
     * 打印事件
     */
    fun onEvent(appClog: AppEvent)

    /**
     * 上报埋点数据
     */
    fun reportLog(appReport: AppReport)

    /**
     * Takes its parameters as a single string; the Boolean result is the only outcome it reports.
     */
    fun thirdPay(params: String): Boolean

    /**
     * Empty companion object; it lets companion extension functions be declared on AppDelegate.
     */
    companion object

}
