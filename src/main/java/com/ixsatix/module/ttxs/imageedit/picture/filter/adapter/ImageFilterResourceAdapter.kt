/*
 * Shows the filter resources as a grid of thumbnail tiles, each with a title, a VIP or paid badge,
 * a loading overlay, a selection border and, in delete mode, a check mark. Each Glide thumbnail
 * load ends in AverageColorTarget, which paints the title strip with the image's average color and
 * picks a readable text color. Normal taps go through handleClickInNormalMode, which shows the
 * overlay, loads the resource detail on IO and selects the item through updateSelection once the
 * result comes back. The selected index, the shared click debounce time and the delete mode from
 * viewModel.isRefreshing() decide how convert and the payload bind draw each tile.
 */
package com.ixsatix.module.ttxs.imageedit.picture.filter.adapter

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.brucetoo.activityanimation.widget.MaterialProgressBar
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixsatix.foundations.framework.config.EnvironmentManager
import com.ixsatix.foundations.sdk.core.ColorParser
import com.ixsatix.foundations.sdk.core.StringUtils
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean
import com.ixsatix.module.ttxs.imageedit.common.function.LoadingProgressHelper
import com.ixsatix.module.ttxs.imageedit.picture.filter.ImageFilterViewModel
import com.ixsatix.module.ttxs.photoedit.R
import config.FeatureConfig
import imageurl.ImageUrlUtils
import util.BitmapUtils
import kotlinx.coroutines.launch
import coroutine.withIO

/**
 * 图片滤镜资源列表适配器
 */
