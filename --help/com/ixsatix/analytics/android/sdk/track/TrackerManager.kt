package com.ixsatix.analytics.android.sdk.track

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.ixsatix.foundations.framework.application.IxsatixApplication
import app.activity.TopActivityManager

/**
 * Registers for activity callbacks as soon as it is constructed, so the single instance from
 * SingletonHolder sees every activity created after it.
 */
class TrackerManager(override val name: String = "TrackerManager") : ITrack, Application.ActivityLifecycleCallbacks {
    init {
        IxsatixApplication.b().registerActivityLifecycleCallbacks(this)
    }

    companion object {
        val instance: TrackerManager = SingletonHolder.holder
    }

    private fun addStopStartTime(obj: Any){
        mBackTimeMap[getGroup(obj)] = System.currentTimeMillis()
    }

    /**
     * Runs on resume. The stop time is removed either way. If the group stayed stopped 30 000 ms
     * or more, its exposure records are dropped so its items can be reported again; a shorter
     * absence keeps them deduplicated.
     */
    private fun checkBackTimeOrClearGroupData(obj:Any) {
        val group = getGroup(obj)
        val remove = mBackTimeMap.remove(group)
        remove?.let {
            if (System.currentTimeMillis() - it >= 30 * 1000) {
                clearGroupCompleteData(group)
            }
        }
    }

    private fun getGroup(obj:Any):String{
        // Without IGroup the group is the simple class name, so all instances of one Activity or
        // Fragment class share one group.
        val group = if (obj is IGroup) obj.groupName() else getExposeTrackGroupName(obj)
        return group
    }

    private object SingletonHolder {
        val holder = TrackerManager()
    }

    private var isShowLog = false
    private val mBackTimeMap: HashMap<String,Long> by lazy { HashMap() }
    private val mExposureCompleteData: HashMap<String, HashMap<String, ExposureCompleteData >> by lazy { HashMap() }
    private val sendTrack: WindTrack by lazy { WindTrack() }

    fun clearCompleteData() {
        mExposureCompleteData.clear()
    }

    fun clearGroupCompleteData(group:String){
        log("clearGroupCompleteData ->$group")
        mExposureCompleteData.remove(group)
    }


    // Logging is disabled.
    private fun log(msg: String) {
    }

    /**
     * Passing false registers non-recursively, so only fragments managed directly by this
     * activity's supportFragmentManager are watched; child fragments are not.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        (activity as? FragmentActivity)?.supportFragmentManager?.registerFragmentLifecycleCallbacks(
            object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                    checkBackTimeOrClearGroupData(f)
                }

                override fun onFragmentStopped(fm: FragmentManager, f: Fragment) {
                    addStopStartTime(f)
                }
            },false)
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        checkBackTimeOrClearGroupData(activity)
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        addStopStartTime(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onExposeTrack(view: View, data: ExposeTrackData) {
        log("onExpose -> data=$data")
        // One map per group, keyed by data.id. Only the first exposure of an id is sent; repeats
        // are dropped until the group is cleared.
        val list = mExposureCompleteData[data.group] ?: let {
            HashMap<String, ExposureCompleteData >().apply {
                mExposureCompleteData[data.group] = this
            }
        }
        val findData = list[data.id]
        if (findData != null) {
            log("已上报")
            return
        }
        log("开始上报")
        // The id is recorded before sending, so it counts as reported whatever the send does.
        list[data.id] = ExposureCompleteData(System.currentTimeMillis(), data)
        sendTrack.onExposeTrack(view,data)
    }

    /** A click on a page as a whole, reported against the top screen's root view. */
    fun onPageTrack(data: TrackData) {
        val view = TopActivityManager.getTopActivity()?.window?.decorView ?: return
        onTrack(view, data)
    }

    override fun onTrack(view: View, data: TrackData) {
        log("onTrack -> data=$data")
        sendTrack.onTrack(view,data)
    }

    fun setShowLog(showLog: Boolean) {
        this.isShowLog = showLog
    }


    interface IGroup {
        fun groupName(): String
    }

    private data class ExposureCompleteData(val trackTime: Long, val data: ExposeTrackData)

    fun getExposeTrackGroupName(obj: Any):String{
        return obj.javaClass.simpleName
    }

}
