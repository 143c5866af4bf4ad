/*
 * Calls Throwable.addSuppressed directly when the Android SDK level, read by reflection, is 19 or
 * higher, and otherwise falls back to the parent's reflective path.
 */
package compat

import exceptions.SuppressionHelper

internal abstract class SdkAwareSuppressionHelper : SuppressionHelper() {
    private fun isApiAtLeast(minApiLevel: Int): Boolean {
        val current = SdkVersionHolder.sdkInt
        // An unknown level counts as new enough, so the direct call is used. That covers no
        // Android Build class, a failed lookup, or a non-positive value.
        return current == null || current >= minApiLevel
    }

    private object SdkVersionHolder {
        val sdkInt: Int? = runCatching {
            Class.forName("android.os.Build\$VERSION")
                .getField("SDK_INT")
                .get(null) as? Int
        }.getOrNull()?.takeIf { it > 0 }
    }

    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (isApiAtLeast(19)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }
}
