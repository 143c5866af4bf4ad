/*
 * A cancelable dialog lists the categories stored in the local Realm database, most recently
 * visited first. A synthetic "latest" entry always sits at the top. The adapter is built lazily
 * with three callbacks: open a category, reload the list and close the dialog. refreshData
 * rebuilds the whole list from Realm each time it runs.
 */
package com.huaban.android.modules.category.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.huaban.android.R
import com.huaban.android.common.Models.HBCategory
import com.huaban.android.vendors.ScreenUtil
import com.huaban.android.views.FixedLinearLayoutManager
import com.malinskiy.superrecyclerview.SuperRecyclerView

/**
 * 标签列表 dialog
 */
class CategoryListFragment : DialogFragment() {

    /**
     * Set this before the view is created, because the adapter captures its value once when first
     * built.
     */
    var gotoCategoryCallback: ((HBCategory) -> Unit)? = null

    /**
     * First built in initList, which runs from onViewCreated.
     */
    private val mAdapter by lazy {
        CategoryAdapter(requireContext(), gotoCategoryCallback,
                {
                    this.refreshData()
                },
                {
                    this.dismiss()
                })
    }

    companion object {

        /**
         * Id of the synthetic top entry, which is not read from Realm.
         */
        val CATEGORY_ID_LATEST = "latest"

        fun newInstance(): CategoryListFragment {
            val f = CategoryListFragment()
            f.setStyle(STYLE_NO_TITLE, 0)
            f.isCancelable = true
            return f
        }
    }

    private fun getCategoryData(): ArrayList<HBCategory> {
        val result = ArrayList<HBCategory>()
        val realm = io.realm.Realm.getDefaultInstance()
        // copyFromRealm detaches the results so they remain usable after the finally block closes
        // the Realm.
        val cats = try {
            realm.copyFromRealm(realm
                    .where(HBCategory::class.java)
                    .findAllSorted("lastVisitTime", io.realm.Sort.DESCENDING))
        } finally {
            realm.close()
        }
        // Added first, so index 0 is always "latest", even when Realm holds no categories.
        val latest = HBCategory(CATEGORY_ID_LATEST, "最新")
        result.add(latest)
        cats.map { result.add(it) }
        return result
    }

    private fun initList() {
        this.requireView().findViewById<SuperRecyclerView>(R.id.mCategoryListRV).layoutManager = FixedLinearLayoutManager(this.context)
        this.requireView().findViewById<SuperRecyclerView>(R.id.mCategoryListRV).adapter = mAdapter
        this.refreshData()
    }

    fun refreshData() {
        mAdapter.categoryList = getCategoryData()
        mAdapter.notifyDataSetChanged()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: android.os.Bundle?): View {
        return inflater.inflate(R.layout.fragment_category_list, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Leaves a 16dp margin on each side and 56dp top and bottom. For example, if 16dp converts
        // to 48px on a 1080px-wide screen, the width is 1080 − 96 = 984.
        val width = ScreenUtil.getScreenWidth(requireContext()) - ScreenUtil.dip2px(requireContext(), 16f) * 2
        val height = ScreenUtil.getScreenHeight(requireContext()) - ScreenUtil.dip2px(requireContext(), 56f) * 2
        // Runs in onResume because the dialog window only exists by then.
        dialog?.window?.setLayout(width, height)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initList()
    }
}
