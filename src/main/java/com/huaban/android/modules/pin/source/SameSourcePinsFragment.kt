/*
 * Lists the pins of one source site in the base pin list, under a back toolbar titled with the
 * site. start puts the site into the arguments, source reads it back lazily, and the loader gets a
 * block that builds its path from it.
 */
package com.huaban.android.modules.pin.source

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.huaban.android.R
import com.huaban.android.base.ApiPinListLoader
import com.huaban.android.base.DataListLoader
import com.huaban.android.common.Models.HBPin
import com.huaban.android.extensions.HBPinShownSource
import com.huaban.android.modules.base.pins.BasePinAdapter
import com.huaban.android.modules.base.pins.BasePinListFragment
import me.yokeyword.fragmentation.SupportFragment

/**
 * The pins collected from one source site, under a toolbar titled with the site.
 */
class SameSourcePinsFragment : BasePinListFragment() {
    /**
     * Read on first use, so the arguments must already be set, as start does. Without the key the
     * value is an empty string.
     */
    private val source: String by lazy { requireArguments().getString(KEY_SOURCE, "") }

    override fun generatePinListLoader(): DataListLoader<HBPin> = ApiPinListLoader({ "sources/$source" })

    override fun generateAdapter(): BasePinAdapter = BasePinAdapter(HBPinShownSource.simpleImageAndRawTextPins, this)

    /** No ad place: fillAd stays false. */
    override fun getAdID(): String = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar may be absent from the layout. Then nothing is shown and no back action is
        // set.
        view.findViewById<Toolbar>(R.id.mToolbar)?.apply {
            visibility = View.VISIBLE
            title = source
            setNavigationIcon(R.drawable.ic_back)
            setNavigationOnClickListener { _mActivity.onBackPressed() }
        }
    }

    companion object {
        private const val KEY_SOURCE = "key_source"

        fun start(source: String, fragment: SupportFragment) {
            fragment.start(SameSourcePinsFragment().apply { arguments = Bundle().apply { putString(KEY_SOURCE, source) } })
        }
    }
}
