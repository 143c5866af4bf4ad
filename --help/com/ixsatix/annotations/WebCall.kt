package com.ixsatix.annotations

/**
 * Binary retention keeps it in class files but hidden from runtime reflection.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.BINARY)
annotation class WebCall
