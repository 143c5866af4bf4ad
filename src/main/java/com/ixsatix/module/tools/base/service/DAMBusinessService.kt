/*
 * Watches the cloud storage capacity of a logged-in organization account for one activity and
 * tells a DamStatusListener when it becomes full or recovers. start registers this object on the
 * default EventBus, unregisters it on ON_DESTROY, subscribes to capacity changes from the DAM
 * bridge and schedules a first check for main-thread idle. The fetch callback and the change
 * listener share alertShown, so onFull is called once per full episode until recovery or reset.
 */
package com.ixsatix.module.tools.base.service

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import com.ixsatix.dam.shadow.GDCloudStorageCapacityStatus
import com.ixsatix.dam.shadow.GDCloudStorageStatusChangeListener
import com.ixsatix.rustevent.account.LogoutEvent
import com.ixsatix.rustevent.account.SwitchOrgAfterEvent
import com.ixsatix.shadowinterface.manager.ShadowManager
import coroutine.doInMainThreadIdle
import coroutine.launchTask
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class DAMBusinessService(val activity: FragmentActivity) {

  // True while the listener has been told that the cloud storage is full.
  private var alertShown: Boolean = false
  open var adapter: DamStatusListener? = null

  private fun fetchDamStatus() {
    val isLogin = ShadowManager.getUserBridge().isLogin()
    val isOrg = ShadowManager.getUserBridge().isOrg()
    // Without a logged-in organization account nothing is fetched and no callback runs.
    if (!isLogin || !isOrg) {
      return
    }
    ShadowManager.getDAMBridge()
        .asyncFetchUserCloudStorageStatus({
          // Results are handled in the activity's lifecycle scope, so they stop once the activity
          // is destroyed.
          activity.lifecycleScope.launch {
            when (it) {
              GDCloudStorageCapacityStatus.AlmostFull -> {
                ShadowManager.getDAMBridge().showAlmostFullAlertIfNeeded()
              }
              GDCloudStorageCapacityStatus.Full -> {
                // This path only sets the flag. Only the change listener or reset clears it.
                if (!alertShown) {
                  notifyFull()
                  alertShown = true
                }
                ShadowManager.getDAMBridge().showFullAlertIfNeeded()
              }
              else -> {}
            }
          }
        })
  }

  fun notifyFull() {
    adapter?.onFull()
  }

  /** Forgets that the full alert was shown, so the next check tells the listener again. */
  fun reset() {
    alertShown = false
  }

  /** Checks the cloud storage of the account now, then runs done. */
  fun checkStatus(done: () -> Unit) {
    fetchDamStatus()
    // done runs as soon as the fetch is started. The status comes back later through the callback,
    // so done may run before onFull.
    done()
  }

  fun notifyRecovered() {
    adapter?.onRecovered()
  }

  open fun start() {
    activity.lifecycleScope.launchTask {
      EventBus.getDefault().register(this@DAMBusinessService)
      activity.lifecycle.addObserver(
          LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
              EventBus.getDefault().unregister(this@DAMBusinessService)
            }
          })

      ShadowManager.getDAMBridge()
          .addGDCloudStorageStatusChangeListener(
              object : GDCloudStorageStatusChangeListener {
                override fun onChange(
                    old: GDCloudStorageCapacityStatus,
                    status: GDCloudStorageCapacityStatus
                ) {
                  // launchWhenStarted holds a change that arrives in the background until the
                  // activity is at least STARTED.
                  activity.lifecycleScope.launchWhenStarted {
                    // For example, Full then AlmostFull calls onFull once, then onRecovered, and
                    // clears the flag. A repeated Full while the flag is set does nothing.
                    if (status == GDCloudStorageCapacityStatus.Full && !alertShown) {
                      notifyFull()
                      alertShown = true
                    }
                    if (status != GDCloudStorageCapacityStatus.Full && alertShown) {
                      notifyRecovered()
                      alertShown = false
                    }
                  }
                }
              },
              activity)

      doInMainThreadIdle { fetchDamStatus() }
    }
  }

  /**
   * The event content is ignored; the status is checked again, and after logout the check returns
   * early.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEventMainThread(event: LogoutEvent?) {
    fetchDamStatus()
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEventMainThread(event: SwitchOrgAfterEvent?) {
    fetchDamStatus()
  }

  interface DamStatusListener {
    fun onFull()
    fun onRecovered()
  }
}
