package com.ixsatix.init.annotation

/**
 * Marks a launch class. The values are those its entry in the application's launch list carries; the
 * list, not this annotation, is what InitManager reads at run time.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class InitComponent(
    val initTiming: String = "onAppCreate",
    val priority: Int = 0,
    val delay: Long = 0L,
    val background: Boolean = false,
    val inChildProcess: Boolean = true,
    val onlyInDebug: Boolean = false,
)
