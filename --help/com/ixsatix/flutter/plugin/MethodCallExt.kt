package com.ixsatix.flutter.plugin

import io.flutter.plugin.common.MethodCall

/**
 * Flutter 传递来的 int 类型，自动转换为 Long
 */
fun MethodCall.readLongArgument(key: String): Long {
    // Missing, null, non-numeric text or other types such as Double give 0.
    return when (val value = this.argument<Any?>(key)) {
        is Long -> value
        is Int -> value.toLong()
        is String -> value.toLongOrNull() ?: 0
        else -> 0L
    }
}
