/*
 * Shows template thumbnails in a list and keeps a single selection. The selection lives both as
 * selectedPosition and as the isSelected flag on the beans. Thumbnail sizes come from
 * calculatePreviewSize, which fits each preview to the list height and crops overly tall ones from
 * the top. Selection and loading changes are pushed as partial rebinds through payloads instead of
 * full rebinds. Taps are debounced before the position callback runs, and lookups match items by
 * markId and category or by resource identity.
 */
package com.ixsatix.module.ttxs.imageedit.module.template

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.core.view.isVisible
import com.brucetoo.activityanimation.widget.MaterialProgressBar
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixsatix.foundations.framework.config.EnvironmentManager
import com.ixsatix.foundations.sdk.core.StringUtils
import com.ixsatix.foundations.sdk.imageloader.transformation.CropTransformation
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean
import com.ixsatix.module.ttxs.imageedit.common.function.LoadingProgressHelper
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.painter.core.utils.DebugSwitch
import com.ixsatix.foundations.sdk.core.DensityUtils
import config.FeatureConfig
import app.image.GlideImageLoader
import com.chad.library.adapter.base.util.MultiTypeDelegate as ItemViewTypeResolver
import com.bumptech.glide.load.MultiTransformation as CombinedTransformation
import app.imagetransform.RoundedCornersTransformation as RoundedCornerTransformation

