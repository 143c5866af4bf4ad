/*
 * Supplies the scrawl-specific parts of ImageMarkPagerAdapter: the type name "scrawl" and a layout
 * manager for each resource page. ScrawlStylePanelUIDelegate.setupPager creates it, handing over
 * its category list and ResourcePickCallback.
 */
package com.ixsatix.module.ttxs.imageedit.module.scrawl.delegate

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkCategoryBean
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment
import com.ixsatix.module.ttxs.imageedit.common.function.ImageMarkPagerAdapter
import com.ixsatix.module.ttxs.imageedit.common.function.ImageMarkResourceViewPager

class StylePagerAdapter(
    fragment: ImageMarkBaseFragment<*, *>,
    private val mDelegate: ScrawlStylePanelUIDelegate,
    fragmentManager: FragmentManager?,
    viewPager: ImageMarkResourceViewPager?,
    categories: List<ImageMarkCategoryBean>?,
    resourcePickCallback: ScrawlStylePanelUIDelegate.ResourcePickCallback
) : ImageMarkPagerAdapter(
    fragment,
    fragmentManager,
    viewPager,
    categories,
    resourcePickCallback
) {

    override fun getTypeName(): String {
        return "scrawl"
    }

    /**
     * One span with horizontal orientation lays each page out as a single row that scrolls
     * sideways. The number argument is not used, and the context comes from the delegate's
     * activity.
     */
    override fun createLayoutManager(number: Int): RecyclerView.LayoutManager {
        return GridLayoutManager(mDelegate.getTheActivity(), 1, GridLayoutManager.HORIZONTAL, false)
    }
}
