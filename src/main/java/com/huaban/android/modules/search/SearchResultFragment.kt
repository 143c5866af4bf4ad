/*
 * Hosts search results for one keyword in a tabbed pager, under a toolbar that leads back or
 * clears the keyword. startForResult packs the keyword, the self-search flag and the source into
 * the arguments, and the lazy properties read them on first use. On first display, onLazyInitView
 * sets up the toolbar and then the pager. The flag decides between two tabs (the user's own pins
 * and boards) and four tabs (pins, boards, users and the user's pins). Only the pin tab receives
 * the source.
 */
package com.huaban.android.modules.search

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import com.huaban.android.R
import com.huaban.android.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_search_result.*
import me.yokeyword.fragmentation.SupportFragment
import me.yokeyword.fragmentation.anim.FragmentAnimator

/**
 * 搜索结果，使用ViewPager管理多个Fragment，分别是：
 * 1.花样
 * 2.画板
 * 3.用户
 * 4.我的花样
 *
 */
class SearchResultFragment : BaseFragment() {
    override fun isTrackEnable() = true

    override fun getTrackPageName(): String = TRACK_PAGE_NAME

    /**
     * A missing keyword reads as an empty string, and a missing source below reads as "unknown".
     */
    private val mKeyword: String by lazy { requireArguments().getString(EXTRA_KEYWORD, "") }

    private val mSearchSelf: Boolean by lazy { requireArguments().getBoolean(EXTRA_SEARCH_SELF) }

    private val mSearchSource: String by lazy { requireArguments().getString(EXTRA_SEARCH_SOURCE, "unknown") }

    companion object {
        private const val TRACK_PAGE_NAME = "搜索结果页"
        val EXTRA_KEYWORD = "extra_keyword"
        val EXTRA_SEARCH_SELF = "extra_search_self"
        val REQUEST_CODE_SEARCH = 0x1234
        val EXTRA_SEARCH_SOURCE = "extra_search_source"

        fun startForResult(
            fragment: SupportFragment,
            keyword: String,
            searchSelf: Boolean = false,
            source: String
        ) {
            // The bundle is built first and then attached to a new instance inside run, where
            // this@run refers to the bundle.
            fragment.startForResult(Bundle().apply {
                putBoolean(EXTRA_SEARCH_SELF, searchSelf)
                putString(EXTRA_KEYWORD, keyword)
                putString(EXTRA_SEARCH_SOURCE, source)
            }.run {
                SearchResultFragment().apply {
                    arguments = this@run
                }
            }, REQUEST_CODE_SEARCH)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_search_result

    /**
     * Back is always consumed: it pops to SearchFragment and keeps that fragment, since inclusive
     * is false.
     */
    override fun onBackPressedSupport(): Boolean {
        popTo(SearchFragment::class.java, false)
        return true
    }

    override fun onCreateFragmentAnimator(): FragmentAnimator = FragmentAnimator()

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        initToolbar()
        initViewPager()
    }

    /**
     * 设置默认选中项
     *
     * @param index 0为花样，1为画板，2为用户
     */
    fun setCurrentIndex(index: Int) {
        // Uses the pager from the inflated layout, so it works only after the view exists; in
        // self-search mode only indexes 0 and 1 exist.
        mSearchResultVP.currentItem = index
    }

    private fun initToolbar() {
        mSearchBack.setOnClickListener { popTo(SearchFragment::class.java, false) }
        mSearchResultTitle.text = mKeyword
        // Tapping the title returns to the input screen without setting a result, unlike the clear
        // button, which hands back an empty keyword.
        mSearchResultTitle.setOnClickListener {
            popTo(SearchInputFragment::class.java, false)
        }
        mSearchClear.setOnClickListener {
            returnToSearchInputFragment("")
        }
    }

    private fun initViewPager() {
        mSearchResultVP.adapter = object : FragmentStatePagerAdapter(childFragmentManager) {
            // A NullPointerException from the base finishUpdate is caught and ignored here, not
            // passed to the caller.
            override fun finishUpdate(container: ViewGroup) {
                try {
                    super.finishUpdate(container)
                } catch (nullPointerException: NullPointerException) {
                    // 忽略finishUpdate时的空指针异常
                }
            }

            override fun getCount(): Int = if (mSearchSelf) 2 else 4

            override fun getItem(position: Int): Fragment {
                return if (mSearchSelf) {
                    when (position) {
                        0 -> SearchMyPinFragment.newInstance(mKeyword)
                        else -> SearchMyBoardFragment.newInstance(mKeyword)
                    }
                } else when (position) {
                    // Positions are matched against SearchTypeFragment's index constants, and any
                    // position that none of them match falls back to the user's own pins.
                    SearchTypeFragment.INDEX_PIN -> SearchCategoryPinFragment.newInstance(mKeyword, mSearchSource)
                    SearchTypeFragment.INDEX_BOARD -> SearchCategoryBoardFragment.newInstance(mKeyword)
                    SearchTypeFragment.INDEX_USER -> SearchUserFragment.newInstance(mKeyword)
                    SearchTypeFragment.INDEX_MY_PINE -> SearchMyPinFragment.newInstance(mKeyword)
                    else -> SearchMyPinFragment.newInstance(mKeyword)
                }
            }

            override fun getPageTitle(position: Int): CharSequence {
                return if (mSearchSelf) {
                    when (position) {
                        0 -> getString(R.string.common_pin)
                        else -> getString(R.string.common_board)
                    }
                } else when (position) {
                    SearchTypeFragment.INDEX_PIN -> getString(R.string.common_pin)
                    SearchTypeFragment.INDEX_BOARD -> getString(R.string.common_board)
                    SearchTypeFragment.INDEX_USER -> getString(R.string.common_user)
                    else -> getString(R.string.search_mine)
                }
            }
        }
        // Linking the tabs after the adapter is set lets them take their titles from getPageTitle.
        mSearchTabs.setupWithViewPager(mSearchResultVP)
    }

    private fun returnToSearchInputFragment(keyword: String) {
        // The result is set before popping, so the keyword is already in place when
        // SearchInputFragment returns to the top.
        setFragmentResult(Activity.RESULT_OK, Bundle().apply {
            putString(EXTRA_KEYWORD, keyword)
        })
        popTo(SearchInputFragment::class.java, false)
    }
}
