/*
 * Shows board search results for one keyword as a child list inside a
 * BaseCategorySearchResultFragment. The parent owns the selected category and the category bar. On
 * every load, fetchBoards reads the category from the parent, and it sends each reply's facet
 * counts back through setFacets before the boards reach the base list. Paging is by page number,
 * computed from how many boards are already loaded. A category change triggers a refresh that
 * reruns the query under the new category.
 */
package com.huaban.android.modules.search

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.huaban.android.R
import com.huaban.android.common.Models.HBBoard
import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.common.Services.api.BoardApi
import com.huaban.android.extensions.BoardSource
import com.huaban.android.extensions.enqueueWithBlock
import com.huaban.android.managers.ConfigManager
import com.huaban.android.modules.base.boards.BaseBoardListFragment
import com.huaban.android.modules.base.boards.EmptyHeaderBoardAdapter
import com.huaban.android.modules.base.search.BaseCategorySearchResultFragment
import com.huaban.android.views.GridSpacingItemDecoration
import com.malinskiy.superrecyclerview.SuperRecyclerView

/**
 * 搜索结果画⽚集列表。
 */
class SearchBoardFragment : BaseBoardListFragment(), BaseCategorySearchResultFragment.OnCategoryChangedListener {
    companion object {

        val KEY_KEYWORD = "key_keyword"

        fun newInstance(keyword: String): SearchBoardFragment {
            val arguments = Bundle()
            arguments.putString(KEY_KEYWORD, keyword)
            val pinFragment = SearchBoardFragment()
            pinFragment.arguments = arguments
            return pinFragment
        }
    }

    /**
     * Created when the fragment is constructed, not on first use.
     */
    private val mAPI: BoardApi = HBServiceGenerator.createService(BoardApi::class.java)

    /**
     * Read from the arguments on first access; null if no keyword string was stored.
     */
    val mKeyWord: String? by lazy { requireArguments().getString(SearchCategoryPinFragment.KEY_KEYWORD) }

    override fun fetchBoards(
        offsetOrPageNo: Long?,
        limit: Int,
        isRefresh: Boolean,
        resultCallback: (Boolean, Throwable?, List<HBBoard>?) -> Unit
    ) {
        val f = parentFragment
        // Any other parent fails the load with an IllegalStateException, because the category and
        // the facet display live in the parent.
        if (f !is BaseCategorySearchResultFragment) {
            throw IllegalStateException("SearchPinFragment parent muse be SearchCategoryPinFragment")
        }

        var category = f.selectedCategory
        // The none marker means no filter, so it is passed to the API as null instead.
        if (category == BaseCategorySearchResultFragment.CATEGORY_NONE) {
            category = null
        }

        // A null cursor becomes page 1, the first page.
        mAPI.searchBoard(mKeyWord, category, offsetOrPageNo?.toInt() ?: 1, limit).enqueueWithBlock { t, response ->
            if (!isAdded) return@enqueueWithBlock
            // Facets are handled only when the body carries them. The list starts with
            // CATEGORY_NONE holding the overall total, then one pair per result key with its
            // count. For example, total 30 with results {a: 10, b: 20} gives [(NONE, 30), (a, 10),
            // (b, 20)].
            response?.body()?.facets?.apply {
                val facetResults: ArrayList<Pair<String, Int>> = arrayListOf()
                //先添加总数为默认值。
                facetResults.add(Pair(BaseCategorySearchResultFragment.CATEGORY_NONE, total))
                results?.entrySet()?.forEach {
                    facetResults.add(Pair(it.key, it.value.asInt))
                }
                val p = parentFragment
                (p as BaseCategorySearchResultFragment).setFacets(facetResults)
            }
            // Boards are handed on after the facets, with the same isRefresh flag the base list
            // passed in.
            resultCallback(isRefresh, t, response?.body()?.boards)
        }
    }

    override fun generateAdapter(): RecyclerView.Adapter<*> {
        // Reserves an empty header whose height comes from
        // search_result_category_place_holder_height, so the first row of boards starts below that
        // space.
        val adapter = EmptyHeaderBoardAdapter(this, getSourceType(), emptyAreaHeight = resources.getDimension(R.dimen.search_result_category_place_holder_height).toInt())
        adapter.setHeader(true)
        return adapter
    }

    override fun generateGridItemDecoration(spacing: Int, spanCount: Int): GridSpacingItemDecoration {
        // includeEdge = true also puts spacing along the outer edges of the grid.
        return GridSpacingItemDecoration(spanCount, spacing, includeEdge = true)
    }

    override fun getEmptyTipText() = getString(R.string.search_empty_tip_boards)

    /**
     * Page numbers start at 1 and come from the loaded count. With a limit of 20, 0 items gives
     * page 1 and 40 gives page 3. A partial page such as 45 gives 4, which ends the list when empty.
     */
    override fun getOffsetOrPageNo() = ((mResultList.size + ConfigManager.DEFAULT_PAGE_LIMIT - 1) / ConfigManager.DEFAULT_PAGE_LIMIT + 1).toLong()

    override fun getSourceType() = BoardSource.OUT_USER

    override fun onCategoryChanged(categoryId: String, categoryName: String) {
        // Shows the list's progress view, then refreshes. The refresh reaches fetchBoards, which
        // reads the parent's newly selected category, so the passed id and name are not needed
        // here.
        requireView().findViewById<SuperRecyclerView>(R.id.mBaseGridRV).progressView.visibility = View.VISIBLE
        onRefresh()
    }
}
