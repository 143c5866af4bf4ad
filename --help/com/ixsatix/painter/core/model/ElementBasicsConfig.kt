package com.ixsatix.painter.core.model

/**
 * 元素基础属性配置
 *
 * 可能需要序列化
 */
class ElementBasicsConfig {
    /**
     * Starts false. This class never changes it.
     */
    var isForeUpdate = false
}
