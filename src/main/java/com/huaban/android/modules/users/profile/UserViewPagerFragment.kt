/*
 * Shows one user's header and three tab pages, keyed by mUserId, which onViewCreated reads from
 * the arguments and setUserId can change later. showUser resets the header, then either shows the
 * sign-in state for an id of zero or below, or builds fresh pages and asks the server for the
 * user. toggleFollow works only on the loaded user and posts FollowedUserChangedEvent after a
 * successful call.
 */
package com.huaban.android.modules.users.profile

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.huaban.android.R
import com.huaban.android.base.BaseFragment
import com.huaban.android.common.Models.HBUser
import com.huaban.android.common.Services.HBAuthManager
import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.common.Services.api.FriendshipAPI
import com.huaban.android.common.Services.api.UserAPI
import com.huaban.android.events.FollowedUserChangedEvent
import com.huaban.android.extensions.avatarNormalUrl
import com.huaban.android.extensions.enqueueWithBlock
import com.huaban.android.extensions.normalResizeOptions
import com.huaban.android.extensions.roundAsCircle
import com.huaban.android.modules.account.login.LoginActivity
import com.huaban.android.modules.main.MainActivity
import com.huaban.android.vendors.loadUrl
import com.huaban.android.views.AppBarScrollStateHelper
import me.yokeyword.fragmentation.SupportFragment
import org.greenrobot.eventbus.EventBus

/**
 * A user's page: avatar, name, about and a follow button over the user's boards, pins and liked
 * pins, one tab each. Without a user (signed out), the name asks to sign in.
 */
class UserViewPagerFragment : BaseFragment() {
    private var mUserId: Long = 0
    /**
     * Null until the answer for the current id arrives; toggleFollow does nothing while it is
     * null.
     */
    private var mUser: HBUser? = null

    /**
     * Lazy on the view, so the first read must come after the view exists; it keeps the app bar of
     * that view.
     */
    internal val mAppbarScrollStateHelper: AppBarScrollStateHelper by lazy {
        AppBarScrollStateHelper(requireView().findViewById<AppBarLayout>(R.id.mUserAppbarLayout))
    }

    private val mTouchListener by lazy { UserViewPagerTouchListener(this) }

    override fun getLayoutId(): Int = R.layout.fragment_user_view_pager

    /**
     * Registered only when the host is MainActivity, and unregistered on detach. The same lazy
     * listener instance is used both times, so the unregister matches.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context as? MainActivity)?.registerTouchListener(mTouchListener)
    }

    override fun onDetach() {
        super.onDetach()
        (_mActivity as? MainActivity)?.unRegisterTouchListener(mTouchListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mUserId = requireArguments().getLong(KEY_USER_ID)
        view.findViewById<Button>(R.id.mUserFollowBtn).setOnClickListener { toggleFollow() }
        showUser()
    }

    /** Shows another user (a sign-in or sign-out on the mine tab). */
    fun setUserId(userId: Long) {
        mUserId = userId
        // The arguments are rewritten too, so the new id is what onViewCreated reads if the view
        // is made again.
        arguments = Bundle().apply { putLong(KEY_USER_ID, userId) }
        // Before the view exists, onViewCreated shows the id set here.
        if (view != null) showUser()
    }

    private fun showUser() {
        val view = requireView()
        // Cleared first so a follow tap before the new answer arrives cannot act on the previous
        // user.
        mUser = null
        val name = view.findViewById<TextView>(R.id.mUserNameTV)
        val pager = view.findViewById<ViewPager>(R.id.mUserViewPager)
        if (mUserId <= 0) {
            name.text = "登录"
            name.setOnClickListener { LoginActivity.start(context) }
            view.findViewById<Button>(R.id.mUserFollowBtn).visibility = View.GONE
            view.findViewById<TextView>(R.id.mUserAboutTV).text = ""
            view.findViewById<SimpleDraweeView>(R.id.mUserAvatarImage).setImageURI(null as String?)
            // Removing the adapter drops the previous user's pages.
            pager.adapter = null
            return
        }
        // Removes the sign-in tap left from a signed-out state.
        name.setOnClickListener(null)
        pager.adapter = UserPagesAdapter(mUserId)
        view.findViewById<TabLayout>(R.id.mUserTabs).setupWithViewPager(pager)
        HBServiceGenerator.createService(UserAPI::class.java).fetchUserInfoByUserId(mUserId).enqueueWithBlock { _, response ->
            val user = response?.body()
            // An answer for an earlier id is dropped after setUserId changed it. So is one with no
            // body, or one arriving when the fragment is no longer added.
            if (isAdded && user != null && user.userId == mUserId) {
                mUser = user
                bindUser(user)
            }
        }
    }

    private fun bindUser(user: HBUser) {
        val view = requireView()
        view.findViewById<TextView>(R.id.mUserNameTV).text = user.username
        view.findViewById<TextView>(R.id.mUserAboutTV).text = user.profile?.about ?: ""
        user.avatar?.let { view.findViewById<SimpleDraweeView>(R.id.mUserAvatarImage).apply { roundAsCircle() }.loadUrl(it.avatarNormalUrl(), it.normalResizeOptions()) }
        val auth = HBAuthManager.sharedManager()
        // The follow button is hidden on the signed-in user's own page.
        val isSelf = auth.isAuthrized && auth.currentUser()?.userId == user.userId
        view.findViewById<Button>(R.id.mUserFollowBtn).apply {
            visibility = if (isSelf) View.GONE else View.VISIBLE
            text = if (user.following) "已关注" else "关注"
        }
    }

    private fun toggleFollow() {
        val user = mUser ?: return
        if (!HBAuthManager.sharedManager().isAuthrized) {
            LoginActivity.start(context)
            return
        }
        val api = HBServiceGenerator.createService(FriendshipAPI::class.java)
        val call = if (user.following) api.destroyFriendshipWithUserId(user.userId) else api.createFriendShipWithUserId(user.userId)
        call.enqueueWithBlock { error, _ ->
            if (error == null && isAdded) {
                // Flipped only when the call reports no error, so a failure leaves the button as
                // it was.
                user.setFollowing(if (user.following) 0 else 1)
                // Redrawn only if no other user has been loaded since the tap.
                if (mUser === user) bindUser(user)
                EventBus.getDefault().post(FollowedUserChangedEvent())
            }
        }
    }

    private inner class UserPagesAdapter(private val userId: Long) :
            FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        /**
         * The order fixes the pages: 0 boards, 1 pins, any other position liked pins. With three
         * titles, user 7's page ids are 21 to 23 and user 8's are 24 to 26.
         */
        private val titles = arrayOf("画板", "采集", "喜欢")

        override fun getCount(): Int = titles.size

        override fun getPageTitle(position: Int): CharSequence = titles[position]

        override fun getItem(position: Int): Fragment = when (position) {
            0 -> UserBoardListFragment.newInstance(userId)
            1 -> UserPinListFragment.newInstance(userId)
            else -> UserLikedPinListFragment.newInstance(userId)
        }

        // A new user gets new pages rather than the ones kept for the last.
        override fun getItemId(position: Int): Long = userId * titles.size + position
    }

    companion object {
        private const val KEY_USER_ID = "key_user_id"

        /**
         * Puts the id under KEY_USER_ID, which onViewCreated requires to be in the arguments.
         */
        fun newInstance(userId: Long) = UserViewPagerFragment().apply { arguments = Bundle().apply { putLong(KEY_USER_ID, userId) } }

        fun start(userId: Long, fragment: SupportFragment) {
            fragment.start(newInstance(userId))
        }
    }
}
