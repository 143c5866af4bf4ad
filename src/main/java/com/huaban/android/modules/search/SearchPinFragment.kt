/*
 * Shows pin search results for one keyword inside a category search parent, and reloads them when
 * the parent's category changes. newInstance stores the keyword and search source in the
 * arguments. The list loader is built from the keyword and the parent fragment. getSearchTrackInfo
 * combines the keyword, the selected category and the mapped source label for tracking.
 */
package com.huaban.android.modules.search

import android.os.Bundle
import android.view.View
import com.huaban.android.R
import com.huaban.android.base.DataListLoader
import com.huaban.android.common.Models.HBPin
import com.huaban.android.constant.ADSuyiDemoConstant
import com.huaban.android.extensions.HBPinShownSource
import com.huaban.android.modules.base.pins.BasePinAdapter
import com.huaban.android.modules.base.pins.BasePinListFragment
import com.huaban.android.modules.base.pins.BaseTrackPinAdapter
import com.huaban.android.modules.base.search.BaseCategorySearchResultFragment
import com.malinskiy.superrecyclerview.SuperRecyclerView

class SearchPinFragment : BasePinListFragment(), BaseCategorySearchResultFragment.OnCategoryChangedListener {
    private val mKeyWord: String? by lazy { requireArguments().getString(SearchCategoryPinFragment.KEY_KEYWORD) }

    /**
     * Maps the stored source to a tracking label: "hot_search" gives "app热搜词" and "manual_input"
     * gives "手动输入搜索词". A missing argument becomes "unknown", which falls through to "未知".
     */
    private fun getTrackSearchWordType() = (arguments?.getString(KEY_SEARCH_SOURCE) ?: "unknown").run {
        when (this) {
            "hot_search" -> "app热搜词"
            "manual_input" -> "手动输入搜索词"
            else -> "未知"
        }
    }

    companion object {
        private const val KEY_KEYWORD = "key_keyword"
        private const val KEY_SEARCH_SOURCE = "key_search_source"

        fun newInstance(
            keyword: String,
            source: String
        ): SearchPinFragment {
            return SearchPinFragment().apply {
                Bundle().let {
                    it.putString(KEY_KEYWORD, keyword)
                    it.putString(KEY_SEARCH_SOURCE, source)
                    arguments = it
                }
            }
        }
    }

    override fun generateAdapter(): BasePinAdapter {
        // The header is enabled, with a placeholder height taken from a dimension resource and
        // truncated to whole pixels by toInt.
        val adapter = SearchPinAdapter(HBPinShownSource.simpleImageAndRawTextPins, this, resources.getDimension(R.dimen.search_result_category_place_holder_height).toInt())
        adapter.setHeader(true)
        return adapter
    }

    /**
     * The parent must be a BaseCategorySearchResultFragment, or this cast throws.
     */
    override fun generatePinListLoader(): DataListLoader<HBPin> = SearchPinListLoader(mKeyWord, parentFragment as BaseCategorySearchResultFragment)

    override fun getAdID(): String = ADSuyiDemoConstant.NATIVE_AD_POS_ID

    override fun getEmptyTipText(): String = getString(R.string.search_empty_tip_pins)

    override fun onCategoryChanged(categoryId: String, categoryName: String) {
        // Needs a created view, or the !! throws; the progress view is shown before the refresh
        // starts.
        view!!.findViewById<SuperRecyclerView>(R.id.mPinRV).progressView.visibility = View.VISIBLE
        onRefresh()
    }

    /**
     * 返回搜索结果的埋点信息SearchTrackInfo对象
     */
    fun getSearchTrackInfo(): BaseTrackPinAdapter.SearchTrackInfo {
        // Unlike the loader, this uses a safe cast, so without the expected parent the category
        // falls back to "全部", and a null keyword becomes an empty string.
        return BaseTrackPinAdapter.SearchTrackInfo(
            "采集",
            (parentFragment as? BaseCategorySearchResultFragment)?.selectedCategoryName ?: "全部",
            mKeyWord ?: "",
            getTrackSearchWordType()
        )
    }
}
