/*
 * Builds the home screen's tab pager from the signed-in user's state and rebuilds it when that
 * state changes. getModes turns the auth state into (title, mode) pairs, and initViewPager feeds
 * them to HomePagerAdapter and draws each tab. refresh either rebuilds now or sets toRefresh so
 * onSupportVisible rebuilds later. Each time the screen becomes visible, refreshUserInfo fetches
 * the current user and triggers a rebuild when the job or the derived mode list differs.
 */
package com.huaban.android.modules.home

import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.huaban.android.R
import com.huaban.android.base.BaseFragment
import com.huaban.android.common.Models.HBUser
import com.huaban.android.common.Services.HBAuthManager
import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.common.Services.api.UserAPI
import com.huaban.android.extensions.enqueueWithBlock
import kotlinx.android.synthetic.main.fragment_home.*

class HomePinFragment : BaseFragment() {

    // Set when refresh arrives while the screen is hidden; read and cleared by the next
    // onSupportVisible.
    private var toRefresh = false

    // The first tab is the latest feed when signed out or when following plus follower count is
    // zero, otherwise the following feed. A second tab is added for a user with a jobId whose
    // isOtherJob is not true. It is titled with the job name and keyed "mode_job" plus the id,
    // e.g. jobId 12 gives "mode_job12". So the list holds one or two entries.
    private fun getModes(): List<Pair<String, String>> {
        val list = mutableListOf<Pair<String, String>>()
        if (!HBAuthManager.sharedManager().isAuthrized) {
            list.add(Pair(getString(R.string.txt_recommend), HomePinListFragment.MODE_LATEST))
        } else if (HBAuthManager.sharedManager().isAuthrized && HBAuthManager.sharedManager().currentUser().followingCount + HBAuthManager.sharedManager().currentUser().followerCount == 0) {
            list.add(Pair(getString(R.string.txt_recommend), HomePinListFragment.MODE_LATEST))
        } else {
            list.add(Pair(getString(R.string.txt_my_follow), HomePinListFragment.MODE_FOLLOWING))
        }
        if (HBAuthManager.sharedManager().isAuthrized && HBAuthManager.sharedManager().currentUser().extra?.jobId != null
                && HBAuthManager.sharedManager().currentUser().extra?.isOtherJob != true) {
            list.add(Pair(HBAuthManager.sharedManager().currentUser().profile.jobName, "mode_job" + HBAuthManager.sharedManager().currentUser().extra?.jobId))
        }
        return list
    }

    private fun initViewPager() {
        val adapter = HomePagerAdapter(childFragmentManager)
        val modeList = getModes()
        tl_title.setupWithViewPager(vp_home)
        adapter.setPinList(modeList)
        vp_home.adapter = adapter
        for (item in modeList) {
            val tab = tl_title.getTabAt(modeList.indexOf(item))
            val view = layoutInflater.inflate(R.layout.item_span_title, null)
            view.findViewById<TextView>(R.id.tv_title).text = item.first
            // A lone tab gets the white category background and g_40 text colour instead of the
            // default look.
            if (modeList.size == 1) {
                view.findViewById<TextView>(R.id.tv_title)
                        .background = requireContext().getDrawable(R.drawable.tab_category_white)
                view.findViewById<TextView>(R.id.tv_title)
                        .setTextColor(requireContext().resources.getColor(R.color.g_40))
            }
            tab?.customView = view
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        // The pager is built for every new view, including after a state restore.
        initViewPager()
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        if (toRefresh) {
            initViewPager()
        }
        toRefresh = false
        refreshUserInfo()
    }

    // Compares the fetched user's jobId with the stored one; both null counts as unchanged.
    private fun isJobChange(user: HBUser): Boolean {
        val currentUser = HBAuthManager.sharedManager().currentUser()
        return user.extra?.jobId != currentUser.extra?.jobId
    }

    private fun isModeChange(user: HBUser): Boolean {
        val adapter = vp_home.adapter
        val modeList = (adapter as HomePagerAdapter).modeList
        // Stores the fetched user first so getModes below reads the new counts and job; this
        // happens even when the result is false.
        HBAuthManager.sharedManager().updateUser(user)
        val newList = getModes()
        // Equal sizes fall through to a pairwise check of titles and mode keys in order.
        if (modeList.size != newList.size) {
            return true
        }
        var index = 0
        modeList.forEach {
            val element = newList[index++]
            if (it.first != element.first || it.second != element.second) {
                return true
            }
        }
        return false
    }


    private fun refreshUserInfo() {
        if (!HBAuthManager.sharedManager().isAuthrized) {
            return
        }
        // Skipped when signed out; the callback drops the response if the fragment is no longer
        // added or the pager has no adapter yet.
        HBServiceGenerator.createService(UserAPI::class.java).currentUserInfo().enqueueWithBlock { t, response ->
            if (!isAdded) {
                return@enqueueWithBlock
            }
            if (vp_home.adapter == null) {
                return@enqueueWithBlock
            }
            if (t == null && response != null && response.body() != null) {
                val user = response.body()
                if (user != null) {
                    // isJobChange runs first, so isModeChange, which also updates the stored user,
                    // is skipped when the job already differs; setCurrentUser runs in both
                    // branches.
                    if (isJobChange(user) || isModeChange(user)) {
                        HBAuthManager.sharedManager().setCurrentUser(user)
                        refresh()
                    } else {
                        HBAuthManager.sharedManager().setCurrentUser(user)
                    }
                }
            }
        }
    }

    fun refresh() {
        if (isSupportVisible) {
            initViewPager()
        } else {
            toRefresh = true
        }
    }

    companion object {
        fun newInstance(): HomePinFragment {
            return HomePinFragment()
        }
    }


    class HomePagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

        val modeList = mutableListOf<Pair<String, String>>()

        override fun finishUpdate(container: ViewGroup) {
            try {
                super.finishUpdate(container)
            } catch (ignored: NullPointerException) {
            }
        }

        override fun getCount(): Int {
            return modeList.size
        }

        /**
         * Each call builds a new list fragment from the mode key at that position.
         */
        override fun getItem(position: Int): Fragment {
            return HomePinListFragment.newPinListStance(modeList[position].second)

        }

        /**
         * Replaces the whole list and notifies the pager, so the count and pages follow the new
         * modes.
         */
        fun setPinList(list: List<Pair<String, String>>) {
            modeList.clear()
            modeList.addAll(list)
            notifyDataSetChanged()
        }
    }

}
