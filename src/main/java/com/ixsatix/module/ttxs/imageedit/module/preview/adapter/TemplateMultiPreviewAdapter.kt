/*
 * Supplies one preview page per TemplatePreviewBean to a FragmentStatePagerAdapter-backed pager.
 * The page count is the list size, and getItem builds each page on demand from the bean at that
 * position. It picks the video preview fragment when the bean's painter info contains any video
 * element, and the image preview fragment otherwise.
 */
package com.ixsatix.module.ttxs.imageedit.module.preview.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.ixsatix.module.ttxs.imageedit.module.preview.TemplateImagePreviewFragment
import com.ixsatix.module.ttxs.imageedit.module.preview.TemplateVideoPreviewFragment
import com.ixsatix.module.ttxs.imageedit.module.preview.bean.TemplatePreviewBean
import com.ixsatix.module.ttxs.imageedit.util.PainterInfoUtil

class TemplateMultiPreviewAdapter(val fragmentManager: FragmentManager, private val previewList: List<TemplatePreviewBean>)
    : FragmentStatePagerAdapter(fragmentManager) {

    /**
     * Only delegates to FragmentStatePagerAdapter, which removes the page's fragment and keeps its
     * saved state for when the page is rebuilt.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        super.destroyItem(container, position, `object`)
    }

    override fun getCount(): Int {
        return previewList.size
    }

    override fun getItem(position: Int): Fragment {
        val bean = previewList[position]
        return if (PainterInfoUtil.isContainVideoElement(bean.painterInfo.allElements)) {
            TemplateVideoPreviewFragment.newInstance(bean)
        } else {
            TemplateImagePreviewFragment.newInstance(bean)
        }
    }
}
