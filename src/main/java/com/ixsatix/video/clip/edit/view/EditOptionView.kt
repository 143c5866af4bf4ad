/*
 * Shows a horizontal strip of edit options for the element selected in the editor and carries out
 * the option the user taps. bind wires it to the activity and view model: selection changes and
 * element list changes feed setCurrentCoat, which loads that element's options into the adapter
 * and slides the strip in or out, while the matting callback greys out or restores the matting
 * entry. A tap first checks that the option is enabled, clears its new-feature badge and moves the
 * playhead. It then dispatches on the option's element type to a handler that opens a panel
 * fragment, launches a coroutine, or edits a track view model and records a history entry. None of
 * this works until bind is called, because the listeners and observers are only set there.
 */
package com.ixsatix.video.clip.edit.view

import analytics.Analytics
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixsatix.video.clip.edit.coat.element.audio.AudioCoat as AudioCoat2
import com.ixsatix.video.clip.edit.coat.element.audio.AudioCoat as MusicPathCoat
import com.chad.library.adapter.base.BaseViewHolder
import com.ixsatix.module.ttx.photomatting.PhotoMatting
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.DensityUtils
import com.ixsatix.video.clip.base.showToastByRes
import com.ixsatix.video.clip.base.showToastMessage
import com.ixsatix.video.clip.edit.EditActivity
import com.ixsatix.video.clip.edit.animateHideView
import com.ixsatix.video.clip.edit.animateShowView
import com.ixsatix.video.clip.edit.coat.CoatOption
import com.ixsatix.video.clip.edit.coat.element.ZoomCoat
import com.ixsatix.video.clip.edit.coat.element.audio.MusicCoat
import com.ixsatix.video.clip.edit.coat.element.capability.CropCapability
import com.ixsatix.video.clip.edit.coat.element.capability.MattingCapability
import com.ixsatix.video.clip.edit.coat.element.image.MainImageCoat as ImageCoat
import com.ixsatix.video.clip.edit.coat.element.image.ImageCoat2 as ImageCropCoat
import com.ixsatix.video.clip.edit.model.DebugConfig
import com.ixsatix.video.clip.edit.view.panel.EditVolumeFragment
import com.ixsatix.video.clip.edit.view.panel.EditVoxFragment
import com.ixsatix.video.clip.edit.view.panel.EditWatermarkGuideFragment
import com.ixsatix.video.clip.edit.view.panel.animation.EditAnimationPagerFragment
import com.ixsatix.video.clip.edit.view.panel.contour.EditContourSelectFragment
import com.ixsatix.video.clip.edit.view.panel.effect.EditEffectSelectFragment
import com.ixsatix.video.clip.edit.view.panel.filter.EditFilterSelectFragment
import com.ixsatix.video.clip.edit.view.panel.main.EditReverseFragment
import com.ixsatix.video.clip.edit.view.panel.main.EditVideoClipFragment
import com.ixsatix.video.clip.edit.view.panel.main.ElementClipFragment
import com.ixsatix.video.clip.edit.view.panel.mask.EditMaskSelectFragment
import com.ixsatix.video.clip.edit.view.panel.music.EditCheckpointFragment
import com.ixsatix.video.clip.edit.view.panel.music.EditMusicClipFragment
import com.ixsatix.video.clip.edit.view.panel.speed.EditSpeedFragment
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.edit.viewmodel.MattingViewModel
import com.ixsatix.video.databinding.ViewEditOptionBinding
import com.ixsatix.video.clip.edit.coat.element.BackgroundLikeCoat
import com.ixsatix.video.clip.edit.coat.element.graphic.EffectCoat
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.PlaceholderCoat as ShapeCoat
import kotlinx.coroutines.launch
import matting.MattingConfig
import com.ixsatix.video.clip.edit.coat.element.video.MainMediaCoat as MainPictureCoat
import com.ixsatix.video.clip.edit.coat.element.video.VideoCoat as PictureCoat
import com.ixsatix.video.clip.edit.coat.element.graphic.WatermarkCoat as CurvedTextCoat
import com.ixsatix.video.clip.edit.coat.element.graphic.DynamicStickCoat as DynamicStickerCoat
import com.ixsatix.video.clip.edit.coat.element.graphic.StaticCoat as StickerCoat
import com.ixsatix.video.clip.edit.coat.element.text.TextCoat
import com.ixsatix.video.clip.edit.coat.element.text.TextCoat2
import com.ixsatix.video.clip.edit.coat.element.video.MediaCoat as ClipCoat
import com.ixsatix.video.clip.edit.coat.element.video.MainTrackMedia as VideoCoat

