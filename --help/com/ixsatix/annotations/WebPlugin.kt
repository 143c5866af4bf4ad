package com.ixsatix.annotations

/**
 * Class-level marker; binary retention hides it from runtime reflection.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class WebPlugin(
    /**
     * 模块名称
     */
    val moduleName: String = ""
)
