/*
 * Keeps the bindings between hosts and OblatixAdManager instances: each Activity maps to a list of
 * managers and each container View to one manager. All maps are WeakHashMaps, so a host that is no
 * longer strongly held elsewhere drops out. Lifecycle events arriving through ActivityLifeCycle
 * are relayed to every manager in that Activity's list, and start and stop also record visibility.
 * The three-argument registerAdManger releases the old binding before adding the new manager to
 * both maps, and the unregister methods call release and remove the entries.
 */
package com.oblatix.adsdk.lifecycle

import android.app.Activity
import android.view.View
import com.oblatix.adsdk.biz.core.OblatixAdManager
import java.util.WeakHashMap

object AdLifeCycleManager {
    /**
     * Lists keep registration order, and a manager added twice appears twice.
     */
    private val activityOblatixAdManager: WeakHashMap<Activity, MutableList<OblatixAdManager>> = WeakHashMap()
    private val viewOblatixAdManager: WeakHashMap<View, OblatixAdManager> = WeakHashMap()
    /**
     * true after start and false after stop; an absent entry reads as not visible.
     */
    private val activityVisibilityMap: WeakHashMap<Activity, Boolean> = WeakHashMap()

    fun activityDestroy(activity: Activity) {
        // A copy is walked: a manager that closes on destroy is unregistered from this list.
        val list = activityOblatixAdManager[activity]?.toList()
        if (list != null) {
            for (index in 0 until list.size) {
                if (index < list.size) {
                    list[index].onHostDestroy()
                }
            }
        }
        activityOblatixAdManager.remove(activity)
        activityVisibilityMap.remove(activity)
    }

    fun activityPause(activity: Activity) {
        // The list is walked live; the index guard stops the walk if a callback shrinks it, so no
        // IndexOutOfBoundsException is thrown, but a manager that shifts into an index already
        // visited is skipped.
        val list = activityOblatixAdManager[activity]
        if (list != null) {
            for (index in 0 until list.size) {
                if (index < list.size) {
                    list[index].onHostPause()
                }
            }
        }
    }

    fun activityResume(activity: Activity) {
        // Same guarded live walk as activityPause, calling onHostResume.
        val list = activityOblatixAdManager[activity]
        if (list != null) {
            for (index in 0 until list.size) {
                if (index < list.size) {
                    list[index].onHostResume()
                }
            }
        }
    }

    fun activityStart(activity: Activity) {
        // Same guarded live walk as activityPause, calling onHostStart.
        val list = activityOblatixAdManager[activity]
        if (list != null) {
            for (index in 0 until list.size) {
                if (index < list.size) {
                    list[index].onHostStart()
                }
            }
        }
        // Set after the managers have run, so on a first start isActivityVisible still reads false
        // inside onHostStart.
        activityVisibilityMap[activity] = true
    }

    fun activityStop(activity: Activity) {
        val list = activityOblatixAdManager[activity]
        if (list != null) {
            for (index in 0 until list.size) {
                if (index < list.size) {
                    list[index].onHostStop()
                }
            }
        }
        // Set after the managers have run, so isActivityVisible still reads true inside
        // onHostStop.
        activityVisibilityMap[activity] = false
    }

    fun getAdManager(container: View): OblatixAdManager? {
        return viewOblatixAdManager[container]
    }

    fun isActivityVisible(activity: Activity): Boolean {
        return activityVisibilityMap[activity]?:false
    }

    /**
     * Creates the Activity's list on first use; with no duplicate check, a manager registered
     * twice receives every event twice.
     */
    fun registerAdManger(activity: Activity, oblatixAdManager: OblatixAdManager) {
        var oblatixAdManagerList = activityOblatixAdManager[activity]
        if (oblatixAdManagerList == null){
            oblatixAdManagerList = mutableListOf()
            activityOblatixAdManager[activity] = oblatixAdManagerList
        }
        oblatixAdManagerList.add(oblatixAdManager)
    }

    /**
     * Unbinds the manager from the first container found for it and from the Activity list that
     * holds it, without calling release; if several lists hold it, only the last one met during
     * iteration loses it.
     */
    fun removeAdManager(oblatixAdManager: OblatixAdManager) {
        var view: View? = null
        for (container in viewOblatixAdManager.keys) {
            if (viewOblatixAdManager[container] === oblatixAdManager) {
                view = container
                break
            }
        }
        var kv: MutableList<OblatixAdManager>? = null
        for (oblatixAdManagers in activityOblatixAdManager.values) {
            if (oblatixAdManagers.contains(oblatixAdManager)) {
                kv = oblatixAdManagers
            }
        }
        if (view != null) {
            viewOblatixAdManager.remove(view)
        }
        kv?.remove(oblatixAdManager)
    }

    /**
     * With a null container, every manager of the Activity is released first; otherwise only the
     * manager bound to that container is. The new manager then joins the Activity list and, for a
     * non-null container, is bound to it.
     */
    fun registerAdManger(activity: Activity, container: View?, oblatixAdManager: OblatixAdManager) {
        if (container == null) {
            unregisterAdManger(activity)
        } else {
            unregisterAdManger(container)
        }
        registerAdManger(activity, oblatixAdManager)
        registerAdManger(container, oblatixAdManager)
    }

    /**
     * 解绑activity生命周期与广告View,广告解绑
     * @param activity 需要解绑的activity
     * @param container 广告的父容器，广告需要显示的容器，可以为null
     */
    fun unregisterAdManger(activity: Activity, container: View?) {
        unregisterAdManger(container)
        unregisterAdManger(activity)
    }

    /**
     * Releases the container's manager and removes it from the view map and from every Activity
     * list; a null container, or one with no manager, does nothing.
     */
    fun unregisterAdManger(container: View?) {
        if (container != null) {
            val viewOblatixAdManager = AdLifeCycleManager.viewOblatixAdManager
            val adManager: OblatixAdManager? = viewOblatixAdManager[container]
            adManager?.release()
            if (adManager != null) {
                viewOblatixAdManager.remove(container)
                activityOblatixAdManager.values.forEach { it.remove(adManager) }
            }
        }
    }

    /**
     * 解绑activity生命周期与广告View,广告解绑
     * @param activity 需要解绑的activity
     */
    fun unregisterAdManger(activity: Activity) {
        // A copy is walked: releasing a manager unregisters it from this list.
        val list = activityOblatixAdManager[activity]?.toList()
        if (list != null) {
            for (index in 0 until list.size) {
                if (index < list.size) {
                    list[index].release()
                }
            }
        }
        // The whole Activity entry goes, so lifecycle events stop reaching these managers, while
        // the visibility flag is kept.
        activityOblatixAdManager.remove(activity)
    }

    /**
     * 将广告View与广告管理类绑定
     * @param container 广告的父容器，广告需要显示的容器，可以为null
     * @param oblatixAdManager 广告管理类
     */
    fun registerAdManger(container: View?, oblatixAdManager: OblatixAdManager) {
        // A null container leaves the view map unchanged, so that manager is reachable only
        // through its Activity.
        if (container != null) {
            viewOblatixAdManager[container] = oblatixAdManager
        }
    }
}
