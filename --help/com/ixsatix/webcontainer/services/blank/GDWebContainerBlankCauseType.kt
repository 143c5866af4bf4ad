package com.ixsatix.webcontainer.services.blank

/**
 * 视图白屏原因类型
 */
enum class GDWebContainerBlankCauseType {
    /**
     * 白屏检测得出的白屏
     */
    BlankMonitor,

    /**
     * Web 内容进程终止导致的白屏
     */
    ProcessTerminate,

    /**
     * 页面加载错误导致的白屏
     */
    PageError
}
