/*
 * Floats header views over a linear RecyclerView, each tied to an inclusive range of positions.
 * getItemOffsets measures each header, parks it beyond the start edge, and leaves a gap before the
 * item at its startPosition. onDraw finds the first visible child in each header's range and moves
 * the header into that gap, or pins it to the edge until the range's end pushes it off. onDrawOver
 * paints each header at its x/y. The orientation flags set in getItemOffsets are read by both
 * drawing passes, so headers are not moved before getItemOffsets has run.
 */
package com.ixsatix.module.ttxs.imageedit.view.property.adapter

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * 用于 Recyclerview 元素吸顶效果
 *
 */
class StickyItemDecoration : RecyclerView.ItemDecoration() {
    /**
     * Header views are not added as children here, so this measures and lays them out by hand.
     */
    private val headerMeasurer: HeaderMeasurer = HeaderMeasurer()

    /**
     * Kept sorted by startPosition, so later headers are painted over earlier ones.
     */
    private var headers: MutableList<StickyHeader> = ArrayList()
    private var isHorizontal = false
    private var isVertical = false

    /**
     * headerView和itemview始终顶对位
     *
     * @param header
     * @param view
     */
    private fun alignHeaderToItem(header: StickyHeader, view: View) {
        val headerView = header.view

        // 这里我们需要检查下itemview是否构造的是线性布局的Recyclerview，水平方向进入
        if (isHorizontal) {
            // Mirrors the vertical case below, using x and width.
            if (view.x < headerView.width) {
                // itemview在header的下面(层级关系)
                if (view.x + (header.endPosition - header.startPosition) * view.width >= headerView.width) {
                    headerView.x = 0f
                } else {
                    headerView.x = view.x + (header.endPosition - header.startPosition) * view.width - headerView.width
                }
            } else {
                headerView.x = view.x - headerView.width
            }
        }


        // 这里我们需要检查下itemview是否构造的是线性布局的Recyclerview，垂直方向进入
        if (isVertical) {
            // Example with header height 100, item height 80 and range 5..8: an item at y=150 puts
            // the header at 50, just above it. At y=40, 40 + 3*80 = 280 >= 100, so the header pins
            // at 0. At y=-200, -200 + 240 = 40 < 100, so the header goes to -60 and is pushed up.
            if (view.y < headerView.height) {
                // itemview在header的下面(层级关系)
                if (view.y + (header.endPosition - header.startPosition) * view.height >= headerView.height) {
                    headerView.y = 0f
                } else {
                    headerView.y = view.y + (header.endPosition - header.startPosition) * view.height - headerView.height
                }
            } else {
                headerView.y = view.y - headerView.height
            }
        }
    }

    /**
     * add
     * @param header
     */
    fun addHeader(header: StickyHeader) {
        headers.add(header)
        if (headers.size > 1) {
            // sortBy is stable, so headers sharing a startPosition keep their insertion order.
            headers.sortBy { it.startPosition }
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        // 优先由 layoutManager 判断滚动方向，没有 layoutManager 时再由 Recyclerview 判断
        isHorizontal = parent.layoutManager?.canScrollHorizontally() ?: parent.canScrollHorizontally(-1)
        isVertical = parent.layoutManager?.canScrollVertically() ?: parent.canScrollVertically(-1)

        val position = parent.getChildLayoutPosition(view)
        for (header in headers) {
            val headerView = header.view
            headerMeasurer.measureAndLayout(parent, headerView)

            // 一开始我们往左边撤离屏幕，把x坐标设置为默认，防止其他元素干扰
            if (isHorizontal) {
                // Parked fully past the start edge. onDraw moves back only headers whose range is
                // on screen.
                headerView.x = -1f * headerView.width
            }

            // 一开始我们往上边撤离屏幕，把y坐标设置为默认，防止其他元素干扰
            if (isVertical) {
                headerView.y = -1f * headerView.height
            }
            // Only the first item of a range gets the gap. It matches the spot where
            // alignHeaderToItem places an unpinned header: the item's position minus the header
            // size.
            if (position == header.startPosition) {
                if (isHorizontal) {
                    outRect.left += headerView.width
                }
                if (isVertical) {
                    outRect.top += headerView.height
                }
            }
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)
        // Without a layout manager, children or headers, the headers keep their previous
        // coordinates.
        val lm = parent.layoutManager ?: return
        val childCount = lm.childCount
        if (childCount == 0) {
            return
        }
        if (headers.isEmpty()) {
            // 没有悬浮物则不作处理
            return
        }

        // 第一个可见元素的索引
        val startPos = parent.getChildLayoutPosition(lm.getChildAt(0) ?: return)
        // 最后一个可见元素的索引
        val endPos = parent.getChildLayoutPosition(lm.getChildAt(childCount - 1) ?: return)
        for (header in headers) {
            // Skips headers whose range does not overlap the visible positions, such as 10..12
            // while 0..8 are shown. Those headers are not repositioned.
            if (!(header.startPosition > endPos || header.endPosition < startPos)) {
                val firstView = lm.findViewByPosition(header.startPosition)

                // 判断可视元素中是否有我们设置的悬浮元素
                for (i in 0 until childCount) {
                    val itemView = lm.getChildAt(i) ?: continue
                    val itemPosition = parent.getChildLayoutPosition(itemView)
                    if (itemPosition != RecyclerView.NO_POSITION && itemPosition >= header.startPosition && itemPosition <= header.endPosition) {
                        alignHeaderToItem(header, itemView)
                        break
                    }
                }
            }
        }
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)
        for (header in headers) {
            val view = header.view
            var canDraw = view.visibility == View.VISIBLE

            // A visible header is painted only if it overlaps the parent's bounds on the active
            // axis.
            if (canDraw && isHorizontal) {
                canDraw = view.x + view.width > 0 && view.x < parent.width
            }
            if (canDraw && isVertical) {
                canDraw = view.y + view.height > 0 && view.y < parent.height
            }
            if (canDraw) {
                canvas.save()
                // Headers are laid out at (0, 0), so translating the canvas by x/y places the
                // drawing.
                canvas.translate(view.x, view.y)
                view.draw(canvas)
                canvas.restore()
            }
        }
    }