/**
 * JvmOverloads generates the one-, two- and three-argument constructors, so the view can be
 * created both from code and from XML layouts.
 */
class EditOptionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Its item list is replaced from the selected element's options via setNewData; positions in
     * that list are what the click and matting handlers pass to notifyItemChanged.
     */
    private val adapter = EditOptionViewAdapter(context, R.layout.item_edit_option)
    /**
     * Inflating with this as parent attaches the layout's views directly under this
     * ConstraintLayout, so recyclerView and doneView are its children.
     */
    private val binding = ViewEditOptionBinding.inflate(LayoutInflater.from(context), this)

    init {
        // With clipping turned off here and on the list, item content can draw past the bounds of
        // the list and of this view.
        clipChildren = false
        clipToPadding = false
        // Being clickable makes this view consume touches on its empty areas, so they do not fall
        // through to views underneath.
        isClickable = true
        binding.recyclerView.clipChildren = false
        binding.recyclerView.clipToPadding = false
        binding.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerView.adapter = adapter
    }

    /**
     * The element whose options are showing. setCurrentCoat compares against it to decide whether
     * to reset the scroll, and the elements observer and the matting reset callback read it.
     */
    private var currentCoat: ElementCoat? = null
    private var coatCount = 0 // 当前画布元素数量

    fun bind(activity: EditActivity, viewModel: EditViewModel) {
        // Seeds the count before the first selection event arrives; after that only the selection
        // observer refreshes it, not the elements observer.
        coatCount = viewModel.elements.size
        // The done button only clears the selection; it does not hide the strip directly.
        binding.doneView.setOnClickListener {
            viewModel.currentElement = null
        }
        // The observer is tied to the activity's lifecycle. A null element hides the strip; a
        // non-null element also goes through the watermark guide check.
        viewModel.currentElementObservable.observe(activity) { coat ->
            coatCount = viewModel.elements.size
            setCurrentCoat(coat)
            if (coat != null) {
                showWatermarkGuideIfNeeded(coat, activity)
            }
        }
        viewModel.elementsObservable.observe(activity) { elements ->
            val oldCoat = currentCoat ?: return@observe
            // Matching by uuid picks up a new instance of the same element in the updated list.
            // The !! throws if the observable delivers a null list.
            val newCoat = elements!!.find { it.uuid == oldCoat.uuid }
            if (newCoat != null) {
                setCurrentCoat(newCoat)
                showWatermarkGuideIfNeeded(newCoat, activity)
            } else {
                // The selected element is no longer in the list: the old options stay on screen
                // and the strip is not hidden here.
                showWatermarkGuideIfNeeded(oldCoat, activity)
            }
        }
        viewModel.mattingViewModel.listener = object : MattingViewModel.MattingCallback {
            // The return below is a non-local return from onMattingStart, so only the first
            // Matting option found is changed and refreshed.
            override fun onMattingStart() {
                // 抠图时禁用抠图按钮
                adapter.data.forEachIndexed { index, option ->
                    if (option is CoatOption.Matting) {
                        // These are the same name and flags that updateMattingState sets when the
                        // element already has a matting duration.
                        option.nameRes = R.string.video_clip_edit_matting
                        option.isEnabled = false
                        option.isHighlighted = false
                        adapter.notifyItemChanged(index)
                        return
                    }
                }
            }

            override fun onMattingReset() {
                // 重置状态
                val option = adapter.data.find { it is CoatOption.Matting }
                // With no Matting option in the list nothing happens. The state is recomputed from
                // currentCoat, so for a coat without MattingCapability the option keeps its
                // current values.
                option?.let {
                    updateMattingState(option, currentCoat)
                    adapter.notifyItemChanged(adapter.data.indexOf(option))
                }
            }
        }
        // The lambda's adapter parameter shadows the field of the same name; both refer to the
        // list's adapter.
        adapter.setOnItemClickListener { adapter, view, position ->
            val option = adapter.getItem(position) as CoatOption
            // A tap with no selected element is ignored before any analytics are sent.
            val coat = viewModel.currentElement ?: return@setOnItemClickListener

            // Every tap that has a selected element is logged here first, including taps on
            // disabled options.
            Analytics.videoFunTabClick(context, viewModel.businessMode, -1L, -1L, option.coat, resources.getString(option.nameRes))

            // A disabled option logs the tap above, then shows and logs its toast, and does
            // nothing else.
            if (!option.isEnabled) {
                // 按钮被禁用时，直接给 toast 提示
                showToastByRes(option.toastRes)
                Analytics.videoFunToast(context, "toast_${context.getString(option.toastRes)}", viewModel.businessMode, -1L, -1L, option.coat, resources.getString(option.nameRes))
                return@setOnItemClickListener
            }
            // The badge is cleared only after the enabled check, so tapping a disabled option
            // keeps its new-feature mark.
            clearNewFlag(position, option, adapter!!)
            // 元素在当前时间不可见时，先跳转到元素起始位置
            val currentTime = viewModel.playerViewModel.getCurrentTime()
            // Visible means start <= currentTime <= end, with both ends inclusive. Example: start
            // 2000 and end 6000 make time 6000 visible and time 6001 not visible.
            val isCoatVisible = !(currentTime > coat.end || coat.start > currentTime)
            // Options of a VideoCoat element skip the visibility rules and fall to the final else,
            // which snaps at the current time.
            if (option.coat !is VideoCoat && !isCoatVisible) {
                // Split and Restricted stop here with a toast that inserts the option's name in
                // lower case; nothing else runs for them.
                if (option is CoatOption.Split || option is CoatOption.Restricted) {
                    val msg = resources.getString(R.string.remind_beyond_not_support, resources.getString(option.nameRes).lowercase())
                    showToastMessage(msg) // 元素不可见时点击，提示不支持操作
                    Analytics.videoFunToast(context, "toast_${resources.getString(R.string.remind_beyond_not_support, resources.getString(option.nameRes).lowercase())}", viewModel.businessMode, -1L, -1L, option.coat, resources.getString(option.nameRes))
                    return@setOnItemClickListener
                } else if (option !is CoatOption.Delete) {
                    // The seek target is option.coat.start: with start 5000 the player
                    // goes to 5000.
                    viewModel.playerViewModel.seekSnapped(option.coat.start)
                } else {
                    // Delete on an element outside the playhead does not jump to the element; it
                    // snaps at the current time instead.
                    viewModel.playerViewModel.seekSnapped(viewModel.playerViewModel.getCurrentTime())
                }
            } else {
                // Visible elements, and every VideoCoat option, snap at the current time.
                viewModel.playerViewModel.seekSnapped(viewModel.playerViewModel.getCurrentTime())
            }
            // The first matching branch wins, so the order matters for an element that is an
            // instance of more than one listed type. An element that matches none gets no action
            // beyond the seek above.
            when (val optionCoat = option.coat) {
                is VideoCoat,
                is MainPictureCoat,
                is ImageCoat,
                is ShapeCoat -> {
                    handleMainCoat(option, viewModel, activity, optionCoat)
                }
                is ClipCoat,
                is ImageCropCoat,
                is PictureCoat -> {
                    handlePipCoat(option, viewModel, activity, optionCoat)
                }
                is TextCoat2 -> {
                    handleTextCoat(option, viewModel, activity, optionCoat)
                }
                is TextCoat -> {
                    handleAutoTextCoat(option, viewModel, activity, optionCoat)
                }
                is StickerCoat -> {
                    handleStickerCoat(option, viewModel, activity, optionCoat)
                }
                is DynamicStickerCoat -> {
                    handleDynamicStickerCoat(option, viewModel, activity, optionCoat)
                }
                is CurvedTextCoat -> {
                    handleWatermarkCoat(option, viewModel, activity, optionCoat)
                }
                is MusicCoat -> {
                    handleMusicCoat(option, viewModel, activity, optionCoat)
                }
                is AudioCoat2 -> {
                    handleAudioCoat(option, viewModel, activity, optionCoat)
                }
                is MusicPathCoat -> {
                    handleSoundEffectCoat(option, viewModel, activity, optionCoat)
                }
                is BackgroundLikeCoat -> {
                    handleEffectCoat(option, viewModel, activity, optionCoat)
                }
                is ZoomCoat -> {
                    handleZoomCoat(activity, option, viewModel, optionCoat)
                }
                is EffectCoat -> {
                    // For EffectCoat elements only Delete is handled; every other option does
                    // nothing after the seek.
                    handleOverlayDelete(option, viewModel, optionCoat)
                }
            }
        }
    }

    /**
     * Mutates the element's own option objects before handing the list to the adapter, so the
     * Delete and matting flags stay on the element between selections.
     */
    private fun setCurrentCoat(coat: ElementCoat?) {
        val options = coat?.options

        // 仅剩一个元素时，不再提供删除操作
        if (coatCount <= 1 && options != null) {
            options.find { it is CoatOption.Delete }?.isEnabled = false
        }

        // 更新抠图选项状态
        options?.find { it is CoatOption.Matting }?.run {
            updateMattingState(this, coat)
        }

        if (coat == null) {
            animateHideView()
        } else {
            // setNewData replaces the whole list, so every row is rebound.
            adapter.setNewData(options)
            // The scroll resets to the first option only when a different element is selected;
            // refreshing the same element keeps the user's position. currentCoat is assigned after
            // this check, so the comparison sees the previous element.
            if (currentCoat != coat) {
                binding.recyclerView.scrollToPosition(0)
            }
            animateShowView()
        }
        currentCoat = coat
    }

    /**
     * Only MattingCapability coats change the option. With duration > 0 it is renamed and both
     * disabled and hidden; otherwise enabled and visible follow MattingConfig. For any other coat
     * the option keeps its previous values.
     */
    private fun updateMattingState(option: CoatOption, coat: ElementCoat?) {
        if (coat is MattingCapability) {
            if (coat.mattingDuration > 0) {
                option.nameRes = R.string.video_clip_edit_matting
                option.isEnabled = false
                option.isHighlighted = false
            } else {
                option.nameRes = R.string.video_clip_matting
                option.isEnabled = MattingConfig.isMattingEnabled()
                option.isHighlighted = MattingConfig.isMattingVisible()
            }
        }
    }

    private fun showWatermarkGuideIfNeeded(coat: ElementCoat, activity: EditActivity) {
        // The guide is shown only for CurvedTextCoat elements, and only while
        // EditWatermarkGuideFragment.isVideoClipTileEnabled() returns false.
        if (coat is CurvedTextCoat && !EditWatermarkGuideFragment.isVideoClipTileEnabled()) {
            // post defers the work until after layout, so bottom and the list height are measured.
            // The guide gets 208 dp in pixels and a y of bottom minus half the list height; for
            // example, bottom 1800 and height 120 give 1740.
            post {
                binding.recyclerView.scrollToPosition(0)
                activity.showFragment(
                    EditWatermarkGuideFragment.newInstance(
                        DensityUtils.dp(208),
                        bottom - binding.recyclerView.height / 2
                    ),
                    0,
                    0
                )
            }
        }
    }

    /**
     * Notifies the row only when the badge was set, so repeat taps cause no redraw; a null status
     * does nothing.
     */
    private fun clearNewFlag(position: Int, option: CoatOption, adapter: RecyclerView.Adapter<BaseViewHolder>) {
        option.status?.run {
            if (this.isNewFunction) {
                this.isNewFunction = false
                adapter.notifyItemChanged(position)
            }
        }
    }

    private fun handleMainCoat(
        option: CoatOption,
        viewModel: EditViewModel,
        activity: EditActivity,
        coat: ElementCoat
    ) {
        // Delete is logged inside its own branch with the delete string, so the generic tab log is
        // skipped for it.
        val isDelete = option is CoatOption.Delete
        if (!isDelete) {
            Analytics.videoClipTabClick(resources.getString(option.nameRes))
        }
        // Split, Restricted and Copy run in the activity's lifecycleScope because their tasks
        // suspend; they are cancelled if the activity is destroyed.
        if (option is CoatOption.Split) {
            activity.lifecycleScope.launch {
                handleMainCoatSplitTask(viewModel, coat, option)
            }
        } else if (option is CoatOption.Clip) {
            // DebugConfig's relation flags choose between the template-level path and the older
            // single-track path, here for Clip and below for Delete, Copy and Split.
            if (DebugConfig.enableClipRelation) {
                activity.showFragment(ElementClipFragment.newInstance())
            } else {
                activity.showFragment(EditVideoClipFragment.newInstance())
            }
        } else if (option is CoatOption.Crop) {
            handleCrop(viewModel, activity, coat)
        } else if (option is CoatOption.Matting) {
            handleMatting(activity, viewModel, coat)
        } else if (option is CoatOption.Speed) {
            activity.showFragment(EditSpeedFragment.create())
        } else if (option is CoatOption.Filter) {
            activity.showFragment(EditFilterSelectFragment.newInstance())
        } else if (option is CoatOption.Mask) {
            activity.showFragment(EditMaskSelectFragment.newInstance())
        } else if (option is CoatOption.Animation) {
            activity.showFragment(EditAnimationPagerFragment.newInstance())
        } else if (option is CoatOption.Reverse) {
            activity.showFragment(EditReverseFragment.newInstance(), 0, 0)
        } else if (option is CoatOption.Vox) {
            activity.showFragment(EditVoxFragment.newInstance())
        } else if (option is CoatOption.Restricted) {
            activity.lifecycleScope.launch {
                handleMainCoatWithLoading(activity, option, viewModel)
            }
        } else if (option is CoatOption.Volume) {
            activity.showFragment(EditVolumeFragment.create())
        } else if (option is CoatOption.Contour) {
            activity.showFragment(EditContourSelectFragment.create())
        } else if (option is CoatOption.Copy) {
            activity.lifecycleScope.launch {
                handleMainCoatCopyTask(viewModel, coat)
            }
        } else if (isDelete) {
            val deleteRes = R.string.video_clip_delete
            Analytics.videoClipTabClick(resources.getString(deleteRes))
            // With enableDeleteRelation, the template view model deletes the element; otherwise it
            // is removed from the main track only.
            if (DebugConfig.enableDeleteRelation) {
                viewModel.templateMainViewModel.deleteElement(coat)
            } else {
                viewModel.mainTrackViewModel.removeElement(coat)
            }
            // The history entry is recorded after the removal and before the selection is cleared.
            viewModel.historyViewModel.update(deleteRes)
            viewModel.currentElement = null
        } else if (option is CoatOption.ImageBoxEdit) {
            editImageBox(viewModel, activity)
        }
    }

    /**
     * Copy for picture-in-picture elements passes the selected element itself to addElement.
     */
    private suspend fun handlePipCoatCopyTask(
        viewModel: EditViewModel,
        coat: ElementCoat
    ) {
        viewModel.pipTrackViewModel.addElement(coat)
        viewModel.historyViewModel.update(R.string.video_clip_copy)
    }

    /**
     * The history entry is written whichever copy path runs; this method has no failure branch.
     */
    private suspend fun handleMainCoatCopyTask(
        viewModel: EditViewModel,
        coat: ElementCoat
    ) {
        if (DebugConfig.enableCopyRelation) {
            viewModel.templateMainViewModel.copyElement(coat)
        } else {
            viewModel.mainTrackViewModel.copy(coat)
        }
        viewModel.historyViewModel.update(R.string.video_clip_copy)
    }

    /**
     * With enableSplitRelation, the split point is the playhead time passed explicitly; otherwise
     * divide receives only the element. A false result means no split happened, so the Split
     * option's toast is shown and no history entry is written.
     */
    private suspend fun handleMainCoatSplitTask(
        viewModel: EditViewModel,
        coat: ElementCoat,
        option: CoatOption.Split
    ) {
        if (DebugConfig.enableSplitRelation) {
            if (viewModel.templateMainViewModel.split(viewModel.playerViewModel.getCurrentTime(), coat)) {
                viewModel.historyViewModel.update(R.string.video_clip_media_division)
            } else {
                showToastByRes(option.toastRes)
            }
        } else {
            if (viewModel.mainTrackViewModel.divide(coat)) {
                viewModel.historyViewModel.update(R.string.video_clip_media_division)
            } else {
                showToastByRes(option.toastRes)
            }
        }
    }

    private fun handleOverlayDelete(
        option: CoatOption,
        viewModel: EditViewModel,
        coat: EffectCoat
    ) {
        if (option is CoatOption.Delete) {
            viewModel.zoomTrackViewModel.detachItem(coat)
            viewModel.historyViewModel.update(R.string.video_clip_delete)
            viewModel.currentElement = null
        }
    }

    /**
     * BackgroundLikeCoat elements support Split, the effect panel, Copy and Delete. Their copy
     * runs directly in the click handler, unlike the main-track copy, which is launched in a
     * coroutine.
     */
    private fun handleEffectCoat(
        option: CoatOption,
        viewModel: EditViewModel,
        activity: EditActivity,
        coat: BackgroundLikeCoat
    ) {
        if (option is CoatOption.Split) {
            // splitEffect gets no time argument, unlike the zoom split below, which passes the
            // playhead.
            if (viewModel.effectTrackViewModel.splitEffect(coat)) {
                viewModel.historyViewModel.update(R.string.video_clip_media_division)
            } else {
                showToastByRes(option.toastRes)
            }
        } else if (option is CoatOption.Effect) {
            activity.showFragment(EditEffectSelectFragment.newInstance())
        } else if (option is CoatOption.Copy) {
            viewModel.effectTrackViewModel.copy(coat)
            viewModel.historyViewModel.update(R.string.video_clip_copy)
        } else if (option is CoatOption.Delete) {
            viewModel.effectTrackViewModel.detachItem(coat)
            viewModel.historyViewModel.update(R.string.video_clip_delete)
            viewModel.currentElement = null
        }
    }

    private fun handleZoomCoat(
        activity: EditActivity,
        option: CoatOption,
        viewModel: EditViewModel,
        coat: ZoomCoat
    ) {
        // The split point is the current playhead time. A false result shows the toast and writes
        // no history entry.
        if (option is CoatOption.Split) {
            if (viewModel.zoomTrackViewModel.split(viewModel.playerViewModel.getCurrentTime(), coat)) {
                viewModel.historyViewModel.update(R.string.video_clip_media_division)
            } else {
                showToastByRes(option.toastRes)
            }
        } else if (option is CoatOption.Resize) {
            // Resize launches a coroutine because handleZoomCoatTask suspends.
            activity.lifecycleScope.launch {
                handleZoomCoatTask(activity, viewModel, coat)
            }
        } else if (option is CoatOption.Copy) {
            viewModel.zoomTrackViewModel.copy(coat)
            viewModel.historyViewModel.update(R.string.video_clip_copy)
        } else if (option is CoatOption.Delete) {
            viewModel.zoomTrackViewModel.detachItem(coat)
            viewModel.historyViewModel.update(R.string.video_clip_delete)
            viewModel.currentElement = null
        }
    }

    /** Resize of a magnifier coat: the magnifier mode with that coat chosen, as the bottom tab's magnifier entry opens it. */
    private suspend fun handleZoomCoatTask(activity: EditActivity, viewModel: EditViewModel, coat: ZoomCoat) {
        // The edit mode is switched before startEdit, so the magnifier mode is active when the
        // coat is handed to it.
        activity.changeEditMode(EditViewModel.EditMode.MAGNIFIER)
        viewModel.zoomViewModel.startEdit(coat)
    }

    /**
     * Supports Split at the playhead, the volume panel, Copy and Delete, all through
     * audioTrackViewModel.
     */
    private fun handleSoundEffectCoat(
        option: CoatOption,
        viewModel: EditViewModel,
        activity: EditActivity,
        coat: MusicPathCoat
    ) {
        if (option is CoatOption.Split) {
            if (viewModel.audioTrackViewModel.splitElementAtPlayhead(coat)) {
                viewModel.historyViewModel.update(R.string.video_clip_media_division)
            } else {
                showToastByRes(option.toastRes)
            }
        } else if (option is CoatOption.Volume) {
            activity.showFragment(EditVolumeFragment.create())
        } else if (option is CoatOption.Copy) {
            viewModel.audioTrackViewModel.copyElement(coat)
            viewModel.historyViewModel.update(R.string.video_clip_copy)
        } else if (option is CoatOption.Delete) {
            viewModel.audioTrackViewModel.detachItem(coat)
            viewModel.historyViewModel.update(R.string.video_clip_delete)
            viewModel.currentElement = null
        }
    }

    /**
     * Same audio-track operations as the sound-effect handler, plus the Vox panel.
     */
    private fun handleAudioCoat(
        option: CoatOption,
        viewModel: EditViewModel,
        activity: EditActivity,
        coat: AudioCoat2
    ) {
        if (option is CoatOption.Split) {
            if (viewModel.audioTrackViewModel.splitElementAtPlayhead(coat)) {
                viewModel.historyViewModel.update(R.string.video_clip_media_division)
            } else {
                showToastByRes(option.toastRes)
            }
        } else if (option is CoatOption.Vox) {
            activity.showFragment(EditVoxFragment.newInstance())
        } else if (option is CoatOption.Volume) {
            activity.showFragment(EditVolumeFragment.create())
        } else if (option is CoatOption.Copy) {
            viewModel.audioTrackViewModel.copyElement(coat)
            viewModel.historyViewModel.update(R.string.video_clip_copy)
        } else if (option is CoatOption.Delete) {
            viewModel.audioTrackViewModel.detachItem(coat)
            viewModel.historyViewModel.update(R.string.video_clip_delete)
            viewModel.currentElement = null
        }
    }

    /**
     * Adds the music Clip and Checkpoint panels to the shared audio-track split, Vox, volume, copy
     * and delete.
     */
    private fun handleMusicCoat(
        option: CoatOption,
        viewModel: EditViewModel,
        activity: EditActivity,
        coat: MusicCoat
    ) {
        if (option is CoatOption.Split) {
            if (viewModel.audioTrackViewModel.splitElementAtPlayhead(coat)) {
                viewModel.historyViewModel.update(R.string.video_clip_media_division)
            } else {
                showToastByRes(option.toastRes)
            }
        } else if (option is CoatOption.Clip) {
            activity.showFragment(EditMusicClipFragment.create())
        } else if (option is CoatOption.Checkpoint) {
            activity.showFragment(EditCheckpointFragment.newInstance())
        } else if (option is CoatOption.Vox) {
            activity.showFragment(EditVoxFragment.newInstance())
        } else if (option is CoatOption.Volume) {
            activity.showFragment(EditVolumeFragment.create())
        } else if (option is CoatOption.Copy) {
            viewModel.audioTrackViewModel.copyElement(coat)
            viewModel.historyViewModel.update(R.string.video_clip_copy)
        } else if (option is CoatOption.Delete) {
            viewModel.audioTrackViewModel.detachItem(coat)
            viewModel.historyViewModel.update(R.string.video_clip_delete)
            viewModel.currentElement = null
        }
    }

    /**
     * The expression body returns the launched Job, which the dispatcher ignores; the work itself
     * is in handleAutoTextCoatSuspend.
     */
    private fun handleAutoTextCoat(
        option: CoatOption,
        viewModel: EditViewModel,
        activity: EditActivity,
        coat: TextCoat
    ) = activity.lifecycleScope.launch {
        handleAutoTextCoatSuspend(activity, viewModel, coat, option)
    }

    private fun handleStickerCoat(
        option: CoatOption,
        viewModel: EditViewModel,
        activity: EditActivity,
        coat: StickerCoat
    ) = activity.lifecycleScope.launch {
        // Sticker options are handled entirely by the action object, run inside the coroutine.
        EditOptionViewStickerCoatAction(option, viewModel, coat, activity).run()
    }

    private fun handleWatermarkCoat(
        option: CoatOption,
        viewModel: EditViewModel,
        activity: EditActivity,
        coat: CurvedTextCoat
    ) = activity.lifecycleScope.launch {
        handleWatermarkCoatTask(option, viewModel, coat, activity)
    }

    private fun handleDynamicStickerCoat(
        option: CoatOption,
        viewModel: EditViewModel,
        activity: EditActivity,
        coat: DynamicStickerCoat
    ) = activity.lifecycleScope.launch {
        handleDynamicStickerCoatSuspend(viewModel, coat, option)
    }

    private fun handleTextCoat(
        option: CoatOption,
        viewModel: EditViewModel,
        activity: EditActivity,
        coat: TextCoat2
    ) = activity.lifecycleScope.launch {
        EditOptionViewTextCoatAction(option, viewModel, coat, activity).run()
    }

    /**
     * Mirrors handleMainCoat for picture-in-picture elements, with these differences: Clip always
     * opens EditVideoClipFragment, Split goes through EditOptionViewPipCoatDivide, there is no
     * Restricted branch, and Delete detaches from the pip track.
     */
    private fun handlePipCoat(
        option: CoatOption,
        viewModel: EditViewModel,
        activity: EditActivity,
        coat: ElementCoat
    ) {
        val isDelete = option is CoatOption.Delete
        if (!isDelete) {
            Analytics.videoClipTabClick(resources.getString(option.nameRes))
        }
        if (option is CoatOption.Split) {
            activity.lifecycleScope.launch {
                EditOptionViewPipCoatDivide(viewModel, coat, option).run()
            }
        } else if (option is CoatOption.Clip) {
            activity.showFragment(EditVideoClipFragment.newInstance())
        } else if (option is CoatOption.Crop) {
            handleCrop(viewModel, activity, coat)
        } else if (option is CoatOption.Matting) {
            handleMatting(activity, viewModel, coat)
        } else if (option is CoatOption.Speed) {
            activity.showFragment(EditSpeedFragment.create())
        } else if (option is CoatOption.Animation) {
            activity.showFragment(EditAnimationPagerFragment.newInstance())
        } else if (option is CoatOption.Filter) {
            activity.showFragment(EditFilterSelectFragment.newInstance())
        } else if (option is CoatOption.Mask) {
            activity.showFragment(EditMaskSelectFragment.newInstance())
        } else if (option is CoatOption.Reverse) {
            activity.showFragment(EditReverseFragment.newInstance(), 0, 0)
        } else if (option is CoatOption.Volume) {
            activity.showFragment(EditVolumeFragment.create())
        } else if (option is CoatOption.Contour) {
            activity.showFragment(EditContourSelectFragment.create())
        } else if (option is CoatOption.Vox) {
            activity.showFragment(EditVoxFragment.newInstance())
        } else if (option is CoatOption.Copy) {
            activity.lifecycleScope.launch {
                handlePipCoatCopyTask(viewModel, coat)
            }
        } else if (isDelete) {
            // Unlike in handleMainCoat, Delete here sends no tab-click analytics.
            viewModel.pipTrackViewModel.detachItem(coat)
            viewModel.historyViewModel.update(R.string.video_clip_delete)
            viewModel.currentElement = null
        } else if (option is CoatOption.ImageBoxEdit) {
            editImageBox(viewModel, activity)
        }
    }

    /**
     * Elements without CropCapability are ignored. The cast element is handed, inside a coroutine,
     * to the handleCrop overload that takes the activity first.
     */
    private fun handleCrop(viewModel: EditViewModel, activity: EditActivity, coat: ElementCoat?) {
        val element = coat as? CropCapability ?: return
        activity.lifecycleScope.launch {
            handleCrop(activity, viewModel, element)
        }
    }

    private fun handleMatting(activity: EditActivity, viewModel: EditViewModel, element: ElementCoat) {
        // Elements without MattingCapability are ignored.
        val elementTyped = element as? MattingCapability ?: return
        // path is preferred and originalPath is the fallback; if both are null, nothing is
        // started. The position falls back to 0 when there is no editor manager.
        val path = elementTyped.path ?: elementTyped.originalPath
        if (path != null) {
            // The element's current matting duration is passed to startMatting, and
            // EditOptionViewMattingAction receives the same chosen path.
            PhotoMatting.startMatting(
                activity,
                path,
                elementTyped.mattingDuration,
                true,
                viewModel.editorManager?.getCurrentIndex() ?: 0,
                openCallback = EditOptionViewMattingAction(viewModel, activity, path))
        }
    }

    private fun editImageBox(viewModel: EditViewModel, activity: EditActivity) {
        // Only ImageBoxElementModel elements are edited. No selection, another element type or a
        // null editorManager does nothing.
        val element = viewModel.currentElement?.element ?: return
        (element as? ImageBoxElementModel)?.let {
            viewModel.editorManager?.editElement(it)
        }
    }
}
