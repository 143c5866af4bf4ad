/*
 * Hosts the home pin screen as a root tab: the child HomePinFragment is embedded lazily into an
 * empty container and reloaded whenever EventBus reports a successful login or logout.
 * Registration with EventBus spans onCreate to onDestroy, and page start and end are reported to
 * the analytics agent on resume and pause.
 */
package com.huaban.android.modules.home

import android.content.Intent
import android.os.Bundle
import com.huaban.android.R
import com.huaban.android.base.BaseRootTabFragment
import com.huaban.android.common.Services.HBAuthManager
import com.huaban.android.common.Services.LoginEvent
import com.huaban.android.common.Services.LogoutEvent
import com.huaban.android.extensions.embedFragment
import com.huaban.android.modules.job.JobActivity
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeFragment : BaseRootTabFragment() {
    /**
     * Created on first access and kept for the life of this fragment, so both event handlers and
     * the embedding act on the same instance.
     */
    private val mHomePinFragment: HomePinFragment by lazy {
        HomePinFragment.newInstance()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_empty
    }

    @Subscribe
    fun logoutEvent(logoutEvent: LogoutEvent) {
        if (logoutEvent.userLogoutSuccessfully) {
            mHomePinFragment.refresh()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        embedFragment(this, R.id.empty_fragment_container, mHomePinFragment)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoggedIn(loginEvent: LoginEvent) {
        if (loginEvent.userLoginSuccessfully) {
            mHomePinFragment.refresh()
            if (HBAuthManager.sharedManager().isAuthrized) {
                val user = HBAuthManager.sharedManager().currentUser()
                // A signed-in user with no jobId in extra is sent to JobActivity; a missing extra
                // also counts as no job.
                if (user.extra?.jobId == null) {
                    startActivity(Intent(activity, JobActivity::class.java))
                }
            }
        }
    }

    override fun isTrackEnable(): Boolean = true

    companion object {
        private const val TRACK_PAGE_NAME = "关注页"

        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("HomeFragment")
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("HomeFragment")
    }

    override fun getTrackPageName(): String {
        return TRACK_PAGE_NAME
    }
}
