/*
 * Hosts a search-result child fragment beneath a horizontal strip of category tabs. onViewCreated
 * places the child, keeps it in mFragmentBase and wires the tab RecyclerView to a CategoryAdapter,
 * and setFacets then fills that adapter with (category id, count) pairs. A tap on a tab moves the
 * selection, logs an analytics event and passes the id and display name to the child, but only if
 * the child implements OnCategoryChangedListener. triggerCategoryList slides the strip up out of
 * view or back down. Subclasses choose the child through getFragment.
 */
package com.huaban.android.modules.base.search

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import androidx.recyclerview.widget.RecyclerView

import com.huaban.android.R
import com.huaban.android.base.BaseFragment
import com.huaban.android.common.Models.HBCategory
import com.huaban.android.vendors.ScreenUtil
import com.huaban.android.vendors.UmengEvent
import com.huaban.android.views.FixedLinearLayoutManager
import com.huaban.android.views.HorizontalItemDecoration
import com.umeng.analytics.MobclickAgent

import io.realm.Realm

import kotlinx.android.synthetic.main.fragment_category_search.*
import kotlinx.android.synthetic.main.item_search_category.view.*

abstract class BaseCategorySearchResultFragment : BaseFragment() {
    companion object {
        /**
         * Id that resolveCategoryName maps to the common_all string instead of looking it up in
         * Realm.
         */
        val CATEGORY_NONE = "all"
    }

    override fun getLayoutId(): Int = R.layout.fragment_category_search

    // Built on first use with 8dp and 12dp converted to pixels; requireContext means this must
    // first be touched while the fragment is attached.
    private val mItemDecoration by lazy<HorizontalItemDecoration> {
        val height = ScreenUtil.dip2px(requireContext(), 8f)
        val outSpace = ScreenUtil.dip2px(requireContext(), 12f)
        return@lazy HorizontalItemDecoration(height, true, outSpace)
    }
    // When the child does not implement OnCategoryChangedListener, a tap still moves the
    // highlight, but no event is logged and nothing is forwarded.
    private val mAdapter by lazy<CategoryAdapter> {
        return@lazy CategoryAdapter(requireContext()) { categoryId, categoryName ->
            if (mFragmentBase is OnCategoryChangedListener) {
                MobclickAgent.onEvent(context, UmengEvent.SEARCH_RESULT_FACTS)
                (mFragmentBase as OnCategoryChangedListener).onCategoryChanged(
                    categoryId,
                    categoryName
                )
            }
        }
    }
    // Stays null until onViewCreated runs; a tap before then forwards nothing.
    var mFragmentBase: BaseFragment? = null
    // Null when there are no facets or the selected index is past the end of the list.
    val selectedCategory: String?
        get() = mAdapter.selectedCategoryId
    val selectedCategoryName: String
        get() = mAdapter.selectedCategoryName

    // Starts true, which matches the strip's initial translationY of 0.
    private var isCategoryListShown = true

