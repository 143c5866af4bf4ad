package com.huaban.android.services

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.huaban.android.common.Models.HBUnreadsResult
import com.huaban.android.common.Services.HBAuthManager
import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.events.NewUnreadEvent
import com.huaban.android.extensions.enqueueWithBlock
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.http.GET

/**
 * Started again and again by PollingUtils while the main screen is up: asks the API host whether
 * the signed-in user has unread messages or notifications, and posts NewUnreadEvent when so.
 */
class PollingService : Service() {
    interface UnreadApi {
        @GET("users/me/unreads")
        fun fetchUnreads(): Call<HBUnreadsResult>
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (HBAuthManager.sharedManager().isAuthrized) {
            HBServiceGenerator.createService(UnreadApi::class.java).fetchUnreads().enqueueWithBlock { _, response ->
                val unreads = response?.body()
                if (unreads != null && unreads.unread + unreads.unreadSystem > 0) EventBus.getDefault().post(NewUnreadEvent())
                stopSelf(startId)
            }
        } else {
            stopSelf(startId)
        }
        return START_NOT_STICKY
    }
}
