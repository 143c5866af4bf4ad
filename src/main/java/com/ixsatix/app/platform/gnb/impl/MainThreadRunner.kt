package com.ixsatix.app.platform.gnb.impl

import android.os.Handler
import android.os.Looper

// 将任务投递到主线程执行
val coordinator = NotificationPermissionRequestCoordinator {
    Handler(Looper.getMainLooper()).post { it() }
}