    abstract fun getFragment(): BaseFragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A child fragment already under this tag is reused, otherwise getFragment() makes a new
        // one. It is put in the container under that tag in one commit.
        val currentFragment = childFragmentManager.findFragmentByTag("result_fragment") as BaseFragment?
            ?: getFragment()
        childFragmentManager.beginTransaction()
            .replace(R.id.mCategorySearchContainer, currentFragment, "result_fragment")
            .commit()
        mFragmentBase = currentFragment
        initTabs()
    }

    private fun initTabs() {
        val layoutManager = FixedLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        mCategorySearchTabs.addItemDecoration(mItemDecoration)
        mCategorySearchTabs.layoutManager = layoutManager
        mCategorySearchTabs.recyclerView.setHasFixedSize(false)
        mCategorySearchTabs.adapter = mAdapter
    }

    // The whole list is replaced, but the selected index is not reset, so the same position stays
    // highlighted in the new list.
    fun setFacets(data: List<Pair<String, Int>>) {
        mAdapter.setCategoriesList(data)
    }

    // Does nothing if the strip is already in the requested state, or if it has not been laid out
    // yet (height 0). Otherwise the flag would flip with no real offset. For example, hiding a
    // 48px strip animates translationY to -48 over 200ms.
    fun triggerCategoryList(isShow: Boolean) {
        if (isCategoryListShown == isShow || mCategorySearchTabs.height == 0) {
            return
        }
        isCategoryListShown = isShow
        val startInterpolator = LinearOutSlowInInterpolator()
        val animateY = if (isShow) {
            0F
        } else {
            - mCategorySearchTabs.height.toFloat()
        }
        ViewCompat.animate(mCategorySearchTabs)
            .setDuration(200)
            .setInterpolator(startInterpolator)
            .translationY(animateY)
            .start()
    }

    private class CategoryAdapter constructor (
        val context: Context,
        val clickedListener: (String, String) -> Unit
        ) : RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {

        /**
         * Index into mData. It defaults to 0, so the first tab is selected before any tap.
         */
        var mSelectedPosition = 0

        var mData: List<Pair<String, Int>> = emptyList()

        // Maps a category id to its display name, looked up in Realm.
        private fun resolveCategoryName(id: String?): String {
            if (id == null) {
                return context.getString(R.string.common_unknow)
            }
            // A default Realm instance is opened on every call, even for CATEGORY_NONE. It is
            // closed only after the name string has been read.
            val realm = Realm.getDefaultInstance()
            val name = if (id == CATEGORY_NONE) {
                context.getString(R.string.common_all)
            } else {
                val category = realm.where(HBCategory::class.java)
                    .equalTo("id", id)
                    .findFirst()
                // An id with no matching HBCategory row shows the unknown-name string.
                category?.name ?: context.getString(R.string.common_unknow)
            }
            realm.close()
            return name
        }

        override fun getItemCount(): Int {
            return mData.size
        }

        val selectedCategoryId: String?
            get() {
                return if (itemCount > 0) {
                    mData.getOrNull(mSelectedPosition)?.first
                } else {
                    null
                }
            }
        /**
         * Resolves the name anew on each read, so every access queries Realm.
         */
        val selectedCategoryName: String
            get() {
                val selectedCategory = selectedCategoryId
                return resolveCategoryName(selectedCategory)
            }


        fun setCategoriesList(data: List<Pair<String, Int>>) {
            this.mData = data
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
            val (categoryId, totalNumber) = mData[position]
            // Runs a Realm lookup on every bind.
            val categoryName = resolveCategoryName(categoryId)
            holder.loadData(categoryName, totalNumber, mSelectedPosition == position)
            // The position captured at bind time is what the click stores. The index is updated
            // before the listener runs, so selectedCategory already reads the new value inside the
            // callback. Rebinding every row then moves the highlight.
            holder.itemView.setOnClickListener { view: View? ->
                mSelectedPosition = position
                clickedListener.invoke(categoryId, categoryName)
                notifyDataSetChanged()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
            val layoutInflater = parent.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Inflated without attaching, since the RecyclerView adds the view itself.
            val itemView = layoutInflater.inflate(R.layout.item_search_category, parent, false)
            return CategoryViewHolder(itemView)
        }

        class CategoryViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
            fun loadData(name: String, count: Int, isSelected: Boolean) {
                itemView!!.mSearchCategoryTitle.text = name
                // Both branches set both the background and the text colour, so a recycled view
                // never keeps the previous row's selected style.
                if (isSelected) {
                    itemView.background = ContextCompat.getDrawable(itemView.context, R.drawable.tab_category_selected)
                    itemView.mSearchCategoryTitle.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
                } else {
                    itemView.background = ContextCompat.getDrawable(itemView.context, R.drawable.tab_category_normal)
                    itemView.mSearchCategoryTitle.setTextColor(ContextCompat.getColor(itemView.context, R.color.g_40))
                }
            }
        }
    }
    // Implemented by the child fragment so that it can react to tab taps.
    interface OnCategoryChangedListener {
        fun onCategoryChanged(categoryId: String, categoryName: String)
    }
}
