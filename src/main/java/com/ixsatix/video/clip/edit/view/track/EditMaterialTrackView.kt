/*
 * Lays out one track's element views and keeps them in step with a TrackViewModel. bindViewModel
 * must run first; its observers feed in the element list, row count, scale, total duration and
 * current selection. Each child view is tagged with its element's uuid, so lists are compared by
 * uuid and views are found with findViewWithTag. Drags reported by child views go to the view
 * model, and a guide line sized to the longest end time is drawn over the children.
 */
package com.ixsatix.video.clip.edit.view.track

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.DensityUtils
import com.ixsatix.video.clip.edit.coat.track.ElementTrack
import com.ixsatix.video.clip.edit.coat.countRows
import com.ixsatix.video.clip.edit.durationToFrameCount
import com.ixsatix.video.clip.edit.coat.maxEndTime
import com.ixsatix.video.clip.edit.viewmodel.track.TrackViewModel
import com.ixsatix.video.clip.edit.coat.element.ElementCoat

abstract class EditMaterialTrackView<T : ElementTrack> @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, i: Int = 0
) : FrameLayout(context, attributeSet, i), EditMaterialView.Listener {

    /**
     * Set only in bindViewModel, so the scale and selection setters throw if they run before it.
     */
    private lateinit var viewModel: TrackViewModel<T>

    /**
     * The last list passed to setElements, which the next call diffs against.
     */
    private var elements = emptyList<ElementCoat>()

    private var currentElement: ElementCoat? = null
        set(value) {
            field = value
            // Only the view whose tag equals the new uuid is selected. When something is selected,
            // every other view gets the gray cover, and null clears all covers.
            val views = elements.mapNotNull { findViewWithTag<EditMaterialView>(it.uuid) }
            for (view in views) {
                view.isSelected = view.tag == value?.uuid
                view.setGrayCoverViewVisibility(value != null && !view.isSelected)
                // The selected element goes to the view model, and its view is rebound with the
                // current scale and rowIndex.
                if (value != null && view.isSelected) {
                    viewModel.selectElement(value)
                    view.bind(value, viewModel.editViewModel, scale, rowIndex)
                }
            }
        }

    /**
     * Row count taken from countRows on the latest list and passed to every bind.
     */
    private var rowIndex = 0

    private var scale = 1f
        set(value) {
            field = value
            // Runs a diff against the view model's current list, so each kept view is rebound at
            // the new scale.
            setElements(viewModel.elements)
        }

    private var guideLineVisible = false
    private val paint by lazy {
        Paint().apply {
            color = resources.getColor(R.color.blue_2354F4)
            style = Paint.Style.STROKE
            strokeWidth = DensityUtils.dp2px(2).toFloat()
        }
    }

    /**
     * Largest end time across the editor's elements, which sets the guide line's length.
     */
    private var duration = 0L

    abstract fun createElementView(element: ElementCoat): EditMaterialView

    /**
     * The result of adjustElementTime goes back unchanged to the dragged view.
     */
    override fun onDrop(model: ElementCoat, startPX: Long, endPX: Long, position: Long, direction: Int): Boolean {
        return viewModel.adjustElementTime(model, startPX, endPX, position, direction)
    }

    private fun onElementClicked(v: View) {
        viewModel.editViewModel.currentElement = if (viewModel.editViewModel.currentElement?.uuid == v.tag) {
            // 选中了自己，取消选中
            null
        } else {
            // Null when no element matches the tag.
            elements.filter { it.uuid == v.tag }.firstOrNull()
        }
    }

    // Adds views for new elements, refreshes kept ones and removes views of elements that are gone
    private fun setElements(elements: List<ElementCoat>) {
        // Example: with old uuids {a, b} and new uuids {b, c}, c is added, b is refreshed and a is
        // removed.
        val newIds = elements.map { it.uuid }.toSet()
        val oldIds = this.elements.map { it.uuid }.toSet()
        val addedIds = newIds - oldIds
        val commonIds = newIds.intersect(oldIds)
        val removedIds = oldIds - newIds
        elements.filter { it.uuid in addedIds }.forEach { addElement(it) }
        elements.filter { it.uuid in commonIds }.forEach { refreshElement(it) }
        // Removed elements are taken from the old list, since the new one no longer holds them.
        this.elements.filter { it.uuid in removedIds }.forEach { removeElement(it) }
        // Stored only after the diff, because the diff needs the old list.
        this.elements = elements
    }

    /**
     * 增加元素
     */
    fun addElement(element: ElementCoat) {
        // The tag is set before addView and refreshElement, because refreshElement finds the view
        // by that tag; without it, the new view would never be bound.
        createElementView(element).also { view ->
            view.tag = element.uuid
            view.setOnClickListener(::onElementClicked)
            view.listener = this
            addView(view)
            refreshElement(element)
        }
    }

    /**
     * 移除元素
     */
    fun removeElement(element: ElementCoat) {
        val view = findViewWithTag<EditMaterialView>(element.uuid) ?: return
        removeView(view)
    }

    /**
     * 刷新元素
     */
    fun refreshElement(element: ElementCoat) {
        val view = findViewWithTag<EditMaterialView>(element.uuid) ?: return
        // A selected view sends this element instance to selectElement again before rebinding.
        if (view.isSelected) {
            viewModel.selectElement(element)
        }
        view.bind(element, viewModel.editViewModel, scale, rowIndex)
    }

    override fun setGuideLineVisible(visible: Boolean) {
        // Invalidates only when the value actually changes.
        if (guideLineVisible != visible) {
            guideLineVisible = visible
            invalidate()
        }
    }

    open fun getGuideLineVisible(): Boolean = guideLineVisible

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (getGuideLineVisible()) {
            // Horizontal line one stroke width from the top, running from SLIDER_WIDTH to
            // SLIDER_WIDTH plus the frame count of duration at the current scale. For example, 300
            // frames gives a line from SLIDER_WIDTH to 300 + SLIDER_WIDTH.
            canvas.drawLine(
                EditMaterialSliderView.SLIDER_WIDTH.toFloat(),
                paint.strokeWidth,
                durationToFrameCount(duration, scale).toFloat() + EditMaterialSliderView.SLIDER_WIDTH,
                paint.strokeWidth,
                paint
            )
        }
    }

    /**
     * 绑定视图模型
     */
    fun bindViewModel(lifecycleOwner: LifecycleOwner, materialViewModel: TrackViewModel<T>) {
        // Assigned before the observers are registered, since their callbacks use viewModel.
        this.viewModel = materialViewModel
        materialViewModel.editViewModel.currentElementObservable.observe(lifecycleOwner) {
            currentElement = it
        }
        materialViewModel.editViewModel.elementsObservable.observe(lifecycleOwner) {
            duration = it.maxEndTime()
        }
        materialViewModel.editViewModel.scaleObservable.observe(lifecycleOwner) {
            scale = it
        }
        materialViewModel.elementsLiveData.observe(lifecycleOwner) {
            // rowIndex is updated before setElements so the views are bound with the new row
            // count.
            rowIndex = it.countRows()
            setElements(it)
        }
    }

    init {
        // Child views are not clipped to this layout's bounds or padding.
        clipChildren = false
        clipToPadding = false
    }


}
