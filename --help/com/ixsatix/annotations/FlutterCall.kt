package com.ixsatix.annotations

/**
 * Marks the method of a FlutterPlugin class that answers "<module>/<value>"; it takes the
 * MethodCall and its MethodChannel.Result. Kept at run time, where FallbackBridge reads it.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class FlutterCall(
    val value: String
)
