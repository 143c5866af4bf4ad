package com.huaban.android.extensions

/**
 * Adding a value makes exhaustive when expressions over this enum fail to compile.
 */
enum class BoardSource {
    OUT_USER,
    IN_USER,
}
