/*
 * Sizes and highlights the clips of a horizontal track list. getItemOffsets spaces the items in
 * one of two layouts picked by the adapter's mode, and onDrawOver outlines the selected item, with
 * an optional translucent progress fill. updateEdgePadding works out start and end padding so the
 * selected item can be centred on a given x, stores it, and forces a relayout through
 * invalidateItemDecorations. Callers set progressRatio and showGhost and must trigger a redraw for
 * them to show.
 */
package com.ixsatix.video.clip.template.view.track

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixsatix.video.clip.base.DensityUtils
import com.ixsatix.video.clip.base.DensityUtils.dp
import com.ixsatix.video.clip.base.Screen
import kotlin.math.min

class TrackVideoDecoration : RecyclerView.ItemDecoration() {

    //填充色
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#9EBEFF")
        alpha = 128
        style = Paint.Style.FILL
    }

    // 边框色
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#2254F4")
        strokeWidth = DensityUtils.dp(2).toFloat()
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
    }

    //内边框
    private val innerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        strokeWidth = DensityUtils.dp(2).toFloat()
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
    }

    /**
     * Fraction of the selected item's width covered by the fill, so 0.5 fills the left half; it is
     * only drawn while showGhost is true.
     */
    var progressRatio: Float = 0f
    var showGhost: Boolean = false

    /**
     * Assumed width of one item, used only for the padding arithmetic in updateEdgePadding.
     */
    private val itemWidth = DensityUtils.dp(76)

    //默认左侧间距
    private val defaultStartPadding = DensityUtils.dp(20)

    //默认右侧间距
    private val defaultEndPadding = DensityUtils.dp(24)

    // 可动态调整左右间距
    private var startPadding = defaultStartPadding
    /**
     * These paddings are used only outside mode 1, on the first and last items.
     */
    private var endPadding = defaultEndPadding

    /**
     * A padding is replaced only when the new value is above its default; otherwise the earlier
     * value stays until resetPadding. With itemWidth 228px, tolX 540 and selectedPos 1,
     * requiredStart = 540 - 114 - 0 = 426.
     */
    fun updateEdgePadding(recyclerView: RecyclerView, tolX: Int, selectedPos: Int) {
        val adapter = (recyclerView.adapter as? TrackVideoAdapter) ?: return
        val count = adapter.itemCount

        // 左 padding：让选中项居中
        val requiredStart = tolX - itemWidth / 2 - (selectedPos - 1) * itemWidth
        if (requiredStart > defaultStartPadding) {
            startPadding = requiredStart
        }

        // 右 padding（确保 tolX 也在右端可居中）右沿不能压过屏幕中点
        val offsetRight = count - selectedPos - 1
        // The end padding that lets the last item's right edge reach the screen; width 1080, tolX
        // 540, count 3 and selectedPos 2 give offsetRight 0 and 1080 - 426 = 654.
        val noclipRight = (Screen.width - (offsetRight * itemWidth + tolX - itemWidth / 2))
        val maxEnd = Screen.width - tolX

        // The result is capped at Screen.width - tolX (540 in the example), so the end of the list
        // cannot scroll past the given x.
        val requiredEnd = min(noclipRight, maxEnd)


        if (requiredEnd > defaultEndPadding) {
            endPadding = requiredEnd
        }
        // Without this the new paddings wait for some other layout pass.
        recyclerView.invalidateItemDecorations()
    }


    //重置左右间距
    fun resetPadding() {
        // This does not invalidate decorations, so the defaults only apply on the next layout.
        startPadding = defaultStartPadding
        endPadding = defaultEndPadding
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val adapter = parent.adapter as? TrackVideoAdapter ?: return
        val pos = parent.getChildAdapterPosition(view)
        if (pos < 0) return

        // Mode 1 puts an 8dp gap before main-track items and overlaps the others 1dp onto their
        // left neighbour. The first item gets no offset.
        if (adapter.mode == 1) {
            when {

                pos == 0 -> outRect.set(0, 0, 0, 0)

                //添加空格
                pos == adapter.itemCount - 1 -> {
                    // The last item gets extra right space: 8dp when there are at most four items,
                    // else 56dp.
                    val rightPadding = if (adapter.itemCount <= 4) dp(8) else dp(56)

                    if (adapter.isMainTrackAt(pos)) {
                        outRect.set(dp(8), 0, rightPadding, 0)
                    } else {
                        outRect.set(dp(-1), 0, rightPadding, 0)
                    }
                }

                adapter.isMainTrackAt(pos) -> outRect.set(dp(8), 0, 0, 0)

                else -> outRect.set(dp(-1), 0, 0, 0)

            }
        } else {
            when (pos) {
                0 -> outRect.set(startPadding, 0, 0, 0)
                adapter.itemCount - 1 -> outRect.set(dp(4), 0, endPadding, 0)
                else -> outRect.set(dp(4), 0, dp(4), 0)
            }
        }
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)
        val adapter = parent.adapter as? TrackVideoAdapter ?: return

        // 模式为 2 时不绘制
        if (adapter.mode == 2) return

        // Only attached children are searched, so nothing is drawn while the selected item is
        // scrolled off screen.
        var selectedRect: RectF? = null
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val pos = parent.getChildAdapterPosition(child)
            if (pos < 0) continue
            val rect = RectF(child.left.toFloat(), child.top.toFloat(), child.right.toFloat(), child.bottom.toFloat())
            if (pos == adapter.selectedPosition) {
                selectedRect = rect
                break
            }
        }

        selectedRect?.let { rect ->
            if (showGhost) {
                // The right edge is set from progressRatio in the apply block.
                val progressRect = RectF(rect.left, rect.top, rect.bottom, rect.bottom).apply {
                    right = left + rect.width() * progressRatio
                }
                canvas.drawRoundRect(progressRect, dp(4).toFloat(), dp(4).toFloat(), fillPaint)
            }
            // The outer 2dp stroke sits on a rect grown 1dp on each side, so it rings the item.
            rect.left -= dp(1)
            rect.right += dp(1)
            rect.top -= dp(1)
            rect.bottom += dp(1)
            canvas.drawRoundRect(rect, dp(6).toFloat(), dp(6).toFloat(), strokePaint)

            // Shrinking by 2dp puts the white inner stroke 1dp inside the item's own bounds.
            rect.left += dp(2)
            rect.right -= dp(2)
            rect.top += dp(2)
            rect.bottom -= dp(2)

            canvas.drawRoundRect(rect, dp(4).toFloat(), dp(4).toFloat(), innerPaint)
        }
    }
}
