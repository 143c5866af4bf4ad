/*
 * Shows the categories as a two-column grid with a local "latest" entry first and opens the
 * matching screen on tap. onRefresh reads all stored HBCategory rows from the default Realm and
 * fills the adapter. It then asks CategoryManager for recent category ids and fetches pins for
 * them to use as covers. The tap callback goes into each adapter that generateAdapter builds, and
 * mAdapter lazily holds one such adapter. onMoreAsked loads nothing and only hides the progress
 * indicators.
 */
package com.huaban.android.modules.discover.categories

import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.huaban.android.R
import com.huaban.android.base.BaseGridFragment
import com.huaban.android.common.Models.HBCategory
import com.huaban.android.common.Models.HBMultiCategoryPins
import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.common.Services.api.PinApi
import com.huaban.android.managers.CategoryManager
import com.huaban.android.modules.category.detail.CategoryFragment
import com.huaban.android.modules.category.latest.LatestPinsFragment
import com.huaban.android.modules.category.list.CategoryListFragment
import com.huaban.android.vendors.UmengEvent
import com.umeng.analytics.MobclickAgent
import io.realm.Realm
import io.realm.RealmList
import me.yokeyword.fragmentation.SupportFragment
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1

class CategoryGridFragment : BaseGridFragment() {

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    override fun getSpanCount(): Int {
        return CATEGORY_SPAN_COUNT
    }

    override fun getSpacing(): Int {
        // The dimension is truncated to whole pixels: 7.5px becomes 7.
        val spacing = resources.getDimension(R.dimen.categories_grid_item_spacing).toInt()
        return spacing
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        // resources needs an attached fragment, so the background is set only while added.
        if (isAdded) {
            recyclerView?.setBackgroundColor(resources.getColor(R.color.white))
        }
    }

    override fun generateAdapter(): RecyclerView.Adapter<*>? {
        return CategoryGridAdapter(gotoCategoryCallback)
    }

    // ===========================================================
    // Methods
    // ===========================================================

    private var gotoCategoryCallback: ((HBCategory) -> Unit) = { category ->
        MobclickAgent.onEvent(context, UmengEvent.CATEGORY_TYPE, mutableMapOf("name" to category.name))
        if (TextUtils.equals(category.id, CategoryListFragment.CATEGORY_ID_LATEST)) {
            // TextUtils.equals is null-safe. Both branches cast parentFragment to SupportFragment,
            // and the cast throws if there is no parent or the parent is another type.
            LatestPinsFragment.start(parentFragment as SupportFragment)
        } else {
            CategoryFragment.start(parentFragment as SupportFragment, category.id, category.name)
        }
    }

    /**
     * The lazy value is created on first use. generateAdapter reads gotoCategoryCallback, which is
     * already set by then because it is declared above.
     */
    private val mAdapter by lazy {
        generateAdapter() as CategoryGridAdapter
    }

    /**
     * No further pages exist, so the spinners are just dismissed.
     */
    override fun onMoreAsked(overallItemsCount: Int, itemsBeforeMore: Int, maxLastVisiblePosition: Int) {
        recyclerView?.hideProgress()
        recyclerView?.hideMoreProgress()
    }

    override fun onRefresh() {
        val realm = Realm.getDefaultInstance()
        val data = realm.where(HBCategory::class.java).findAll()

        val categoryList = mutableListOf<HBCategory>()

        // 首位加入“最新”分类
        val latest = HBCategory(CategoryListFragment.CATEGORY_ID_LATEST, "最新")
        // "latest" goes at index 0, ahead of every stored category.
        categoryList.add(latest)
        categoryList.addAll(data)

        // Refresh category grid
        mAdapter.setItems(categoryList)
        mAdapter.notifyDataSetChanged()
        // Assigning here makes the recycler show mAdapter, whatever adapter the base class may
        // have set before.
        recyclerView?.adapter = mAdapter

        // Uses up to the first three pins as covers.
        fun onCoversFetched(fragment: CategoryGridFragment, pins: HBMultiCategoryPins) {
            (fragment.mAdapter.items[0] as HBCategory).covers = RealmList(*pins.pins.take(3).toTypedArray())
            // Only item 0, the "latest" entry added above, gets covers. take(3) keeps at most
            // three: 5 pins give 3 covers, and 1 pin gives 1.
            fragment.mAdapter.notifyDataSetChanged()
        }

        // Shows the throwable's text in a short toast, and the grid keeps its current covers.
        fun onCoversError(fragment: CategoryGridFragment, t: Throwable) {
            Toast.makeText(fragment.requireContext(), "获取分类出错" + t, Toast.LENGTH_SHORT).show()
        }

        // 获取图片
        CategoryManager.getRecentCategoryIdList(requireContext()) { categoryIdList ->
            HBServiceGenerator.createService(PinApi::class.java)
                .fetchMultiCategoryPinsWithCategories(categoryIdList.joinToString(","), 1L, 3)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1 {
                    // observeOn delivers on the main thread, so the adapter can be changed here.
                    // Inside these lambdas, this is the fragment.
                    onCoversFetched(this, it)
                }, Action1 {
                    onCoversError(this, it)
                })
        }
    }

    // ===========================================================
    // Inner and Anonymous Classes
    // ===========================================================

    companion object {
        /**
         * Number of grid columns.
         */
        private val CATEGORY_SPAN_COUNT = 2

        fun newInstance(): CategoryGridFragment {
            return CategoryGridFragment()
        }
    }

}
