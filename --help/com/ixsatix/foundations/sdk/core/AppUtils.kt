package com.ixsatix.foundations.sdk.core

import android.content.Context

object AppUtils {
    /**
     * The part of a DAM file token that names the app that made the file: its package name.
     */
    @JvmStatic
    fun getTokenPrefix(context: Context): String = context.packageName
}
