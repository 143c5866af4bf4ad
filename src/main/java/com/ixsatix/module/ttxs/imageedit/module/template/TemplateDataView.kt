package com.ixsatix.module.ttxs.imageedit.module.template

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import com.ixsatix.foundations.framework.ext.dp2pxInt
import com.ixsatix.module.ttxs.photoedit.databinding.LayoutPhotoEditTemplateBinding

/**
 * The template panel's lists (layout_photo_edit_template): the category row over the template row,
 * with the store entry and the loading and error states. Both rows run horizontally.
 */
class TemplateDataView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val binding = LayoutPhotoEditTemplateBinding.inflate(LayoutInflater.from(context), this, true)

    /** Templates (true) or material packs (false) are listed. */
    var isTemplateMode = true
        private set

    init {
        binding.categoryRv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.templateRv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    fun getCategoryRv() = binding.categoryRv

    fun getTemplateRv() = binding.templateRv

    fun getErrorIv() = binding.errorIv

    fun getErrorLayout() = binding.errorLayout

    fun getErrorTv() = binding.errorTv

    fun getFlStore() = binding.flStore

    fun getLoadingLayout() = binding.loadingLayout

    fun getLoadingPb() = binding.loadingPb

    fun setTemplateMode(isTemplate: Boolean) {
        isTemplateMode = isTemplate
    }

    /** The first and last template positions that show, [-1, -1] while none does. */
    fun getTemplateRvVisiblePositions(): IntArray {
        val manager = binding.templateRv.layoutManager as LinearLayoutManager
        return intArrayOf(manager.findFirstVisibleItemPosition(), manager.findLastVisibleItemPosition())
    }

    /** How far the template at the position stands from the row's start; Int.MAX_VALUE when it does not show. */
    fun offsetOf(position: Int): Int {
        val view = binding.templateRv.layoutManager?.findViewByPosition(position) ?: return Int.MAX_VALUE
        return Math.abs(view.left)
    }

    fun scrollTemplateToPosition(position: Int, offset: Int) {
        (binding.templateRv.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, offset)
    }

    /** Scrolls the template smoothly to the middle of the row. */
    fun scrollTemplateToCenter(position: Int) {
        if (position < 0) return
        val scroller = object : LinearSmoothScroller(context) {
            override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int =
                (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2
        }
        scroller.targetPosition = position
        binding.templateRv.layoutManager?.startSmoothScroll(scroller)
    }

    /** Brings the category at the position into the category row. */
    fun selectCategory(position: Int) {
        if (position >= 0) {
            binding.categoryRv.smoothScrollToPosition(position)
        }
    }

    companion object {
        /** The gap left before a category's first template when a category is picked, in px. */
        @JvmStatic
        fun scrollOffset(): Int = 16.dp2pxInt()
    }
}
