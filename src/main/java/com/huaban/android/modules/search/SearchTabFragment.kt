/*
 * Hosts the search screen as a root tab. An empty layout receives an embedded search fragment when
 * lazy initialization runs. Page visits are reported to analytics in two ways: through
 * resume/pause calls, and through the tracking name and flag the base class reads.
 */
package com.huaban.android.modules.search

import android.os.Bundle
import com.huaban.android.R
import com.huaban.android.base.BaseRootTabFragment
import com.huaban.android.extensions.embedFragment
import com.umeng.analytics.MobclickAgent

class SearchTabFragment : BaseRootTabFragment() {
    /**
     * Built on first access and then kept for this fragment's lifetime.
     */
    private val mSearchFragment: SearchFragment by lazy { SearchFragment.newInstance() }

    override fun getLayoutId(): Int = R.layout.fragment_empty

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        embedFragment(R.id.empty_fragment_container, mSearchFragment)
    }

    companion object {
        fun newInstance() = SearchTabFragment()
        private const val TRACK_PAGE_NAME = "搜索页"
    }

    override fun onPause() {
        super.onPause()
        // Uses the same literal name as onPageStart in onResume, so the two calls pair up.
        MobclickAgent.onPageEnd("SearchTabFragment")
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("SearchTabFragment")
    }

    override fun getTrackPageName() = TRACK_PAGE_NAME

    override fun isTrackEnable() = true
}
