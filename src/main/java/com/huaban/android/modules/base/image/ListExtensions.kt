package com.huaban.android.modules.base.image

/**
 * The element at the index, null when the index is outside the list.
 */
fun <T> List<T>.safelyGet(index: Int): T? = getOrNull(index)
