/*
 * Shows the pins of one category in the shared pin-list screen, giving BasePinListFragment a
 * category adapter, a native ad slot and a CategoryPinListLoader. The category id is read lazily
 * from the fragment arguments on first use, and the loader is built from it.
 */
package com.huaban.android.modules.category.detail

import android.os.Bundle
import com.huaban.android.base.DataListLoader
import com.huaban.android.common.Models.HBPin
import com.huaban.android.constant.ADSuyiDemoConstant
import com.huaban.android.extensions.HBPinShownSource
import com.huaban.android.modules.base.pins.BasePinAdapter
import com.huaban.android.modules.base.pins.BasePinListFragment

class CategoryPinsFragment : BasePinListFragment() {
    val mCategoryId: String by lazy {
        requireArguments().getString(CategoryBoardsFragment.KEY_CATEGORY_ID, "")
    }


    override fun getAdID(): String = ADSuyiDemoConstant.NATIVE_AD_POS_ID
    override fun generateAdapter(): BasePinAdapter = CategoryPinsAdapter(HBPinShownSource.categoryPins, this)

    override fun generatePinListLoader(): DataListLoader<HBPin> = CategoryPinListLoader(mCategoryId)
    /**
     * The cast holds because generatePinListLoader returns a CategoryPinListLoader, and the
     * adapter is handed to the loader only after the base initialisation has run.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        (mPinListLoader as CategoryPinListLoader).setAdapter(mPinAdapter)
    }


    companion object {
        val KEY_CATEGORY_ID = "key_category_id"

        /**
         * Stores the category id in the arguments under KEY_CATEGORY_ID so that it is there again
         * when the fragment is recreated.
         */
        fun newInstance(categoryId: String): CategoryPinsFragment {
            val fragment = CategoryPinsFragment()
            fragment.arguments = Bundle().also {
                it.putString(KEY_CATEGORY_ID, categoryId)
            }
            return fragment
        }
    }
}
