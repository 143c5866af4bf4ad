package com.ixsatix.foundations.framework.application

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import android.util.ArrayMap
import androidx.annotation.IntDef
import com.ixsatix.foundations.sdk.core.ObjectUtils
import java.io.Serializable

/**
 * 功能模块监听
 */
object AppStateLifeActionManager : Application.ActivityLifecycleCallbacks {
    private const val TAG = "PhotoLifeActionManager"
    /**
     * Keys must be SubscribeModule and values Runnable, because dispatch casts both and any other
     * type throws ClassCastException.
     */
    private val subscribeRunnables: MutableMap<Any, Any> = ArrayMap()

    fun register(application: Application) {
        application.registerActivityLifecycleCallbacks(this)
    }

    /**
     * Activity生命周期回调方法。
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        dispatchSubscribeState(activity, SubscribeState.CREATED)
    }

    /**
     * Activity生命周期回调方法。
     */
    override fun onActivityStarted(activity: Activity) {
        dispatchSubscribeState(activity, SubscribeState.STARTED)
    }

    /**
     * Activity生命周期回调方法。
     */
    override fun onActivityResumed(activity: Activity) {
        dispatchSubscribeState(activity, SubscribeState.RESUMED)
    }

    /**
     * Activity生命周期回调方法。
     */
    override fun onActivityPaused(activity: Activity) {
        dispatchSubscribeState(activity, SubscribeState.PAUSED)
    }

    /**
     * Activity生命周期回调方法。
     */
    override fun onActivityStopped(activity: Activity) {
        dispatchSubscribeState(activity, SubscribeState.STOPPED)
    }

    /**
     * Activity生命周期回调方法。
     */
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    /**
     * Activity生命周期回调方法。
     */
    override fun onActivityDestroyed(activity: Activity) {
        dispatchSubscribeState(activity, SubscribeState.DESTROYED)
    }

    /**
     * @功能描述 生命周期监听类
     */
    class SubscribeModule(actName: String?, @SubscribeState subscribeState: Int, isSubscribeOnce: Boolean) : Serializable {
        var actName: String? = null
        var subscribeState: Int = SubscribeState.CREATED
        var isSubscribeOnce: Boolean = false

        init {
            this.actName = actName
            this.subscribeState = subscribeState
            this.isSubscribeOnce = isSubscribeOnce
        }

        /**
         * Equality uses actName and state only, so isSubscribeOnce does not tell two modules
         * apart.
         */
        override fun equals(obj: Any?): Boolean {
            return if (null != obj && obj is SubscribeModule) {
                equalsActName(obj.actName) && equalsSubscribeState(obj.subscribeState)
            } else {
                super.equals(obj)
            }
        }

        fun equalsActName(actName: String?): Boolean {
            // A null or empty actName never matches, not even another null name; names compare
            // ignoring case.
            return !TextUtils.isEmpty(this.actName) && this.actName.equals(actName, true)
        }

        fun equalsSubscribeState(@SubscribeState subscribeState: Int): Boolean {
            return this.subscribeState == subscribeState
        }
    }

    /**
     * @功能描述 生命周期枚举类型
     */
    @IntDef(SubscribeState.CREATED, SubscribeState.STARTED, SubscribeState.RESUMED, SubscribeState.PAUSED, SubscribeState.STOPPED, SubscribeState.DESTROYED)
    @Retention(AnnotationRetention.RUNTIME)
    annotation class SubscribeState {
        companion object {
            /**
             * Values run 1 to 6 in lifecycle order; state saving has no value and is never
             * dispatched.
             */
            const val CREATED: Int = 1
            const val STARTED: Int = 2
            const val RESUMED: Int = 3
            const val PAUSED: Int = 4
            const val STOPPED: Int = 5
            const val DESTROYED: Int = 6
        }
    }

    /**
     * Runnables run while this lock is held, so they execute one at a time across threads.
     */
    @Synchronized
    private fun dispatchSubscribeState(activity: Activity?, @SubscribeState state: Int) {
        if (ObjectUtils.isEmpty(subscribeRunnables) || null == activity) return
        // canonicalName is null for anonymous and local classes, so such activities never match a
        // subscription.
        val actName = activity.javaClass.canonicalName
        val subscribeList: MutableList<SubscribeModule> = ArrayList()
        for (subscribeModule in subscribeRunnables.keys) {
            subscribeModule as SubscribeModule
            if (subscribeModule.equalsActName(actName) && subscribeModule.equalsSubscribeState(state)) {
                val runnable = subscribeRunnables[subscribeModule] as Runnable?
                runnable?.run()
                // Matches are collected here and removed afterwards, because removing from the key
                // set during iteration would throw ConcurrentModificationException.
                subscribeList.add(subscribeModule)
            }
        }
        for (i: Int in subscribeList.indices) {
            val module = subscribeList[i]
            if (module.equalsActName(actName) && module.subscribeState == state) {
                // Only once-subscriptions are dropped; others fire again on every matching
                // callback.
                if (module.isSubscribeOnce) {
                    subscribeRunnables.remove(subscribeList[i])
                }
            }
        }
    }
}
