package com.ixsatix.annotations

/**
 * Marks a class that answers one family of Flutter calls ("<value>/<method>"). Kept at run time,
 * where FallbackBridge reads it.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class FlutterPlugin(
    /**
     * 模块名称
     */
    val value: String
)
