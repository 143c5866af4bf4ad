/*
 * Shows pin search results for one keyword in the category search screen. The keyword and search
 * source come from the arguments and build one SearchPinFragment, which getFragment hands to the
 * base class. Scroll direction in that child's list drives triggerCategoryList.
 */
package com.huaban.android.modules.search

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.huaban.android.base.BaseFragment
import com.huaban.android.modules.base.search.BaseCategorySearchResultFragment

class SearchCategoryPinFragment : BaseCategorySearchResultFragment() {

    val mKeyWord by lazy { requireArguments().getString(KEY_KEYWORD, "") }
    /**
     * Falls back to "unknown" when the bundle holds no source, so the child always gets a non-null
     * value.
     */
    val mSearchSource by lazy { requireArguments().getString(KEY_SEARCH_SOURCE, "unknown") }
    /**
     * Lazy and cached, so the instance returned by getFragment is the one that receives the scroll
     * listener.
     */
    val mFragment: SearchPinFragment by lazy {
        SearchPinFragment.newInstance(
            mKeyWord,
            mSearchSource
        )
    }

    companion object {
        val KEY_KEYWORD = "key_keyword"
        val KEY_SEARCH_SOURCE = "key_search_source"

        fun newInstance(keyword: String, source: String): SearchCategoryPinFragment {
            val fragment = SearchCategoryPinFragment()

            val bundle = Bundle()
            bundle.putString(KEY_KEYWORD, keyword)
            // Both values must be in the bundle before the lazy fields are first read.
            bundle.putString(KEY_SEARCH_SOURCE, source)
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
                // A downward scroll (dy = 12) passes false, an upward scroll (dy = -12) passes
                // true, and dy = 0 calls nothing.
                if (dy > 0) {
                    triggerCategoryList(false)
                } else if (dy < 0) {
                    triggerCategoryList(true)
                }
            }
        })
    }
}
