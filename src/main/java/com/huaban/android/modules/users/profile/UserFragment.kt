/*
 * Hosts the profile pager in an empty container, created with the signed-in user's id or with
 * VALUE_NONE_USER when nobody is signed in. Successful login and logout events from the bus push
 * the new id into that same pager instead of replacing it. Page views are reported to the
 * analytics agent on resume and pause.
 */
package com.huaban.android.modules.users.profile

import android.os.Bundle
import com.huaban.android.R
import com.huaban.android.base.BaseRootTabFragment
import com.huaban.android.common.Services.HBAuthManager
import com.huaban.android.common.Services.LoginEvent
import com.huaban.android.common.Services.LogoutEvent
import com.huaban.android.extensions.embedFragment
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserFragment : BaseRootTabFragment() {

    /**
     * Built once, on first access in onLazyInitView or in an earlier login or logout event; it
     * keeps the id it had at that moment until resetUserId changes it.
     */
    private val mUserViewPagerFragment: UserViewPagerFragment by lazy { UserViewPagerFragment.newInstance(getUserId()) }

    private fun getUserId(): Long {
        return if (HBAuthManager.sharedManager().isAuthrized()) HBAuthManager.sharedManager().currentUser().userId else VALUE_NONE_USER
    }

    private fun resetUserId() {
        mUserViewPagerFragment.setUserId(getUserId())
    }

    override fun getLayoutId(): Int = R.layout.fragment_empty

    @Subscribe
    fun logoutEvent(logoutEvent: LogoutEvent) {
        if (logoutEvent.userLogoutSuccessfully) {
            resetUserId()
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
        embedFragment(this@UserFragment, R.id.empty_fragment_container, mUserViewPagerFragment)
    }

    companion object {
        /**
         * Id used when no user is signed in.
         */
        val VALUE_NONE_USER = -1L
        private const val TRACK_PAGE_NAME: String = "我的页面"

        fun newInstance() = UserFragment()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoggedIn(loginEvent: LoginEvent) {
        if (loginEvent.userLoginSuccessfully) {
            resetUserId()
        }
    }

    override fun onPause() {
        super.onPause()
            MobclickAgent.onPageEnd("UserFragment")
    }

    override fun onResume() {
        super.onResume()
            MobclickAgent.onPageStart("UserFragment")
    }

    override fun getTrackPageName(): String {
        return TRACK_PAGE_NAME
    }

    override fun isTrackEnable(): Boolean {
        return true
    }

}
