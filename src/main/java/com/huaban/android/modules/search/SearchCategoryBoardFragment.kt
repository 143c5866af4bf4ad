/*
 * Shows board search results for one keyword in the category search screen. The keyword from the
 * arguments builds one SearchBoardFragment, which getFragment hands to the base class. Scroll
 * deltas from that child's list then drive triggerCategoryList.
 */
package com.huaban.android.modules.search

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.huaban.android.base.BaseFragment
import com.huaban.android.modules.base.search.BaseCategorySearchResultFragment

class SearchCategoryBoardFragment : BaseCategorySearchResultFragment() {

    /**
     * Reads an empty string if the key is absent; requireArguments throws if no bundle was set, so
     * create instances through newInstance.
     */
    val mKeyWord by lazy { requireArguments().getString(KEY_KEYWORD, "") }
    /**
     * Built on first access and then reused, so getFragment and the scroll listener act on the
     * same child.
     */
    val mFragment: SearchBoardFragment by lazy {
        SearchBoardFragment.newInstance(
            mKeyWord
        )
    }

    companion object {
        val KEY_KEYWORD = "key_keyword"

        fun newInstance(keyword: String): SearchCategoryBoardFragment {
            val fragment = SearchCategoryBoardFragment()

            val bundle = Bundle()
            bundle.putString(KEY_KEYWORD, keyword)
            fragment.arguments = bundle

            return fragment
        }
    }

    override fun getFragment(): BaseFragment {
        return mFragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mFragment.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // dy > 0 passes false and dy < 0 passes true; dy == 0 calls nothing.
                if (dy > 0) {
                    triggerCategoryList(false)
                } else if (dy < 0) {
                    triggerCategoryList(true)
                }
            }
        })
    }
}