class TemplateResourceAdapter(
    private val fragment: TemplateMenuFragment,
    private val listener: (position: Int) -> Unit
) : BaseQuickAdapter<ImageMarkResourceBean, BaseViewHolder>(emptyList()) {
    /**
     * Dimension read once in init; it is the target and maximum thumbnail height.
     */
    private val resourceListHeight: Int
    /**
     * Index into data of the selected bean, or -1 for none.
     */
    private var selectedPosition = -1
    /**
     * Time of the last accepted tap; rejected taps do not move it.
     */
    private var lastClickTime = 0L

    class TemplateItemProvider : ItemViewTypeResolver<ImageMarkResourceBean>() {
        override fun getItemType(entity: ImageMarkResourceBean): Int {
            // The view type is the bean's displayType; only type 0 has a layout registered.
            return entity.displayType
        }
    }

    init {
        resourceListHeight = fragment.resources.getDimensionPixelSize(R.dimen.photo_edit_template_resource_list_height)
        val provider = TemplateItemProvider().apply {
            registerItemType(0, R.layout.item_template_resource)
        }
        setMultiTypeDelegate(provider)
        setOnItemClickListener { _, _, position ->
            handleItemClick(position)
        }
        setOnItemLongClickListener { _, _, position ->
            val item = getItem(position)
            if (item != null) {
                copyMarkId(item.markId)
            }
            // Returning false leaves the long press unconsumed.
            false
        }
    }

    fun resetSelection() {
        selectedPosition = -1
    }

    /**
     * 选中指定markId的素材，返回选中的位置
     */
    fun selectByMarkId(selectedMarkId: Long, selectedMarkCategoryId: String? = null): Int {
        val targetItem = findByMarkIdAndCategory(selectedMarkId, selectedMarkCategoryId)
        return updateSelection(targetItem)
    }

    /**
     * 选中指定素材，返回选中的位置
     */
    fun selectResource(resource: ImageMarkResourceBean): Int {
        val targetItem = findResource(resource)
        return updateSelection(targetItem)
    }

    /**
     * Unmarks the previous bean, then marks the target and finds its index with indexOf
     * (equality). Both changes use the "selected" payload so only the frame views rebind.
     * setWillUseResource(null) is called on every path. The result is -1 when the target is null
     * or not in data.
     */
    private fun updateSelection(targetItem: ImageMarkResourceBean?): Int {
        // The range check guards against a stale index after the data shrank.
        if (selectedPosition in 0 until data.size) {
            data[selectedPosition].isSelected = false
            notifyItemChanged(selectedPosition, "selected")
        }
        selectedPosition = -1
        targetItem?.let {
            it.isSelected = true
            selectedPosition = data.indexOf(it)
            if (selectedPosition != -1) {
                notifyItemChanged(selectedPosition, "selected")
            }
        }
        fragment.setWillUseResource(null)
        return selectedPosition
    }


    /**
     * 将素材markId复制到剪贴板
     */
    private fun copyMarkId(markId: Long) {
        val context = mContext
        // Runs only outside production and with DebugSwitch enabled; otherwise a long press does
        // nothing.
        if (!EnvironmentManager.getInstance().isProduction()) {
            if (DebugSwitch.isEnabled()) {
                Toast.makeText(context, "素材ID:" + markId + "已经复制!", Toast.LENGTH_SHORT).show()
                StringUtils.copyToClipboard(context, "" + markId)
            }
        }
    }

    data class LoadingModel(private val isShow: Boolean = false)

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            // Adapter positions include header views, so they are shifted to get the data index.
            val item = getItem(position - headerLayoutCount) ?: return
            val selected = item.isSelected
            // Only LoadingModel payloads refresh the loading overlay; any payload, including the
            // "selected" string, refreshes the select and frame views below.
            payloads.forEach { payload ->
                if (payload is LoadingModel) {
                    updateLoading(holder, item)
                }
            }
            holder.setVisible(R.id.view_select, selected)
            holder.setVisible(R.id.view_frame, !selected)
        } else {
            super.onBindViewHolder(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val viewHolder = super.onCreateViewHolder(parent, viewType)
        val pbLoading: MaterialProgressBar = viewHolder.getView(R.id.pb_image_mark_resource_loading)
        // Each new holder's progress bar is set up once here, not on every bind.
        LoadingProgressHelper.setup(mContext, pbLoading)
        return viewHolder
    }

    override fun convert(helper: BaseViewHolder, item: ImageMarkResourceBean) {
        val imageView = helper.getView<ImageView>(R.id.iv_image_mark_resource)
        //根据宽高比和目标高度，计算预先得到宽度
        val scaleSize = calculatePreviewSize(item.previewWidth, item.previewHeight)
        val targetWidth = scaleSize.first
        // Height is capped at the list height. For example, with a list height of 200 a tall
        // preview of 375 is shown at 200.
        val targetHeight = scaleSize.second.coerceAtMost(resourceListHeight)
        imageView.layoutParams.width = targetWidth
        imageView.layoutParams.height = targetHeight
        imageView.requestLayout()
        //默认4dp的圆角
        val radiusInt = DensityUtils.dp2px(mContext, if (item.isSelected) 6F else 4F)
        // Crop-from-top plus rounded corners applies whenever the uncapped height reaches the list
        // height. This includes the middle ratio band, whose height equals it exactly; shorter,
        // wide previews load without transformation.
        val requestOptions = if (scaleSize.second >= resourceListHeight) {
            RequestOptions.bitmapTransform(
                CombinedTransformation(
                    CropTransformation(scaleSize.first, targetHeight, CropTransformation.CropType.TOP),
                    RoundedCornerTransformation(
                        mContext,
                        radiusInt,
                        0,
                        0
                    )
                )
            )
        } else{
            RequestOptions()
        }
        val size = 320
        val config = "webp"
        // Requests a 320-pixel thumbnail of the preview; the same placeholder covers loading,
        // error and null URL.
        val thumbnailUrl = GlideImageLoader.getInstance().buildUrl(item.preview, size, 0, null)
        val placeholderResId = R.drawable.photo_edit_image_mark_resource_bg
        Glide.with(mContext)
            .asDrawable()
            .load(thumbnailUrl)
            .placeholder(placeholderResId)
            .error(placeholderResId)
            .fallback(placeholderResId)
            .apply(requestOptions)
            .into(imageView)
        helper.setVisible(R.id.view_select, item.isSelected)
        //未选中时，显示素材框
        helper.setVisible(R.id.view_frame, !item.isSelected)
        val customIconView = helper.getView<ImageView>(R.id.iv_image_mark_custom_vip)
        // The VIP badge takes precedence over the price badge, and both require the feature flag.
        if (item.isVipMark && FeatureConfig.isVipBadgeEnabled()) {
            customIconView.visibility = View.VISIBLE
            Glide.with(mContext).load(R.drawable.icon_vip_logo).into(customIconView)
        } else if (item.isPriceMark && FeatureConfig.isVipBadgeEnabled()) {
            customIconView.visibility = View.VISIBLE
            Glide.with(mContext).load(R.drawable.icon_pay_logo).into(customIconView)
        } else {
            customIconView.visibility = View.GONE
        }
        updateLoading(helper, item)
    }

    private fun updateLoading(holder: BaseViewHolder, item: ImageMarkResourceBean) {
        holder.getView<View>(R.id.fl_image_mark_resource_loading).isVisible = item.isShowLoading
    }

    /**
     * 处理点击：800ms 内的连续点击和已选中的素材不通知回调
     */
    private fun handleItemClick(position: Int) {
        val item = getItem(position) ?: return
        val curTime = System.currentTimeMillis()
        val delay = curTime - lastClickTime
        // Taps within 800 ms of the last accepted tap are dropped; the window counts from the
        // accepted tap, not from the dropped ones.
        if (delay < 800) {
            return
        }
        lastClickTime = curTime
        // 已选中则不再通知
        if (item.isSelected) {
            return
        }
        listener(position)
    }

    /**
     * 获取目标预览高度的缩放宽度
     */
    private fun calculatePreviewSize(imageWidth: Int, imageHeight: Int): Pair<Int, Int> {
        // Ratio is height over width; 1 when either side is not positive. So the two outer
        // branches are only reached with a positive imageWidth.
        val imageRatio = if (imageWidth > 0 && imageHeight > 0) {
            imageHeight.toFloat() / imageWidth
        } else {
            1F
        }
        val previewWidth: Int
        val previewHeight: Int
        // Tall case, with list height 200: a 100x300 image (ratio 3) gets width 125, scale 1.25
        // and height 375, which convert later caps and crops.
        if (imageRatio > 2.2F) {
            //过长的图，宽度取列表高度的 1/1.6
            val scaledWidth = resourceListHeight / 1.6F
            val previewRatio = if (scaledWidth <= 0) 1F else scaledWidth / imageWidth
            previewWidth = scaledWidth.toInt()
            previewHeight = (imageHeight * previewRatio).toInt()
        } else if (imageRatio < 0.64F) {
            //过宽的图，宽度取列表高度的 1/0.64
            val scaledWidth = resourceListHeight / 0.64F
            val previewRatio = if (scaledWidth <= 0) 1F else scaledWidth / imageWidth
            previewWidth = scaledWidth.toInt()
            previewHeight = (imageHeight * previewRatio).toInt()
        } else {
            // Middle case keeps the aspect at full list height. With height 200, a 300x400 image
            // gives width 150 and height 200.
            previewWidth = ((if (imageWidth > 0 && imageHeight > 0)
                imageWidth.toFloat() / imageHeight
            else 1F
                    ) * resourceListHeight).toInt()
            previewHeight = resourceListHeight
        }
        return Pair(previewWidth, previewHeight)
    }

    private fun findByMarkIdAndCategory(targetMarkId: Long, targetMarkCategoryId: String?): ImageMarkResourceBean? {
        // 优先找到markId 和 categoryId 都一样的目标
        return data.firstOrNull { it.markId == targetMarkId && it.categoryId == targetMarkCategoryId }
        // 若找不到，再寻找 markId相同的任意素材
            ?: data.firstOrNull { it.markId == targetMarkId }
    }

    private fun findResource(targetItem: ImageMarkResourceBean): ImageMarkResourceBean? {
        // 指定素材，优先找到相等的对象，如果找不到再找 isTheSame 的素材
        return data.firstOrNull { it == targetItem }
            ?: data.firstOrNull { it.isTheSame(targetItem) }
    }

    /**
     * Gives the same choice as findByMarkIdAndCategory, but returns the index. An exact category
     * match returns at once; otherwise the first markId match is kept, or -1 if there is none.
     */
    fun indexOfMarkId(targetMarkId: Long, targetMarkCategoryId: String?): Int {
        var result = -1
        data.forEachIndexed { index, item ->
            if (item.markId == targetMarkId) {
                // 返回markId、categoryId 一致的序号
                if (targetMarkCategoryId == item.categoryId) {
                    return index
                }
                if (result == -1 && index >= 0) {
                    result = index
                }
            }
        }
        return result
    }


    fun indexOfResource(targetItem: ImageMarkResourceBean): Int {
        // Returns -1 early when findResource finds nothing.
        return data.indexOf(findResource(targetItem) ?: return -1)
    }
}
