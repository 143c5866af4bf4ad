package com.huaban.android.util

import android.content.Context
import com.tencent.vasdolly.helper.ChannelReaderUtil

/**
 * The store channel written into the APK.
 */
object ChannelUtil {
    private const val HUAWEI_CHANNEL = "huawei"

    /** Whether the APK is the one of Huawei's store (whose builds show no ads). */
    @JvmStatic
    fun obtainIsHuaweiChannel(context: Context): Boolean =
            runCatching { ChannelReaderUtil.getChannel(context) }.getOrNull().equals(HUAWEI_CHANNEL, ignoreCase = true)
}

fun Context.obtainIsHuaweiChannel(): Boolean = ChannelUtil.obtainIsHuaweiChannel(this)
