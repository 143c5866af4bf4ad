package com.ixsatix.foundations.framework.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.core.NetworkUtils
import com.ixsatix.foundations.framework.event.NetworkChangeEvent
import org.greenrobot.eventbus.EventBus

/**
 * 网络状态动态广播接收器
 *
 */
class NetworkChangeReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        // Availability comes from the application context, not the context passed to the receiver,
        // so the result does not depend on which component registered it.
        val isNetworkAvailable = NetworkUtils.isNetworkAvailable(IxsatixApplication.getContext() )
        EventBus.getDefault().post(NetworkChangeEvent(isNetworkAvailable))
    }
}
