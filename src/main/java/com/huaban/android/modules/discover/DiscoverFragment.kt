/*
 * A root tab whose layout is an empty container; on its first lazy init it embeds a
 * DiscoverPinFragment there. It turns on tracking under a fixed page name, and it also reports
 * page start and end to the analytics SDK on resume and pause.
 */
package com.huaban.android.modules.discover

import android.os.Bundle
import com.huaban.android.R
import com.huaban.android.base.BaseRootTabFragment
import com.huaban.android.extensions.embedFragment
import com.umeng.analytics.MobclickAgent

class DiscoverFragment : BaseRootTabFragment() {

    companion object {
        private const val TRACK_PAGE_NAME = "发现页"

        fun newInstance(): DiscoverFragment {
            return DiscoverFragment()
        }
    }

    override fun isTrackEnable(): Boolean {
        return true
    }

    override fun getTrackPageName(): String {
        return TRACK_PAGE_NAME
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_empty
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        embedFragment(this, R.id.empty_fragment_container, DiscoverPinFragment.newInstance())
    }

    override fun onPause() {
        super.onPause()
        // The name passed here must match the one in onResume so the SDK can pair the end with its
        // start.
        MobclickAgent.onPageEnd("DiscoverFragment")
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("DiscoverFragment")
    }
}
