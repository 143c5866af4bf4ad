/*
 * Shows the main and picture-in-picture clips of an EditViewModel as one horizontal, draggable
 * strip and keeps it in step with the view model both ways. Selection changes in the view model
 * select, scroll and seek the strip, while taps in the adapter set the current element and pause
 * the player. bind must be called once before the strip shows real data: it fills the list, then
 * rebuilds it whenever either track's LiveData changes. A drop starts an ItemTouchHelper drag
 * after layout, and onDragFinished commits the move to the main track and records history.
 */
package com.ixsatix.video.clip.template.view.track

import analytics.Analytics
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.PlaceholderCoat as ShapeCoat
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.base.CenterInitPositionLLM
import com.ixsatix.video.clip.base.DensityUtils
import com.ixsatix.video.clip.base.Screen
import com.ixsatix.video.clip.edit.coat.element.Track
import com.ixsatix.video.clip.edit.coat.resolveDisplayTime
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.template.TemplateActivity
import com.ixsatix.video.clip.template.view.panel.TemplateEntryVideoFragment
import com.ixsatix.video.databinding.ViewTemplateTrackVideoBinding
import model.FrameItem

class TemplateTrackVideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The track types this strip shows; used both to filter items and to decide whether a
     * selection belongs here.
     */
    val listTrack = listOf(Track.Main, Track.Pip)

    private val binding: ViewTemplateTrackVideoBinding =
        ViewTemplateTrackVideoBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Only a merge trigger: its value is ignored, since the observer always rebuilds from
     * viewModel.elements so both tracks appear together.
     */
    private val trackItemsLiveData = MediatorLiveData<List<ElementCoat>>()

    private val adapter = TrackVideoAdapter()
    private val touchCallback = TrackVideoTouchCallback()
    private val itemTouchHelper = ItemTouchHelper(touchCallback)
    private val videoDecorationLazy = lazy { TrackVideoDecoration() }
    private val videoDecoration: TrackVideoDecoration by videoDecorationLazy

    /**
     * The helper must be attached here so that startDrag in the drop listener has a RecyclerView
     * to drive.
     */
    init {
        binding.rvTrack.addItemDecoration(videoDecoration)
        binding.rvTrack.layoutManager = CenterInitPositionLLM(context, RecyclerView.HORIZONTAL, false)
        binding.rvTrack.adapter = adapter
        itemTouchHelper.attachToRecyclerView(binding.rvTrack)
    }

    /**
     * 1. 过滤掉非主轨/画中画轨道以及冷冻状态的片段；
     * 2. 按起始时间和层级排序后转换为轨道项；
     */
    private fun buildTrackItems(list: List<ElementCoat>): List<FrameItem> {
        // Equal starts order by zIndex ascending, otherwise by start; e.g. starts 1000 and 400
        // give 600, so the 400 clip comes first.
        val elements = list.filter { listTrack.contains(it.track) && !it.isFrozen }
            .sortedWith { o1, o2 ->
                if (o1.start == o2.start) o1.zIndex - o2.zIndex else (o1.start - o2.start).toInt()
            }
        val items = mutableListOf<FrameItem>()
        // Each item is paired with the uuid of the latest main clip at or before it in sorted
        // order; e.g. [Main A, Pip P, Main B] gives A→A, P→A, B→B.
        var mainUuid = ""
        elements.forEach {
            if (it.track == Track.Main) mainUuid = it.uuid
            items.add(FrameItem.from(it, mainUuid))
        }
        return items
    }

    /**
     * Does nothing unless the layout manager is a CenterInitPositionLLM; the scroll is only queued
     * there, not run now.
     */
    private fun scrollLayoutToCenter(
        position: Int,
        offset: Int
    ) {
        (binding.rvTrack.layoutManager as? CenterInitPositionLLM)?.setPendingScroll(
            position, offset
        )
    }

    fun bind(lifecycleOwner: LifecycleOwner, viewModel: EditViewModel) {
        // Filled right away so the strip is not empty before the first LiveData emission.
        adapter.setTracks(buildTrackItems(viewModel.elements))

        /**
         * 处理时间轴片段的选中状态，联动更新轨道UI的选中状态
         */
        viewModel.currentElementObservable.observe(lifecycleOwner) { element ->
            viewModel.previewViewModel.stopPreview()
            // A null element means nothing is selected.
            if (element == null) { //未选中片段
                adapter.clearSelection()
                return@observe
            }

            if (!listTrack.contains(element.track)) {
                // 选中其他轨道类型，清空选中状态
                adapter.clearSelection()
                return@observe
            }
            // Seeks to a time chosen by resolveDisplayTime from the element and the current player
            // time, so the preview lands inside the selected clip.
            adapter.selectByUuid(element.uuid)
            binding.rvTrack.smoothScrollToPosition(adapter.selectedPosition)
            val time = viewModel.playerViewModel.getCurrentTime()
            // 更新播放进度到指定位置
            viewModel.playerViewModel.seekSnapped(element.resolveDisplayTime(viewModel.businessMode, time))
        }

        /**
         * 1. 轨道UI数据过滤后更新UI；
         * 2. 进行UI片段的选中状态；
         */
        trackItemsLiveData.addSource(viewModel.mainTrackViewModel.elementsLiveData) {
            // Forwarding any value is enough to fire the observer below.
            trackItemsLiveData.value = it
        }
        trackItemsLiveData.addSource(viewModel.pipTrackViewModel.elementsLiveData) {
            trackItemsLiveData.value = it
        }
        trackItemsLiveData.observe(lifecycleOwner) {
            // setTracks replaces the data, so the selection is reapplied afterwards or cleared if
            // it no longer belongs to these tracks.
            adapter.setTracks(buildTrackItems(viewModel.elements))
            val selectedElement = viewModel.currentElement
            if (selectedElement != null && listTrack.contains(selectedElement.track)) {
                adapter.selectByUuid(selectedElement.uuid)
            } else {
                adapter.clearSelection()
            }
        }

        /**
         * 当前播放进度处于选中片段之外时，清空选中状态
         */
        viewModel.playerViewModel.getCurrentTimeLiveData().observe(lifecycleOwner) { time ->
            if (visibility != View.VISIBLE || adapter.selectedPosition < 0) return@observe
            if (!adapter.isTimeInSelectedClip(time)) {
                viewModel.currentElement = null
            }
        }

        /**
         * 1. 配置空白处的点击事件
         * 2. 配置片段选中、点击和拖拽的监听
         * 3. 配置拖拽结束后的排序处理
         */
        binding.root.setOnClickListener {
            // A tap on the empty area deselects.
            viewModel.currentElement = null
        }
        adapter.setOnPositionListener { position, uuid ->
            if (position < 0) {
                viewModel.currentElement = null
                return@setOnPositionListener
            }
            // Decorations are redrawn because their drawing follows the selection.
            binding.rvTrack.invalidateItemDecorations()
            binding.rvTrack.smoothScrollToPosition(position)
            // If the uuid has no matching element, the strip still scrolls but the selection is
            // left unchanged.
            val element = viewModel.elements.find { it.uuid == uuid } ?: return@setOnPositionListener
            viewModel.currentElement = element
            viewModel.playerViewModel.pause(element.resolveDisplayTime(viewModel.businessMode, viewModel.playerViewModel.getCurrentTime()))
            viewModel.statusText = "时间轴图框"
            Analytics.videoMaterialClick(
                viewModel.businessMode, element, false
            )
        }
        adapter.setOnSelectedClickListener {
            if (viewModel.currentElement == null) return@setOnSelectedClickListener
            // Placeholder coats are never replaced by tapping.
            if (viewModel.currentElement is ShapeCoat) return@setOnSelectedClickListener

            // 简单模式下处理选中片段的点击
            if (viewModel.businessMode == BusinessMode.SIMPLE) {
                // In simple mode, only editable, unfrozen main or pip clips ask the hosting
                // TemplateActivity to replace them; any other host is ignored.
                viewModel.currentElement?.let { element ->
                    if ((element.track == Track.Main || element.track == Track.Pip) && element !is ShapeCoat && !element.isFrozen && element.element.isEditable) {
                        (context as? TemplateActivity)?.notifyElementReplace()
                    }
                }
            }
        }
        // The second argument is used as a pixel offset: the dragged item is queued to sit at that
        // offset minus 38 dp.
        adapter.setOnDropListener { uuid, position ->
            viewModel.currentElement = null
            // 拖拽前清空选中并暂停播放
            viewModel.playerViewModel.pause()
            viewModel.mainTrackViewModel.editingMode = true
            binding.ivAdd.visibility = View.GONE

            val dragPosition = adapter.indexOfUuid(uuid)
            videoDecoration.updateEdgePadding(binding.rvTrack, position, dragPosition)
            scrollLayoutToCenter(dragPosition, position - DensityUtils.dp(38))
            // 开始拖拽操作
            binding.rvTrack.post {
                binding.rvTrack.findViewHolderForAdapterPosition(dragPosition)?.let {
                    adapter.dragPosition = dragPosition
                    itemTouchHelper.startDrag(it)
                }
            }
            Analytics.trackEvent(
                BusinessMode.SIMPLE, "片段顺序调整", "视频剪辑编辑器"
            )
        }
        // Adapter positions are lowered by one before being handed to moveElement; e.g. dragging
        // from 3 to 1 asks the main track to move 2 to 0.
        touchCallback.onDragFinished = { toPosition ->
            binding.ivAdd.visibility = View.VISIBLE

            adapter.restoreAllTracks()
            videoDecoration.resetPadding()
            // 移动成功则记录历史，否则仅刷新
            if (viewModel.mainTrackViewModel.moveElement(
                    adapter.dragPosition - 1, toPosition - 1
                )
            ) {
                viewModel.historyViewModel.update(R.string.video_clip_media_sort)
            } else {
                // A failed move refreshes every row so the strip shows the data order again.
                adapter.notifyDataSetChanged()
            }
            adapter.selectedUuid?.let { uuid ->
                scrollLayoutToCenter(
                    adapter.indexOfUuid(uuid), Screen.halfWidth - DensityUtils.dp(32)
                )
                adapter.displayList.find { it.uuid == uuid }
                viewModel.elements.find { it.uuid == uuid }?.let {
                    viewModel.playerViewModel.pause(it.resolveDisplayTime(viewModel.businessMode, viewModel.playerViewModel.getCurrentTime()))
                }
            }
        }

        // Cover loading for items is bound to the same lifecycle and view model.
        adapter.bindCoverView(lifecycleOwner, viewModel)

        // The add button clears the selection and pauses before the entry panel opens, but only
        // when the host is a TemplateActivity.
        binding.ivAdd.setOnClickListener {
            viewModel.currentElement = null
            viewModel.playerViewModel.pause()
            Analytics.trackEvent(
                BusinessMode.SIMPLE, "视频加号点击", "视频剪辑编辑器"
            )
            (context as? TemplateActivity)?.showCommonSubFragment(
                TemplateEntryVideoFragment.create(),
                null,
                animCloseRight = true
            )
        }

        /**
         * 控制片段虚影的展示
         */
        viewModel.previewViewModel.previewingLiveData.observe(lifecycleOwner) {
            videoDecoration.showGhost = it
            // While a clip is selected only its row is redrawn; otherwise every row is refreshed.
            if (adapter.selectedPosition >= 0) {
                adapter.notifyItemChanged(adapter.selectedPosition)
            } else {
                adapter.notifyDataSetChanged()
            }
        }

        /**
         * 观察进度变化，更新轨道装饰并重绘
         */
        viewModel.previewViewModel.progressLiveData.observe(lifecycleOwner) {
            // Null progress is ignored; any other ratio is stored on the decoration and drawn
            // right away.
            if (null == it) return@observe
            videoDecoration.progressRatio = it
            binding.rvTrack.invalidateItemDecorations()
        }
    }

    fun scrollToTrack(uuid: String) {
        val position = adapter.indexOfUuid(uuid)
        // An unknown uuid gives a negative index, so nothing scrolls.
        if (position < 0 || position >= adapter.itemCount) return
        binding.rvTrack.smoothScrollToPosition(position)
    }
}