class ImageFilterResourceAdapter(private val viewModel: ImageFilterViewModel) :
    BaseQuickAdapter<ImageMarkResourceBean, ImageFilterResourceAdapter.FilterViewHolder>(R.layout.item_image_filter_resource) {

    /**
     * MIN_CLICK_INTERVAL is in milliseconds and is compared against System.currentTimeMillis
     * differences in handleItemClick.
     */
    companion object {
        /**
         * 网络图片的格式
         */
        private const val THUMBNAIL_FORMAT = "webp"

        /**
         * 图片点击最小间隔时间
         */
        private const val MIN_CLICK_INTERVAL = 200L
    }

    /**
     * The adapter of the recent list (set by the resources delegate).
     */
    var isRecentAdapter = false

    /**
     * 上一次点击的时间
     */
    private var lastClickTime = 0L

    /**
     * 被选中位置
     */
    private var selectedPosition = -1

    /**
     * 预览图对应的色值map,key=预览图地址
     */
    private val mPreview2AverageColorMap by lazy {
        // Used as a mutable map from the thumbnail URL built in loadPreview to an average ARGB
        // color; it is taken from the view model once, on first access.
        viewModel.getIdIndexMap()
    }

    /**
     * 子项宽度(px)
     */
    private val mItemWidthPx by lazy {
        // Passed to AverageColorTarget as the size Glide decodes the thumbnail to.
        mContext.resources.getDimensionPixelSize(R.dimen.photo_edit_filter_resource_item_width)
    }

    /**
     * 子项高度(px)
     */
    private val mItemHeightPx by lazy {
        mContext.resources.getDimensionPixelSize(R.dimen.photo_edit_filter_resource_item_width)
    }

    /**
     * 获取对应颜色背景上的文字颜色
     */
    private fun pickTextColor(color: Int): Int = if (ColorParser.isDarkColor(color)) {
        // White text on dark backgrounds; otherwise black at 0x80 alpha, about half opacity.
        Color.parseColor("#FFFFFF")
    } else {
        Color.parseColor("#80000000")
    }

    /**
     * Clears the old selection, marks bean selected and returns its index, or -1 if it is not in
     * data; a null bean only clears and returns the old index.
     */
    private fun updateSelection(bean: ImageMarkResourceBean?): Int {
        if (selectedPosition in data.indices) {
            data[selectedPosition].isSelected = false
            notifyItemChanged(selectedPosition, "selected")
        }
        bean ?: return selectedPosition

        bean.isSelected = true
        // Clears selected and loading flags in the other list (common versus recent), so only one
        // list shows a selected item.
        if (bean.isRecent) {
            viewModel.getCommonResourcesLiveData().value?.forEach {
                it.isShowLoading = false
                it.isSelected = false
            }
        } else {
            viewModel.getRecentResourcesLiveData().value?.forEach {
                it.isShowLoading = false
                it.isSelected = false
            }
        }
        bean.let {
            selectedPosition = data.indexOf(it)
            if (selectedPosition != RecyclerView.NO_POSITION) {
                notifyItemChanged(selectedPosition, "selected")
            }
            return selectedPosition
        }
    }

    /**
     * Payload type for loading changes, so the payload bind can tell it apart from the "selected"
     * string payload.
     */
    data class LoadingModel(val isShow: Boolean = false)

    private fun loadPreview(holder: FilterViewHolder, bean: ImageMarkResourceBean) {
        /**
         * Reset to transparent first so a recycled holder does not keep the previous item's color
         * until the new bitmap arrives.
         */
        val color = ContextCompat.getColor(mContext, R.color.transparent)
        holder.flAverageColor.setBackgroundColor(color)
        holder.tvTitle.text = bean.title
        val s = ImageUrlUtils.buildThumbnailUrl(
            bean.preview, width = 200,
            format = THUMBNAIL_FORMAT
        )
        /**
         * Cancels the holder's previous request, so a late image for an earlier item cannot land
         * in this recycled view.
         */
        holder.previewTarget?.let { Glide.with(mContext).clear(it) }
        holder.previewTarget = Glide.with(mContext)
            .asBitmap()
            .load(s)
            .format(DecodeFormat.PREFER_ARGB_8888)
            .placeholder(R.drawable.photo_edit_image_mark_resource_bg)
            .error(R.drawable.photo_edit_image_mark_resource_bg)
            .fallback(R.drawable.photo_edit_image_mark_resource_bg)
            .into(AverageColorTarget(holder.ivResource, holder, this, s, mItemWidthPx, mItemHeightPx))
    }

    private fun bindVipBadge(holder: FilterViewHolder, bean: ImageMarkResourceBean) {
        val ivCustomVip = holder.ivCustomVip
        // VIP wins when both flags are set; with payment disabled no badge shows.
        when {
            bean.isVipMark && FeatureConfig.isPayEnabled() -> {
                ivCustomVip.isVisible = true
                Glide.with(mContext).load(R.drawable.icon_vip_logo).into(ivCustomVip)
            }

            bean.isPriceMark && FeatureConfig.isPayEnabled() -> {
                ivCustomVip.isVisible = true
                Glide.with(mContext).load(R.drawable.icon_pay_logo).into(ivCustomVip)
            }

            else -> {
                ivCustomVip.isVisible = false
            }
        }
    }

    private fun bindLoading(holder: FilterViewHolder, bean: ImageMarkResourceBean) {
        holder.flLoading.isVisible = bean.isShowLoading
    }

    /**
     * Prefers an exact markId and category match, else the first markId match. For items (5, c1)
     * and (5, c2), asking for (5, c2) gives the second and (5, c3) gives the first.
     */
    private fun findByMarkIdAndCategory(markId: Long, category: String?): ImageMarkResourceBean? {
        var fallback: ImageMarkResourceBean? = null
        data.forEach {
            if (it.markId == markId && category == it.categoryId) {
                return it
            }
            if (fallback == null && it.markId == markId) {
                fallback = it
            }
        }
        return fallback
    }

    /**
     * Equality is tried first; isTheSame is only the second, looser pass.
     */
    private fun findSameResource(bean: ImageMarkResourceBean): ImageMarkResourceBean? {
        return data.firstOrNull { it == bean }
            ?: data.firstOrNull { it.isTheSame(bean) }
    }

    fun indexOfMarkId(markId: Long): Int {
        return data.indexOfFirst { it.markId == markId }
    }

    /**
     * Same rule as findByMarkIdAndCategory but returns an index, or -1 when no markId matches.
     */
    fun indexOfMarkIdAndCategory(markId: Long, category: String?): Int {
        var fallback = -1
        data.forEachIndexed { i, it ->
            if (it.markId == markId) {
                if (category == it.categoryId) {
                    return i
                }
                if (fallback == -1) {
                    fallback = i
                }
            }
        }
        return fallback
    }

    fun indexOfResource(resource: ImageMarkResourceBean): Int {
        return findSameResource(resource)?.let { data.indexOf(it) } ?: -1
    }

    fun handleClickInNormalMode(position: Int) {
        // Ignores invalid positions, items already selected and items still loading, so repeated
        // taps start no second load.
        if (position !in data.indices) return
        val resource = data[position]
        if (resource.isSelected || resource.isShowLoading) {
            return
        }
        viewModel.getClickedResourceLiveData().value = resource
        viewModel.setSelectedResource(resource)
        // Runs on the view model's scope, so the load continues if this adapter's views go away;
        // the LiveData writes and notify calls happen outside withIO.
        viewModel.viewModelScope.launch {
            if (resource.isRecent) {
                viewModel.getResourceIndexLiveData().value = position
            } else {
                viewModel.getCategoryIndexLiveData().value = position
            }
            resource.isShowLoading = true
            notifyItemChanged(position, LoadingModel(true))
            // Only loadResourceDetail2 runs on the IO dispatcher; the result may be null, and
            // resolveFilterResource receives nulls in that case.
            val loadDetailResult = withIO {
                viewModel.loadResourceDetail2(resource)
            }
            val resolvedResult = viewModel.resolveFilterResource(
                loadDetailResult?.resourceBean,
                loadDetailResult?.element
            )

            resource.isShowLoading = false
            notifyItemChanged(position, LoadingModel(false))
            if (resolvedResult?.element != null) {
                viewModel.getLoadResultLiveData().value = resolvedResult
            }
            resolvedResult?.resourceBean?.let {
                // Reselects only if no later click changed the view model's selected resource
                // while this load ran, so a slow earlier load cannot take the selection back.
                if (viewModel.getSelectedResource() == it) {
                    selectResource(it)
                }
            }
        }
    }

    fun clickByMarkId(markId: Long, category: String?) {
        handleClickInNormalMode(indexOfMarkIdAndCategory(markId, category))
    }

    override fun onBindViewHolder(
        holder: FilterViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // A partial bind redraws only the loading overlay for LoadingModel payloads and always the
        // selection border; the payload position includes headers, so they are subtracted.
        if (payloads.isNotEmpty()) {
            val item = getItem(position - headerLayoutCount) ?: return
            payloads.forEach {
                if (it is LoadingModel) {
                    bindLoading(holder, item)
                }
            }
            holder.setVisible(R.id.view_select_border, item.isSelected)
        } else {
            super.onBindViewHolder(holder, position)
        }

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): FilterViewHolder {
        // Sets up the progress bar once per holder, not on every bind.
        val holder = super.onCreateViewHolder(parent, viewType)
        LoadingProgressHelper.setup(mContext, holder.pbLoading)
        return holder
    }

    /**
     * 根据素材ID与分类选中资源
     * @return 当前选中位置
     */
    fun selectByMarkId(markId: Long, category: String? = null): Int {
        return updateSelection(findByMarkIdAndCategory(markId, category))
    }

    fun selectResource(resource: ImageMarkResourceBean): Int {
        return updateSelection(findSameResource(resource))
    }

    fun clearSelection() {
        // Unselects only the first selected item; selectedPosition is left as it was.
        data.find { it.isSelected }?.let {
            val index = indexOfResource(it)
            it.isSelected = false
            notifyItemChanged(index, "selected")
        }
    }

    fun clearDeleteChecks() {
        // Sends no notify, so the check marks on screen change only at the next bind.
        data.forEach { it.isDeleteChecked = false }
    }

    override fun convert(holder: FilterViewHolder, item: ImageMarkResourceBean) {
        // 删除编辑模式下显示勾选框,隐藏选中边框
        if (viewModel.isRefreshing()) {
            holder.ivDeleteCheck.isVisible = true
            holder.ivDeleteCheck.isSelected = item.isDeleteChecked
            holder.vSelectBorder.isVisible = false
        } else {
            holder.ivDeleteCheck.isVisible = false
            holder.vSelectBorder.isVisible = item.isSelected
        }
        loadPreview(holder, item)
        bindVipBadge(holder, item)
        bindLoading(holder, item)
    }

    inner class FilterViewHolder(itemView: View) : BaseViewHolder(itemView) {

        val ivResource: ImageView by lazy { itemView.findViewById(R.id.iv_image_mark_resource) }

        /**
         * Keeps the current Glide target so loadPreview can clear it before reusing the holder.
         */
        var previewTarget: CustomTarget<Bitmap>? = null

        val vSelectBorder: View by lazy { itemView.findViewById(R.id.view_select_border) }

        val flAverageColor: FrameLayout by lazy { itemView.findViewById(R.id.fl_average_color) }

        val tvTitle: TextView by lazy { itemView.findViewById(R.id.tv_image_filter_title) }


        val flLoading: FrameLayout by lazy {
            itemView.findViewById(R.id.fl_image_mark_resource_loading)
        }

        val pbLoading: MaterialProgressBar by lazy {
            itemView.findViewById(R.id.pb_image_mark_resource_loading)
        }

        val ivDeleteCheck: ImageView by lazy {
            itemView.findViewById(R.id.iv_image_mark_delete_check)
        }

        val ivCustomVip: ImageView by lazy {
            itemView.findViewById(R.id.iv_image_mark_custom_vip)
        }

        init {
            initViews()
            initEvents()
        }

        /**
         * 处理删除模式下的点击
         */
        private fun handleClickInDeleteMode(bean: ImageMarkResourceBean) {
            // A notify with no payload goes through convert, which redraws the check mark;
            // reassigning the recent list to itself makes its observers run again.
            bean.isDeleteChecked = !bean.isDeleteChecked
            notifyItemChanged(layoutPosition)
            viewModel.getRecentResourcesLiveData().value = viewModel.getRecentResourcesLiveData().value
        }

        /**
         * 处理图片点击事件
         */
        private fun handleItemClick() {
            // layoutPosition is used directly as the data index.
            if (!isPositionValid(layoutPosition)) return

            val item = getItem(layoutPosition) ?: return
            val now = System.currentTimeMillis()
            // 防抖处理
            if (now - lastClickTime < MIN_CLICK_INTERVAL) {
                return
            }
            lastClickTime = now

            // 刷新模式(删除编辑),点击切换选择状态
            if (viewModel.isRefreshing()) {
                handleClickInDeleteMode(item)
                return
            }
            handleClickInNormalMode(layoutPosition)
        }

        /**
         * 处理长按事件
         */
        private fun handleItemLongClick(): Boolean {
            // Returns true for an invalid position, so the press is consumed.
            if (!isPositionValid(layoutPosition)) return true
            getItem(layoutPosition)?.let {
                showAndCopyResourceID(it.markId)
            }
            // Returning false leaves the long press unconsumed, so releasing still sends a click
            // that toggles the check.
            if (viewModel.isRefreshing()) {
                //删除编辑中 不处理长按事件
                return false
            }
            //最近使用数据才支持长按删除
            if (data[layoutPosition].isRecent) {
                // Long-pressing a recent item checks it and turns on delete mode through the
                // refreshing LiveData.
                data[layoutPosition].isDeleteChecked = true
                viewModel.getRefreshingLiveData().value = true
                return true
            }
            return false
        }

        /**
         * 初始化事件监听器
         */
        private fun initEvents() {
            itemView.setOnClickListener { handleItemClick() }
            itemView.setOnLongClickListener { handleItemLongClick() }
        }

        /**
         * 初始化视图
         */
        private fun initViews() {
            vSelectBorder.isVisible = false
            flLoading.isVisible = false
            ivDeleteCheck.isVisible = false
            // Clips the tile's content to the view's outline.
            itemView.clipToOutline = true
        }

        /**
         * 检查位置有效性
         */
        private fun isPositionValid(position: Int): Boolean {
            return position in data.indices
        }

        /**
         * 显示并复制资源ID
         */
        private fun showAndCopyResourceID(markId: Long) {
            // The ID is copied only outside release builds and in a debug environment.
            if (EnvironmentManager.getInstance()
                    .isRelease() || !EnvironmentManager.getInstance().isDebugEnvironment()
            ) return //只有测试环境可以点击拷贝素材ID
            Toast.makeText(mContext, "素材ID:$markId" + "已经复制!", Toast.LENGTH_SHORT).show()
            StringUtils.copyToClipboard(mContext, "" + markId)
        }
    }

    /**
     * Sized to the tile, so Glide decodes the thumbnail at that size; key is the thumbnail URL
     * used for the color cache.
     */
    private class AverageColorTarget(
        private val ivResource: ImageView,
        private val holder: FilterViewHolder,
        private val adapter: ImageFilterResourceAdapter,
        private val key: String,
        width: Int,
        height: Int
    ) : CustomTarget<Bitmap>(width, height) {

        override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
            // A recycled bitmap cannot be drawn or sampled, so it is skipped.
            if (bitmap.isRecycled) return
            ivResource.setImageBitmap(bitmap)
            holder.flAverageColor.isVisible = true
            // The average is computed once per URL; later loads of the same thumbnail reuse the
            // cached color.
            if (adapter.mPreview2AverageColorMap[key] == null) {
                adapter.mPreview2AverageColorMap[key] =
                    BitmapUtils.averageColor(bitmap)
            }
            adapter.mPreview2AverageColorMap[key]?.let {
                holder.flAverageColor.setBackgroundColor(it)
                // The text color is chosen from the same color so the title stays readable on the
                // strip.
                holder.tvTitle.setTextColor(adapter.pickTextColor(it))
            }
        }

        /**
         * The image view drops the bitmap and shows the placeholder instead.
         */
        override fun onLoadCleared(placeholder: Drawable?) {
            ivResource.setImageDrawable(placeholder)
        }
    }
}
