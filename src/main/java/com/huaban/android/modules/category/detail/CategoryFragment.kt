/*
 * Shows a screen for one category, with a toolbar titled by the category name and three swipeable
 * tabs of pins, boards and users, each built from the category id. start() pushes a new instance
 * whose arguments carry the id and name, and the lazy properties read those arguments. The
 * fragment registers a touch listener with the hosting MainActivity when attached and removes it
 * when detached. Those touch events reach the app bar helper only while the fragment is visible.
 * The views are set up in onLazyInitView, first the toolbar and then the tabs.
 */
package com.huaban.android.modules.category.detail

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.huaban.android.R
import com.huaban.android.base.BaseFragment
import com.huaban.android.modules.main.MainActivity
import com.huaban.android.vendors.UmengEvent
import com.huaban.android.views.AppBarScrollStateHelper
import com.umeng.analytics.MobclickAgent
import me.yokeyword.fragmentation.SupportFragment

class CategoryFragment : BaseFragment() {

    companion object {

        private const val KEY_CATEGORY_ID = "key_category_id"
        private const val KEY_CATEGORY_NAME = "key_category_name"

        /**
         * Only entry point here: builds the fragment with its arguments and pushes it onto the
         * given fragment's stack.
         */
        fun start(fragment: SupportFragment, categoryId: String, categoryName: String) {
            fragment.start(newInstance(categoryId, categoryName))
        }

        private fun newInstance(categoryId: String, categoryName: String): CategoryFragment {
            val fragment = CategoryFragment()
            val args = Bundle()
            args.putString(KEY_CATEGORY_ID, categoryId)
            args.putString(KEY_CATEGORY_NAME, categoryName)
            fragment.arguments = args
            return fragment
        }
    }

    private val mCategoryId: String by lazy {
        // A missing id falls back to the empty string, so the tab fragments still get a non-null
        // id.
        requireArguments().getString(KEY_CATEGORY_ID, "")
    }
    /**
     * Nullable, so the toolbar title is simply empty when no name was passed.
     */
    private val mCategoryName: String? by lazy {
        requireArguments().getString(KEY_CATEGORY_NAME)
    }
    internal val mAppbarScrollStateHelper: AppBarScrollStateHelper by lazy {
        // The first access needs the view to exist because of view!!. The touch listener touches
        // this only while isVisible is true, and that can only be true after the view is created.
        AppBarScrollStateHelper(view!!.findViewById<AppBarLayout>(R.id.mCategoryAppbarLayout))
    }
    private val mToucheListener: CategoryTouchListener by lazy {
        // A single lazy instance, so the object registered in onAttach is the same one removed in
        // onDetach.
        CategoryTouchListener(this)
    }


    private fun initTabs() {
        val fm = childFragmentManager

        val adapter = object : FragmentPagerAdapter(fm) {
            override fun getItem(position: Int): Fragment {
                return when (position) {
                    // FragmentPagerAdapter calls getItem only when it first creates a page, so the
                    // analytics events for tabs 1 and 2 fire on creation, not on every switch to a
                    // tab.
                    0 -> CategoryPinsFragment.newInstance(mCategoryId)
                    1 -> {
                        MobclickAgent.onEvent(context, UmengEvent.CATEGORY_TAB_BOARD)
                        CategoryBoardsFragment.newInstance(mCategoryId)
                    }
                    else -> {
                        MobclickAgent.onEvent(context, UmengEvent.CATEGORY_TAB_USER)
                        CategoryUsersFragment.newInstance(mCategoryId)
                    }
                }
            }

            override fun getCount(): Int {
                // Must match the three branches of getItem and getPageTitle; every position from 2
                // upward maps to users.
                return 3
            }

            override fun getPageTitle(position: Int): CharSequence {
                return when (position) {
                    0 -> getString(R.string.common_pin)
                    1 -> getString(R.string.common_board)
                    else -> getString(R.string.common_user)
                }
            }

            override fun finishUpdate(container: ViewGroup) {
                try {
                    // A NullPointerException thrown while the pager commits its fragment changes
                    // is caught and dropped here.
                    super.finishUpdate(container)
                } catch (nullPointerException: NullPointerException) {
                    // ignored
                }
            }
        }

        view!!.findViewById<ViewPager>(R.id.mCategoryViewPager).adapter = adapter
        // setupWithViewPager builds the tabs from getPageTitle, so the adapter has to be set on
        // the pager first.
        view!!.findViewById<TabLayout>(R.id.mCategoryTabLayout).setupWithViewPager(view!!.findViewById<ViewPager>(R.id.mCategoryViewPager))
    }

    private fun initToolbar() {
        view!!.findViewById<Toolbar>(R.id.mCategoryToolbar).setNavigationOnClickListener {
            // The back arrow uses the activity's back handling, just like the system back button.
            _mActivity.onBackPressed()
        }
        view!!.findViewById<Toolbar>(R.id.mCategoryToolbar).title = mCategoryName
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_category
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (_mActivity as MainActivity).registerTouchListener(mToucheListener)
    }

    override fun onDetach() {
        super.onDetach()
        (_mActivity as MainActivity).unRegisterTouchListener(mToucheListener)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        initToolbar()
        initTabs()
    }
}
