package com.ixsatix.analytics.android.sdk.check

import androidx.annotation.Keep

/**
 * The check service's answer; WindDataChecker reads nothing of it.
 */
@Keep
class WindDataCheckResponse
