/*
 * Shows a pin list for a keyword passed in its arguments. Loading runs through
 * SearchPinListLoader2, and the results show in a BasePinAdapter with its footer hidden.
 * BasePinListFragment drives the list and reads the ad position and empty-state text from these
 * overrides.
 */
package com.huaban.android.modules.search

import android.os.Bundle
import com.huaban.android.R
import com.huaban.android.base.DataListLoader
import com.huaban.android.common.Models.HBPin
import com.huaban.android.constant.ADSuyiDemoConstant
import com.huaban.android.extensions.HBPinShownSource
import com.huaban.android.modules.base.pins.BasePinAdapter
import com.huaban.android.modules.base.pins.BasePinListFragment

class SearchMyPinFragment : BasePinListFragment() {

    /**
     * Can be null if the argument is absent; newInstance always sets it.
     */
    private val mKeyWord by lazy { requireArguments().getString(KEY_KEYWORD) }

    companion object {
        val KEY_KEYWORD = "key_keyword"

        fun newInstance(keyword : String) = SearchMyPinFragment().apply {
            val args = Bundle()
            args.putString(KEY_KEYWORD, keyword)
            arguments = args
        }
    }

    override fun generateAdapter(): BasePinAdapter {
        val adapter = BasePinAdapter(HBPinShownSource.categoryPins, this)
        adapter.hideFooter()
        return adapter
    }

    override fun generatePinListLoader(): DataListLoader<HBPin> = SearchPinListLoader2(mKeyWord)

    override fun getAdID(): String {
        return ADSuyiDemoConstant.NATIVE_AD_POS_ID
    }

    override fun getEmptyTipText(): String = getString(R.string.search_empty_tip_pins)

}
