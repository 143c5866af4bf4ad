package com.ixsatix.module.ttxs.imageedit.view.property

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import com.ixsatix.foundations.sdk.core.DensityUtil
import com.ixsatix.module.ttxs.imageedit.view.property.adapter.LinearGridLayoutManager
import com.ixsatix.module.ttxs.imageedit.view.tab.MarkTabItem
import com.ixsatix.module.ttxs.photoedit.R

/**
 *标题一级面板
 * */
class TitlePropertyLayout : SimplePropertyLayout {

    /**
     * 添加确认按钮及其左侧等宽占位
     * */
    private fun addConfirmButton() {
        // A space as wide as the confirm button is added as the first child, so the list sits
        // between two ends of equal width.
        val space = Space(context)
        space.layoutParams = LinearLayout.LayoutParams(
            space.resources.getDimensionPixelSize(R.dimen.photo_edit_title_bar_confirm_width),
            LayoutParams.MATCH_PARENT
        )
        addView(space, 0)

        val imageView = ImageView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                resources.getDimensionPixelSize(R.dimen.photo_edit_title_bar_confirm_width),
                LayoutParams.MATCH_PARENT
            )
            setImageResource(R.drawable.mark_confirm_normal_ic)
            val paddingH = DensityUtil.dp2px(context, 14f)
            val paddingV = DensityUtil.dp2px(context, 22f)
            setPadding(paddingH, paddingV, paddingH, paddingV)
            // The listener receives the confirm ImageView itself.
            setOnClickListener { onConfirmClick(this, it) }
        }
        addView(imageView)
    }

    private var confirmClickListener: OnClickListener? = null
    /**
     * The clicked view is ignored. The listener always gets imageView, which is the same view.
     */
    private fun onConfirmClick(imageView: ImageView, view: View) {
        confirmClickListener?.onClick(imageView)
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        // The confirm button is shown by default, including when the view is built without attrs.
        var enableShowConfirm = true
        attrs?.apply {
            val typeArray = context.obtainStyledAttributes(this, R.styleable.TitlePropertyLayout)
            enableShowConfirm = typeArray.getBoolean(R.styleable.TitlePropertyLayout_item_enable_show_confirm, true)
            typeArray.recycle()
        }
        if (enableShowConfirm) {
            addConfirmButton()
        }
    }

    override fun getItemLayoutId(): Int {
        return R.layout.item_element_property_layout_title
    }

    override fun setItemData(data: List<MarkTabItem>) {
        super.setItemData(data)

        //自动设置横向排列为数组大小
        (mRecyclerView.layoutManager as? LinearGridLayoutManager)?.let {
            if (data.size != it.spanCount) {
                it.spanCount = data.size
                it.requestLayout()
            }
        }
    }

    /**
     * 设置确认按钮点击监听
     * */
    fun setOnConfirmClickListener(listener: OnClickListener?) {
        confirmClickListener = listener
    }

    /**
     * Created with itemData.size columns; setItemData then keeps the count in step with the data.
     */
    override fun createLayoutManager(): LinearGridLayoutManager {
        return LinearGridLayoutManager(context, recyclerViewOrientation, getItemData().size)
    }
}
