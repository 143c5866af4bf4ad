package com.ixsatix.webcontainer.services.blank

/**
 * 白屏检测的类型
 */
enum class GDWebContainerBlankMonitorType {
    /**
     * 首次检测
     */
    First,

    /**
     * 轮询检测
     */
    Polling
}
