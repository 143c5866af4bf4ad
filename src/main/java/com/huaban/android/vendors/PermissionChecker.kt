package com.huaban.android.vendors

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * Whether the app still lacks permissions.
 */
class PermissionChecker(private val context: Context) {
    /** True when any of the permissions is not granted yet. */
    fun needsRequest(vararg permissions: String): Boolean = permissions.any {
        ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
    }
}
