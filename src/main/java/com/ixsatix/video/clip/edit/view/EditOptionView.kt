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
import com.ixsatix.video.clip.edit.coat.EditOption
import com.ixsatix.video.clip.edit.coat.element.ZoomCoat
import com.ixsatix.video.clip.edit.coat.element.audio.MusicCoat
import com.ixsatix.video.clip.edit.coat.element.capability.CropCapability
import com.ixsatix.video.clip.edit.coat.element.capability.ElementCapability2
import com.ixsatix.video.clip.edit.coat.element.image.ImageCoat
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
import elementcoat.ShapeCoat
import holder.FragmentHolder
import kotlinx.coroutines.launch
import matting.MattingConfig
import com.ixsatix.video.clip.edit.coat.element.video.MainMediaCoat as MainPictureCoat
import com.ixsatix.video.clip.edit.coat.element.image.ImageCoat2 as PictureCoat
import com.ixsatix.video.clip.edit.coat.element.graphic.WatermarkCoat as CurvedTextCoat
import com.ixsatix.video.clip.edit.coat.element.graphic.DynamicStickCoat as DynamicStickerCoat
import com.ixsatix.video.clip.edit.coat.element.graphic.StaticCoat as StickerCoat
import com.ixsatix.video.clip.edit.coat.element.text.TextCoat
import com.ixsatix.video.clip.edit.coat.element.text.TextCoat2
import com.ixsatix.video.clip.edit.coat.element.video.MediaCoat as ClipCoat
import com.ixsatix.video.clip.edit.coat.element.video.VideoCoat

class EditOptionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    private val adapter = EditOptionAdapter(context, R.layout.item_edit_option)
    private val binding = ViewEditOptionBinding.inflate(LayoutInflater.from(context), this)

    init {
        // Children and padding are not clipped so item content can draw beyond the bar's own
        // bounds.
        clipChildren = false
        clipToPadding = false
        // A clickable root consumes touches, so taps on empty areas of the bar do not fall through
        // to views beneath it.
        isClickable = true
        binding.recyclerView.clipChildren = false
        binding.recyclerView.clipToPadding = false
        binding.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerView.adapter = adapter
    }

    private var currentCoat: ElementCoat? = null
    private var coatCount = 0 // 当前画布元素数量

    fun bind(activity: EditActivity, viewModel: EditViewModel) {
        coatCount = viewModel.elements.size
        binding.doneView.setOnClickListener {
            // Clearing the selection reaches setCurrentCoat(null) through the observer below,
            // which hides this bar.
            viewModel.currentElement = null
        }
        viewModel.currentElementObservable.observe(activity) { coat ->
            coatCount = viewModel.elements.size
            // coatCount must be refreshed just before this call, because setCurrentCoat reads it
            // to decide whether Delete stays available.
            setCurrentCoat(coat)
            if (coat != null) {
                showWatermarkGuideIfNeeded(coat, activity)
            }
        }
        viewModel.elementsObservable.observe(activity) { elements ->
            val oldCoat = currentCoat ?: return@observe
            // Matching is by uuid rather than identity, so an element replaced by a new instance
            // with the same uuid keeps the bar bound to it. If the element is gone from the list,
            // currentCoat is left unchanged.
            val newCoat = elements!!.find { it.uuid == oldCoat.uuid }
            if (newCoat != null) {
                setCurrentCoat(newCoat)
                showWatermarkGuideIfNeeded(newCoat, activity)
            } else {
                showWatermarkGuideIfNeeded(oldCoat, activity)
            }
        }
        viewModel.mattingViewModel.setListener(object : MattingViewModel.MattingCallback {
            // The return leaves onMattingStart after the first Matting2 option, so at most one
            // item is updated and redrawn. The values match the duration > 0 branch of
            // updateMattingState.
            override fun onMattingStart() {
                // 抠图时禁用抠图按钮
                adapter.data.forEachIndexed { index, option ->
                    if (option is EditOption.Matting2) {
                        option.nameRes = R.string.video_clip_edit_matting
                        option.setMattingEnabled(false)
                        option.setMattingVisible(false)
                        adapter.notifyItemChanged(index)
                        return
                    }
                }
            }

            override fun onMattingReset() {
                // 重置状态
                val option = adapter.data.find { it is EditOption.Matting2 }
                option?.let {
                    // Reset re-derives the state from the current coat, so it follows the same
                    // rules as on selection.
                    updateMattingState(option, currentCoat)
                }
            }
        })
        adapter.setOnItemClickListener { adapter, view, position ->
            val option = adapter.getItem(position) as EditOption
            // Without a selected element the click is ignored entirely, before any analytics
            // event.
            val coat = viewModel.currentElement ?: return@setOnItemClickListener

            Analytics.videoFunTabClick(context, viewModel.businessMode, -1L, -1L, option.coat, resources.getString(option.nameRes))

            // This check comes before clearNewFlag, so a disabled option keeps its "new" marker
            // until it is clicked while enabled.
            if (!option.isEnabled) {
                // 按钮被禁用时，直接给 toast 提示
                showToastByRes(option.label)
                Analytics.videoFunToast(context, "toast_${context.getString(option.label)}", viewModel.businessMode, -1L, -1L, option.coat, resources.getString(option.nameRes))
                return@setOnItemClickListener
            }
            // Here adapter is the listener's parameter, which shadows the field of the same name.
            clearNewFlag(position, option, adapter!!)
            // 元素在当前时间不可见时，先跳转到元素起始位置
            val currentTime = viewModel.playerViewModel.getCurrentTime()
            // Visible means start <= currentTime <= end, with both ends inclusive. With start 1000
            // and end 3000, a playhead at 3000 counts as visible and one at 3001 does not.
            val isCoatVisible = !(currentTime > coat.end || coat.start > currentTime)
            // Options on a VideoCoat skip the visibility rule and always take the plain seek()
            // below.
            if (option.coat !is VideoCoat && !isCoatVisible) {
                // Split and Restricted need the element under the playhead, so they are refused
                // rather than moving the playhead.
                if (option is EditOption.Split || option is EditOption.Restricted) {
                    val msg = resources.getString(R.string.remind_beyond_not_support, resources.getString(option.nameRes).lowercase())
                    showToastMessage(msg) // 元素不可见时点击，提示不支持操作
                    Analytics.videoFunToast(context, "toast_${resources.getString(R.string.remind_beyond_not_support, resources.getString(option.nameRes).lowercase())}", viewModel.businessMode, -1L, -1L, option.coat, resources.getString(option.nameRes))
                    return@setOnItemClickListener
                } else if (option !is EditOption.Delete) {
                    // The seek target is option.coat.start minus 1: with start 5000 the player
                    // goes to 4999.
                    viewModel.playerViewModel.seekSnapped(option.coat.start - 1L)
                } else {
                    viewModel.playerViewModel.seekSnapped(viewModel.playerViewModel.getCurrentTime())
                }
            } else {
                viewModel.playerViewModel.seekSnapped(viewModel.playerViewModel.getCurrentTime())
            }
            // Branches are checked top to bottom, so a coat matching several types takes the first
            // match. A coat matching none of them makes the click do nothing beyond the seek
            // above.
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
                    handleOverlayDelete(option, viewModel, optionCoat)
                }
            }
        }
    }

    private fun setCurrentCoat(coat: ElementCoat?) {
        val options = coat?.options

        // 仅剩一个元素时，不再提供删除操作
        if (coatCount <= 1 && options != null) {
            // The check is <= 1, so an empty canvas is covered as well. Nothing in this class sets
            // the option back to selected once it has been cleared.
            options.find { it is EditOption.Delete }?.setSelected(false)
        }

        // 更新抠图选项状态
        options?.find { it is EditOption.Matting2 }?.run {
            updateMattingState(this, coat)
        }

        if (coat == null) {
            animateHideView()
        } else {
            adapter.setNewData(options)
            // The comparison runs before currentCoat is reassigned below, so the list scrolls back
            // to the start only when the selection changes. Refreshes of the same element keep the
            // scroll position.
            if (currentCoat != coat) {
                binding.recyclerView.scrollToPosition(0)
            }
            animateShowView()
        }
        currentCoat = coat
    }

    /**
     * Only ElementCapability2 coats change the option. With duration > 0 it is renamed and both
     * disabled and hidden; otherwise enabled and visible follow MattingConfig. For any other coat
     * the option keeps its previous values.
     */
    private fun updateMattingState(option: EditOption, coat: ElementCoat?) {
        if (coat is ElementCapability2) {
            if (coat.duration > 0) {
                option.nameRes = R.string.video_clip_edit_matting
                option.setMattingEnabled(false)
                option.setMattingVisible(false)
            } else {
                option.nameRes = R.string.video_clip_matting
                option.setMattingEnabled(MattingConfig.isMattingEnabled())
                option.setMattingVisible(MattingConfig.isMattingVisible())
            }
        }
    }

    private fun showWatermarkGuideIfNeeded(coat: ElementCoat, activity: EditActivity) {
        // The guide is offered only for watermark CurvedTextCoats and only until
        // EditWatermarkGuideFragment reports it has been shown.
        if (coat is CurvedTextCoat && coat.isWatermark && !EditWatermarkGuideFragment.isShown()) {
            // Posting defers the work until after layout, so bottom and recyclerView.height hold
            // measured values. With bottom 1800 and a list height of 200, the guide is anchored at
            // 1700, the list's vertical centre.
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

    private fun clearNewFlag(position: Int, option: EditOption, adapter: RecyclerView.Adapter<BaseViewHolder>) {
        // The item is redrawn only when the flag actually changes, so repeated clicks cause no
        // extra rebinds.
        option.status?.run {
            if (this.isNewFunction) {
                this.isNewFunction = false
                adapter.notifyItemChanged(position)
            }
        }
    }

    private fun handleMainCoat(
        option: EditOption,
        viewModel: EditViewModel,
        activity: EditActivity,
        coat: ElementCoat
    ) {
        val isDelete = option is EditOption.Delete
        // Delete is left out of this event; the Delete branch below logs it under the delete
        // string instead.
        if (!isDelete) {
            Analytics.videoClipTabClick(resources.getString(option.nameRes))
        }
        if (option is EditOption.Split) {
            activity.lifecycleScope.launch {
                handleMainCoatSplitTask(viewModel, coat, option)
            }
        } else if (option is EditOption.Clip) {
            // DebugConfig picks between the template-aware view model and the plain main-track
            // view model. The same switch is used for split, copy and delete.
            if (DebugConfig.enableClipRelation) {
                activity.showFragment(ElementClipFragment.newInstance())
            } else {
                activity.showFragment(EditVideoClipFragment.newInstance())
            }
        } else if (option is EditOption.Crop) {
            handleCrop(viewModel, activity, coat)
        } else if (option is EditOption.Matting2) {
            handleMatting(activity, viewModel, coat)
        } else if (option is EditOption.Speed) {
            activity.showFragment(EditSpeedFragment.newInstance())
        } else if (option is EditOption.Filter2) {
            activity.showFragment(EditFilterSelectFragment.newInstance())
        } else if (option is EditOption.Mask) {
            activity.showFragment(EditMaskSelectFragment.newInstance())
        } else if (option is EditOption.Animation2) {
            activity.showFragment(EditAnimationPagerFragment.newInstance())
        } else if (option is EditOption.Reverse) {
            activity.showFragment(EditReverseFragment.newInstance(), 0, 0)
        } else if (option is EditOption.Vox) {
            activity.showFragment(EditVoxFragment.newInstance())
        } else if (option is EditOption.Restricted) {
            activity.lifecycleScope.launch {
                handleMainCoatRestrictedTask(activity, option, viewModel)
            }
        } else if (option is EditOption.Volume) {
            activity.showFragment(EditVolumeFragment.newInstance())
        } else if (option is EditOption.Contour) {
            activity.showFragment(EditContourSelectFragment.newInstance())
        } else if (option is EditOption.Copy) {
            activity.lifecycleScope.launch {
                handleMainCoatCopyTask(viewModel, coat)
            }
        } else if (isDelete) {
            val deleteRes = R.string.video_clip_delete
            Analytics.videoClipTabClick(resources.getString(deleteRes))
            if (DebugConfig.enableDeleteRelation) {
                viewModel.templateMainViewModel.remove(coat)
            } else {
                viewModel.mainTrackViewModel.removeElement(coat)
            }
            // History is recorded after the removal, and only then is the selection cleared, which
            // hides the bar.
            viewModel.historyViewModel.update(deleteRes)
            viewModel.currentElement = null
        } else if (option is EditOption.Watermark2) {
            editImageBox(viewModel, activity)
        }
    }

    private fun handlePipCoatCopyTask(
        viewModel: EditViewModel,
        coat: ElementCoat
    ) {
        viewModel.pipTrackViewModel.copy(coat)
        viewModel.historyViewModel.update(R.string.video_clip_copy)
    }

    private fun handleMainCoatCopyTask(
        viewModel: EditViewModel,
        coat: ElementCoat
    ) {
        if (DebugConfig.enableCopyRelation) {
            viewModel.templateMainViewModel.copy(coat)
        } else {
            viewModel.mainTrackViewModel.copy(coat)
        }
        viewModel.historyViewModel.update(R.string.video_clip_copy)
    }

    private fun handleMainCoatSplitTask(
        viewModel: EditViewModel,
        coat: ElementCoat,
        option: EditOption.Split
    ) {
        if (DebugConfig.enableSplitRelation) {
            // The split happens at the current playhead. When it fails, the option's label is
            // shown as the toast, the same text used when the option is disabled.
            if (viewModel.templateMainViewModel.split(viewModel.playerViewModel.getCurrentTime(), coat)) {
                viewModel.historyViewModel.update(R.string.video_clip_media_division)
            } else {
                showToastByRes(option.label)
            }
        } else {
            if (viewModel.mainTrackViewModel.split(viewModel.playerViewModel.getCurrentTime(), coat)) {
                viewModel.historyViewModel.update(R.string.video_clip_media_division)
            } else {
                showToastByRes(option.label)
            }
        }
    }

    /**
     * EffectCoat elements are removed through zoomTrackViewModel, and every option other than
     * Delete is ignored.
     */
    private fun handleOverlayDelete(
        option: EditOption,
        viewModel: EditViewModel,
        coat: EffectCoat
    ) {
        if (option is EditOption.Delete) {
            viewModel.zoomTrackViewModel.removeElement(coat)
            viewModel.historyViewModel.update(R.string.video_clip_delete)
            viewModel.currentElement = null
        }
    }

    private fun handleEffectCoat(
        option: EditOption,
        viewModel: EditViewModel,
        activity: EditActivity,
        coat: BackgroundLikeCoat
    ) {
        if (option is EditOption.Split) {
            if (viewModel.effectTrackViewModel.splitEffect(coat)) {
                viewModel.historyViewModel.update(R.string.video_clip_media_division)
            } else {
                showToastByRes(option.label)
            }
        } else if (option is EditOption.Effect2) {
            activity.showFragment(EditEffectSelectFragment.newInstance())
        } else if (option is EditOption.Copy) {
            viewModel.effectTrackViewModel.copy(coat)
            viewModel.historyViewModel.update(R.string.video_clip_copy)
        } else if (option is EditOption.Delete) {
            viewModel.effectTrackViewModel.removeElement(coat)
            viewModel.historyViewModel.update(R.string.video_clip_delete)
            viewModel.currentElement = null
        }
    }

    private fun handleZoomCoat(
        activity: EditActivity,
        option: EditOption,
        viewModel: EditViewModel,
        coat: ZoomCoat
    ) {
        if (option is EditOption.Split) {
            if (viewModel.zoomTrackViewModel.split(viewModel.playerViewModel.getCurrentTime(), coat)) {
                viewModel.historyViewModel.update(R.string.video_clip_media_division)
            } else {
                showToastByRes(option.label)
            }
        } else if (option is EditOption.Resize) {
            activity.lifecycleScope.launch {
                handleZoomCoatTask(activity, viewModel, coat)
            }
        } else if (option is EditOption.Copy) {
            viewModel.zoomTrackViewModel.copy(coat)
            viewModel.historyViewModel.update(R.string.video_clip_copy)
        } else if (option is EditOption.Delete) {
            viewModel.zoomTrackViewModel.delete(coat)
            viewModel.historyViewModel.update(R.string.video_clip_delete)
            viewModel.currentElement = null
        }
    }

    private fun handleSoundEffectCoat(
        option: EditOption,
        viewModel: EditViewModel,
        activity: EditActivity,
        coat: MusicPathCoat
    ) {
        if (option is EditOption.Split) {
            // Audio splits take no time argument, unlike the main-track and zoom splits.
            if (viewModel.audioTrackViewModel.splitElementAtPlayhead(coat)) {
                viewModel.historyViewModel.update(R.string.video_clip_media_division)
            } else {
                showToastByRes(option.label)
            }
        } else if (option is EditOption.Volume) {
            activity.showFragment(EditVolumeFragment.newInstance())
        } else if (option is EditOption.Copy) {
            viewModel.audioTrackViewModel.copyElement(coat)
            viewModel.historyViewModel.update(R.string.video_clip_copy)
        } else if (option is EditOption.Delete) {
            viewModel.audioTrackViewModel.removeElement(coat)
            viewModel.historyViewModel.update(R.string.video_clip_delete)
            viewModel.currentElement = null
        }
    }

    private fun handleAudioCoat(
        option: EditOption,
        viewModel: EditViewModel,
        activity: EditActivity,
        coat: AudioCoat2
    ) {
        if (option is EditOption.Split) {
            if (viewModel.audioTrackViewModel.splitElementAtPlayhead(coat)) {
                viewModel.historyViewModel.update(R.string.video_clip_media_division)
            } else {
                showToastByRes(option.label)
            }
        } else if (option is EditOption.Vox) {
            activity.showFragment(EditVoxFragment.newInstance())
        } else if (option is EditOption.Volume) {
            activity.showFragment(EditVolumeFragment.newInstance())
        } else if (option is EditOption.Copy) {
            viewModel.audioTrackViewModel.copyElement(coat)
            viewModel.historyViewModel.update(R.string.video_clip_copy)
        } else if (option is EditOption.Delete) {
            viewModel.audioTrackViewModel.removeElement(coat)
            viewModel.historyViewModel.update(R.string.video_clip_delete)
            viewModel.currentElement = null
        }
    }

    private fun handleMusicCoat(
        option: EditOption,
        viewModel: EditViewModel,
        activity: EditActivity,
        coat: MusicCoat
    ) {
        if (option is EditOption.Split) {
            if (viewModel.audioTrackViewModel.splitElementAtPlayhead(coat)) {
                viewModel.historyViewModel.update(R.string.video_clip_media_division)
            } else {
                showToastByRes(option.label)
            }
        } else if (option is EditOption.Clip) {
            activity.showFragment(EditMusicClipFragment.create2(), autoAdjust = true)
        } else if (option is EditOption.Checkpoint2) {
            activity.showFragment(EditCheckpointFragment.newInstance(), autoAdjust = true)
        } else if (option is EditOption.Vox) {
            activity.showFragment(EditVoxFragment.newInstance())
        } else if (option is EditOption.Volume) {
            activity.showFragment(EditVolumeFragment.newInstance())
        } else if (option is EditOption.Copy) {
            viewModel.audioTrackViewModel.copyElement(coat)
            viewModel.historyViewModel.update(R.string.video_clip_copy)
        } else if (option is EditOption.Delete) {
            viewModel.audioTrackViewModel.removeElement(coat)
            viewModel.historyViewModel.update(R.string.video_clip_delete)
            viewModel.currentElement = null
        }
    }

    private fun handleAutoTextCoat(
        option: EditOption,
        viewModel: EditViewModel,
        activity: EditActivity,
        coat: TextCoat
    ) = activity.lifecycleScope.launch {
        handleAutoTextCoatTask(option, viewModel, coat, activity)
    }

    private fun handleStickerCoat(
        option: EditOption,
        viewModel: EditViewModel,
        activity: EditActivity,
        coat: StickerCoat
    ) = activity.lifecycleScope.launch {
        handleStickerCoatTask(option, viewModel, coat, activity)
    }

    private fun handleWatermarkCoat(
        option: EditOption,
        viewModel: EditViewModel,
        activity: EditActivity,
        coat: CurvedTextCoat
    ) = activity.lifecycleScope.launch {
        handleWatermarkCoatTask(option, viewModel, coat, activity)
    }

    private fun handleDynamicStickerCoat(
        option: EditOption,
        viewModel: EditViewModel,
        activity: EditActivity,
        coat: DynamicStickerCoat
    ) = activity.lifecycleScope.launch {
        handleDynamicStickerCoatTask(option, viewModel, coat)
    }

    private fun handleTextCoat(
        option: EditOption,
        viewModel: EditViewModel,
        activity: EditActivity,
        coat: TextCoat2
    ) = activity.lifecycleScope.launch {
        handleTextCoatTask(option, viewModel, coat, activity)
    }

    private fun handlePipCoat(
        option: EditOption,
        viewModel: EditViewModel,
        activity: EditActivity,
        coat: ElementCoat
    ) {
        val isDelete = option is EditOption.Delete
        // Delete on a picture-in-picture element sends no tab-click event at all, unlike the
        // main-track path.
        if (!isDelete) {
            Analytics.videoClipTabClick(resources.getString(option.nameRes))
        }
        if (option is EditOption.Split) {
            activity.lifecycleScope.launch {
                handlePipCoatTask(viewModel, coat, option)
            }
        } else if (option is EditOption.Clip) {
            activity.showFragment(EditVideoClipFragment.newInstance(), autoAdjust = true)
        } else if (option is EditOption.Crop) {
            handleCrop(viewModel, activity, coat)
        } else if (option is EditOption.Matting2) {
            handleMatting(activity, viewModel, coat)
        } else if (option is EditOption.Speed) {
            activity.showFragment(EditSpeedFragment.newInstance())
        } else if (option is EditOption.Animation2) {
            activity.showFragment(EditAnimationPagerFragment.newInstance())
        } else if (option is EditOption.Filter2) {
            activity.showFragment(EditFilterSelectFragment.newInstance())
        } else if (option is EditOption.Mask) {
            activity.showFragment(EditMaskSelectFragment.newInstance())
        } else if (option is EditOption.Reverse) {
            activity.showFragment(EditReverseFragment.newInstance(), 0, 0)
        } else if (option is EditOption.Volume) {
            activity.showFragment(EditVolumeFragment.newInstance())
        } else if (option is EditOption.Contour) {
            activity.showFragment(EditContourSelectFragment.newInstance())
        } else if (option is EditOption.Vox) {
            activity.showFragment(EditVoxFragment.newInstance())
        } else if (option is EditOption.Copy) {
            activity.lifecycleScope.launch {
                handlePipCoatCopyTask(viewModel, coat)
            }
        } else if (isDelete) {
            // Removal, history, then clearing the selection: the same order as the other delete
            // paths.
            viewModel.pipTrackViewModel.removeElement(coat)
            viewModel.historyViewModel.update(R.string.video_clip_delete)
            viewModel.currentElement = null
        } else if (option is EditOption.Watermark2) {
            editImageBox(viewModel, activity)
        }
    }

    private fun handleCrop(viewModel: EditViewModel, activity: EditActivity, coat: ElementCoat?) {
        // Coats without CropCapability are ignored silently.
        val element = coat as? CropCapability ?: return
        activity.lifecycleScope.launch {
            handleCropCoatTask(activity, viewModel, element)
        }
    }

    private fun handleMatting(activity: EditActivity, viewModel: EditViewModel, element: ElementCoat) {
        val elementTyped = element as? ElementCapability2 ?: return
        // path is preferred and originalPath is the fallback; if both are null, nothing is
        // started. The position falls back to 0 when there is no fragmentHolder.
        val path = elementTyped.path ?: elementTyped.originalPath
        if (path != null) {
            PhotoMatting.startMatting(
                activity,
                true,
                path,
                elementTyped.duration,
                viewModel.fragmentHolder?.position ?: 0,
                MattingResultHandler(viewModel, activity, path))
        }
    }

    private fun editImageBox(viewModel: EditViewModel, activity: EditActivity) {
        // Only an ImageBoxElementModel opens the image box; any other element is ignored.
        val element = viewModel.currentElement?.element ?: return
        (element as? ImageBoxElementModel)?.let {
            viewModel.fragmentHolder?.openImageBox(activity, it)
        }
    }
}
