/*
 * Shows a tab strip over a pager with one pin list per category, where a local "latest" category
 * comes before the categories CategoryManager returns. onLazyInitView builds the pager and makes
 * the header open CategoryListFragment as a dialog. A category picked in that dialog moves the
 * pager to that category's index, which the adapter's getItemPosition looks up. The adapter keeps
 * its own copy of the category list and creates each page as a DiscoverPinListFragment from the
 * category id.
 */
package com.huaban.android.modules.discover

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.huaban.android.R
import com.huaban.android.base.BaseFragment
import com.huaban.android.common.Models.HBCategory
import com.huaban.android.managers.CategoryManager
import com.huaban.android.modules.category.list.CategoryListFragment
import com.huaban.android.modules.discover.pins.DiscoverPinListFragment
import com.huaban.android.vendors.UmengEvent
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.fragment_discover.*
import kotlinx.android.synthetic.main.item_span_title.view.*

class DiscoverPinFragment : BaseFragment() {
    // ===========================================================
    // Methods
    // ===========================================================

    override fun getLayoutId(): Int = R.layout.fragment_discover

    // "latest" is always index 0, so each server category's pager position is its server index
    // plus one: [A, B] becomes [latest, A, B], and B is at 2.
    private fun getCategorys(): MutableList<HBCategory> {
        val list = mutableListOf<HBCategory>()
        val serverCategories = CategoryManager.getAllCategories(requireContext())
        val latest = HBCategory("latest", "最新")
        list.add(latest)
        list.addAll(serverCategories)
        return list
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        // Runs with saved state too: a recreated view has neither the pager adapter nor the
        // header click listener. The pager gets its saved pages back once the adapter is set.
        initViewPager()
        mHeaderDiscoverAllCategory.setOnClickListener {
            showCategoryListDialog()
        }
    }

    private fun initViewPager() {
        val adapter = DiscoverPagerAdapter(childFragmentManager)
        val categorys = getCategorys()
        // Linking first makes the TabLayout rebuild its tabs when the adapter is set, which is why
        // the custom views are applied only after that.
        tl_title.setupWithViewPager(vp_home)
        // The list is filled before the adapter is attached, so getCount is already correct when
        // the pager first asks.
        adapter.setPinList(categorys)
        vp_home.adapter = adapter
        for (category in categorys) {
            // The tab index equals the list index. getTabAt can return null, so customView is set
            // only on a tab that exists.
            val tab = tl_title.getTabAt(categorys.indexOf(category))
            val view = layoutInflater.inflate(R.layout.item_span_title, null).apply {
                tv_title.text = category.name
            }
            tab?.customView = view
        }
    }


    private fun showCategoryListDialog() {
        val categoryListDialog = CategoryListFragment.newInstance()
        // getItemPosition finds the picked category by equals in the adapter's list and returns -1
        // if it is not there.
        categoryListDialog.gotoCategoryCallback = { category ->
            val adapter = vp_home.adapter
            if (adapter != null) {
                vp_home.currentItem = adapter.getItemPosition(category)
            }
        }
        // Shown through the fragment manager this fragment belongs to, not childFragmentManager.
        categoryListDialog.show(requireFragmentManager(), "CategoryList")
        MobclickAgent.onEvent(context, UmengEvent.CATEGORY_DISCOVER)
    }

    // ===========================================================
    // Inner and Anonymous Classes
    // ===========================================================

    class DiscoverPagerAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {
        /**
         * Owned by the adapter. setPinList replaces its contents wholesale, and getCount and
         * getItem read from it.
         */
        private var categoryList: MutableList<HBCategory> = mutableListOf()
        /**
         * Only a NullPointerException from the base update is swallowed. Any other exception still
         * propagates.
         */
        override fun finishUpdate(container: ViewGroup) {
            try {
                super.finishUpdate(container)
            } catch (e: NullPointerException) {
                // 捕获NPE，暂时不抛出
            }

        }

        override fun getCount(): Int {
            return categoryList.size
        }

        /**
         * Called when a page needs a new fragment. The page's identity is the category id alone.
         */
        override fun getItem(position: Int): Fragment {
            val categoryID = categoryList[position].id
            return DiscoverPinListFragment.newInstance(categoryID)
        }

        /**
         * The dialog callback passes an HBCategory and gets its index. ViewPager passes page
         * fragments after notifyDataSetChanged, and those take the else branch and get 0.
         */
        override fun getItemPosition(o: Any): Int {
            if (o is HBCategory) {
                return categoryList.indexOf(o)
            } else {
                return 0
            }
        }

        /**
         * Clears before adding, so calling it twice does not duplicate entries, and then notifies
         * the pager.
         */
        fun setPinList(list: List<HBCategory>) {
            categoryList.clear()
            categoryList.addAll(list)
            notifyDataSetChanged()
        }
    }

    companion object {
        fun newInstance(): DiscoverPinFragment {
            return DiscoverPinFragment()
        }
    }
}
