/*
 * Shows two pages in a ViewPager, notifications at position 0 and chats after it. The adapter uses
 * the child fragment manager, and setupWithViewPager builds one tab per page from getPageTitle.
 */
package com.huaban.android.modules.messages

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.huaban.android.R
import com.huaban.android.base.BaseFragment

/**
 * The messages tab: the notifications and the chats, one tab each.
 */
class MessageViewPagerFragment : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_message_view_pager

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val pager = view.findViewById<ViewPager>(R.id.mMessagesViewPager)
        // With the child fragment manager the pages belong to this fragment, and with this
        // behavior only the shown page is resumed.
        pager.adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            // The number of titles sets the number of pages.
            private val titles = arrayOf("通知", "私信")

            override fun getCount(): Int = titles.size

            override fun getPageTitle(position: Int): CharSequence = titles[position]

            // FragmentPagerAdapter calls this only when no fragment exists yet for the position,
            // so each page is created once and then reused.
            override fun getItem(position: Int): Fragment =
                    if (position == 0) MessagesListFragment.newInstance() else DirectMessagesListFragment.newInstance()
        }
        view.findViewById<TabLayout>(R.id.mMessagesTabs).setupWithViewPager(pager)
    }

    companion object {
        fun newInstance() = MessageViewPagerFragment()
    }
}
