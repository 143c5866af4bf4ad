/*
 * Top-level helpers used across the SDK: Logcat output gated by Config.LOGGING, running lambdas on
 * the two ThreadManager pools, an RxJava subscribe shortcut, and isNeedAd, the splash-ad frequency
 * gate. isNeedAd runs its checks in a fixed order, and the first one that fails reports its reason
 * to logTracker and returns false. It reads per-slot exposure, skip and daily-action records from
 * OblatixAdVariable, and the only value it writes is AD_SPLASH_HOT_TIME.
 */
package com.oblatix.adsdk.ext

import android.util.Log
import com.oblatix.adsdk.biz.logger.CommonAdLogger
import com.oblatix.adsdk.biz.manager.OblatixAdConfigManager
import com.oblatix.adsdk.constant.Config
import com.oblatix.adsdk.data.cache.OblatixAdVariable
import com.oblatix.adsdk.data.model.AdDayActionInfo
import com.oblatix.adsdk.util.ThreadManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

/**
 * The message is dropped unless Config.LOGGING is on, but the caller's string template is still
 * built either way.
 */
fun adLog(message: String) {
    if (Config.LOGGING) {
        Log.d("OblatixAdSdk", message)
    }
}

/**
 * Returns at once; the lambda runs later on the pool from ThreadManager.getShortPool(), and the
 * default empty lambda makes a call with no argument a no-op task.
 */
fun executeTask(runnable: () -> Unit = {}) {
    ThreadManager.getShortPool().execute {
        runnable.invoke()
    }
}

/**
 * Same as executeTask, but submits to ThreadManager.getLongPool() instead.
 */
fun executeThread(runnable: () -> Unit = {}) {
    ThreadManager.getLongPool().execute {
        runnable.invoke()
    }
}

/**
 * Returns true when a splash ad may be requested for slotId. coldMode picks either the cold
 * exposure-interval check or the hot-start interval check, then the skip interval and today's skip
 * and exposure counts apply to both modes; a config value of -1 turns that check off.
 */
fun isNeedAd(slotId: Int, coldMode: Boolean, logTracker: CommonAdLogger): Boolean {
    adLog("OblatixAdEngine, isNeedAd slotId:$slotId coldMode:$coldMode")

    // 开屏的话需要频控配置
    // 冷启动开屏
    if (coldMode) {
        val openScreenConfig: Int =
            OblatixAdConfigManager.getAdIntConfig("openSreenInterval", 30)
        if (openScreenConfig != -1) {
            // Minutes become milliseconds: the default 30 gives 1,800,000 ms, so an exposure 10
            // minutes ago blocks the request.
            val time: Int =
                60 * 1000 * openScreenConfig
            // A slot with no recorded exposure reads as 0, so the elapsed time is the full current
            // epoch time and the check passes.
            val lastAdExposeTime = OblatixAdVariable.AD_EXPOSE_TIME.get(slotId.toString()) ?: 0L
            val bool = (System.currentTimeMillis() - lastAdExposeTime) < time
            if (bool) {
                adLog("OblatixAdEngine, openScreenConfig:$openScreenConfig")
                logTracker.adNotNeeded("曝光时间频控:$openScreenConfig")
                return false // 不拉广告
            }
        }
    } else {
        // 热启动
        val hotTime = OblatixAdVariable.AD_SPLASH_HOT_TIME.get()?:0L
        val hotOpenScreenConfig: Int =
            OblatixAdConfigManager.getAdIntConfig("openSreenHotInterval", 15)
        // A hotTime of 0 means no hot request has passed yet, so the first hot start is never
        // blocked; with the default 15 minutes, a pass 5 minutes ago blocks this one.
        if (hotTime > 0 && System.currentTimeMillis() - hotTime < 60 * 1000 * hotOpenScreenConfig) {
            adLog("OblatixAdEngine, hotTime:$hotTime hotOpenScreenConfig:$hotOpenScreenConfig")
            logTracker.adNotNeeded("热启动时间频控:$hotOpenScreenConfig")
            return false
        }
    }

    // 跳过频控
    val skipConfig = OblatixAdConfigManager.getAdIntConfig("skipIntervalMin", 30)
    if (skipConfig != -1) {
        val duration = 60 * 1000 * skipConfig
        val skipTime = OblatixAdVariable.AD_SKIP_TIME.get(slotId.toString())?:0L
        val bool = (System.currentTimeMillis() - skipTime < duration)
        if (bool) {
            adLog("OblatixAdEngine, skipConfig:$skipConfig")
            logTracker.adNotNeeded("跳过时间频控:$skipConfig")
            return false // 不拉广告
        }
    }

    // 日跳过频控
    var actionInfo: AdDayActionInfo? = OblatixAdVariable.AD_ACTION_INFO.get(slotId.toString())
    // The daily limits apply only when the stored record is for today; a missing or older record
    // skips both of them.
    if (actionInfo != null && actionInfo.isToday()) {
        val skipLimit: Int = OblatixAdConfigManager.getAdIntConfig("skipTimesDay", 2)
        // With the default limit of 2, a slot already skipped twice today is blocked.
        if (skipLimit != -1 && actionInfo.getSkipCount() >= skipLimit) {
            adLog("OblatixAdEngine, skipCountLimit:$skipLimit")
            logTracker.adNotNeeded("当日跳过次数频控:$skipLimit")
            return false
        }
        val exposureLimit: Int = OblatixAdConfigManager.getAdIntConfig("adPvTimes", 3)
        if (exposureLimit != -1 && actionInfo.getExposeCount() >= exposureLimit) {
            adLog("OblatixAdEngine, exposeCountLimit:$exposureLimit")
            logTracker.adNotNeeded("当日曝光次数频控:$exposureLimit")
            return false
        }
    }

    // Stamped only after every check has passed, so the hot interval counts from the last approved
    // hot-start request, not from the last exposure.
    if (!coldMode) {
        OblatixAdVariable.AD_SPLASH_HOT_TIME.set(System.currentTimeMillis())
    }
    return true
}

/**
 * Subscribes on the io scheduler and delivers every callback on the Android main thread. The
 * returned Disposable is the caller's only way to stop delivery. The default onError prints the
 * stack trace, so errors are not left unhandled.
 */
fun <T : Any> rxAsync(
    observable: Observable<T>,
    onNext: (T) -> Unit = { _: T -> },
    onError: (Throwable) -> Unit = { e: Throwable -> e.printStackTrace() },
    onComplete: () -> Unit = {}
): Disposable {
    // subscribeBy takes onError, onComplete and onNext in this positional order.
    return observable.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeBy(onError, onComplete, onNext)
}
