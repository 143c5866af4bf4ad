package com.ixsatix.module.ttxs.imageedit.view.property

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.ixsatix.module.ttxs.imageedit.common.guide.TriangleGuideView
import com.ixsatix.module.ttxs.imageedit.view.property.adapter.LinearGridLayoutManager
import com.ixsatix.module.ttxs.imageedit.view.tab.MarkTabItem
import com.ixsatix.module.ttxs.photoedit.R

/**
 * 移动端属性布局，支持设置item大小
 *
 * 底部操作属性容器：
 * 1 支持显示一个关闭按钮(默认展示)
 * 2 支持设置展示多少列，支持额外露出部分宽度
 * 示意图：
 *                  {wrapper           }
 *            左边     {              }  exposed   右边
 *          <- *     {item  item  item* }: *        ->
 * 3 xml 属性：
 *  item_close_icon_visible:  是否显示关闭按钮
 *  item_extra_exposed_ratio: 额外露出部分占列宽的百分比，默认0.5
 *  item_extra_exposed_size: 额外露出部分的尺寸，默认0
 *  item_span_size: 展示多少列
 */
open class PhonePropertyLayout : SimplePropertyLayout {
    companion object {}

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Property initializers such as closeIcon run before this body, so the icon already exists
     * here.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        //关闭按钮
        closeIcon.setPadding(dpToPxInt(14), dpToPxInt(16), dpToPxInt(14), dpToPxInt(16))
        closeIcon.setImageResource(R.drawable.element_property_close_arrow)
        closeIcon.setOnClickListener(this::onCloseIconClick)
        val closeIconLayoutParams = LinearLayout.LayoutParams(dpToPxInt(64), LinearLayout.LayoutParams.MATCH_PARENT)
        // Index 0 makes the close button the first child, ahead of the list.
        addView(closeIcon, 0, closeIconLayoutParams)

        //xml属性
        var enableCloseIcon: Boolean
        // The defaults match the xml defaults: 5 columns, half a column exposed, no extra size,
        // close button shown.
        var spanSize = 5
        var exposedRatio = 0.5f
        var exposedSize = 0
        if (attrs != null) {
            val typeArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.PhonePropertyLayout,
            )
            enableCloseIcon = typeArray.getBoolean(R.styleable.PhonePropertyLayout_item_close_icon_visible, true)
            spanSize = typeArray.getInteger(R.styleable.PhonePropertyLayout_item_span_size, 5)
            exposedRatio = typeArray.getFloat(R.styleable.PhonePropertyLayout_item_extra_exposed_ratio, 0.5f)
            exposedSize = typeArray.getDimensionPixelSize(R.styleable.PhonePropertyLayout_item_extra_exposed_size, 0)
            // GONE, so the hidden button takes no width.
            if (!enableCloseIcon) {
                setCloseIconVisible(View.GONE)
            }
            typeArray.recycle()
        }
        //布局属性
        (mRecyclerView.layoutManager as? LinearGridLayoutManager)?.let {
            it.spanCount = spanSize
            it.spanRatio = exposedRatio
            it.spacing = exposedSize
            it.requestLayout()
        }
    }

    //关闭按钮
    private val closeIcon = ImageView(context)
    private var closeClickListener: OnClickListener? = null
    private fun onCloseIconClick(view: View) {
        closeClickListener?.onClick(view)
    }

    fun setCloseIconVisible(visibility: Int) {
        closeIcon.visibility = visibility
    }

    fun setOnCloseClickListener(listener: OnClickListener) {
        closeClickListener = listener
    }

    //引导气泡
    private var guideView: TriangleGuideView? = null

    override fun setItemData(data: List<MarkTabItem>) {
        super.setItemData(data)
    }

    /**
     * The guide bubble is dismissed so it is not left showing after this view leaves the window.
     */
    override fun onDetachedFromWindow() {
        guideView?.dismiss()
        super.onDetachedFromWindow()
    }

    /**
     * Starts with 5 columns regardless of the item count.
     */
    override fun createLayoutManager(): LinearGridLayoutManager {
        return LinearGridLayoutManager(context, recyclerViewOrientation, 5)
    }
}