    class HeaderMeasurer {
        /**
         * create header for layoutParams
         *
         * @param parent
         * @return
         */
        private fun createHeaderLayoutParams(parent: RecyclerView): RecyclerView.LayoutParams {
            // Headers fill the cross axis: MATCH_PARENT width for a vertically scrolling list and
            // MATCH_PARENT height for a horizontal one. The other side wraps its content.
            val layoutManager = parent.layoutManager
            var width = ViewGroup.LayoutParams.WRAP_CONTENT
            var height = ViewGroup.LayoutParams.WRAP_CONTENT
            if (layoutManager != null) {
                if (layoutManager.canScrollVertically()) {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                }
                if (layoutManager.canScrollHorizontally()) {
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                }
            }
            return RecyclerView.LayoutParams(width, height)
        }

        /**
         * header measure spec
         *
         * @see ViewGroup.getChildMeasureSpec
         * @param spec 限制值，定义大小、模式
         * @param padding 父布局去掉内边距后的可用大小
         * @return
         */
        private fun makeHeaderMeasureSpec(spec: Int, padding: Int): Int {
            // padding is the space inside the parent's padding. WRAP_CONTENT may use up to that
            // space and MATCH_PARENT takes exactly it. A fixed size is capped at it, so 300 with
            // 250 available measures exactly 250.
            return when (spec) {
                ViewGroup.LayoutParams.WRAP_CONTENT -> {
                    View.MeasureSpec.makeMeasureSpec(padding, View.MeasureSpec.AT_MOST)
                }

                ViewGroup.LayoutParams.MATCH_PARENT -> {
                    View.MeasureSpec.makeMeasureSpec(padding, View.MeasureSpec.EXACTLY)
                }

                else -> {
                    View.MeasureSpec.makeMeasureSpec(
                        spec.coerceAtMost(padding),
                        View.MeasureSpec.EXACTLY
                    )
                }
            }
        }

        private fun layoutHeader(header: View, parent: RecyclerView?) {
            // Placed at the origin. Its on-screen position comes later through x/y.
            header.layout(0, 0, header.measuredWidth, header.measuredHeight)
        }

        private fun measureHeader(header: View, parent: RecyclerView) {
            //这里需要减去内边距
            val horizontalPadding = parent.width - parent.paddingLeft - parent.paddingRight
            val verticalPadding = parent.height - parent.paddingTop - parent.paddingBottom

            val headerView = header
            val layoutParams = headerView.layoutParams
            val widthSpec = makeHeaderMeasureSpec(layoutParams.width, horizontalPadding)
            val heightSpec = makeHeaderMeasureSpec(layoutParams.height, verticalPadding)
            headerView.measure(widthSpec, heightSpec)
        }

        fun measureAndLayout(parent: RecyclerView, header: View) {
            val p = header.layoutParams
            // Layout params already on the header are kept. They are created only when missing.
            if (p == null) {
                header.layoutParams = createHeaderLayoutParams(parent)
            }
            measureHeader(header, parent)
            layoutHeader(header, parent)
        }
    }

    /**
     * startPosition and endPosition are layout positions bounding an inclusive range, and view is
     * the header floated over that range.
     */
    interface StickyHeader {
        val view: View

        val startPosition: Int
        val endPosition: Int
    }
}
