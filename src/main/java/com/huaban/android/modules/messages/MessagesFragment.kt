/*
 * A root tab that hosts the messages pager. On lazy init it loads MessageViewPagerFragment into
 * the empty container. It also reports this page's start on resume and its end on pause to the
 * analytics agent.
 */
package com.huaban.android.modules.messages

import android.os.Bundle
import com.huaban.android.R
import com.huaban.android.base.BaseRootTabFragment
import com.umeng.analytics.MobclickAgent

class MessagesFragment : BaseRootTabFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_empty
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        loadRootFragment(R.id.empty_fragment_container, MessageViewPagerFragment.newInstance())
    }
    companion object {
        fun newInstance(): MessagesFragment {
            val fragment = MessagesFragment()
            return fragment
        }
    }

    override fun onPause() {
        super.onPause()
        // The name passed here must match the one given to onPageStart, so that both events refer
        // to the same page.
        MobclickAgent.onPageEnd("MessagesFragment")
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("MessagesFragment")
    }
}
