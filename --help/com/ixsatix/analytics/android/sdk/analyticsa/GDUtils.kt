package com.ixsatix.analytics.android.sdk.analyticsa

import java.util.UUID

object GDUtils {
    /**
     * A random UUID as 32 hex characters without dashes.
     */
    @JvmStatic
    fun getUUID32(): String = UUID.randomUUID().toString().replace("-", "")
}
