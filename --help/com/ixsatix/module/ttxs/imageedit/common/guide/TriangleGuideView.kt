package com.ixsatix.module.ttxs.imageedit.common.guide

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ixsatix.foundations.sdk.core.DensityUtil
import com.ixsatix.module.ttxs.photoedit.R
import guide.OnCompleteListener

/**
 * Overlay that fills its parent and points a small triangle at an anchor view, with a text bubble
 * either above the anchor or to its right.
 */
class TriangleGuideView : FrameLayout {
    enum class AlignDirection {
        BOTTOM,
        LEFT
    }

    data class GuideInfo(
        val parentView: ViewGroup,
        val anchorView: View,
        val textResId: Int,
        val horizontalMargin: Int,
        val verticalMargin: Int,
        val alignDirection: AlignDirection,
        val hideCloseBtn: Boolean = false,
        val text: CharSequence = ""
    ) {
        fun getText(context: Context): CharSequence {
            // A textResId of 0 means the literal text is used instead of a resource.
            return if (textResId == 0) {
                text
            } else {
                context.getText(textResId)
            }
        }
    }

    private var listener: OnCompleteListener? = null
    private var guideInfo: GuideInfo? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        init()
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) :
            super(context, attributeSet, defStyleAttr) {
        init()
    }

    private fun init() {}

    /**
     * Runs after layout, since it reads measured sizes of the triangle and content; for BOTTOM, y
     * values are relative to the parent's top.
     */
    private fun positionGuideView(
        triangleView: ImageView, parentView: ViewGroup, anchorView: View, guideInfo: GuideInfo,
        contentLayout: ViewGroup, guideView: TriangleGuideView
    ) {
        val triangleH = triangleView.width
        val triangleV = triangleView.height
        val parentLocation = IntArray(2)
        parentView.getLocationInWindow(parentLocation)
        val parentTop = parentLocation[1]
        val anchorLocation = IntArray(2)
        anchorView.getLocationInWindow(anchorLocation)
        val anchorLeft = anchorLocation[0]
        val anchorTop = anchorLocation[1]
        val horizontalMargin = guideInfo.horizontalMargin
        if (guideInfo.alignDirection == AlignDirection.LEFT) {
            triangleView.x = (anchorLeft + anchorView.width + horizontalMargin).toFloat()
            triangleView.y =
                (anchorTop - parentTop + anchorView.height / 2f - triangleV / 2f).toFloat()
            // Moves the bubble one pixel left so it overlaps the triangle's right edge.
            contentLayout.x = triangleView.x + triangleH - 1
            contentLayout.y =
                triangleView.y + triangleV / 2f - contentLayout.height / 2f
        } else {
            //contentLayout处理
            var contentLayoutX = anchorLocation[0] + anchorView.width / 2f - contentLayout.width / 2f
            val maxX = parentView.width - horizontalMargin
            // Keeps the bubble inside the margins. Example: parent 1080, margin 32, bubble 400,
            // anchor centre 1000 gives x 800; 800 + 400 > 1048, so x becomes 648.
            if (contentLayoutX < horizontalMargin) {
                contentLayoutX = horizontalMargin.toFloat()
            } else if (contentLayoutX + contentLayout.width > maxX) {
                contentLayoutX = (maxX - contentLayout.width).toFloat()
            }
            contentLayout.x = contentLayoutX
            // The bubble sits above the anchor, leaving room for the triangle and the vertical
            // margin.
            contentLayout.y =
                (anchorTop - parentTop - triangleV - contentLayout.height - guideInfo.verticalMargin).toFloat()

            //triangleView处理
            var triangleX = anchorLocation[0] + anchorView.width / 2f - triangleH / 2f
            // Truncates to a whole pixel.
            triangleX = triangleX.toInt().toFloat()
            val triangleY = contentLayout.y + contentLayout.height
            triangleView.x = triangleX
            triangleView.y = triangleY
        }
        guideView.visibility = VISIBLE
        contentLayout.setOnClickListener { view -> dismissOnTap(guideView, view) }
    }

    private fun dismissOnTap(guideView: TriangleGuideView, view: View) {
        guideView.dismiss()
    }

    fun dismiss() {
        val parent = parent
        // The listener fires only when the view was attached, so a repeat call does not notify
        // again.
        if (parent is ViewGroup) {
            parent.removeView(this)
            listener?.onComplete()
        }
    }

    fun show(guideInfo: GuideInfo, listener: OnCompleteListener?) {
        // A guide that is already attached is not shown again.
        if (parent != null) {
            return
        }
        this.guideInfo = guideInfo
        this.listener = listener
        val parentView = guideInfo.parentView
        val anchorView = guideInfo.anchorView
        parentView.addView(this)
        // layoutParams are only read after addView, which assigns them.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        requestLayout()
        LayoutInflater.from(context).inflate(R.layout.mark_triangle_guide_view_layout, this, true)
        // INVISIBLE, not GONE, so the views are still measured; positionGuideView makes it
        // visible.
        visibility = INVISIBLE
        val markGuideContentTv = findViewById<TextView>(R.id.tv_mark_triangle_guide_content)
        markGuideContentTv.text = guideInfo.getText(context)
        val contentLayout: ViewGroup =
            findViewById(R.id.ll_mark_triangle_guide_content)
        val triangleView =
            findViewById<ImageView>(R.id.iv_mark_triangle_guide_triangle)
        val verticalTriangleHeight = context.resources
            .getDimensionPixelSize(R.dimen.photo_edit_mosaic_guide_triangle_width)
        val triangleW = DensityUtil.dp2px(context, 6f)
        val triangleLayoutParams = triangleView.layoutParams
        if (guideInfo.alignDirection == AlignDirection.LEFT) {
            triangleLayoutParams.width = triangleW
            triangleLayoutParams.height = verticalTriangleHeight
            triangleView.setImageResource(R.drawable.mark_guide_triangle_horizontal_ic)
        } else {
            // For BOTTOM the sizes are swapped, so the triangle is 6dp tall.
            triangleLayoutParams.width = verticalTriangleHeight
            triangleLayoutParams.height = triangleW
            triangleView.setImageResource(R.drawable.mark_guide_triangle_ic)
        }
        triangleView.requestLayout()
        val closeView = findViewById<View>(R.id.iv_mark_triangle_guide_delete)
        if (guideInfo.hideCloseBtn) {
            closeView.visibility = GONE
        } else {
            closeView.visibility = VISIBLE
        }
        val guideView = this
        // Posted so it runs after layout, when widths and heights are no longer zero.
        contentLayout.post {
            positionGuideView(
                triangleView, parentView, anchorView, guideInfo, contentLayout, guideView
            )
        }
    }
}
